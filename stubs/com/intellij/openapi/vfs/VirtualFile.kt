// Stand-in for the IDE platform's virtual file (only passed on here).
package com.intellij.openapi.vfs

abstract class VirtualFile
