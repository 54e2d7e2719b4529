/*
 * Places edge labels during an orthogonal layout, acting as a layout stage that the layout context
 * notifies through its route callbacks. placeLabels must run first: it binds the context and
 * graph, collects each edge's EdgeLabel array into a sorted group in edgeLabelGroups, and
 * registers labelOwners as a graph data map under labelRefKey. When edges are split into chains of
 * pieces, spreadLabels, splitLabels, stackLabels and mergeLists move those groups onto the pieces,
 * and stackLabels creates one sized label node per label and records its owner.
 * resolveLabelOverlaps then slides label nodes along their edges in four sorted passes against
 * obstacle boxes and writes the final centers into the labels. applyLabels and releaseLabels hand
 * the labels to the label stage, and dispose removes the maps and the listener; most steps also
 * need setNodeCatalog, since they ask the catalog for edge directions and for which edges are
 * label edges.
 */
package app.layout.orthogonal.labels;

import app.geom.BoxHolder;
import app.geom.Coord;
import app.geom.Rect;
import app.geom.Size;
import app.graph.BoxCursor;
import app.graph.BoxList;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeMap;
import app.graph.LabelEdge;
import app.graph.LabelEdgeIterator;
import app.graph.LabelKey;
import app.graph.LabelList;
import app.graph.LabelMap;
import app.graph.LabelPlacer;
import app.graph.NodeEdges;
import app.layout.EdgeLabel;
import app.layout.Graph;
import app.layout.LabelConstraints;
import app.layout.LabelModel;
import app.layout.LabelSide;
import app.layout.LabelStage;
import app.layout.LabelTarget;
import app.layout.NodeMargin;
import app.layout.orthogonal.LabelPosition;
import app.layout.orthogonal.boxes.LabelStrategy;
import app.layout.orthogonal.keys.LabelKeys;
import app.layout.stage.LayoutContext;
import app.layout.stage.LayoutStage;
import app.layout.stage.Route;
import app.util.Factories;
import app.util.ListSorter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Automatic edge label placer.
 */
public class EdgeLabelPlacer implements LayoutStage {

    /**
     * Key under which placeLabels registers labelOwners as a graph data map and dispose removes
     * it, so code holding the graph can look up the EdgeLabel that owns a label node.
     */
    public static final Object labelRefKey = "EDGE_LABEL_REF";
    /**
     * Gap in layout units kept between a moved label box and the nearest obstacle; expandBox also
     * grows boxes by this amount on every side.
     */
    private static final double MARGIN = 5.0;
    // position of a label relative to the start point of its edge
    private static final int SIDE_TOP = 0;
    private static final int SIDE_BOTTOM = 1;
    private static final int SIDE_RIGHT = 2;
    private static final int SIDE_LEFT = 3;
    /**
     * Returned by computeSide when the side byte matches no case; computeLabelCorner then keeps
     * both coordinates of the given point.
     */
    private static final int SIDE_NONE = 4;
    /**
     * Must be set through setNodeCatalog before refreshLabelCounts, resolveLabelOverlaps or
     * stackLabels run, since each dereferences it without a null check.
     */
    protected NodeCatalog nodeCatalog;
    protected LayoutContext layoutContext;
    protected Graph graph;
    /**
     * Edge to List of EdgeLabel; placeLabels fills it with groups sorted by LabelOrderComparator,
     * and splitLabels and mergeLists later store groups for the pieces an edge is split into.
     * Casts elsewhere assume every stored group is an ArrayList.
     */
    protected EdgeMap edgeLabelGroups;
    /**
     * Label node to its owning EdgeLabel, written by stackLabels and read by getLabel; created as
     * a node map of the graph and disposed in dispose.
     */
    protected LabelMap labelOwners;
    /**
     * Reset to null on each placeLabels call and then taken from the first label model of the
     * first labeled edge that has any models.
     */
    protected LabelTarget sharedLabelTarget;
    /**
     * Optional per-edge LabelPosition map; stackLabels reads the entry of the edge being split and
     * writes a fixed position for every piece.
     */
    protected EdgeMap edgePositions;
    /**
     * Keeps one boolean flag per label: placeLabels sets it, unlabelEdges clears it, and
     * resolveLabelOverlaps moves only labels whose flag is true. Set to null by dispose, after
     * which every label counts as movable and unlabelEdges does nothing.
     */
    protected LabelPlacer labelPlacer;
    /**
     * True only while refreshLabelCounts runs; a spreadLabels call reached in that window stacks
     * labels instead of splitting them.
     */
    protected boolean updating = false;
    /**
     * Step in layout units that stackLabels uses to round piece lengths; when there is spare
     * length, a zero value makes its integer division throw ArithmeticException.
     */
    protected int spacing;
    /**
     * Created and initialized in placeLabels through the createLabelStage hook; null before that,
     * which turns applyLabels into a no-op.
     */
    protected LabelStage labelStage;
    /**
     * Every label seen by placeLabels, in settings-array order; placeLabels appends without
     * clearing, so labels from earlier calls on the same instance stay in it.
     */
    protected List allLabels = new ArrayList();
    /**
     * Set once placeLabels has created and initialized the label stage; releaseLabels checks it.
     */
    private boolean initialized;
    /**
     * Groups built by mergeLabelGroups; one list object may be stored under two edges, so a change
     * made through either edge shows through both. Created in placeLabels, so merging needs that
     * call first.
     */
    private EdgeMap mergedLabelGroups;
    /**
     * Optional map from EdgeLabel to a computed label center; storeBounds writes only when the
     * caller has supplied one.
     */
    private Map labelBounds;

    /**
     * True when the map holds a non-null entry for the edge's source or its target, false when the
     * map is absent. placeLabels stores the negation as each label's movable flag.
     */
    private static boolean isLabeled(final Edge edge, final DataMap dataMap) {
        if (dataMap == null) {
            return false;
        } else return !(dataMap.get(edge.getSource()) == null && dataMap.get(edge.getTarget()) == null);
    }

    public Map getLabelBounds() {
        return labelBounds;
    }

    public void setLabelBounds(final Map labelBounds) {
        this.labelBounds = labelBounds;
    }

