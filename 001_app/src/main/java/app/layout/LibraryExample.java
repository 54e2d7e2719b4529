package app.layout;

import W.C.c.read.GraphReadContext;
import W.C.c.write.GraphWriteContext;
import W.C.c.write.XmlWriter;
import W.C.c.z.ConfigurationReader;
import W.C.c.z.SplineEdgeSerializer;
import W.C.c.z.TableNodeSerializer;
import W.geom.Insets;
import W.y.GraphContext;
import W.y.c.C;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeMap;
import app.graph.LabelEdge;
import app.graph.LabelPlacer;
import app.graph.edit.BendEditMode;
import app.graph.edit.ConnectionTool;
import app.graph.edit.GroupSelectionAction;
import app.graph.edit.NavigationComponent;
import app.graph.edit.NodeObject;
import app.graph.edit.OverlayRenderer;
import app.graph.edit.PrintController;
import app.graph.edit.PrintablePanel;
import app.graph.edit.PrinterProvider;
import app.graph.edit.RenderTarget;
import app.graph.edit.UngroupSelectionAction;
import app.graph.edit.ZoomPanel;
import app.graph.anim.AnimationObject;
import java.awt.Color;
import app.layout.orthogonal.boxes.LabelStrategy;
import app.layout.orthogonal.labels.EdgeLabelPlacer;
import app.layout.orthogonal.labels.NodeCatalog;
import app.layout.stage.LayoutContext;

/**
 * A short example of the diagram library's jobs: a table node written to the graph-file format and read back,
 * the spline edge type, a default configuration for an unknown name, edge labels on an orthogonal graph and
 * labels stacked at a node; then the graph editing: a segment dragged and snapped, nodes grouped and ungrouped, the
 * content fitted with its zoom shown, an edge end's port side chosen, a colour fade and a print.
 * Run: mvn -q compile && java -cp target/classes app.layout.LibraryExample
 */
public final class LibraryExample {
  private LibraryExample() {}

  /** Places the labels (edge to EdgeLabel[]) of the graph's edges along them, beside the edge, spacing apart. */
  public static void placeEdgeLabels(Graph graph, DataMap labels, int spacing) {
    LayoutContext context = new LayoutContext(graph);
    EdgeLabelPlacer placer = new EdgeLabelPlacer();
    placer.setNodeCatalog(new NodeCatalog(context, spacing));
    placer.placeLabels(context, labels, spacing);
    placer.refreshLabelCounts();
    placer.resolveLabelOverlaps(new LabelStrategy());
    placer.applyLabels();
    placer.releaseLabels();
    placer.dispose();
  }

  /** Stacks the labels of the node's edges (graph layer EDGE_LABELS) on the canvas; rules are edge style rules. */
  public static void stackLabelsAtNode(Graph graph, LabelEdge node, LayoutState layout, EdgeMap rules, Canvas canvas) {
    NodePlacer placer = new NodePlacer(node, graph, new FallbackMap(layout), rules);
    placer.place(canvas, layout, null, null);
    placer.paintOutline(canvas);
  }

