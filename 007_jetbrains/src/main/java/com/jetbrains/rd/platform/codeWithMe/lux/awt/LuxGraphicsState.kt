/*
 * Holds one mutable copy of the host's graphics state. It starts from a white background, a black
 * foreground, the identity transform, no clip and SrcOver, and clear returns every field to these
 * same values.
 */
package com.jetbrains.rd.platform.codeWithMe.lux.awt

import com.jetbrains.rd.ide.model.LxTextAliasing
import java.awt.AlphaComposite
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Composite
import java.awt.Font
import java.awt.Paint
import java.awt.Shape
import java.awt.Stroke
import java.awt.geom.AffineTransform

/** The graphics state the host's draw operations change, applied to the client's buffer before each command. */
class LuxGraphicsState {
  val transform: AffineTransform = AffineTransform()
  var userClip: Shape? = null
  var backgroundColor: Color = Color.WHITE
  var foregroundColor: Color = Color.BLACK
  var font: Font? = null
  var fractionalMetrics: Boolean = false
  var textAliasing: LxTextAliasing = LxTextAliasing.Default
  var composite: Composite = AlphaComposite.SrcOver
  var stroke: Stroke = BasicStroke()
  var paint: Paint = foregroundColor

  /** Back to the initial state. */
  fun clear() {
    // Reset in place because transform is a val, so the same AffineTransform object stays shared.
    transform.setToIdentity()
    userClip = null
    backgroundColor = Color.WHITE
    foregroundColor = Color.BLACK
    font = null
    fractionalMetrics = false
    textAliasing = LxTextAliasing.Default
    composite = AlphaComposite.SrcOver
    stroke = BasicStroke()
    // Runs after foregroundColor is reset, so paint becomes black again.
    paint = foregroundColor
  }
}
