// Stand-in for the protocol platform's colour conversion: a generated colour model to an AWT colour.
package com.jetbrains.rd.platform.colors

import com.jetbrains.rd.ide.model.LxColor
import java.awt.Color

fun LxColor.toColor(): Color = Color(rgba, true)