    /**
     * Binds the context, graph and spacing, then builds a group per edge from labelSettingMap,
     * which must map edges to EdgeLabel arrays; edges without an entry get no group. Each call
     * replaces the group, owner and merge maps created by an earlier call.
     */
    public void placeLabels(final LayoutContext context, final DataMap labelSettingMap, final int spacing) {
        this.layoutContext = context;

        this.spacing = spacing;
        this.graph = (Graph) context.getGraph();

        // Fresh maps per run, so groups and owners from a previous call are not seen afterwards.
        edgeLabelGroups = Factories.createEdgeMap();
        labelOwners = graph.createNodeMap();
        sharedLabelTarget = null;

        labelPlacer = Factories.createLabelPlacer();

        // Published now, but stackLabels fills the map later, so lookups through labelRefKey
        // before then find nothing.
        graph.addDataMap(labelRefKey, labelOwners);

        mergedLabelGroups = Factories.createEdgeMap();

        // Created and initialized before the loop, so the stage is ready when later steps prepare
        // and apply labels.
        labelStage = createLabelStage();
        labelStage.init(graph);
        initialized = true;

        // May be null; isLabeled then returns false for every edge and every label starts movable.
        final DataMap labeledElementsMap = graph.getDataMap(LabelKeys.LABELED_NODES_KEY);
        EdgeCursor ec = graph.edges();
        while (ec.ok()) {
            final Edge edge = ec.edge();

            final boolean labeled = isLabeled(edge, labeledElementsMap);
            final EdgeLabel[] groupLabels = (EdgeLabel[]) labelSettingMap.get(edge);
            if (groupLabels != null) {
                final List labelGroup0 = new ArrayList(groupLabels.length);

                for (int j = 0; j < groupLabels.length; j++) {
                    // The flag is the negation of isLabeled: labels of an edge whose source or
                    // target has an entry in the labeled map get false and are skipped by
                    // resolveLabelOverlaps while the placer exists.
                    labelPlacer.setBool(groupLabels[j], !labeled);
                    labelGroup0.add(groupLabels[j]);
                }

                // Added before sorting, so applyLabels later walks labels in settings-array order
                // rather than group order.
                allLabels.addAll(labelGroup0);

                ListSorter.sort(labelGroup0, new LabelOrderComparator());
                edgeLabelGroups.set(edge, labelGroup0);

                // Only the first edge in cursor order that has a group and at least one label
                // model sets it; later edges leave it unchanged.
                if (sharedLabelTarget == null) {
                    final LabelModel[] models = graph.getLabelModels(edge);
                    if (models != null && models.length > 0) {
                        sharedLabelTarget = models[0].getTarget();
                    }
                }
            }
            ec.next();
        }
        // Registers for route callbacks; dispose removes the registration.
        context.addListener(this);
    }

    /**
     * Override hook for a different stage; the default passes null to DefaultLabelStage.
     */
    protected LabelStage createLabelStage() {
        return new DefaultLabelStage(null);
    }

    public void setLabelPositions(final EdgeMap edgePositions) {
        this.edgePositions = edgePositions;
    }

    public void setNodeCatalog(final NodeCatalog catalog) {
        this.nodeCatalog = catalog;
    }

    /**
     * Clears the movable flag of every label on every edge of ne, so resolveLabelOverlaps leaves
     * those label nodes where they are. Does nothing for a null argument or once dispose has
     * dropped the placer; edges without groups are skipped.
     */
    void unlabelEdges(final NodeEdges ne) {
        if (ne == null || labelPlacer == null) {
            return;
        }
        EdgeCursor ec = ne.edges();
        while (ec.ok()) {
            final Edge e = ec.edge();
            final List labelGroup = (List) edgeLabelGroups.get(e);
            if (labelGroup != null) {
                final Iterator it = labelGroup.iterator();
                while (it.hasNext()) {
                    labelPlacer.setBool(it.next(), false);
                }
            }
            ec.next();
        }
    }

    /**
     * Undoes placeLabels: removes the data map registered under labelRefKey, disposes the group
     * and owner maps and removes the listener. Requires a previous placeLabels call, since graph
     * and layoutContext are only set there. Afterwards unlabelEdges returns early and
     * resolveLabelOverlaps treats every label as movable.
     */
    public void dispose() {
        graph.removeDataMap(labelRefKey);
        graph.disposeEdgeMap(edgeLabelGroups);
        graph.disposeNodeMap(labelOwners);
        labelPlacer = null;

        layoutContext.removeListener(this);
    }

    /**
     * Reports the size of each non-empty group to the node catalog for every edge the context does
     * not exclude. The updating flag is raised around the loop so that any spreadLabels call made
     * meanwhile stacks labels rather than splitting them.
     */
    public void refreshLabelCounts() {
        updating = true;

        final Edge[] edges = graph.getEdgeArray();

        for (int i = 0; i < edges.length; i++) {
            final Edge e = edges[i];

            if (layoutContext.isExcluded(e)) {
                continue;
            }

            // The cast holds for every list stored by placeLabels, splitLabels and mergeLists,
            // which are all ArrayLists.
            final ArrayList labelGroup = (ArrayList) edgeLabelGroups.get(e);

            if (labelGroup != null && (labelGroup.size() != 0)) {
                nodeCatalog.setLabelCount(e, labelGroup.size());
            }
        }

        updating = false;
    }

    /**
     * False before placeLabels has created the group map, and for edges with no group or an empty
     * one.
     */
    public boolean hasLabels(final Edge e) {
        if (edgeLabelGroups == null) {
            return false;
        }

        final ArrayList labelGroup = (ArrayList) edgeLabelGroups.get(e);

        return labelGroup != null && labelGroup.size() > 0;
    }

    /**
     * Stops at the first edge with labels; false when ne has no edges.
     */
    public boolean hasAnyLabels(final NodeEdges ne) {
        EdgeCursor ec = ne.edges();

        while (ec.ok()) {
            if (hasLabels(ec.edge())) {
                return true;
            }

            ec.next();
        }

        return false;
    }

    /**
     * Grows box by MARGIN on every side and stretches the result to include pt. Example: box
     * (10,10,20,10) grows to (5,5,30,20); with pt (50,15) the right side moves from 35 to 50,
     * giving (5,5,45,20).
     */
    private static Rect expandBox(final Rect box, final Coord pt) {
        Rect result = new Rect(
                box.getX() - MARGIN,
                box.getY() - MARGIN,
                box.getWidth() + 2 * MARGIN,
                box.getHeight() + 2 * MARGIN);

        final double x1 = Math.min(result.getX(), pt.getX());
        final double y1 = Math.min(result.getY(), pt.getY());
        final double x2 = Math.max(result.getX() + result.getWidth(), pt.getX());
        final double y2 = Math.max(result.getY() + result.getHeight(), pt.getY());

        result = new Rect(x1, y1, x2 - x1, y2 - y1);
        return result;
    }

