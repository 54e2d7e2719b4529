/*
 * Rebuilds a directory under an output path from one remote release and a set of local
 * directories. `merge` starts three downloads on a network pool and builds local block maps while
 * they run. It then reads and checks the two size pairs, and decompresses and decodes the remote
 * block map and the binary chunk list. After that it works out which chunks each file must fetch
 * remotely, and runs three timed phases in order: create files, write remote chunks, copy local
 * chunks. Messages and some calls come from companion tables decoded at first use and from methods
 * resolved by id through `ReflectionHelper`.
 */
package com.jetbrains.rd.platform.codeWithMe.blockmap

import com.jetbrains.codeWithMe.model.ReflectionHelper
import com.jetbrains.rd.platform.codeWithMe.blockmap.misc.decompress
import java.lang.reflect.InvocationTargetException
import java.nio.charset.StandardCharsets
import java.nio.file.Paths
import java.util.Base64
import java.util.concurrent.ForkJoinPool
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * `NET_PARALLELISM` sizes the single pool shared by the three downloads and every later remote
 * chunk task. `WRITE_PARALLELISM` sizes the local copy pool, and twice its value sizes the file
 * creation pool.
 */
class DirMerger(
  private val localDirs: Map<String, DirBlockMap>,
  private val desiredVersion: DesiredVersion,
  private val outputPath: String,
  private val NET_PARALLELISM: Int = 3,
  private val WRITE_PARALLELISM: Int = 5
) {

  /**
   * Blocks the caller until every phase has joined. A failed size or checksum check, a bad file
   * name or any exception rethrown by `join` aborts the rest of the merge.
   */
  fun merge() {
    val key = 100090547290910L
    val stringKey = key.toInt()
    // The elapsed count between two calls is divided by 1000 and printed after each phase.
    var start = currentTime(key)
    val netPool = ForkJoinPool(NET_PARALLELISM)
    val getter = ReleaseGetter(desiredVersion)

    val fileInfoFileTask =
      DownloadFile(decryptString(629398140 + 14183, 629398140 + 28990, stringKey), getter)
    netPool.submit(fileInfoFileTask)
    val infosListFileTask =
      DownloadFile(decryptString(629398140 + 14184, 629398140 + (-26674).toChar().code, stringKey), getter)
    netPool.submit(infosListFileTask)
    val binaryChunksFileTask =
      DownloadFile(decryptString(629398140 + 14185, -629398140 - 22238, stringKey), getter)
    netPool.submit(binaryChunksFileTask)

    // Runs on the calling thread while the three downloads proceed on `netPool`. Its result is
    // later passed to both the remote lookup and the local copy tasks.
    val xxHashName = createLocalBlockMaps(localDirs)
    // the first download holds the raw and compressed sizes of both following downloads
    val (blockMapSizes, binaryChunksSizes) = getSizes(fileInfoFileTask)
    val (rawLen, compLen) = blockMapSizes
    val (rawLenBC, compLenBC) = binaryChunksSizes

    val fileInfoB = infosListFileTask.get()
    // The download must match the announced compressed length exactly. `rawBytes` is then sized to
    // the announced raw length, which `decompress` fills.
    if (fileInfoB.size != compLen) {
      throw RuntimeException(decryptString(629398140 + 14186, 629398140 + (-30101).toChar().code, stringKey))
    }
    val rawBytes = ByteArray(rawLen)
    decompress(fileInfoB, rawBytes)

    val dirBlockMap = ProtoBuf.decodeFromByteArray(DirBlockMap.serializer(), rawBytes)
    val hashToChunks = LinkedHashMap<FileInfo, List<Chunk>>()
    val outputRoot = Paths.get(outputPath).toAbsolutePath().normalize()
    // Every name is checked before any file is created, so one bad name aborts the merge before
    // the disk is touched. For example, "../x" resolves to the parent of `outputRoot` and throws.
    dirBlockMap.fileInfos.forEach { fileInfo ->
      val target = outputRoot.resolve(fileInfo.name).normalize()
      if (!target.startsWith(outputRoot)) {
        throw RuntimeException("File name points outside of the output directory: " + fileInfo.name)
      }
    }
    dirBlockMap.fileInfos.forEach { fileInfo ->
      val file = Paths.get(outputPath, fileInfo.name).toFile()
      // Creates missing parent directories and an empty file, so that later tasks can open an
      // existing path.
      if(!file.exists()){
        if(file.parentFile!=null) file.parentFile!!.mkdirs()
        file.createNewFile()
      }
      // `LinkedHashMap` keeps the block map's file order. This order is used later when remote
      // tasks are submitted.
      val chunksForFile = findRemoteChunks(dirBlockMap, fileInfo, xxHashName)
      hashToChunks[fileInfo] = chunksForFile
    }

    val binaryChunksB = binaryChunksFileTask.get()
    if (binaryChunksB.size != compLenBC) {
      throw RuntimeException(decryptString(629398140 + 14187, 629398140 + (-26585).toChar().code, stringKey))
    }
    val rawBytesBC = ByteArray(rawLenBC)
    decompress(binaryChunksB, rawBytesBC)

    val binaryChunks = ProtoBuf.decodeFromByteArray(ListSerializer(Chunk.serializer()), rawBytesBC)
    // If two chunks share a hash, `associateBy` keeps the last one.
    val hashToBinaryChunk = binaryChunks.associateBy { it.hash }

    var end = currentTime(key)
    println(decryptString(629398140 + 14188, 629398140 + 23079, stringKey) + (end - start) / 1000f + "")
    start = currentTime(key)

    val netChanPool = ForkJoinPool(WRITE_PARALLELISM * 2)
    // All creation tasks are submitted before any is joined, and `join` rethrows the first failure
    // it meets.
    dirBlockMap.fileInfos.map { netChanPool.submit(CreateFileTask(it, outputPath)) }.forEach { it.join() }

    end = currentTime(key)
    println(decryptString(629398140 + 14189, -629398140 - 32583, stringKey) + (end - start) / 1000f + "")
    start = currentTime(key)

    // all downloads are submitted before the first one is joined
    val netTasks = hashToChunks.entries
      .filter{
        // Files needing no remote chunks get no network task.
        it.value.isNotEmpty()
      }
      .map {
        netPool.submit(NetFileTask(it.key, it.value, hashToBinaryChunk, getter, outputPath))
      }
    netTasks.forEach { it.join() }

    end = currentTime(key)
    println(decryptString(629398140 + 14190, 629398140 + (-32378).toChar().code, stringKey) + (end - start) / 1000f + "")
    start = currentTime(key)

    // Starts only after every remote write has joined. Each copy task then sees files that already
    // hold their remote chunks.
    val localPool = ForkJoinPool(WRITE_PARALLELISM)
    dirBlockMap.fileInfos.map {
      localPool.submit(
        CopyChunksFromFileTask(
          localDirs,
          dirBlockMap, xxHashName, it, outputPath
        )
      )
    }.forEach { it.join() }

    end = currentTime(key)
    println(decryptString(629398140 + 14191, -629398140 - 12564, stringKey) + (end - start) / 1000f + "")
  }

  /**
   * Expects exactly five ';'-separated fields: four integers and a check value. For example,
   * "10;4;20;8;h" yields ((10,4),(20,8)) once h matches. A non-numeric size field makes `toInt`
   * throw.
   */
  private fun getSizes(bytesFileTask : DownloadFile): Pair<Pair<Int, Int>, Pair<Int, Int>> {
    val key = 135815332450899L
    val stringKey = key.toInt()
    val tmp = bytesFileTask.get().toString(StandardCharsets.UTF_8)
    val splitted = tmp.split(';')
    if (splitted.size != 5) {
      throw RuntimeException(decryptString(-123467940 + (-1721).toChar().code, 123336870 + (-24541).toChar().code, stringKey))
    }
    // The four size fields are joined with no separator before hashing.
    val joined = splitted[0] + "" + splitted[1] + "" + splitted[2] + "" + splitted[3]
    // The encoder and the digest object are both obtained through reflective calls on methods
    // resolved by id. The encoder result is cast to `Base64.Encoder`.
    val encoder = invokeHidden(5870410871696371701L, key, null, ReflectionHelper.noArgs()) as Base64.Encoder
    val digester = invokeHidden(
      5870354655919152160L, key, null,
      ReflectionHelper.argsOf(decryptString(-123467940 + (-1722).toChar().code, 123336870 + (-29328).toChar().code, stringKey))
    )
    val toByteS = joined.toByteArray(Charsets.UTF_8)
    // The digest of the joined UTF-8 bytes is Base64-encoded and compared as text with the fifth
    // field.
    val digest = invokeHidden(5869964033858443172L, key, digester, ReflectionHelper.argsOf(toByteS)) as ByteArray
    val resultHash = encoder.encodeToString(digest)
    // the last field is a checksum over the four sizes
    if (resultHash != splitted[4]) {
      throw RuntimeException(decryptString(-123467940 + (-1696).toChar().code, -123336870 - (-11872).toChar().code, stringKey))
    }
    return Pair(
      Pair(splitted[0].toInt(), splitted[1].toInt()),
      Pair(splitted[2].toInt(), splitted[3].toInt())
    )
  }

  private fun currentTime(key: Long): Long =
    invokeHidden(4816537149162990035L, key, null, ReflectionHelper.noArgs()) as Long

  // Resolves a method by its encoded id and invokes it, rethrowing the exception thrown by the callee itself
  private fun invokeHidden(methodId: Long, key: Long, target: Any?, args: Array<out Any?>): Any? {
    // Resolution depends on both the id and the key.
    val method = ReflectionHelper.findMethod(methodId, key)
    return try {
      method.invoke(target, *args)
    } catch (e: InvocationTargetException) {
      throw e.targetException
    }
  }

  companion object {
    /**
     * Cycled by character position, so the seventh character of a part reuses the first mask.
     */
    private val UNPACK_MASKS = intArrayOf(83, 86, 6, 104, 67, 69, 124)

    // Initial xor value for a string, chosen by its first character
    private val CHAR_SHIFTS = intArrayOf(
      161, 9, 181, 25, 184, 76, 30, 38, 146, 215,
      16, 123, 227, 52, 15, 175, 180, 62, 78, 225,
      29, 7, 10, 153, 139, 19, 105, 5, 242, 250,
      111, 69, 99, 163, 228, 191, 129, 201, 97, 174,
      154, 208, 124, 245, 22, 81, 85, 128, 231, 195,
      112, 115, 98, 70, 183, 165, 214, 237, 127, 157,
      190, 33, 152, 217, 155, 253, 83, 211, 116, 168,
      229, 32, 50, 143, 74, 246, 37, 114, 142, 226,
      118, 177, 206, 94, 176, 13, 149, 57, 55, 28,
      233, 218, 91, 49, 27, 21, 61, 203, 42, 24,
      18, 84, 95, 2, 213, 44, 141, 131, 17, 47,
      196, 71, 113, 235, 145, 67, 224, 173, 243, 126,
      197, 230, 86, 72, 89, 209, 207, 93, 147, 137,
      100, 53, 251, 179, 108, 88, 222, 164, 239, 4,
      68, 223, 119, 40, 158, 135, 160, 34, 82, 234,
      79, 92, 202, 216, 54, 140, 212, 104, 248, 238,
      80, 240, 23, 8, 14, 169, 31, 63, 60, 75,
      117, 11, 20, 236, 199, 193, 198, 120, 159, 107,
      46, 96, 219, 249, 156, 244, 134, 170, 65, 26,
      162, 43, 1, 194, 220, 87, 48, 102, 64, 90,
      77, 151, 45, 35, 178, 6, 36, 182, 59, 101,
      205, 200, 210, 166, 247, 138, 0, 136, 3, 221,
      189, 125, 204, 192, 186, 252, 73, 172, 106, 144,
      121, 150, 110, 41, 66, 130, 109, 241, 167, 187,
      56, 254, 12, 148, 122, 133, 185, 232, 188, 58,
      103, 51, 132, 39, 255, 171
    )

    /**
     * Both arrays have 18 slots and are addressed by the same index. A decoded entry is filled
     * only when `decryptString` first asks for it.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val unpacked = arrayOfNulls<String>(18)
      // The second packed source continues at the slot count returned by the first.
      val count = unpack("", 9, 98, unpacked, 0)
      unpack("", 13, 121, unpacked, count)
      encryptedStrings = unpacked
      decryptedStrings = arrayOfNulls(18)
    }

    // Splits a packed string into length-prefixed parts and removes the first xor layer of each part
    private fun unpack(packed: String, firstLength: Int, seed: Int, out: Array<String?>, start: Int): Int {
      var count = start
      var pos = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          // The xor value is `seed` xor the mask at j % 7. For example, seed 98 at j = 0 gives 98
          // xor 83 = 49.
          chars[j] = (chars[j].code xor (seed xor UNPACK_MASKS[j % 7])).toChar()
        }
        out[count++] = String(chars).intern()
        pos += length
        if (pos >= packed.length) return count
        // The character after each part gives the next part's length, and the loop ends once `pos`
        // reaches the end of the packed text.
        length = packed[pos].code
        pos++
      }
    }

    // Decodes a stored string on first use and caches the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the mixed value are kept, and the result must fall below 18 to
      // address a slot.
      val index = (id xor key xor 0x52fe) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // `CHAR_SHIFTS` has 256 entries, so any masked first-character byte indexes it.
        val shift = CHAR_SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor key
        // Even positions start from the low byte of `seed xor key` and odd positions from the next
        // byte. Each has the shift subtracted, wrapping into 0..255. For example, a low byte of 16
        // with shift 161 gives 16 - 161 + 256 = 111.
        var even = (mixed and 0xff) - shift
        if (even < 0) {
          even += 256
        }
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) {
          odd += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor even).toChar()
            // Rotates the 8-bit state right by 3 and mixes in the decoded character. Each
            // character therefore depends on every earlier one at the same parity.
            even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The cached entry is returned on every later call with the same index, whatever seed is
        // passed.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
