package com.jetbrains.rd.platform.codeWithMe.blockmap.misc

import net.jpountz.lz4.LZ4Factory

/** Decompresses the LZ4 block [compressed] into [raw], whose size is the known raw length; fails if they do not match. */
fun decompress(compressed: ByteArray, raw: ByteArray) {
  val read = LZ4Factory.fastestJavaInstance().fastDecompressor().decompress(compressed, 0, raw, 0, raw.size)
  if (read != compressed.size) throw IllegalStateException("Compressed block has ${compressed.size} bytes, $read read")
}