    /**
     * Records the point only when a bounds map was supplied; an earlier entry for the same label
     * is replaced.
     */
    private void storeBounds(final EdgeLabel label, final Coord point) {
        if (labelBounds != null) {
            labelBounds.put(label, point);
        }
    }

    /**
     * Collects obstacle boxes for every label node from strategy, adds halo boxes of non-label
     * edges, then runs four passes that slide label nodes along their edges until they just clear
     * the nearest obstacle, and finally writes the resulting centers into the labels. Each moved
     * box is appended as a new obstacle, so labels handled later in a pass avoid labels moved
     * earlier. Needs placeLabels and setNodeCatalog first.
     */
    public void resolveLabelOverlaps(final LabelStrategy strategy) {
        final LabelList leftLabels = new LabelList();
        final LabelList rightLabels = new LabelList();
        // Shared obstacle list: strategy boxes, halo boxes and each moved label box all end up
        // here, and every pass searches it.
        final BoxList inflatedSources = new BoxList();

        // Temporary map from label node to the key of its current box in inflatedSources; disposed
        // on both exits.
        final LabelMap obstacleBoxes = graph.createNodeMap();
        // Temporary sort key per label node: its x for horizontal edges and its y otherwise.
        final LabelMap labelBounds0 = graph.createNodeMap();
        final LabelList processedLabels = new LabelList();

        final LabelEdgeIterator leIt = graph.labelEdges();

        // collect the boxes and sort the labels by the direction of their edges
        while (leIt.ok()) {
            final LabelEdge le = leIt.labelEdge();

            final BoxList bl = strategy.getBoxes(graph, le);
            final BoxCursor bc = bl.cursor();

            while (bc.ok()) {
                // Every box is appended as an obstacle, but the map keeps only the key of the last
                // box the strategy returned for this label node.
                obstacleBoxes.set(le, inflatedSources.append((Rect) bc.current()));
                bc.next();
            }

            // Only label nodes with an owner label are sorted and later moved; the others still
            // contribute their boxes as obstacles.
            if (getLabel(le) != null) {
                // Grouped by the direction of the in-edge: horizontal goes to rightLabels,
                // everything else to leftLabels.
                if (nodeCatalog.getDirection(le.getInEdge()).isHorizontal()) {
                    rightLabels.add(le);
                    labelBounds0.setDouble(le, graph.getX(le));
                } else {
                    leftLabels.add(le);
                    labelBounds0.setDouble(le, graph.getY(le));
                }
                processedLabels.add(le);
            }
            leIt.next();
        }

        // Nothing to move; the temporary maps are still disposed.
        if (processedLabels.isEmpty()) {
            graph.disposeNodeMap(labelBounds0);
            graph.disposeNodeMap(obstacleBoxes);
            return;
        }

        // node halos are obstacles as well
        final DataMap splitInfoMap = graph.getDataMap("y.layout.orthogonal.cluster.NodeSplitter.HALO_KEY");
        if (splitInfoMap != null) {
            final EdgeCursor ec = graph.edges();
            while (ec.ok()) {
                final Edge edge = ec.edge();
                // Label edges carry no halo box; only other edges with a NodeMargin entry
                // contribute.
                if (!nodeCatalog.isLabelEdge(edge)) {

                    final Coord srcP = graph.getSourcePoint(edge);
                    final Coord tarP = graph.getTargetPoint(edge);
                    final NodeSide r_size = nodeCatalog.getDirection(edge);

                    final NodeMargin ni = (NodeMargin) splitInfoMap.get(edge);
                    if (ni != null) {
                        Rect rowLineBox = null;
                        // The box spans the edge's two end points and a corner offset from the
                        // source by the margins picked for its direction. Example for NORTH:
                        // source (100,50), target (100,0), left 4 and bottom 6 give the corner
                        // (96,56) and the box (96,0,4,56).
                        if (NodeSide.NORTH.matches(r_size)) {
                            rowLineBox = boundsOf(srcP, tarP, srcP.x - ni.left, srcP.y + ni.bottom);
                        } else if (NodeSide.EAST.matches(r_size)) {
                            rowLineBox = boundsOf(srcP, tarP, srcP.x - ni.left, srcP.y - ni.top);
                        } else if (NodeSide.SOUTH.matches(r_size)) {
                            rowLineBox = boundsOf(srcP, tarP, srcP.x + ni.right, srcP.y - ni.top);
                        } else if (NodeSide.WEST.matches(r_size)) {
                            rowLineBox = boundsOf(srcP, tarP, srcP.x + ni.right, srcP.y + ni.bottom);
                        }
                        if (rowLineBox != null) {
                            // Boxes of zero width or height are dropped; halo boxes are added
                            // without append, so they have no key.
                            if (rowLineBox.getHeight() > 0 && rowLineBox.getWidth() > 0) {
                                inflatedSources.add(rowLineBox);
                            }
                        }
                    }
                }
                ec.next();
            }
        }

        // move labels of horizontal edges towards lower x values
        LabelComparator comparator = new LabelComparator(labelBounds0, false);
        // First pass: label nodes of horizontal edges, sorted on their x values by a comparator
        // built with false.
        rightLabels.sort(comparator);
        LabelEdgeIterator le_iter = rightLabels.labelEdges();
        while (le_iter.ok()) {
            final LabelEdge sample = le_iter.labelEdge();
            final EdgeLabel sampleLabel = getLabel(sample);

            // Skips labels whose flag was cleared; with no placer all labels are handled.
            if (labelPlacer == null || labelPlacer.getBool(sampleLabel)) {

                // Byte placement along the edge; the two cases below compare it with 1 and 2.
                final byte neside = sampleLabel.getConstraints().getPlacementAlongEdge();

                // set source and target
                final Edge source = nodeCatalog.isLabelEdge(sample.getInEdge()) ? sample.getOutEdge() : sample
                        .getInEdge();
                // If the in-edge is a label edge, source is the out-edge and target the in-edge;
                // otherwise the roles are swapped. The same rule applies in every pass.
                final Edge target = nodeCatalog.isLabelEdge(sample.getInEdge()) ? sample.getInEdge() : sample
                        .getOutEdge();

                // Runs only for placement 1 with direction symbol ">" on source; the label's
                // current box is the one its key in obstacleBoxes points to.
                if (neside == 1 && nodeCatalog.getDirectionSymbol(source).equals(">")) {
                    final Rect bldWF = (Rect) inflatedSources.getInfo((LabelKey) obstacleBoxes.get(sample));

                    // Right side of the node at the target end of target; the search region starts
                    // here.
                    final double xs = graph.getX(target.getTarget()) + graph.getWidth(target.getTarget());

                    // Box grown by MARGIN and stretched to the source point of source; its right
                    // side ends the search region.
                    final Rect lineBox = expandBox(bldWF, graph.getSourcePoint(source));

                    // get boxes along path
                    final BoxList ibl = filterOverlaps(new Rect(xs, lineBox.getY(),
                            lineBox.getX() + lineBox.getWidth() - xs,
                            lineBox.getHeight()), inflatedSources);

                    // Rightmost right side of any obstacle in the region, or xs when nothing lies
                    // there.
                    double maxX = xs;

                    final BoxCursor bc = ibl.cursor();
                    while (bc.ok()) {
                        final Rect obstRect = (Rect) bc.current();
                        maxX = Math.max(maxX, obstRect.getX() + obstRect.getWidth());
                        bc.next();
                    }

                    // Taking the minimum means the label's x never increases in this pass.
                    // Example: xs 100, obstacles ending at 120 and 130, box x 200: maxX is 130 and
                    // the label moves to 135; with box x 120 it stays at 120.
                    double label_x = Math.min(maxX + MARGIN, bldWF.getX());

                    final Rect rect = new Rect(label_x, bldWF.getY(),
                            bldWF.getWidth(), bldWF.getHeight());

                    // The key now points at the moved box; the box it replaced stays in
                    // inflatedSources as an obstacle.
                    obstacleBoxes.set(sample, inflatedSources.append(rect));

                    // Computed from the center before setCenter below, so the stored point
                    // reflects the position before this move until the final loop rewrites it.
                    final Coord np = this
                            .computeLabelCorner(sampleLabel, graph.getCenter(sample), this.getLabelNode(sample));
                    this.storeBounds(sampleLabel, np);

                    // Moves the label node so the final loop reads the new center.
                    graph.setCenter(sample, rect.getCenter());
                }
                // Same search for placement 2 with "<", except the region starts at the right side
                // of the node at the target end of source.
                if (neside == 2 && nodeCatalog.getDirectionSymbol(source).equals("<")) {
                    final Rect bldWF = (Rect) inflatedSources.getInfo((LabelKey) obstacleBoxes.get(sample));

                    final double xs = graph.getX(source.getTarget()) + graph.getWidth(source.getTarget());

                    final Rect lineBox = expandBox(bldWF, graph.getSourcePoint(source));

                    // get boxes along path
                    final BoxList ibl = filterOverlaps(new Rect(xs, lineBox.getY(),
                            lineBox.getX() + lineBox.getWidth() - xs,
                            lineBox.getHeight()), inflatedSources);

                    double maxX = xs;

                    final BoxCursor bc = ibl.cursor();
                    while (bc.ok()) {
                        final Rect obstRect = (Rect) bc.current();
                        maxX = Math.max(maxX, obstRect.getX() + obstRect.getWidth());
                        bc.next();
                    }

                    double label_x = Math.min(maxX + MARGIN, bldWF.getX());

                    final Rect rect = new Rect(label_x, bldWF.getY(),
                            bldWF.getWidth(), bldWF.getHeight());

                    obstacleBoxes.set(sample, inflatedSources.append(rect));

                    final Coord np = this
                            .computeLabelCorner(sampleLabel, graph.getCenter(sample), this.getLabelNode(sample));
                    this.storeBounds(sampleLabel, np);

                    graph.setCenter(sample, rect.getCenter());
                }
            }
            le_iter.next();
        }

        // move labels of vertical edges towards lower y values
        leftLabels.sort(comparator);
        // Second pass: label nodes of the other edges, sorted on their y values with the same
        // comparator, mirroring the first pass along y.
        le_iter = leftLabels.labelEdges();
        while (le_iter.ok()) {
            final LabelEdge sample = le_iter.labelEdge();
            final EdgeLabel sampleLabel = getLabel(sample);

            if (labelPlacer == null || labelPlacer.getBool(sampleLabel)) {

                final byte neside = sampleLabel.getConstraints().getPlacementAlongEdge();

                // set source and target
                final Edge source = nodeCatalog.isLabelEdge(sample.getInEdge()) ? sample.getOutEdge() : sample
                        .getInEdge();
                final Edge target = nodeCatalog.isLabelEdge(sample.getInEdge()) ? sample.getInEdge() : sample
                        .getOutEdge();

                if (neside == 1 && nodeCatalog.getDirectionSymbol(source).equals("_")) {
                    final Rect bldWF = (Rect) inflatedSources.getInfo((LabelKey) obstacleBoxes.get(sample));

                    // Bottom side of the node at the target end of target; the region runs from
                    // here to the bottom of the grown box.
                    final double yBottomLeft = graph.getY(target.getTarget()) + graph.getHeight(target.getTarget());

                    final Rect lineBox = expandBox(bldWF, graph.getSourcePoint(source));

                    // get boxes along path
                    final BoxList ibl = filterOverlaps(new Rect(lineBox.getX(), yBottomLeft, lineBox.getWidth(),
                            lineBox.getY() + lineBox.getHeight() - yBottomLeft), inflatedSources);

                    double maxY = yBottomLeft;

                    final BoxCursor bc = ibl.cursor();
                    while (bc.ok()) {
                        final Rect obstRect = (Rect) bc.current();
                        maxY = Math.max(maxY, obstRect.getY() + obstRect.getHeight());
                        bc.next();
                    }

                    // The label's y never increases in this pass. Example: region starting at 200,
                    // obstacles ending at 230, box y 300: the label moves to 235.
                    double label_y = Math.min(maxY + MARGIN, bldWF.getY());

                    final Rect rect = new Rect(bldWF.getX(), label_y,
                            bldWF.getWidth(), bldWF.getHeight());

                    obstacleBoxes.set(sample, inflatedSources.append(rect));

                    final Coord np = this
                            .computeLabelCorner(sampleLabel, graph.getCenter(sample), this.getLabelNode(sample));
                    this.storeBounds(sampleLabel, np);

                    graph.setCenter(sample, rect.getCenter());
                }
                // Placement 2 with "^" uses the bottom side of the node at the target end of
                // source instead.
                if (neside == 2 && nodeCatalog.getDirectionSymbol(source).equals("^")) {
                    final Rect bldWF = (Rect) inflatedSources.getInfo((LabelKey) obstacleBoxes.get(sample));

                    final double yTopRight = graph.getY(source.getTarget()) + graph.getHeight(source.getTarget());

                    final Rect lineBox = expandBox(bldWF, graph.getSourcePoint(source));

                    // get boxes along path
                    final BoxList ibl = filterOverlaps(new Rect(lineBox.getX(), yTopRight, lineBox.getWidth(),
                            lineBox.getY() + lineBox.getHeight() - yTopRight), inflatedSources);

                    double maxY = yTopRight;

                    final BoxCursor bc = ibl.cursor();
                    while (bc.ok()) {
                        final Rect obstRect = (Rect) bc.current();
                        maxY = Math.max(maxY, obstRect.getY() + obstRect.getHeight());
                        bc.next();
                    }

                    double label_y = Math.min(maxY + MARGIN, bldWF.getY());

                    final Rect rect = new Rect(bldWF.getX(), label_y,
                            bldWF.getWidth(), bldWF.getHeight());

                    obstacleBoxes.set(sample, inflatedSources.append(rect));

                    final Coord np = this
                            .computeLabelCorner(sampleLabel, graph.getCenter(sample), this.getLabelNode(sample));
                    this.storeBounds(sampleLabel, np);

                    graph.setCenter(sample, rect.getCenter());
                }
            }
            le_iter.next();
        }

        // move labels of horizontal edges towards higher x values
        comparator = new LabelComparator(labelBounds0, true);
        // Third pass: horizontal-edge label nodes sorted again with a comparator built with true,
        // now pulling boxes toward higher x.
        rightLabels.sort(comparator);
        le_iter = rightLabels.labelEdges();
        while (le_iter.ok()) {
            final LabelEdge sample = le_iter.labelEdge();
            final EdgeLabel sampleLabel = getLabel(sample);

            if (labelPlacer == null || labelPlacer.getBool(sampleLabel)) {

                final byte neside = sampleLabel.getConstraints().getPlacementAlongEdge();

                // set source and target
                final Edge source = nodeCatalog.isLabelEdge(sample.getInEdge()) ? sample.getOutEdge() : sample
                        .getInEdge();
                final Edge target = nodeCatalog.isLabelEdge(sample.getInEdge()) ? sample.getInEdge() : sample
                        .getOutEdge();

                if (neside == 2 && nodeCatalog.getDirectionSymbol(source).equals(">")) {
                    final Rect bldWF = (Rect) inflatedSources.getInfo((LabelKey) obstacleBoxes.get(sample));

                    // Left side of the node at the target end of source; the region runs from the
                    // grown box's left side to here.
                    final double xs = graph.getX(source.getTarget());

                    final Rect lineBox = expandBox(bldWF, graph.getSourcePoint(source));

                    // get boxes along path
                    final BoxList ibl = filterOverlaps(new Rect(lineBox.getX(), lineBox.getY(),
                            xs - lineBox.getX(), lineBox.getHeight()), inflatedSources);

                    // Leftmost left side of any obstacle in the region, or xs when nothing lies
                    // there.
                    double minX = xs;

                    final BoxCursor bc = ibl.cursor();
                    while (bc.ok()) {
                        final Rect obstRect = (Rect) bc.current();
                        minX = Math.min(minX, obstRect.getX());
                        bc.next();
                    }

                    // The label's right side lands MARGIN before minX, but its x never decreases.
                    // Example: xs 300, obstacles starting at 260 and 280, width 40, box x 150:
                    // minX 260 gives 215; with box x 240 it stays at 240.
                    double label_x = Math.max(minX - MARGIN - bldWF.getWidth(), bldWF.getX());

                    final Rect rect = new Rect(label_x, bldWF.getY(),
                            bldWF.getWidth(), bldWF.getHeight());

                    obstacleBoxes.set(sample, inflatedSources.append(rect));

                    final Coord np = this
                            .computeLabelCorner(sampleLabel, graph.getCenter(sample), this.getLabelNode(sample));
                    this.storeBounds(sampleLabel, np);

                    graph.setCenter(sample, rect.getCenter());
                }
                // Placement 1 with "<" uses the left side of the node at the target end of target
                // instead.
                if (neside == 1 && nodeCatalog.getDirectionSymbol(source).equals("<")) {
                    final Rect bldWF = (Rect) inflatedSources.getInfo((LabelKey) obstacleBoxes.get(sample));

                    final double xs = graph.getX(target.getTarget());

                    final Rect lineBox = expandBox(bldWF, graph.getSourcePoint(source));

                    // get boxes along path
                    final BoxList ibl = filterOverlaps(new Rect(lineBox.getX(), lineBox.getY(),
                            xs - lineBox.getX(), lineBox.getHeight()), inflatedSources);

                    double minX = xs;

                    final BoxCursor bc = ibl.cursor();
                    while (bc.ok()) {
                        final Rect obstRect = (Rect) bc.current();
                        minX = Math.min(minX, obstRect.getX());
                        bc.next();
                    }

                    double label_x = Math.max(minX - MARGIN - bldWF.getWidth(), bldWF.getX());

                    final Rect rect = new Rect(label_x, bldWF.getY(),
                            bldWF.getWidth(), bldWF.getHeight());

                    obstacleBoxes.set(sample, inflatedSources.append(rect));

                    final Coord np = this
                            .computeLabelCorner(sampleLabel, graph.getCenter(sample), this.getLabelNode(sample));
                    this.storeBounds(sampleLabel, np);

                    graph.setCenter(sample, rect.getCenter());
                }
            }
            le_iter.next();
        }

        // move labels of vertical edges towards higher y values
        leftLabels.sort(comparator);
        // Fourth pass: vertical-edge label nodes resorted with the true comparator, mirroring the
        // third pass along y.
        le_iter = leftLabels.labelEdges();
        while (le_iter.ok()) {
            final LabelEdge sample = le_iter.labelEdge();
            final EdgeLabel sampleLabel = getLabel(sample);

            if (labelPlacer == null || labelPlacer.getBool(sampleLabel)) {

                final byte neside = sampleLabel.getConstraints().getPlacementAlongEdge();

                // set source and target
                final Edge source = nodeCatalog.isLabelEdge(sample.getInEdge()) ? sample.getOutEdge() : sample
                        .getInEdge();
                final Edge target = nodeCatalog.isLabelEdge(sample.getInEdge()) ? sample.getInEdge() : sample
                        .getOutEdge();

                if (neside == 1 && nodeCatalog.getDirectionSymbol(source).equals("^")) {
                    final Rect bldWF = (Rect) inflatedSources.getInfo((LabelKey) obstacleBoxes.get(sample));

                    // Top side of the node at the target end of target; the region runs from the
                    // grown box's top to here.
                    final double yTopLeft = graph.getY(target.getTarget());

                    final Rect lineBox = expandBox(bldWF, graph.getSourcePoint(source));

                    // get boxes along path
                    final BoxList ibl = filterOverlaps(new Rect(lineBox.getX(), lineBox.getY(),
                            lineBox.getWidth(), yTopLeft - lineBox.getY()), inflatedSources);

                    double minY = yTopLeft;

                    final BoxCursor bc = ibl.cursor();
                    while (bc.ok()) {
                        final Rect obstRect = (Rect) bc.current();
                        minY = Math.min(minY, obstRect.getY());
                        bc.next();
                    }

                    // The label's bottom lands MARGIN above minY, but its y never decreases.
                    double label_y = Math.max(minY - MARGIN - bldWF.getHeight(), bldWF.getY());

                    final Rect rect = new Rect(bldWF.getX(), label_y,
                            bldWF.getWidth(), bldWF.getHeight());

                    obstacleBoxes.set(sample, inflatedSources.append(rect));

                    final Coord np = this
                            .computeLabelCorner(sampleLabel, graph.getCenter(sample), this.getLabelNode(sample));
                    this.storeBounds(sampleLabel, np);

                    graph.setCenter(sample, rect.getCenter());
                }
                if (neside == 2 && nodeCatalog.getDirectionSymbol(source).equals("_")) {
                    final Rect bldWF = (Rect) inflatedSources.getInfo((LabelKey) obstacleBoxes.get(sample));

                    // Placement 2 with "_" uses the top side of the node at the target end of
                    // source instead.
                    final double yBottomLeft = graph.getY(source.getTarget());

                    final Rect lineBox = expandBox(bldWF, graph.getSourcePoint(source));

                    // get boxes along path
                    final BoxList ibl = filterOverlaps(new Rect(lineBox.getX(), lineBox.getY(),
                            lineBox.getWidth(), yBottomLeft - lineBox.getY()), inflatedSources);

                    double minY = yBottomLeft;

                    final BoxCursor bc = ibl.cursor();
                    while (bc.ok()) {
                        final Rect obstRect = (Rect) bc.current();
                        minY = Math.min(minY, obstRect.getY());
                        bc.next();
                    }

                    double label_y = Math.max(minY - MARGIN - bldWF.getHeight(), bldWF.getY());

                    final Rect rect = new Rect(bldWF.getX(), label_y,
                            bldWF.getWidth(), bldWF.getHeight());

                    obstacleBoxes.set(sample, inflatedSources.append(rect));

                    final Coord np = this
                            .computeLabelCorner(sampleLabel, graph.getCenter(sample), this.getLabelNode(sample));
                    this.storeBounds(sampleLabel, np);

                    graph.setCenter(sample, rect.getCenter());
                }
            }
            le_iter.next();
        }

        // apply the final positions to the labels
        le_iter = processedLabels.labelEdges();
        // Runs for every processed label, moved or not, so each label box is centered from its
        // node's final center.
        while (le_iter.ok()) {
            final LabelEdge sample = le_iter.labelEdge();
            final EdgeLabel sampleLabel = getLabel(sample);

            final Coord np = this
                    .computeLabelCorner(sampleLabel, graph.getCenter(sample), this.getLabelNode(sample));

            sampleLabel.getBox().setCenter(np);

            // labels recorded during the passes get their bounds from the final center
            if (labelBounds != null && labelBounds.containsKey(sampleLabel)) {
                this.storeBounds(sampleLabel, np);
            }

            // Lets the catalog pick up the label node after the label box has been set.
            nodeCatalog.updateLabelNode(sample);

            le_iter.next();
        }

        // Both temporary maps are disposed; inflatedSources is local and dropped with the method.
        graph.disposeNodeMap(labelBounds0);
        graph.disposeNodeMap(obstacleBoxes);
    }

