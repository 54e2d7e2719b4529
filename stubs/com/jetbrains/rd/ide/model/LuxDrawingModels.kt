// Stand-in for the generated protocol models of a shared panel's drawing: the host's draw operations (state changes
// and a command each), shapes, transforms, fonts, strokes, colours, paints and images by id.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Signal

class LxGraphics {
  /**
   * A local Signal in this stub, so draw operations fired on it reach only subscribers in this
   * process, whereas the generated model sends them to the client.
   */
  val drawOperations = Signal<List<LxDrawOperation>>()
}

data class LxDrawOperation(val stateChanges: List<LxStateChange>, val command: LxDrawCommand)

data class LxColor(val rgba: Int)

data class LxPoint2D(val x: Double, val y: Double)

data class LxRectangle(val x: Int, val y: Int, val width: Int, val height: Int)

data class LxRectangle2D(val x: Double, val y: Double, val width: Double, val height: Double)

/** A path: its segment types (`PathIterator.SEG_*`), their coordinates and winding rule. */
class LxShape(val segmentTypes: IntArray, val coordinates: DoubleArray, val windingRule: Int)

data class LxAffineTransform(val m00: Double, val m10: Double, val m01: Double, val m11: Double, val m02: Double, val m12: Double)

data class LxFont(val name: String, val style: Int, val size: Float)

/**
 * Not a data class in this stub, so two strokes with equal fields are still unequal by identity,
 * while generated structs compare their fields.
 */
class LxStroke(val width: Float, val cap: Int, val join: Int, val miterLimit: Float, val dash: FloatArray?, val dashPhase: Float)

data class LxImage(val id: Int)

enum class LxTextAliasing { Default, Off, On, Gasp, LcdHrgb, LcdHbgr, LcdVrgb, LcdVbgr }

abstract class LxStateChange

data class LxTransformStateChange(val transform: LxAffineTransform) : LxStateChange()

data class LxClipStateChange(val shape: LxShape?) : LxStateChange()

data class LxBackgroundColorStateChange(val color: LxColor) : LxStateChange()

data class LxPaintStateChange(val paint: LxPaint) : LxStateChange()

data class LxStrokeStateChange(val strokeShape: LxStroke) : LxStateChange()

/** An `AlphaComposite` rule and alpha, or XOR mode with [xorColor]. */
data class LxCompositeStateChange(val rule: Int, val alpha: Float, val xorColor: LxColor?) : LxStateChange()

data class LxFontStateChange(val font: LxFont) : LxStateChange()

data class LxAliasingStateChange(val fractionalMetrics: Boolean, val textAliasing: LxTextAliasing) : LxStateChange()

abstract class LxDrawCommand

data class LxDrawShapeCommand(val shape: LxShape) : LxDrawCommand()

data class LxFillShapeCommand(val shape: LxShape) : LxDrawCommand()

data class LxDrawImageCommand(val image: LxImage, val transform: LxAffineTransform, val dst: LxRectangle) : LxDrawCommand()

data class LxDrawTextCommand(val text: String, val x: Float, val y: Float, val width: Float, val height: Float) : LxDrawCommand()

abstract class LxDrawGlyphCommand : LxDrawCommand()

data class LxDrawGlyphShapeCommand(val shape: LxShape) : LxDrawGlyphCommand()

data class LxDrawGlyphTextCommand(val text: String, val font: LxFont, val x: Float, val y: Float, val isRtl: Boolean) : LxDrawGlyphCommand()

data class LxCopyAreaCommand(val source: LxRectangle, val dx: Int, val dy: Int) : LxDrawCommand()

class LxClearStateCommand : LxDrawCommand()

abstract class LxPaint

data class LxColorPaint(val color: LxColor) : LxPaint()

data class LxGradientPaint(val point1: LxPoint2D, val color1: LxColor, val point2: LxPoint2D, val color2: LxColor,
                           val isCyclic: Boolean) : LxPaint()

class LxRadialGradientPaint(val centerPoint: LxPoint2D, val radius: Float, val focusPoint: LxPoint2D, val fractions: FloatArray,
                            val colors: List<LxColor>, val cycleMode: Int, val colorSpace: Int,
                            val transform: LxAffineTransform) : LxPaint()

class LxLinearGradientPaint(val startPoint: LxPoint2D, val endPoint: LxPoint2D, val fractions: FloatArray,
                            val colors: List<LxColor>, val cycleMode: Int, val colorSpace: Int,
                            val transform: LxAffineTransform) : LxPaint()

data class LxTexturePaint(val image: LxImage, val anchor: LxRectangle2D) : LxPaint()
