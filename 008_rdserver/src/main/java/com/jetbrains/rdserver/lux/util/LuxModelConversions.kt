package com.jetbrains.rdserver.lux.util

import com.jetbrains.rd.ide.model.LxGraphicsConfiguration
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import java.awt.GraphicsConfiguration
import java.awt.Rectangle

/** The client screen the model describes. */
fun LxGraphicsConfiguration.fromModel(): GraphicsConfiguration = LuxGraphicsConfiguration(Rectangle(x, y, width, height), scale)
