// Stand-in for the remote UI library's control sizes: the size that lets a control take its own.
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.BeControlSize

object BeControlSizes {
  val defaultSize: BeControlSize = BeControlSize()
}