    /**
     * Builds a new group with le's label first, then absorbs the groups stored under src and tgt,
     * clearing those entries, and stores the one list under both srcF and tgtF. Does nothing when
     * le has no owner label. If src and tgt are the same edge, its group is added once, since the
     * first step already cleared it.
     */
    void mergeLabelGroups(final LabelEdge le, final Edge srcF, final Edge tgtF, final Edge src, final Edge tgt) {
        final EdgeLabel label = getLabel(le);
        if (label != null) {
            final ArrayList group = new ArrayList();
            group.add(label);

            List nl = (List) mergedLabelGroups.get(src);
            if (nl != null) {
                group.addAll(nl);
                mergedLabelGroups.set(src, null);
            }
            nl = (List) mergedLabelGroups.get(tgt);
            if (nl != null) {
                group.addAll(nl);
                mergedLabelGroups.set(tgt, null);
            }

            mergedLabelGroups.set(srcF, group);
            mergedLabelGroups.set(tgtF, group);
        }
    }

    /**
     * Null for edges under which no merge stored a group, or whose group was absorbed by a later
     * merge.
     */
    List getLabelGroup(final Edge e) {
        return (List) mergedLabelGroups.get(e);
    }

    /**
     * Smallest box containing both points and (bx, by); the NORTH halo example traces it.
     */
    private static Rect boundsOf(final Coord p1, final Coord p2, final double bx, final double by) {
        final double min_x = Math.min(Math.min(p1.x, p2.x), bx);
        final double max_x = Math.max(Math.max(p1.x, p2.x), bx);
        final double min_y = Math.min(Math.min(p1.y, p2.y), by);
        final double max_y = Math.max(Math.max(p1.y, p2.y), by);
        return new Rect(min_x, min_y, max_x - min_x, max_y - min_y);
    }

