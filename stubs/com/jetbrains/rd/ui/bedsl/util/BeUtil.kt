// Stand-in for the host UI-model DSL's utilities: pixels back from the user's scale.
package com.jetbrains.rd.ui.bedsl.util

import com.intellij.util.ui.JBUI

object BeUtil {
  @JvmStatic
  fun descale(value: Int): Int = Math.round(value / (JBUI.scale(1000) / 1000f))
}
