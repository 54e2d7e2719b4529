// Stand-in for the IDE platform's build view: build descriptors and file positions of build messages.
package com.intellij.build

import com.intellij.pom.Navigatable
import java.io.File

interface BuildDescriptor {
  val id: Any
  val title: String
  val workingDir: String
  val startTime: Long
}

class DefaultBuildDescriptor(
    override val id: Any,
    override val title: String,
    override val workingDir: String,
    override val startTime: Long
) : BuildDescriptor {
  var isActivateToolWindowWhenAdded: Boolean = false
  var isActivateToolWindowWhenFailed: Boolean = true
  var isAutoFocusContent: Boolean = false
}

class FilePosition(val file: File, val line: Int, val column: Int)

class FileNavigatable(val fileDescriptor: FilePosition?) : Navigatable