    /**
     * Keeps the bounding box of each element that intersects region, contains it or lies inside
     * it; each element is read through BoxHolder.
     */
    private BoxList filterOverlaps(final Rect region, final BoxList bl_in) {
        final BoxList result = new BoxList();

        final BoxCursor bc = bl_in.cursor();
        while (bc.ok()) {
            final Rect rect = ((BoxHolder) bc.current()).getBoundingBox();
            if (Rect.intersects(rect, region)
                    || rect.contains(region)
                    || region.contains(rect)) {
                result.add(rect);
            }
            bc.next();
        }

        return result;
    }

    /**
     * Chooses between stacking and splitting by the updating flag, which refreshLabelCounts
     * raises.
     */
    public void spreadLabels(final Edge edge, final Edge[] maps) {
        if (updating) {
            stackLabels(edge, maps);
            return;
        }

        splitLabels(edge, maps);
    }

    /**
     * Distributes the edge's group over the pieces in maps and leaves the edge's own entry
     * unchanged. Needs a non-empty group and at least two pieces.
     */
    public void splitLabels(final Edge edge, final Edge[] maps) {
        final ArrayList labelGroup = (ArrayList) edgeLabelGroups.get(edge);

        if (labelGroup == null || labelGroup.isEmpty() || maps.length < 2) {
            return;
        }

        final List srcLabels = new ArrayList();
        final List tgtLabels = new ArrayList();
        final List bothLabels = new ArrayList();

        final Iterator it = labelGroup.iterator();
        while (it.hasNext()) {
            final EdgeLabel label = (EdgeLabel) it.next();
            final LabelConstraints lc = label.getConstraints();
            // Labels at center go to tgtLabels, labels neither at source nor at center to
            // bothLabels, and the rest, the source labels, to srcLabels.
            final boolean cfwt = lc.isAtCenter();

            if (cfwt) {
                tgtLabels.add(label);
            } else if (!lc.isAtSource() && !lc.isAtCenter()) {
                bothLabels.add(label);
            } else {
                srcLabels.add(label);
            }
        }

        // Two pieces: the first gets the source labels, the second the center labels followed by
        // the others.
        if (maps.length == 2) {
            edgeLabelGroups.set(maps[0], srcLabels);
            tgtLabels.addAll(bothLabels);
            edgeLabelGroups.set(maps[1], tgtLabels);
            return;
        }

        final Edge srcE = maps[0];
        final Edge tgtE = maps[maps.length - 1];
        // With three or more pieces the middle index is (n+1)/2-1: 1 for three or four pieces, 2
        // for five. The first piece gets the source labels, the last the remaining labels, the
        // middle the center labels; other pieces get no entry.
        final Edge midE = maps[(maps.length + 1) / 2 - 1];

        edgeLabelGroups.set(srcE, srcLabels);
        edgeLabelGroups.set(tgtE, bothLabels);
        edgeLabelGroups.set(midE, tgtLabels);
    }

