// Stand-in for the remote protocol library's icon models: an icon sent to the client by its size and kind.
package com.jetbrains.rd.ui.icons

import javax.swing.Icon

class IconModel(val kind: String, val width: Int, val height: Int)

fun Icon.toModel(): IconModel = IconModel(javaClass.name, iconWidth, iconHeight)
