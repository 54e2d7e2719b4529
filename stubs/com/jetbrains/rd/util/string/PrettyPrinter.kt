// Stand-in for the remote protocol library's pretty printer: an object's printed form.
package com.jetbrains.rd.util.string

fun Any?.printToString(): String = when (this) {
  is ByteArray -> joinToString(" ", "[", "]") { "%02x".format(it) }
  else -> toString()
}