    /**
     * Position with zero offset and zero minimum length whose length is the given value.
     */
    private static LabelPosition fixedPosition(final double offset) {
        final LabelPosition position = new LabelPosition();
        position.setMinLength(0);
        position.setOffset(0);
        position.setLength(offset);
        return position;
    }

    /**
     * Creates one label node per label of edge, on maps[i].getTarget() for label i, registers it,
     * records its owner and sizes it; the group must exist and maps needs at least as many entries
     * as it has labels. When edgePositions has an entry for edge, each piece first gets a fixed
     * position derived from the labels' summed extent.
     */
    public void stackLabels(final Edge edge, final Edge[] maps) {
        final ArrayList labels = (ArrayList) edgeLabelGroups.get(edge);

        int offset = 0;
        final LabelSide kind = getSideKind(edge);

        if (edgePositions != null && edgePositions.get(edge) != null) {

            final LabelPosition position = (LabelPosition) edgePositions.get(edge);
            for (int i = 0; i < labels.size(); i++) {
                final EdgeLabel groupLabel = (EdgeLabel) labels.get(i);

                if (labelStage != null) {
                    // Prepared before measuring, so the width or height read next reflects the
                    // stage's preparation.
                    labelStage.prepare(graph, groupLabel, kind);
                }
                // Sums label extents along the edge, heights for vertical kinds and widths
                // otherwise, each floored; a direction matching no side leaves kind null and fails
                // here.
                offset += (int) Math.floor(kind.isVertical() ? groupLabel.getHeight() : groupLabel.getWidth());
            }

            // Available length rounded up: the larger of offset plus length and the minimum
            // length.
            final int totalLength = (int) Math.ceil(Math.max(position.getOffset() + position.getLength(), position.getMinLength()));

            if (totalLength > offset) {
                int usedspace = 0;
                // Integer division rounds the spare length per slot down to a multiple of spacing;
                // usedspace holds everything not handed out. Example: totalLength 100, summed
                // extent 40, two labels, spacing 5: 60/15 is 4, preset 20, usedspace 40, so the
                // first piece gets 60 and every other piece 20.
                final int preset = spacing * ((totalLength - offset) / ((labels.size() + 1) * spacing));
                usedspace = totalLength - preset * (labels.size() + 1);

                for (int i = 0; i < maps.length; i++) {
                    int position_c = preset;

                    if (i == 0) {
                        position_c += usedspace;
                    }
                    // Every piece in maps gets a position, not only those that carry labels.
                    edgePositions.set(maps[i], fixedPosition(position_c));
                }

            }
        }

        for (int i = 0; i < labels.size(); i++) {
            final LabelEdge sourceEdge = maps[i].getTarget();
            layoutContext.addLabelNode(sourceEdge);

            final EdgeLabel label = (EdgeLabel) labels.get(i);
            labelOwners.set(sourceEdge, label);

            // The size includes the label's distance across the edge; see computeLabelPoint.
            final Size bounds = computeLabelPoint(label, edge);

            graph.setSize(sourceEdge, bounds);
        }
    }

