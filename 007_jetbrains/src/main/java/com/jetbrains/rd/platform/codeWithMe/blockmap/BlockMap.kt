package com.jetbrains.rd.platform.codeWithMe.blockmap

import java.io.RandomAccessFile
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.concurrent.RecursiveAction
import java.util.concurrent.RecursiveTask
import kotlinx.serialization.Serializable

/** A block of a file: its content hash, where it lies in the file, and its bytes where a chunk list ships them. */
@Serializable
data class Chunk(val hash: Long, val offset: Long, val length: Int, val data: ByteArray? = null)

/** A file of a directory block map: its path inside the directory, size and blocks in order. */
@Serializable
data class FileInfo(val name: String, val size: Long, val chunks: List<Chunk>)

/** The block map of a directory: every file with its blocks. */
@Serializable
data class DirBlockMap(val fileInfos: List<FileInfo>)

/** The release to merge into: where its files are served from. */
data class DesiredVersion(val baseUrl: String)

/** Fetches the files of [desiredVersion], whole or a byte range of them. */
class ReleaseGetter(private val desiredVersion: DesiredVersion) {
  private val client = HttpClient.newHttpClient()

  fun get(name: String, range: LongRange? = null): ByteArray {
    val request = HttpRequest.newBuilder(URI.create(desiredVersion.baseUrl.trimEnd('/') + "/" + name))
    if (range != null) request.header("Range", "bytes=${range.first}-${range.last}")
    val response = client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray())
    if (response.statusCode() !in 200..299) throw RuntimeException("Download of $name failed: HTTP ${response.statusCode()}")
    return response.body()
  }
}

/** Downloads one file of the release. */
class DownloadFile(private val name: String, private val getter: ReleaseGetter) : RecursiveTask<ByteArray>() {
  override fun compute(): ByteArray = getter.get(name)
}

/** Where a block is found in a local directory. */
class LocalChunk(val dir: String, val file: FileInfo, val chunk: Chunk)

/** Indexes the blocks of the local directories by hash. */
fun createLocalBlockMaps(localDirs: Map<String, DirBlockMap>): Map<Long, LocalChunk> {
  val byHash = HashMap<Long, LocalChunk>()
  for ((dir, blockMap) in localDirs) {
    for (file in blockMap.fileInfos) {
      for (chunk in file.chunks) byHash.putIfAbsent(chunk.hash, LocalChunk(dir, file, chunk))
    }
  }
  return byHash
}

/** The blocks of [fileInfo] that no local directory has, so they must be downloaded. */
fun findRemoteChunks(dirBlockMap: DirBlockMap, fileInfo: FileInfo, local: Map<Long, LocalChunk>): List<Chunk> =
  fileInfo.chunks.filter { it.hash !in local }

private fun writeAt(file: Path, offset: Long, bytes: ByteArray) =
  RandomAccessFile(file.toFile(), "rw").use { it.seek(offset); it.write(bytes) }

/** Sizes the output file of [fileInfo]. */
class CreateFileTask(private val fileInfo: FileInfo, private val outputPath: String) : RecursiveAction() {
  override fun compute() {
    val file = Paths.get(outputPath, fileInfo.name)
    Files.createDirectories(file.toAbsolutePath().parent)
    RandomAccessFile(file.toFile(), "rw").use { it.setLength(fileInfo.size) }
  }
}

/** Writes the downloaded blocks of a file: from the shipped chunk list, else as a byte range of the release's file. */
class NetFileTask(
  private val fileInfo: FileInfo,
  private val chunks: List<Chunk>,
  private val hashToBinaryChunk: Map<Long, Chunk>,
  private val getter: ReleaseGetter,
  private val outputPath: String,
) : RecursiveAction() {
  override fun compute() {
    for (chunk in chunks) {
      val bytes = hashToBinaryChunk[chunk.hash]?.data ?: getter.get(fileInfo.name, chunk.offset until chunk.offset + chunk.length)
      if (bytes.size != chunk.length) throw RuntimeException("Block of ${fileInfo.name} at ${chunk.offset} has ${bytes.size} bytes")
      writeAt(Paths.get(outputPath, fileInfo.name), chunk.offset, bytes)
    }
  }
}

/** Copies the blocks of a file that a local directory has into the output file. */
class CopyChunksFromFileTask(
  private val localDirs: Map<String, DirBlockMap>,
  private val dirBlockMap: DirBlockMap,
  private val local: Map<Long, LocalChunk>,
  private val fileInfo: FileInfo,
  private val outputPath: String,
) : RecursiveAction() {
  override fun compute() {
    for (chunk in fileInfo.chunks) {
      val source = local[chunk.hash] ?: continue
      val bytes = ByteArray(chunk.length)
      RandomAccessFile(Paths.get(source.dir, source.file.name).toFile(), "r").use { it.seek(source.chunk.offset); it.readFully(bytes) }
      writeAt(Paths.get(outputPath, fileInfo.name), chunk.offset, bytes)
    }
  }
}
