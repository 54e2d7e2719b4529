// Stand-in for the IDE platform's protocol constants: the characters a user's shown name may not hold (control characters).
package com.jetbrains.rd.platform

object RdConstants {
  val notAllowedNameCharactersRegex: Regex = Regex("\\p{Cntrl}")
}
