// Stand-in for the IDE platform's virtual file: its name, path and length, and the size check for opening it.
package com.intellij.openapi.vfs

abstract class VirtualFile {
  abstract val name: String
  abstract val length: Long
  open val canonicalPath: String?
    get() = null
  open val presentableUrl: String
    get() = canonicalPath ?: name
}

object VirtualFileUtil {
  /** Files above this many bytes are not loaded into an editor. */
  private const val LARGE_FOR_CONTENT_LOADING = 20L * 1024 * 1024

  @JvmStatic
  fun isTooLarge(file: VirtualFile): Boolean = file.length > LARGE_FOR_CONTENT_LOADING
}