  public static void main(String[] args) throws Exception {
    C table = new C();
    table.setDefaultColumnWidth(80);
    table.getTable().addColumn().setWidth(120);
    table.getTable().addRow().setInsets(new Insets(4, 0, 0, 0));
    XmlWriter writer = new XmlWriter().writeStartElement("node", "http://www.yworks.com/xml/graphml");
    new TableNodeSerializer().writeNode(table, writer, new GraphWriteContext());
    writer.writeEndElement();
    System.out.println(writer);
    C read = new C();
    new TableNodeSerializer().readNode(read, writer.getDocument().getDocumentElement(), new GraphReadContext());
    System.out.println("read back: " + read.getTable().getColumns().size() + " column(s), " + read.getTable().getRows().size()
        + " row(s), row insets " + read.getTable().getRows().get(0).getInsets());

    System.out.println("spline edge type: " + new SplineEdgeSerializer().getSerializedClass().getName());

    GraphContext context = new GraphContext();
    writer = new XmlWriter().writeStartElement("node", "").writeAttribute("configuration", "Custom");
    new ConfigurationReader().read(writer.getDocument().getDocumentElement(), context, new GraphReadContext());
    System.out.println("configuration in use: " + context.getConfiguration());

    Graph graph = new Graph();
    Edge edge = graph.createEdge(graph.createNode(0, 0, 30, 30), graph.createNode(300, 0, 30, 30));
    EdgeLabel above = label(40, 10, (byte) 64), below = label(40, 10, (byte) -128);
    DataMap labels = new DataMap();
    labels.set(edge, new EdgeLabel[] {above, below});
    placeEdgeLabels(graph, labels, 10);
    System.out.println("edge labels: " + above.getBox().bounds() + " " + below.getBox().bounds());

    graph = new Graph();
    LabelEdge node = graph.createNode(100, 100, 40, 30);
    EdgeLabel first = label(30, 10, (byte) 32), second = label(50, 10, (byte) 32);
    DataMap layer = new DataMap();
    layer.set(graph.createEdge(node, graph.createNode(0, 0, 10, 10)), new EdgeLabel[] {first, second});
    graph.addDataMap(LayerKeys.EDGE_LABELS, layer);
    Canvas canvas = new Canvas(0, 100);
    stackLabelsAtNode(graph, node, new LayoutState(new LabelStage(), 2), new EdgeMap(), canvas);
    System.out.println("labels stacked at the node: " + canvas.shapes);
    editGraph();
  }

  /** Drags the middle segment of an edge next to a node centre (it snaps there, the release drops the extra bend),
   * groups the two nodes and fits the view to them. */
  public static void editGraph() {
    RenderTarget g = new RenderTarget();
    LabelEdge a = g.createNode(0, 0, 20, 20), b = g.createNode(200, 100, 20, 20);
    Edge e = g.createEdge(a, b);
    g.pathOf(e).insertHandle(100, 10);
    g.pathOf(e).insertHandle(100, 110);
    OverlayRenderer view = new OverlayRenderer(g);
    BendEditMode mode = new BendEditMode();
    mode.activate(view);
    mode.mousePressedLeft(100, 60);
    mode.mouseDraggedLeft(207, 80);
    mode.mouseReleasedLeft(207, 80);
    System.out.println("bends after the drag: " + g.pathOf(e).size() + " at (" + g.pathOf(e).firstHandle().x() + ", "
        + g.pathOf(e).firstHandle().y() + ")");
    g.setHierarchic(true);
    g.setSelected(a, true);
    g.setSelected(b, true);
    new GroupSelectionAction(view).groupSelection(view);
    System.out.println("nodes after grouping: " + g.getNodes().size());
    ZoomPanel zoom = new ZoomPanel(view);
    new NavigationComponent(view).getFitContentAction().actionPerformed(null);
    System.out.println("fitted zoom: " + zoom.getShownZoom() + ", centre " + view.getCenter());
    g.setSelected(g.getNodes().get(0), true);
    new UngroupSelectionAction(view).ungroupSelection(view);
    System.out.println("nodes after ungrouping: " + g.getNodes().size());

    LabelPlacer sourceSides = new LabelPlacer();
    g.setSelected(e, false);
    g.pathOf(e).firstHandle().setSelected(true);
    ConnectionTool tool = new ConnectionTool(new app.graph.edit.Canvas(g), sourceSides, null);
    tool.drag(10, 60);
    tool.release(10, 60);
    System.out.println("source port side: " + sourceSides.get(e));

    NodeObject node = new NodeObject(0, 0, new Color(200, 50, 128));
    AnimationObject fade = node.createFade(0, null);
    fade.captureState();
    fade.fade(0.5);
    System.out.println("faded colour: " + node.getFillColor());
    fade.restore();

    PrinterProvider printer = new PrinterProvider(true);
    new PrintController(new PrintablePanel(view)).print(printer);
    System.out.println("pages printed: " + printer.getPagesPrinted());
  }

  private static EdgeLabel label(double width, double height, byte side) {
    LabelConstraints c = new LabelConstraints();
    c.sideOfEdge = side;
    c.distance = 5;
    return new EdgeLabel(width, height, c);
  }
}
