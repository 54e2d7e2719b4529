/*
 * Turns the shared panel's drawing models into the AWT objects a Graphics2D takes: path shapes,
 * transforms, fonts, strokes, rectangles, points, composites and rendering-hint values. Each
 * converter reads only its own model and builds a new AWT object, so they can be called in any
 * order. An XOR composite comes back as a marker that the painter must turn into the graphics' XOR
 * mode itself.
 */
package com.jetbrains.rd.platform.codeWithMe.lux

import com.jetbrains.rd.ide.model.LxAffineTransform
import com.jetbrains.rd.ide.model.LxCompositeStateChange
import com.jetbrains.rd.ide.model.LxFont
import com.jetbrains.rd.ide.model.LxPoint2D
import com.jetbrains.rd.ide.model.LxRectangle
import com.jetbrains.rd.ide.model.LxShape
import com.jetbrains.rd.ide.model.LxStroke
import com.jetbrains.rd.ide.model.LxTextAliasing
import com.jetbrains.rd.platform.colors.toColor
import java.awt.AlphaComposite
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Composite
import java.awt.CompositeContext
import java.awt.Font
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.Shape
import java.awt.Stroke
import java.awt.geom.AffineTransform
import java.awt.geom.Path2D
import java.awt.geom.PathIterator
import java.awt.geom.Point2D
import java.awt.image.ColorModel

/** The shared panel's drawing models to AWT shapes, transforms, fonts, strokes, composites and hints. */
object LuxTransform {
  /** [shape] mapped through [transform]; no shape stays none. */
  fun transformShape(shape: Shape?, transform: AffineTransform): Shape? = shape?.let { transform.createTransformedShape(it) }
}

/** XOR painting with [color]: the graphics is put in XOR mode rather than given this as its composite. */
class XorCompositeStub(val color: Color) : Composite {
  /**
   * Every call throws, so this object must never reach Graphics2D.setComposite before painting;
   * the painter has to recognise the class and call setXORMode with color instead.
   */
  override fun createContext(srcColorModel: ColorModel?, dstColorModel: ColorModel?, hints: RenderingHints?): CompositeContext =
    throw UnsupportedOperationException("XOR mode is set on the graphics with its colour")
}

/**
 * Rebuilds the path by walking segmentTypes and taking coordinates in order: move and line take 2,
 * quad takes 4, cubic takes 6 and close takes none. For MOVETO, LINETO, CLOSE over [0, 0, 10, 0]
 * the index goes 0, 2, 4. A type outside these five adds nothing and takes no coordinates. The
 * coordinates must hold at least as many values as the segments consume.
 */
fun LxShape.fromLx(): Shape {
  val path = Path2D.Double(windingRule)
  var i = 0
  for (type in segmentTypes) {
    val c = coordinates
    when (type) {
      PathIterator.SEG_MOVETO -> path.moveTo(c[i], c[i + 1]).also { i += 2 }
      PathIterator.SEG_LINETO -> path.lineTo(c[i], c[i + 1]).also { i += 2 }
      PathIterator.SEG_QUADTO -> path.quadTo(c[i], c[i + 1], c[i + 2], c[i + 3]).also { i += 4 }
      PathIterator.SEG_CUBICTO -> path.curveTo(c[i], c[i + 1], c[i + 2], c[i + 3], c[i + 4], c[i + 5]).also { i += 6 }
      PathIterator.SEG_CLOSE -> path.closePath()
    }
  }
  return path
}

/**
 * Arguments go in AWT's flat-matrix order: scaleX, shearY, shearX, scaleY, translateX, translateY.
 */
fun LxAffineTransform.fromLx(): AffineTransform = AffineTransform(m00, m10, m01, m11, m02, m12)

fun LxFont.fromLx(): Font = Font(name, style, 1).deriveFont(size)

fun LxStroke.fromLx(): Stroke = BasicStroke(width, cap, join, miterLimit, dash, dashPhase)

fun LxRectangle.fromLx(): Rectangle = Rectangle(x, y, width, height)

fun LxPoint2D.fromLxDouble(): Point2D = Point2D.Double(x, y)

/**
 * When an XOR colour is set, it wins over rule and alpha.
 */
fun LxCompositeStateChange.fromLx(): Composite = xorColor?.let { XorCompositeStub(it.toColor()) } ?: AlphaComposite.getInstance(rule, alpha)

fun Boolean.fractionalMetricsAwtHint(): Any =
  if (this) RenderingHints.VALUE_FRACTIONALMETRICS_ON else RenderingHints.VALUE_FRACTIONALMETRICS_OFF

fun LxTextAliasing.toAwtHint(): Any = when (this) {
  LxTextAliasing.Default -> RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT
  LxTextAliasing.Off -> RenderingHints.VALUE_TEXT_ANTIALIAS_OFF
  LxTextAliasing.On -> RenderingHints.VALUE_TEXT_ANTIALIAS_ON
  LxTextAliasing.Gasp -> RenderingHints.VALUE_TEXT_ANTIALIAS_GASP
  LxTextAliasing.LcdHrgb -> RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB
  LxTextAliasing.LcdHbgr -> RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HBGR
  LxTextAliasing.LcdVrgb -> RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VRGB
  LxTextAliasing.LcdVbgr -> RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VBGR
}

/** Whether host and client measure this character alike: the Basic Latin block. */
fun Char.metricsAreSyncedFor(): Boolean = Character.UnicodeBlock.of(this) == Character.UnicodeBlock.BASIC_LATIN
