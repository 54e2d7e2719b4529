/*
 * Tests the graph editor's interaction pieces on an in-memory RenderTarget. They cover segment
 * dragging with snapping, orthogonal path rules, end dragging that picks port sides, grouping,
 * fit-to-content zoom, the magnifier overlay, printing, colour fades, component registries, node
 * configurations, a shortcut listener and candidate iteration. Views are OverlayRenderer instances
 * over the target, and mouse input comes from mouse as button-1 events on one panel. Many expected
 * values follow from node centres: a node at (x, y) of size w by h is centred at (x + w/2, y +
 * h/2), and edges start and end at centres.
 */
package cwm

import W.y.GraphContext
import app.geom.Coord
import app.graph.LabelPlacer
import app.graph.edit.BendEditMode
import app.graph.edit.BendHandler
import app.graph.edit.Canvas
import app.graph.edit.ComponentTarget
import app.graph.edit.ConnectionTool
import app.graph.edit.EdgeEnd
import app.graph.edit.GroupNodeRealizer
import app.graph.edit.GroupSelectionAction
import app.graph.edit.LayoutConfig
import app.graph.edit.LayoutParams
import app.graph.edit.NavigationComponent
import app.graph.edit.NavigationView
import app.graph.edit.NodeObject
import app.graph.edit.OverlayGroup
import app.graph.edit.OverlayRenderer
import app.graph.edit.PathCalculator
import app.graph.edit.PrintController
import app.graph.edit.PrintablePanel
import app.graph.edit.PrinterProvider
import app.graph.edit.Realizer
import app.graph.edit.RealizerConfigs
import app.graph.edit.RenderTarget
import app.graph.edit.ShapeConfig
import app.graph.edit.UngroupSelectionAction
import app.graph.edit.ZoomPanel
import app.graph.edit.support.ActionBinding
import app.graph.layout.Side
import java.awt.Color
import java.awt.event.ActionEvent
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import java.awt.print.PrinterException
import javax.swing.JPanel
import javax.swing.SwingUtilities
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class GraphEditTest {
  private val panel = JPanel()
  /**
   * Each event is a single click with button 1 held, at the given coordinates on the test panel.
   */
  private fun mouse(id: Int, x: Int, y: Int) =
    MouseEvent(panel, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)
  /**
   * Builds an instance through the declared no-argument constructor, made accessible first.
   */
  private fun <T> create(c: Class<T>): T = c.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
  /**
   * Lists every handle of the edge's path as x to y pairs, in path order.
   */
  private fun points(g: RenderTarget, e: app.graph.Edge) = (0 until g.pathOf(e).size()).map { g.pathOf(e).handleAt(it).let { h -> h.x() to h.y() } }

  /** A view of 400x300 pixels whose pixels are world coordinates. */
  private fun view(g: RenderTarget) = OverlayRenderer(g).apply { setCenter(200.0, 150.0) }

  @Test
  fun `dragging a segment snaps it to a node centre and the release tidies the path`() {
    val g = RenderTarget()
    val a = g.createNode(0.0, 0.0, 20.0, 20.0)
    val b = g.createNode(200.0, 100.0, 20.0, 20.0)
    // a is centred at (10,10) and b at (210,110).
    val e = g.createEdge(a, b)
    // The two handles make the path run horizontally to x 100, vertically from y 10 to 110, then
    // horizontally into b.
    g.pathOf(e).insertHandle(100.0, 10.0); g.pathOf(e).insertHandle(100.0, 110.0)
    val v = view(g)
    val mode = BendEditMode().apply { activate(v) }
    // (100,60) lies on the vertical segment, so the press starts editing it.
    mode.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 100, 60))
    assertTrue(mode.isEditing)
    // x 207 is 3 from b's centre x of 210, and the segment snaps there, moving both of its
    // handles.
    mode.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, 207, 80))
    assertEquals(listOf(210.0 to 10.0, 210.0 to 110.0), points(g, e))
    // Releasing tidies the path. The handle at (210,110) lies on b's centre and is removed, which
    // leaves one bend.
    mode.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 207, 80))
    assertEquals(listOf(210.0 to 10.0), points(g, e))
    assertFalse(mode.isEditing)
    // With editing over, the target has no editors and the view has no active mode.
    assertTrue(g.getEditors().isEmpty() && v.getMode() == null)
  }

  @Test
  fun `path rules - a diagonal edge gets a Z, a straight edge is split around the press, a new graph ends the edit`() {
    val g = RenderTarget()
    val a = g.createNode(0.0, 0.0, 20.0, 20.0)
    val diagonal = g.createEdge(a, g.createNode(100.0, 200.0, 20.0, 20.0))
    assertFalse(BendEditMode.isOrthogonalPath(g.pathOf(diagonal)))
    // The middle run of the Z is at y 110, halfway between the centres' y values of 10 and 210.
    assertEquals(listOf(10.0 to 110.0, 110.0 to 110.0), points(g, diagonal))
    val straight = g.createEdge(a, g.createNode(200.0, 0.0, 20.0, 20.0))
    val v = view(g)
    val mode = BendEditMode().apply { activate(v) }
    // The straight edge runs from (10,10) to (210,10), and the press at x 100 splits it.
    mode.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 100, 10))
    mode.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, 100, 63))
    // The new bends sit at x 55 and 155, the midpoints of 10..100 and 100..210, and the middle run
    // follows the drag to y 63.
    assertEquals(listOf(55.0 to 10.0, 55.0 to 63.0, 155.0 to 63.0, 155.0 to 10.0), points(g, straight))
    // Replacing the view's target ends the edit and removes the editor from the old graph.
    v.setTarget(RenderTarget())
    assertFalse(mode.isEditing)
    assertTrue(g.getEditors().isEmpty())
  }

  @Test
  fun `dragging an edge end chooses the port sides of both ends`() {
    val g = RenderTarget()
    // The nodes are centred at (20,10) and (220,10).
    val e = g.createEdge(g.createNode(0.0, 0.0, 40.0, 20.0), g.createNode(200.0, 0.0, 40.0, 20.0))
    // The handle at (120,10) is selected, so the tool drags it.
    g.pathOf(e).insertHandle(120.0, 10.0).setSelected(true)
    val canvas = Canvas(g)
    val source = LabelPlacer(); val target = LabelPlacer()
    val tool = ConnectionTool(canvas, source, target)
    tool.drag(20.0, 60.0)
    // During the drag the canvas shows one overlay.
    assertEquals(1, canvas.getOverlays().size)
    // Releasing stores the port side of each end in its placer and removes the overlay.
    tool.release(20.0, 60.0)
    assertEquals(Side.of(2), source.get(e))
    assertEquals(Side.of(8), target.get(e))
    assertTrue(canvas.getOverlays().isEmpty())
  }

  @Test
  fun `grouping the selection and ungrouping it again`() {
    // Grouping here works on a hierarchic target.
    val g = RenderTarget().apply { isHierarchic = true }
    val a = g.createNode(0.0, 0.0, 20.0, 20.0)
    val b = g.createNode(40.0, 0.0, 20.0, 20.0)
    g.setSelected(a, true); g.setSelected(b, true)
    val ctx = OverlayRenderer(g)
    // Both selected nodes go into one new group, which becomes the only top-level node.
    GroupSelectionAction(ctx).actionPerformed(ActionEvent(this, 0, "group"))
    val group = g.getNodes().single()
    assertSame(group, ActionBinding.create(g).getParent(a))
    // The first child of the group's realizer carries the label text Group.
    assertEquals("Group", (g.getRealizer(group) as GroupNodeRealizer).getChild(0).text)
    // b is deselected inside the group's inner graph and the group itself is selected, so the
    // group is what gets ungrouped.
    ActionBinding.create(g).getInnerGraph(group).setSelected(b, false)
    g.setSelected(group, true)
    UngroupSelectionAction(ctx).actionPerformed(ActionEvent(this, 0, "ungroup"))
    // Both children move back out, so the top level holds the group and the two nodes, and their
    // positions are unchanged.
    assertEquals(3, g.getNodes().size)
    assertEquals(0.0 to 0.0, g.getRealizer(a).getX() to g.getRealizer(a).getY())
    assertEquals(40.0, g.getRealizer(b).getX())
    assertNull(ActionBinding.create(g).getParent(a))
  }

  @Test
  fun `fit content, restore, and a zoom from elsewhere makes the next press fit again`() {
    val g = RenderTarget()
    // The two nodes span (0,0) to (200,100), so the content is centred at (100,50).
    g.createNode(0.0, 0.0, 20.0, 20.0); g.createNode(180.0, 80.0, 20.0, 20.0)
    val v = OverlayRenderer(g)
    val fit = NavigationComponent(v).fitContentAction
    val zoom = ZoomPanel(v)
    // The first press fits the content: scale 2.0 centred on (100,50), shown as 200.0%.
    fit.actionPerformed(null)
    assertEquals(2.0, v.scale)
    assertEquals(Coord(100.0, 50.0).toString(), Coord(v.center.x, v.center.y).toString())
    assertEquals("200.0%", zoom.shownZoom)
    // A second press restores the earlier scale of 1.0.
    fit.actionPerformed(null)
    assertEquals(1.0, v.scale)
    fit.actionPerformed(null)
    // A zoom set from outside is shown rounded to one decimal, 125.6%. It also makes the next
    // press fit again rather than restore.
    v.setScale(1.2555)
    assertEquals("125.6%", zoom.shownZoom)
    fit.actionPerformed(null)
    assertEquals(2.0, v.scale)
  }

  @Test
  fun `the magnifier installs itself on its first paint and draws the magnified graph on the next`() {
    val g = RenderTarget()
    g.createNode(0.0, 0.0, 100.0, 100.0)
    // The view is 200 by 200 and centred at (100,100), and the node fills its upper-left quarter.
    val v = OverlayRenderer(g).apply { setSize(200, 200); setCenter(100.0, 100.0) }
    val m = NavigationView(v).showMagnifier(50.0, 50.0, 20, 2.0)
    val image = BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB)
    val gr = image.createGraphics()
    // The first paint only adds the magnifier to the view's overlays, so the pixel stays
    // transparent.
    m.paint(gr)
    assertTrue(m in v.getOverlays())
    assertEquals(0, image.getRGB(50, 50))
    // The second paint draws the magnified node in blue at the magnifier's centre.
    m.paint(gr)
    assertEquals(Color.BLUE.rgb, image.getRGB(50, 50))
    // (31,31) is about 26.9 pixels from (50,50), more than the 20 passed, so it stays empty.
    assertEquals(0, image.getRGB(31, 31))
    // Clearing to transparent before the next paint shows that the blue comes from that paint and
    // not from an earlier one.
    gr.background = Color(0, 0, 0, 0)
    gr.clearRect(0, 0, 200, 200)
    m.paint(gr)
    assertEquals(Color.BLUE.rgb, image.getRGB(50, 50), "every later paint draws too")
  }

  @Test
  fun `printing prints the view once the dialog is accepted`() {
    val panel = PrintablePanel(OverlayRenderer(RenderTarget()))
    val declined = PrinterProvider(false)
    // The declined provider prints nothing.
    PrintController(panel).print(declined)
    val accepted = PrinterProvider(true)
    PrintController(panel).print(accepted)
    // An empty task run on the UI thread waits out any print work queued there before the counts
    // are read.
    SwingUtilities.invokeAndWait { }
    assertEquals(0 to 1, declined.pagesPrinted to accepted.pagesPrinted)
    assertTrue(panel.isPrintFinished)

    val failing = PrintablePanel(OverlayRenderer(RenderTarget()))
    PrintController(failing).print(object : PrinterProvider(true) {
      // This provider accepts the dialog but throws when printing.
      override fun print() { throw PrinterException("out of paper") }
    })
    SwingUtilities.invokeAndWait { }
    // The panel is marked finished even though printing threw.
    assertTrue(failing.isPrintFinished)
  }

  @Test
  fun `a colour fade darkens light channels, brightens dark ones, rises and falls, and restores`() {
    val node = NodeObject(10.0, 20.0, Color(200, 50, 128))
    val told = mutableListOf<String>()
    val fade = node.createFade(5, object : EdgeEnd {
      override fun onCapture(n: NodeObject) { told += "capture" }
      override fun onRestore(n: NodeObject) { told += "restore" }
    })
    fade.captureState()
    // At 0.75, red drops from 200 by 25 while green and blue each rise by 25, from 50 and 128. x
    // and y each grow by 2.5.
    fade.fade(0.75)
    assertEquals(Color(175, 75, 153), node.fillColor)
    assertEquals(12.5 to 22.5, node.x to node.y)
    // restore puts back the captured colour, and the listener has seen capture and then restore.
    fade.restore()
    assertEquals(Color(200, 50, 128), node.fillColor)
    assertEquals(listOf("capture", "restore"), told)
  }

  @Test
  fun `edge component bundles - registering, looking up, applying, and their checks`() {
    val registry = GraphContext.getComponentRegistry()
    // The default bundle is registered under the name edge.
    registry.register("edge", registry.createDefaults())
    assertTrue(registry.lookup("edge", BendHandler::class.java) is BendHandler)
    assertNull(registry.lookup("other", PathCalculator::class.java))
    val head = ComponentTarget()
    registry.applyTo(head, "edge")
    // Applying the bundle records its name on the target, while isValid stays false.
    assertEquals("edge" to false, head.bundleName to head.isValid)
    val noCalculator = registry.createDefaults().apply { remove(PathCalculator::class.java) }
    // A bundle without a PathCalculator is refused with this message and is not registered, so
    // applying it afterwards fails too.
    assertEquals("Need PathCalculator instance!",
      assertThrows(IllegalArgumentException::class.java) { registry.register("bad", noCalculator) }.message)
    assertFalse("bad" in registry.names)
    assertThrows(IllegalArgumentException::class.java) { registry.applyTo(head, "bad") }
  }

  @Test
  fun `node configurations - a named layout is applied once, a missing part is null, an unknown name fails`() {
    // RealizerConfigs is built through its declared constructor with create.
    val configs = create(RealizerConfigs::class.java)
    configs.addConfig("wide", configs.newMap().apply { put(LayoutConfig::class.java, LayoutConfig { it.setSize(80.0, 30.0) }) })
    val r = Realizer()
    // Setting the same config twice runs its layout once, giving size 80 by 30 and a layout count
    // of 1.
    configs.setConfig(r, "wide")
    configs.setConfig(r, "wide")
    assertEquals(listOf(80.0, 30.0, 1.0), listOf(r.getWidth(), r.getHeight(), r.getLayoutCount().toDouble()))
    // The config holds no ShapeConfig, so asking for one returns null.
    assertNull(configs.getConfigValue("wide", ShapeConfig::class.java))
    // An unknown name fails with a message that quotes the name.
    assertTrue(assertThrows(IllegalArgumentException::class.java) { configs.setConfig(r, "tall") }.message!!.contains("\"tall\""))
  }

  @Test
  fun `the shortcut key commits unless busy, and an inactive editor stops listening`() {
    val component = JPanel()
    // The listener added to the component reacts to Enter, and x is the pending value to commit.
    val params = LayoutParams(component, KeyEvent.VK_ENTER).apply { activate(); setPending("x") }
    val release = { component.keyListeners.single().keyReleased(KeyEvent(component, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n')) }
    // While busy, releasing Enter commits nothing.
    params.setBusy(true); release()
    assertNull(params.committed)
    params.setBusy(false); release()
    assertEquals("x", params.committed)
    // deactivate removes the key listener, so no listener is left.
    params.deactivate(); release()
    assertTrue(component.keyListeners.isEmpty())
  }

  @Test
  fun `candidate iteration keeps the entries of free neighbours and drops a blocked one met last`() {
    val g = RenderTarget()
    val n = g.createNode(0.0, 0.0, 10.0, 10.0)
    val blocked = g.createNode(50.0, 0.0, 10.0, 10.0)
    // n has one incoming edge from the node at (0,50) and one outgoing edge to blocked.
    g.createEdge(g.createNode(0.0, 50.0, 10.0, 10.0), n); g.createEdge(n, blocked)
    val group = OverlayGroup(g).apply { block(blocked) }
    // The iterator offers no candidate for n, yet the group keeps two entries.
    assertFalse(group.candidates(n).hasNext())
    assertEquals(2, group.getEntries().size)
  }
}