    /**
     * Maps the catalog direction of e to a label side; null when it matches none of the four.
     */
    private LabelSide getSideKind(final Edge e) {
        final NodeSide r_side = nodeCatalog.getDirection(e);
        if (NodeSide.NORTH.matches(r_side)) {
            return LabelSide.UP;
        } else if (NodeSide.EAST.matches(r_side)) {
            return LabelSide.RIGHT;
        } else if (NodeSide.SOUTH.matches(r_side)) {
            return LabelSide.DOWN;
        } else if (NodeSide.WEST.matches(r_side)) {
            return LabelSide.LEFT;
        }
        return null;
    }

    /**
     * Label size, grown by the label's non-negative distance when the label is not on the edge:
     * width grows for up and down edges, height for left and right ones. Example: a 30 by 10 label
     * at distance 4 on a DOWN edge gives 34 by 10; a negative distance adds nothing.
     */
    private Size computeLabelPoint(final EdgeLabel label, final Edge e) {
        double x = label.getWidth();
        double y = label.getHeight();

        final LabelSide kind = getSideKind(e);

        final LabelConstraints lc = label.getConstraints();
        if (!lc.isOnEdge()) {
            if (kind == LabelSide.DOWN || kind == LabelSide.UP) {
                x += Math.max(0, lc.getDistance());
            }
            if (kind == LabelSide.LEFT || kind == LabelSide.RIGHT) {
                y += Math.max(0, lc.getDistance());
            }
        }

        return new Size(x, y);
    }

