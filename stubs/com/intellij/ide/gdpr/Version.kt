// Stand-in for the IDE platform's version of a user agreement document.
package com.intellij.ide.gdpr

data class Version(val major: Int, val minor: Int) {
  fun isUnknown(): Boolean = major < 0 || minor < 0

  override fun toString(): String = "$major.$minor"

  companion object {
    @JvmField
    val UNKNOWN = Version(-1, -1)

    /** Reads "major.minor"; anything else is [UNKNOWN]. */
    @JvmStatic
    fun fromString(text: String?): Version {
      val parts = text?.trim()?.split('.')?.map { it.toIntOrNull() }
      return if (parts?.size == 2 && parts.all { it != null }) Version(parts[0]!!, parts[1]!!) else UNKNOWN
    }
  }
}
