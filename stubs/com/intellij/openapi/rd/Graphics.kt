// Stand-in for the IDE platform's painting helper: fills a rectangle with a colour.
package com.intellij.openapi.rd

import java.awt.Color
import java.awt.Graphics2D
import java.awt.Rectangle

fun Graphics2D.fill2DRect(rect: Rectangle, color: Color) {
  val old = this.color
  this.color = color
  fill(rect)
  this.color = old
}
