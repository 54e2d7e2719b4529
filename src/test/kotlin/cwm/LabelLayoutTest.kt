/*
 * Checks edge label placement at several entry points. placeEdgeLabels and EdgeLabelPlacer take
 * labels per edge in a DataMap. stackLabelsAtNode reads them from the graph's EDGE_LABELS map
 * together with inset and rule maps, and puts its results on a Canvas. PolylineLabeling reserves
 * label boxes while a router's partition cells and port hints are set up by hand. Each test builds
 * its graph first, since nodes and edges are the DataMap keys.
 */
package cwm

import app.geom.Rect
import app.graph.DataMap
import app.graph.EdgeMap
import app.layout.Canvas
import app.layout.CollapsedMarker
import app.layout.EdgeLabel
import app.layout.Graph
import app.layout.LabelConstraints
import app.layout.LabelInfo
import app.layout.LabelStage
import app.layout.LayerKeys
import app.layout.LayoutState
import app.layout.LibraryExample
import app.layout.LabelSide
import app.layout.PortHint
import app.layout.StyleRule
import app.layout.labels.BendEntry
import app.layout.labels.ConstraintSet
import app.layout.labels.EdgeEnd
import app.layout.labels.EdgeLabelModel
import app.layout.labels.Extent
import app.layout.labels.LabelFrame
import app.layout.labels.LayoutData
import app.layout.labels.NodeFactory
import app.layout.labels.PartitionCell
import app.layout.labels.PolylineLabeling
import app.layout.labels.PortHintsContext
import app.layout.labels.PortSlot
import app.layout.labels.RoutingContext
import app.layout.labels.SegmentPath
import app.layout.labels.SideKey
import app.layout.orthogonal.labels.EdgeLabelPlacer
import app.layout.orthogonal.labels.NodeCatalog
import app.layout.stage.LayoutContext
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class LabelLayoutTest {
  /**
   * The side and along values go through toByte, which keeps only the low 8 bits, so only values
   * in -128..127 keep their value; distance is 5 for every label.
   */
  private fun label(w: Double, h: Double, side: Int = 32, along: Int = 4, forced: Boolean = false) =
    EdgeLabel(w, h, LabelConstraints().apply { sideOfEdge = side.toByte(); alongEdge = along.toByte(); distance = 5.0; this.forced = forced })

  private fun overlap(a: Rect, b: Rect) = Rect.intersects(a, b)

  @Test
  fun `edge labels on a small orthogonal graph sit beside their edges without overlaps`() {
    val g = Graph()
    val a = g.createNode(0.0, 0.0, 30.0, 30.0)
    val b = g.createNode(300.0, 0.0, 30.0, 30.0)
    val c = g.createNode(0.0, 200.0, 30.0, 30.0)
    val above = label(40.0, 10.0, 64); val below = label(40.0, 10.0, -128); val beside = label(20.0, 30.0, 64)
    val labels = DataMap().apply { set(g.createEdge(a, b), arrayOf(above, below)); set(g.createEdge(a, c), arrayOf(beside)) }
    LibraryExample.placeEdgeLabels(g, labels, 10)

    val boxes = listOf(above, below, beside).map { it.box.bounds() }
    assertEquals(10.0, boxes[0].y + boxes[0].height) // 5 above the edge line at y 15
    // The edge from a to b runs at y 15, the middle of a 30-high node, so the label below it
    // starts 5 lower, at 20.
    assertEquals(20.0, boxes[1].y)
    assertEquals(20.0, boxes[2].x) // right of the downward edge at x 15, 5 away
    val nodes = listOf(a, b, c).map { g.nodeRect(it) }
    // Each label is checked against all three nodes, and each pair of labels is checked once, with
    // j starting past i.
    for (i in boxes.indices) {
      nodes.forEach { assertFalse(overlap(boxes[i], it), "label $i on node $it") }
      for (j in i + 1 until boxes.size) assertFalse(overlap(boxes[i], boxes[j]), "labels $i and $j")
    }
  }

  @Test
  fun `split edges hand their labels to the source, middle and target pieces`() {
    val g = Graph()
    val a = g.createNode(0.0, 0.0, 10.0, 10.0)
    val edge = g.createEdge(a, g.createNode(100.0, 0.0, 10.0, 10.0))
    val placer = EdgeLabelPlacer()
    val context = LayoutContext(g)
    placer.setNodeCatalog(NodeCatalog(context, 5.0))
    placer.placeLabels(context, DataMap().apply { set(edge, arrayOf(label(5.0, 5.0, along = 1), label(5.0, 5.0, along = 2))) }, 5)

    // With three pieces, the labels at along 1 and 2 go to the first and last and none to the
    // middle; with two pieces, each gets one.
    val three = Array(3) { g.createEdge(a, g.createNode()) }
    placer.spreadLabels(edge, three)
    assertEquals(listOf(true, false, true), three.map { placer.hasLabels(it) })
    val two = Array(2) { g.createEdge(a, g.createNode()) }
    placer.spreadLabels(edge, two)
    assertEquals(listOf(true, true), two.map { placer.hasLabels(it) })
    assertTrue(placer.hasAnyLabels(a))
  }

  private fun node(g: Graph) = g.createNode(100.0, 100.0, 40.0, 30.0)

  @Test
  fun `labels stack at a node one above the other, node relative`() {
    val g = Graph()
    val n = node(g)
    val first = label(30.0, 10.0); val second = label(50.0, 10.0)
    g.addDataMap(LayerKeys.EDGE_LABELS, DataMap().apply { set(g.createEdge(n, g.createNode()), arrayOf(first, second)) })
    g.addDataMap(LabelInfo.INSETS_KEY, DataMap().apply { set(n, LabelInfo(1.0, 2.0, 4.0, 3.0)) })
    val canvas = Canvas(0.0, 100.0)
    LibraryExample.stackLabelsAtNode(g, n, LayoutState(LabelStage(), 2.0), EdgeMap(), canvas)

    // The node centre is at x 120, so the 30-wide label starts at 105 and the 50-wide one at 95.
    // Stacked with the 2 gap, the first label ends at 98, 2 above the node top at 100, and the
    // second at 86, 2 above the first.
    assertEquals(listOf(Rect(105.0, 88.0, 30.0, 10.0), Rect(95.0, 76.0, 50.0, 10.0)).toString(), canvas.shapes.toString())
    // The label position is relative to the node corner at 100, 100: 105 - 100 = 5 and 88 - 100 =
    // -12.
    assertEquals(listOf(5.0, -12.0), listOf(first.x, first.y))
    // The filled box is the node grown by its insets: 98 = 100 - 2, 99 = 100 - 1, 45 = 40 + 2 + 3
    // and 35 = 30 + 1 + 4.
    assertEquals(Rect(98.0, 99.0, 45.0, 35.0).toString(), canvas.filled.single().toString())
  }

  @Test
  fun `incoming edges with an active rule stack only forced labels, a collapsed node its marker edge's labels`() {
    val g = Graph()
    val n = node(g)
    val free = label(20.0, 10.0); val forced = label(20.0, 10.0, forced = true)
    val ruled = g.createEdge(g.createNode(), n)
    val layer = DataMap().apply { set(ruled, arrayOf(free, forced)) }
    g.addDataMap(LayerKeys.EDGE_LABELS, layer)
    // StyleRule(true) on the incoming edge is what leaves only the forced label of the two.
    val rules = EdgeMap().apply { set(ruled, StyleRule(true)) }
    var canvas = Canvas(50.0, 0.0)
    LibraryExample.stackLabelsAtNode(g, n, LayoutState(LabelStage(), 2.0), rules, canvas)
    assertEquals(1, canvas.shapes.size)
    assertEquals(52.0, canvas.shapes.single().y) // top at the canvas line plus the gap

    val layout = LayoutState(LabelStage(), 2.0)
    layout.setPrimaryMap(DataMap()) // no entry there: the secondary map answers
    // The marker names the ruled edge, and with no rules passed this time both of its labels are
    // stacked, one clear of the other.
    LayoutState.secondaryMap(layout).set(n, CollapsedMarker(ruled))
    canvas = Canvas(50.0, 0.0)
    LibraryExample.stackLabelsAtNode(g, n, layout, EdgeMap(), canvas)
    assertEquals(2, canvas.shapes.size)
    assertFalse(overlap(canvas.shapes[0], canvas.shapes[1]))
  }
}

