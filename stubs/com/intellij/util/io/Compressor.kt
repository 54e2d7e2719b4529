// Stand-in for the IDE platform's archive writer: a zip file with files and folders added under entry names.
package com.intellij.util.io

import java.io.Closeable
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

abstract class Compressor : Closeable {
  class Zip(file: File) : Compressor() {
    private val out = ZipOutputStream(file.outputStream().buffered())

    fun addFile(entryName: String, content: ByteArray) {
      out.putNextEntry(ZipEntry(entryName))
      out.write(content)
      out.closeEntry()
    }

    fun addDirectory(prefix: String, directory: Path) {
      if (!Files.isDirectory(directory)) return
      Files.walk(directory).use { paths ->
        paths.filter { Files.isRegularFile(it) }.forEach { addFile("$prefix/${directory.relativize(it).joinToString("/")}", Files.readAllBytes(it)) }
      }
    }

    override fun close() = out.close()
  }
}
