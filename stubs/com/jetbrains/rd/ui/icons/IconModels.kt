// Stand-in for the protocol's generated icon model (an image's bytes) and making an icon from it.
package com.jetbrains.rd.ui.icons

import javax.swing.Icon
import javax.swing.ImageIcon

class IconModel(val image: ByteArray)

fun IconModel.fromModel(): Icon = ImageIcon(image)