class PolylineLabelingTest {
  @Test
  fun `the router reserves a box for a routed edge's labels and splits the edge end there`() {
    val g = Graph()
    val a = g.createNode(0.0, 0.0, 30.0, 30.0)
    val b = g.createNode(200.0, 0.0, 30.0, 30.0)
    val edge = g.createEdge(a, b)
    val label = EdgeLabel(40.0, 10.0, LabelConstraints())
    g.addDataMap(LayerKeys.EDGE_LABEL_KEY, DataMap().apply { set(edge, arrayOf(label)) })
    // A cell for node a, with a neighbouring cell filling the 170-wide gap up to b at x 200,
    // through which the path's bend entries run.
    val cellA = PartitionCell(g.nodeRect(a))
    val mid = PartitionCell(Rect(30.0, 0.0, 170.0, 30.0)).also { cellA.setNeighbor(SideKey.of(1), it) }
    val end = EdgeEnd(cellA, PartitionCell(g.nodeRect(b)))
    end.path = SegmentPath().apply {
      entries.add(BendEntry(cellA, LabelSide.RIGHT, PortSlot(0, LabelFrame(0.0, 30.0))))
      entries.add(BendEntry(mid, LabelSide.RIGHT, PortSlot(0, LabelFrame(10.0, 30.0))))
    }
    val hints = PortHintsContext().apply { ends.add(end) }
    // The factory marks the edge as routed and hands the router its port hints, whose ends list
    // the placement then extends.
    val factory = NodeFactory(g).apply { routed.add(edge); portHints[edge] = hints }
    val model = EdgeLabelModel(2.0)
    PolylineLabeling.placeLabels(RoutingContext(g, Extent(LayoutData(null, null), model, null).apply { minimumDistance = 5.0 }, factory), LabelStage())

    assertEquals(listOf(0.0, -5.0), listOf(label.offsetX, label.offsetY)) // on the edge: centred across it
    val box = (model.constraints as ConstraintSet).placements.keys.single().box
    assertEquals(listOf(47.0, 12.0), listOf(box.width, box.height)) // the 45 x 10 candidate grown by one
    listOf(a, b).forEach { assertFalse(Rect.intersects(box, g.nodeRect(it))) }
    // Splitting added a second end: the original end now carries a target hint and the new one a
    // source hint.
    assertEquals(2, hints.ends.size)
    assertEquals(8, (end.targetHints.single() as PortHint).side)
    assertEquals(4, ((hints.ends[1] as EdgeEnd).sourceHints.single() as PortHint).side)
  }
}
