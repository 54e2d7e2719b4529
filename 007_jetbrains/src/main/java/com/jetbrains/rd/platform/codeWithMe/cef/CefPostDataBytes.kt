package com.jetbrains.rd.platform.codeWithMe.cef

import org.cef.network.CefPostData

/** The posted data's elements as one array; null when nothing is posted. */
fun CefPostData?.asByteArray(): ByteArray? {
  if (this == null || elements.isEmpty()) return null
  return elements.fold(ByteArray(0)) { all, element -> all + element.bytes }
}