    /**
     * Places the label relative to the source point of edge on the side chosen by computeSide,
     * offset by the non-negative distance; the coordinate the side does not fix comes from p.
     * Returns that corner plus half the label size. Example: SIDE_RIGHT, source point (100,50),
     * distance 3, label 40 by 10, p (80,60): x becomes 103, y stays 60, result (123,65).
     */
    private Coord computeLabelCorner(final EdgeLabel label, final Coord p,
                                     final Edge edge) {
        final Coord edgeStart = graph.getSourcePoint(edge);

        final LabelConstraints lc = label.getConstraints();

        final int side = computeSide(edge, lc);

        final double w = label.getWidth();
        final double h = label.getHeight();

        double x = p.getX();
        double y = p.getY();
        double dist = Math.max(0, lc.getDistance());

        switch (side) {

            case SIDE_LEFT:
                x = edgeStart.getX() - dist - w;
                break;

            case SIDE_RIGHT:
                x = edgeStart.getX() + dist;
                break;

            case SIDE_TOP:
                y = edgeStart.getY() - dist - h;
                break;

            case SIDE_BOTTOM:
                y = edgeStart.getY() + dist;
                break;
        }

        // center of the label
        return new Coord(
                x + w * 0.5,
                y + h * 0.5);
    }

    /**
     * The first edge of the label node, mapped back to its original edge when the catalog marks it
     * as a label edge; computeLabelCorner measures from this edge's source point.
     */
    private Edge getLabelNode(final LabelEdge le) {
        Edge nd = le.getFirstEdge();
        if (nodeCatalog.isLabelEdge(nd)) {
            nd = nodeCatalog.getOriginalEdge(nd);
        }
        return nd;
    }

    /**
     * Hands every label in allLabels to the stage; a no-op before placeLabels creates the stage.
     */
    public void applyLabels() {
        if (labelStage != null) {
            final Iterator i = allLabels.iterator();
            while (i.hasNext()) {
                final EdgeLabel sourceEdge = (EdgeLabel) i.next();
                labelStage.applyLabel(graph, sourceEdge);
            }
        }
    }

    /**
     * Releases the stage only after placeLabels has initialized it.
     */
    public void releaseLabels() {
        if (initialized && labelStage != null) {
            labelStage.release(graph);
        }
    }

    /**
     * Combines the label's side byte with the edge's side kind. 32 gives SIDE_NONE; 64 and -128
     * give left or right on UP and DOWN edges and top or bottom on LEFT and RIGHT edges, swapped
     * between UP and DOWN and between LEFT and RIGHT. Example: 64 on an UP edge is SIDE_LEFT, on a
     * DOWN edge SIDE_RIGHT. Any other byte, or a null kind, gives SIDE_NONE.
     */
    private int computeSide(final Edge edge, final LabelConstraints lc) {
        final byte side = lc.getSideOfEdge();

        final LabelSide lSide = getSideKind(edge);

        if (side == 32) {
            return SIDE_NONE;
        }
        if ((lSide == LabelSide.UP && side == 64) ||
                (lSide == LabelSide.DOWN && side == -128)) {
            return SIDE_LEFT;
        }
        if ((lSide == LabelSide.UP && side == -128) ||
                (lSide == LabelSide.DOWN && side == 64)) {
            return SIDE_RIGHT;
        }
        if ((lSide == LabelSide.LEFT && side == -128) ||
                (lSide == LabelSide.RIGHT && side == 64)) {
            return SIDE_TOP;
        }
        if ((lSide == LabelSide.LEFT && side == 64) ||
                (lSide == LabelSide.RIGHT && side == -128)) {
            return SIDE_BOTTOM;
        }
        return SIDE_NONE;
    }

    /**
     * Concatenates the groups of sourceE into the first non-null group found and stores that list
     * under srcF. The first group is extended in place and stays stored under its own edge too, so
     * both edges then see the combined list; with no groups, srcF's entry is set to null. Example:
     * groups [a] and [b,c] give [a,b,c] under srcF and under the first edge.
     */
    public void mergeLists(final Edge[] sourceE, final Edge srcF) {
        ArrayList list = null;
        for (int i = 0; i < sourceE.length; i++) {
            final ArrayList nlist = (ArrayList) edgeLabelGroups.get(sourceE[i]);
            if (nlist != null) {
                if (list == null) {
                    list = nlist;
                } else {
                    list.addAll(nlist);
                }
            }
        }
        edgeLabelGroups.set(srcF, list);
    }

    /**
     * Route changes leave label groups and label nodes as they are.
     */
    public void onEdgeRoutesChanged(final Edge e, final Route[] old_r, final Route[] new_r) {
    }

    public void onEdgeRoutesUpdated(final Edge e, final Route[] old_r, final Route[] new_r) {
    }

    /**
     * Null for label nodes that stackLabels has not registered.
     */
    EdgeLabel getLabel(final LabelEdge le) {
        return (EdgeLabel) this.labelOwners.get(le);
    }

}
