/*
 * Collects the on-screen regions of two kinds of controls into java.awt.geom.Area shapes in
 * drawComponent's coordinates, then fills them with translucent colors read from the Registry. A
 * control counts as BE when it carries a certain client property or is a
 * BeControlsAccessibleJPanel, and as Lux when it is a LuxFrontendPanel. Callers pass each
 * component with its ancestor chain to handleComponent, which either adds or subtracts the
 * component's visible bounds or, for unmarked trees, tables and lists, inspects their cell
 * renderers. paint reads the accumulated shapes, so it must run after every component has been
 * handled. Registry keys and the client property name come from the companion's decode, which
 * reverses a per-character XOR scheme and caches each result.
 */
package com.jetbrains.thinclient.lux.service

import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.ui.JBColor
import com.intellij.util.containers.JBIterable
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bindable.views.utils.BeControlsAccessibleJPanel
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Color
import java.awt.Component
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.Area
import java.awt.geom.GeneralPath
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.ListCellRenderer
import javax.swing.SwingUtilities

/**
 * The shapes change only through the handle methods and are never cleared, so one instance covers
 * one painting pass.
 */
internal class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outlines of Lux controls nested inside BE controls; paint draws them opaque over the fills.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // skip(1) leaves out the first element of the chain. parent is null when no marked ancestor
    // exists, and the nullable-receiver checks then return false.
    val parent = parents.skip(1).find { it.isLuxControl() || it.isBeControl() }
    val isBe = component.isBeControl()
    val isLux = component.isLuxControl()
    val parentIsBe = parent.isBeControl()
    val parentIsLux = parent.isLuxControl()
    // A control of the same kind as its nearest marked ancestor already lies inside that
    // ancestor's area.
    if (isBe && parentIsBe || isLux && parentIsLux) return
    if (isBe) {
      val visibleBounds = component.visibleBounds()
      beControlShape.add(Area(visibleBounds))
      // A BE control inside a Lux one is cut out of the Lux shape, so only the BE color covers it.
      if (parentIsLux) {
        luxControlShape.subtract(Area(visibleBounds))
      }
    }
    else if (isLux) {
      val visibleBounds = component.visibleBounds()
      luxControlShape.add(Area(visibleBounds))
      if (parentIsBe) {
        // The outline is appended without connecting it to the previous path segment.
        beControlLine.append(visibleBounds, false)
        beControlShape.subtract(Area(visibleBounds))
      }
    }
    else if (parentIsLux) {
      val visibleBounds = component.visibleBounds()
      luxControlShape.subtract(Area(visibleBounds))
      beControlShape.subtract(Area(visibleBounds))
    }
    else if (!parentIsBe) {
      handleRenderersIfNeeded(component)
    }
  }

  // Adds the components painted by tree, table and list cell renderers to the shapes
  fun handleRenderersIfNeeded(component: JComponent) {
    // When this flag is false, only the first tree or list row, or the first table row across all
    // columns, is inspected, and the whole component is then colored.
    val preciseHighlighting = Registry.get(decode(-234353160 + 56167, -234353160 + 51320, 132164967954946L.toInt())).asBoolean()
    if (component is JTree) {
      val rowCount = component.rowCount
      for (idx in 0 until rowCount) {
        val value = component.getPathForRow(idx).lastPathComponent
        val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(
          component, value, false, false, true, idx, false
        ).apply {
          // Giving the renderer the row's bounds provides the size and offset that handleRenderer
          // uses for clipping and translation.
          bounds = component.getRowBounds(idx)
        }
        handleRenderer(component, rendererComponent, value, preciseHighlighting)
        if (!preciseHighlighting) break
      }
    }
    else if (component is JTable) {
      val rowCount = component.rowCount
      val columnCount = component.columnCount
      for (row in 0 until rowCount) {
        for (column in 0 until columnCount) {
          val cellData = component.getValueAt(row, column)
          val rendererComponent = component.getCellRenderer(row, column).getTableCellRendererComponent(
            component, cellData, false, false, row, column
          ).apply {
            // Cell rect without spacing, matching how the row bounds are used for trees.
            bounds = component.getCellRect(row, column, false)
          }
          handleRenderer(component, rendererComponent, cellData, preciseHighlighting)
        }
        // Placed after the column loop, so coarse mode still visits every column of row 0.
        if (!preciseHighlighting) break
      }
    }
    else if (component is JList<*>) {
      for (idx in 0 until component.model.size) {
        val cellData = component.model.getElementAt(idx)
        val rendererComponent = (component.cellRenderer as ListCellRenderer<Any>).getListCellRendererComponent(
          component,
          cellData,
          idx,
          false,
          false
        ).apply {
          bounds = component.getCellBounds(idx, idx)
        }
        handleRenderer(component, rendererComponent, cellData, preciseHighlighting)
        if (!preciseHighlighting) break
      }
    }
  }

  /**
   * In precise mode each marked child of the renderer is added separately. Otherwise the whole
   * visible component takes the color of the first marked renderer component, or the BE color when
   * the cell value is a BeControl.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val traverser = UIUtil.uiTraverser(rendererComponent)
    val traversal = traverser.preOrderDfsTraversal()
    val visible = traversal.filter(Component::isVisible)
    // These filters are lazy, so the traversal runs only when the iterable is consumed.
    val iterable = visible.filter { it.isLuxControl() || it.isBeControl() }
    if (preciseHighlighting && !nodeValue.isBeControlData()) {
      // The renderer has no parent, so it is laid out here to give its children valid bounds
      // before they are measured.
      UIUtil.layoutRecursively(rendererComponent)
      val componentTreeVisibleBounds = rendererComponent.bounds.intersection(component.visibleRect)
      // Rows scrolled entirely out of the visible rect contribute nothing.
      if (componentTreeVisibleBounds.isEmpty)
        return
      iterable.forEach { c ->
        val area = if (c.isBeControl()) beControlShape else if (c.isLuxControl()) luxControlShape else return@forEach
        // The child's rect is expressed in renderer coordinates and clipped to the renderer's own
        // size.
        var bounds = SwingUtilities.convertRectangle(
          c,
          c.bounds,
          rendererComponent
        ).intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (bounds.isEmpty)
          return@forEach

        // The renderer is not in the component hierarchy, so its x/y offset is added by hand. For
        // example, a child at (5,2) in a renderer placed at (0,40) ends at (5,42) in component
        // coordinates.
        bounds.x += rendererComponent.x
        bounds.y += rendererComponent.y
        // The rect is then moved from the host component's space into drawComponent's space,
        // matching the other shapes.
        bounds = SwingUtilities.convertRectangle(
          component,
          bounds,
          drawComponent
        )
        area.add(Area(bounds))
      }
    }
    else {
      val visibleBounds = component.visibleBounds()
      // The first visible marked component in pre-order decides the color for the whole component.
      val firstPeer = iterable.first()
      if (firstPeer.isBeControl() || nodeValue.isBeControlData()) {
        beControlShape.add(Area(visibleBounds))
      }
      else if (firstPeer.isLuxControl()) {
        luxControlShape.add(Area(visibleBounds))
      }
    }
  }

  private fun JComponent.visibleBounds(): Rectangle =
    SwingUtilities.convertRectangle(this, visibleRect, drawComponent)

  fun paint() {
    // The same salt is shared by all four registry-key lookups below.
    val seed = 7687542519403L.toInt()
    val luxBackgroundColor = getColor(
      Registry.get(decode(448914750 + 16381, -448914750 - 30402, seed)),
      Registry.get(decode(448914750 + 16378, 448914750 + 38057, seed))
    )
    val beBackgroundColor = getColor(
      Registry.get(decode(448914750 + 16379, -448914750 - 22211, seed)),
      Registry.get(decode(448914750 + 16384, -448914750 - 38017, seed))
    )
    // The Lux fill is painted first, so where the shapes overlap the BE color is drawn on top.
    if (!luxControlShape.isEmpty) {
      g.color = luxBackgroundColor
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color = beBackgroundColor
      g.fill(beControlShape)
    }
    // The nested-control outline uses the BE color with full opacity.
    g.color = UIUtil.toAlpha(beBackgroundColor, 255)
    g.draw(beControlLine)
  }

  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color =
    UIUtil.toAlpha(color.asColor(JBColor.MAGENTA)!!, alpha.asInteger())

  private fun Component?.isBeControl(): Boolean {
    // The client property key is decoded from the companion tables.
    if (this is JComponent && getClientProperty(decode(-1361424090 + 50538, 1361424090 - 54961, 10425246975428L.toInt())) != null) return true
    return this is BeControlsAccessibleJPanel
  }

  private fun Component?.isLuxControl(): Boolean {
    return this is LuxFrontendPanel
  }

  private fun Any?.isBeControlData(): Boolean {
    return this is BeControl
  }

  companion object {
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Each blob is a sequence of chunks. The first chunk's length is given, and each later chunk
     * is preceded by one char holding its length. Every char is XORed with the blob's key combined
     * with a mask chosen by its position in the chunk.
     */
    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      // each blob holds length-prefixed chunks; the first chunk length is given separately
      for ((blob, firstLength, key) in listOf(Triple("", 13, 105), Triple("", 17, 57))) {
        var length = firstLength
        var start = 0
        while (true) {
          val chars = blob.substring(start, start + length).toCharArray()
          for (i in chars.indices) {
            chars[i] = (chars[i].code xor (key xor chunkMask(i % 7))).toChar()
          }
          // Strings are stored in order across both blobs; the array holds 15 entries.
          strings[count++] = String(chars).intern()
          start += length
          if (start >= blob.length) break
          length = blob[start].code
          start++
        }
      }
      encodedStrings = strings
      // Filled lazily by decode, one index at a time.
      decodedStrings = arrayOfNulls(15)
    }

    /**
     * The mask repeats every 7 chars; positions 6, 13 and so on use 96.
     */
    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 60; 1 -> 9; 2 -> 94; 3 -> 39; 4 -> 98; 5 -> 10
      else -> 96
    }

    /**
     * Maps the low byte of a string's first encoded char to a value subtracted from both key
     * bytes. Inputs outside 0..254 give 161.
     */
    private fun shiftFor(value: Int): Int = when (value) {
      0 -> 107; 1 -> 4; 2 -> 118; 3 -> 33; 4 -> 207; 5 -> 59; 6 -> 65; 7 -> 81
      8 -> 206; 9 -> 240; 10 -> 84; 11 -> 36; 12 -> 60; 13 -> 71; 14 -> 241; 15 -> 69
      16 -> 52; 17 -> 76; 18 -> 237; 19 -> 222; 20 -> 202; 21 -> 235; 22 -> 55; 23 -> 92
      24 -> 249; 25 -> 146; 26 -> 248; 27 -> 164; 28 -> 102; 29 -> 137; 30 -> 82; 31 -> 184
      32 -> 116; 33 -> 185; 34 -> 103; 35 -> 210; 36 -> 217; 37 -> 163; 38 -> 51; 39 -> 223
      40 -> 32; 41 -> 8; 42 -> 196; 43 -> 151; 44 -> 216; 45 -> 131; 46 -> 226; 47 -> 53
      48 -> 114; 49 -> 117; 50 -> 24; 51 -> 83; 52 -> 34; 53 -> 212; 54 -> 30; 55 -> 101
      56 -> 227; 57 -> 127; 58 -> 156; 59 -> 160; 60 -> 198; 61 -> 155; 62 -> 208; 63 -> 135
      64 -> 134; 65 -> 213; 66 -> 139; 67 -> 50; 68 -> 56; 69 -> 168; 70 -> 247; 71 -> 233
      72 -> 195; 73 -> 80; 74 -> 29; 75 -> 7; 76 -> 3; 77 -> 125; 78 -> 39; 79 -> 250
      80 -> 78; 81 -> 47; 82 -> 126; 83 -> 105; 84 -> 150; 85 -> 13; 86 -> 192; 87 -> 45
      88 -> 200; 89 -> 133; 90 -> 193; 91 -> 99; 92 -> 230; 93 -> 144; 94 -> 170; 95 -> 66
      96 -> 171; 97 -> 108; 98 -> 149; 99 -> 113; 100 -> 186; 101 -> 98; 102 -> 201; 103 -> 12
      104 -> 58; 105 -> 2; 106 -> 77; 107 -> 153; 108 -> 166; 109 -> 96; 110 -> 219; 111 -> 79
      112 -> 172; 113 -> 19; 114 -> 11; 115 -> 214; 116 -> 109; 117 -> 221; 118 -> 218; 119 -> 106
      120 -> 220; 121 -> 0; 122 -> 130; 123 -> 244; 124 -> 97; 125 -> 154; 126 -> 120; 127 -> 121
      128 -> 123; 129 -> 197; 130 -> 93; 131 -> 129; 132 -> 10; 133 -> 175; 134 -> 145; 135 -> 57
      136 -> 191; 137 -> 246; 138 -> 41; 139 -> 67; 140 -> 178; 141 -> 253; 142 -> 225; 143 -> 44
      144 -> 86; 145 -> 20; 146 -> 16; 147 -> 189; 148 -> 234; 149 -> 132; 150 -> 180; 151 -> 252
      152 -> 25; 153 -> 152; 154 -> 18; 155 -> 254; 156 -> 147; 157 -> 199; 158 -> 111; 159 -> 48
      160 -> 61; 161 -> 173; 162 -> 91; 163 -> 85; 164 -> 88; 165 -> 224; 166 -> 9; 167 -> 138
      168 -> 177; 169 -> 119; 170 -> 100; 171 -> 35; 172 -> 204; 173 -> 165; 174 -> 205; 175 -> 40
      176 -> 179; 177 -> 28; 178 -> 70; 179 -> 21; 180 -> 23; 181 -> 49; 182 -> 22; 183 -> 87
      184 -> 194; 185 -> 141; 186 -> 169; 187 -> 143; 188 -> 5; 189 -> 167; 190 -> 112; 191 -> 15
      192 -> 231; 193 -> 239; 194 -> 181; 195 -> 27; 196 -> 73; 197 -> 203; 198 -> 72; 199 -> 245
      200 -> 140; 201 -> 232; 202 -> 136; 203 -> 182; 204 -> 1; 205 -> 104; 206 -> 157; 207 -> 209
      208 -> 38; 209 -> 242; 210 -> 75; 211 -> 124; 212 -> 229; 213 -> 14; 214 -> 74; 215 -> 251
      216 -> 115; 217 -> 37; 218 -> 122; 219 -> 174; 220 -> 89; 221 -> 64; 222 -> 43; 223 -> 142
      224 -> 188; 225 -> 17; 226 -> 95; 227 -> 46; 228 -> 176; 229 -> 54; 230 -> 162; 231 -> 238
      232 -> 159; 233 -> 255; 234 -> 42; 235 -> 183; 236 -> 6; 237 -> 158; 238 -> 62; 239 -> 243
      240 -> 211; 241 -> 236; 242 -> 190; 243 -> 90; 244 -> 94; 245 -> 26; 246 -> 215; 247 -> 128
      248 -> 228; 249 -> 110; 250 -> 68; 251 -> 63; 252 -> 148; 253 -> 187; 254 -> 31
      else -> 161
    }

    // Decodes (and caches) one of the strings kept in encoded form
    private fun decode(selector: Int, keySeed: Int, salt: Int): String {
      // Only the low 16 bits form the index into the string tables.
      val index = (selector xor salt xor 0xffff9359.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = shiftFor(chars[0].code and 0xff)
      val seed = keySeed xor salt
      // The even-position key comes from the seed's low byte and the odd-position key from its
      // second byte, each reduced by shift and wrapped into 0..255. For example, a byte of 10 with
      // shift 20 gives -10 + 256 = 246.
      var evenKey = (seed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((seed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and mixed with the just-decoded char, so
          // each char depends on earlier chars of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The interned result is cached, so later calls with the same index skip decoding.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
