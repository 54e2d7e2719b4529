/*
 * Places the labels of routed edges as boxes next to their paths, then splits each edge end at the
 * chosen spot so the rest of routing passes through the label. For every routed edge with labels,
 * `layout` turns each end's path into segment hints, splits the labels into a source-side, a
 * middle and a target-side group, and builds one `RouteCandidate` per non-empty group. It then
 * adds temporary obstacle nodes and runs an `OrthogonalLayouter` over one node per candidate to
 * move the candidates apart. Last, it turns each candidate into a constraint placement and a split
 * of its edge end. `assignLabels` later writes the labels through the same `LabelStage`.
 */
package app.layout.labels;

import app.graph.Edge;
import app.graph.LabelEdge;
import app.graph.BoxList;
import app.graph.BoxCursor;
import app.graph.LabelList;
import app.graph.DataMap;
import app.graph.LabelMap;
import app.graph.LabelEdgeIterator;
import app.graph.EdgeCursor;
import app.util.Factories;
import app.util.Tracker;
import app.geom.Coord;
import app.geom.PointCursor;
import app.geom.Size;
import app.geom.Rect;
import app.layout.LayerKeys;
import app.layout.Graph;
import app.layout.LabelSide;
import app.layout.LabelInfo;
import app.layout.LabelModel;
import app.layout.LabelConstraints;
import app.layout.LabelStage;
import app.layout.EdgeLabel;
import app.layout.NodeBounds;
import app.layout.NodeLabelModel;
import app.layout.PortHint;
import app.layout.PortLabel;
import app.layout.grouping.GroupKeys;
import app.layout.labeling.Layouter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Only static methods. `layout` calls `init` on the stage and `assignLabels` calls `release`, so a
 * stage handed to both goes through one init and one release.
 */
class EdgeLabelLayouter {

    private EdgeLabelLayouter() {
    }

    /**
     * Works in three passes over shared state: candidates for all edges are collected in
     * `bestPair` first, then obstacles and the overlap layout move them all at once, then each
     * candidate becomes a placement. Candidate nodes stay in the graph until their moved position
     * has been read back.
     */
    static void layout(RoutingContext ctx, LabelStage labelStage) {
        Graph graph = ctx.getGraph();
        Extent e = ctx.getExtent();
        LayoutData layoutData = e.getLayoutData();
        EdgeLabelModel model = e.getLabelModel();
        ConstraintSet cs = (ConstraintSet) model.getConstraints();
        NodeFactory nodeFactory = ctx.getNodeFactory();
        DataMap labelMap = graph.getDataMap(LayerKeys.EDGE_LABEL_KEY);
        BoxList bestPair = new BoxList();
        PlacementTracker layouterContext = new PlacementTracker(layoutData, layoutData.configuration);
        // Must run before `candidateFor`, which calls `prepare` on this stage for every label.
        labelStage.init(graph);

        EdgeCursor edgeCursor = graph.edges();
        while (edgeCursor.ok()) {
            Edge edge = edgeCursor.edge();
            if (nodeFactory.isRouted(edge)) {
                EdgeLabel[] edgeLabels = (EdgeLabel[]) labelMap.get(edge);
                // The cursor is advanced before `continue`; without it the loop would visit the
                // same edge forever.
                if (edgeLabels == null || edgeLabels.length == 0) {
                    edgeCursor.next();
                    continue;
                }
                // `layouterContext` is shared by every end of this edge; `setEnd` is called on it
                // before the path finder is asked for an end without a stored path.
                layouterContext.setEdge(edge);
                PortHintsContext ctx2 = nodeFactory.getPortHints(edge, model);
                // One slot per edge end: `segments[i]` holds the hints of end i and `segLength[i]`
                // their summed length.
                int slotCount = ctx2.getEnds().size();
                List[] segments = new List[slotCount];
                double[] segLength = new double[slotCount];
                double totalLength = 0.0;
                int hintSegmentCnt = 0;
                LabelSide segAlignmentSlot = null;
                // This reversed flag is passed on as `orthogonal` to `partitionLabels` and as
                // `useDummy` to `candidateFor`, where it swaps the source and target groups and
                // flips the label sides.
                boolean hintsOrthogonal = nodeFactory.isReversed(edge);

                for (int i = 0; i < slotCount; i++) {
                    EdgeEnd end = (EdgeEnd) ctx2.getEnds().get(i);
                    SegmentPath segPath;
                    // A path already stored on the end is reused. Otherwise one is searched, given
                    // the direction in which the previous end's path ended (reversed), so
                    // consecutive ends line up.
                    if (end.getPath() != null) {
                        segPath = end.getPath();
                    } else {
                        layouterContext.setEnd(end);
                        segPath = layoutData.getPathFinder().findPath(layouterContext, segAlignmentSlot);
                    }
                    // The direction of this path's last segment, reversed, becomes the alignment
                    // for the next end that has to be searched.
                    segAlignmentSlot = segPath.getSegment(segPath.segmentCount() - 1).getDirection().opposite();
                    List segments2 = segmentsOf(segPath);
                    segments[i] = segments2;
                    // Later ends add one fewer hint than they hold, e.g. ends with 3, 2 and 4
                    // hints give 3 + 1 + 3 = 7. This count sets the spacing factor in
                    // `partitionLabels`.
                    if (i == 0) {
                        hintSegmentCnt += segments2.size();
                    } else {
                        hintSegmentCnt += segments2.size() - 1;
                    }
                    // The summed hint lengths serve as the length estimate for this end;
                    // `totalLength` over all ends decides the partition and the middle position.
                    double segLen = 0.0;
                    for (int s = 0; s < segments2.size(); s++) {
                        segLen += ((SegmentHint) segments2.get(s)).getLength();
                    }
                    segLength[i] = segLen;
                    totalLength += segLen;
                }

                // Index 0 holds labels for the start of the path, 1 for the middle and 2 for the
                // end.
                List[] allGroups = partitionLabels(edgeLabels, totalLength, hintSegmentCnt, hintsOrthogonal);

                // Each non-empty group yields exactly one candidate box holding all of its labels.
                for (int groupIndex = 0; groupIndex < allGroups.length; groupIndex++) {
                    if (allGroups[groupIndex].isEmpty()) {
                        continue;
                    }
                    int segIdx = 0; //index in segments[]
                    SegmentHint bestHint = null;
                    double posOnPath = 0.0;
                    double shiftY = 0.0;
                    // Start group: the first hint of the first free end, at position 0. `shiftY`
                    // 0.5 makes `candidateFor` move forward by half of (1 + box length), e.g. 20.5
                    // for a 40-long box, so the box does not stick out before the hint start.
                    if (groupIndex == 0) {
                        segIdx = firstFreeSlot(ctx2, allGroups[groupIndex]);
                        bestHint = (SegmentHint) segments[segIdx].get(0);
                        shiftY = 0.5;
                    } else if (groupIndex == 2) {
                        // End group mirrors the start group: last hint of the last free end,
                        // measured from its far end with a negative shift.
                        segIdx = lastFreeSlot(ctx2, allGroups[groupIndex]);
                        bestHint = (SegmentHint) segments[segIdx].get(segments[segIdx].size() - 1);
                        posOnPath = bestHint.getLength();
                        shiftY = -0.5;
                    } else {
                        // Middle group: walk the ends, subtracting each length until one covers
                        // what is left. E.g. end lengths [30, 50] give total 80 and half 40; end 0
                        // (30 < 40) leaves 10, so end 1 is used at position 10.
                        posOnPath = totalLength / 2;
                        for (segIdx = 0; segIdx < slotCount; segIdx++) {
                            if (segLength[segIdx] >= posOnPath) {
                                break;
                            }
                            posOnPath -= segLength[segIdx];
                        }
                        List segListP = segments[segIdx];
                        // Falls back to the end's last hint in case no hint covers the remaining
                        // position. The walk below then repeats the subtraction over the hints of
                        // that end.
                        bestHint = (SegmentHint) segListP.get(segments[segIdx].size() - 1);
                        for (int i = 0; i < segListP.size(); i++) {
                            SegmentHint hint = (SegmentHint) segListP.get(i);
                            if (SegmentHint.lengthOf(hint) >= posOnPath) {
                                bestHint = hint;
                                break;
                            }
                            posOnPath -= SegmentHint.lengthOf(hint);
                        }
                    }
                    // The end that owns the chosen hint; it is the end that is split later for
                    // this candidate.
                    EdgeEnd segOwner = (EdgeEnd) ctx2.getEnds().get(segIdx);
                    RouteCandidate candidate = candidateFor(
                            graph,
                            allGroups[groupIndex],
                            bestHint,
                            labelStage,
                            posOnPath,
                            shiftY,
                            e.getGrid(),
                            hintsOrthogonal);

                    // Kept for the final pass, which splits this end through `portHints`.
                    candidate.end = segOwner;
                    candidate.portHints = ctx2;
                    // The search area for this candidate covers the end's endpoints, its hints and
                    // the box itself, grown by the box size (see `boundsOf`).
                    Rect bounds = boundsOf(segOwner, segments[segIdx], new Rect(candidate.getLocation(), candidate.getSize()));
                    candidate.bounds = bounds;
                    // `bestPair` keeps candidates in edge order and, per edge, in group order 0,
                    // 1, 2; the final pass walks it backwards.
                    bestPair.add(candidate);
                }
            }
            edgeCursor.next();
        }
        // Routed edges are hidden through this tracker while the overlap layout runs and shown
        // again right after it.
        Tracker futureTracker = new Tracker(graph);
        LabelList routeNodes = new LabelList();
        // Taken before any obstacle node below is created.
        LabelEdge[] labels = graph.getNodeArray();

        //temp obstacle candidates
        HashSet handled = new HashSet();
        EdgeCursor edgeCursor2 = graph.edges();
        while (edgeCursor2.ok()) {
            Edge edge = edgeCursor2.edge();
            if (nodeFactory.isRouted(edge)) {
                // The routed edge is hidden; in its place each bend becomes a 1×1 obstacle centred
                // on the bend, e.g. bend (10, 20) gives a box at (9.5, 19.5).
                futureTracker.hide(edge);
                List bends = nodeFactory.getRoute(edge).getBends();
                if (bends != null && !bends.isEmpty()) {
                    Iterator iterator = bends.iterator();
                    while (iterator.hasNext()) {
                        Coord bendPos = (Coord) iterator.next();
                        routeNodes.add(createNode(graph, nodeFactory,
                                bendPos.getX() - 0.5,
                                bendPos.getY() - 0.5,
                                1.0,
                                1.0));
                    }
                }
            } else if (e.isConsiderEdgeLabels() || e.isIntegratedLabeling()) {
                // For an edge that is not routed, its current label boxes, computed from its own
                // layout and both end nodes, become obstacles when edge labels are to be
                // considered.
                LabelModel[] edgeLabelModels = graph.getEdgeLabelLayouts(edge);
                if (edgeLabelModels != null) {
                    NodeLabelModel nodeLabelModel = graph.getEdgeLayout(edge);
                    NodeBounds startBounds = graph.getNodeLayout(edge.source());
                    NodeBounds endBounds = graph.getNodeLayout(edge.target());
                    for (int i = 0; i < edgeLabelModels.length; i++) {
                        Rect eL = GeometryUtil.getLabelBounds(edgeLabelModels[i], nodeLabelModel, startBounds, endBounds, 0.0);
                        LabelEdge edgeNode = nodeFactory.createNode(Coord.ORIGIN);
                        routeNodes.add(edgeNode);
                        graph.setBounds(edgeNode, eL);
                        graph.setSize(edgeNode, eL.getSize());
                    }
                }
            }
            edgeCursor2.next();
        }

        // Group-node flags, port-label ignore flags and per-node `LabelInfo` insets; any of the
        // three maps may be null and each use checks for that.
        DataMap sideDM = graph.getDataMap(GroupKeys.GROUP_NODE_KEY);
        DataMap portLabelDM = graph.getDataMap(LayerKeys.IGNORED_LABEL_KEY);
        DataMap nodeLabelDM = graph.getDataMap(LabelInfo.INSETS_KEY);
        for (int i = 0; i < labels.length; i++) {
            LabelEdge nodeX = labels[i];
            NodeBounds b = graph.getNodeLayout(nodeX);
            // A non-group node with non-empty insets becomes an obstacle grown by them, e.g. a
            // node at (10, 20), 30×40, with left 5, top 2, right 3, bottom 4 gives (5, 18), 38×46.
            if (nodeLabelDM != null
                    && (sideDM == null || !sideDM.getBool(nodeX))) {
                LabelInfo labelInfo = (LabelInfo) nodeLabelDM.get(nodeX);
                if (labelInfo != null && !LabelInfo.EMPTY.equals(labelInfo)) {
                    routeNodes.add(createNode(graph, nodeFactory, b.getX() - labelInfo.left, b.getY() - labelInfo.top,
                            b.getWidth() + labelInfo.left + labelInfo.right, b.getHeight() + labelInfo.top + labelInfo.bottom));
                }
            }
            // Port labels become obstacles unless the ignore map flags them.
            if (e.isConsiderNodeLabels()) {
                PortLabel[] pLabels = graph.getNodeLabelLayouts(nodeX);
                if (pLabels != null) {
                    for (int j = 0; j < pLabels.length; j++) {
                        PortLabel pL = pLabels[j];
                        if (portLabelDM == null || !portLabelDM.getBool(pL)) {
                            routeNodes.add(createNode(graph, nodeFactory, PortOffsets.getLabelBounds(pL, b)));
                        }
                    }
                }
            }
            // A group node adds only four 2-wide strips centred on its border lines, so its border
            // blocks candidates but its interior does not.
            if (sideDM != null && sideDM.getBool(nodeX)) {
                routeNodes.add(createNode(graph, nodeFactory, b.getX(), b.getY() - 1.0, b.getWidth(), 2.0));
                routeNodes.add(createNode(graph, nodeFactory, b.getX() + b.getWidth() - 1.0, b.getY(), 2.0, b.getHeight()));
                routeNodes.add(createNode(graph, nodeFactory, b.getX(), b.getY() + b.getHeight() - 1.0, b.getWidth(), 2.0));
                routeNodes.add(createNode(graph, nodeFactory, b.getX() - 1.0, b.getY(), 2.0, b.getHeight()));

                EdgeCursor incidentEdges = nodeX.edges();
                while (incidentEdges.ok()) {
                    Edge ie = incidentEdges.edge();
                    // `handled.add` returns false for an edge met before, so an edge joining two
                    // group nodes adds its path points once.
                    if (handled.add(ie)) {
                        PointCursor pc = graph.getPath(ie).points();
                        while (pc.ok()) {
                            routeNodes.add(createNode(graph, nodeFactory, pc.current().getBounds()));
                            pc.next();
                        }
                    }
                    incidentEdges.next();
                }
            }
        }

        // `elem` maps each candidate node back to its candidate; `grouping` maps it to the node
        // boxes of its edge's source and target.
        LabelMap elem = Factories.createNodeMap();
        LabelMap grouping = Factories.createNodeMap();
        HashMap candToElem = new HashMap();
        BoxCursor candIt = bestPair.cursor();
        while (candIt.ok()) {
            RouteCandidate cand = (RouteCandidate) candIt.current();
            LabelEdge element = nodeFactory.createNode(Coord.ORIGIN);
            graph.setSize(element, cand.getSize());
            graph.setLocation(element, cand.getLocation());
            // Used after the layout to find each candidate's node again.
            candToElem.put(cand, element);
            elem.set(element, cand);

            BoxList groupedCand = new BoxList();
            // Where one box contains the other, the enclosing box is left out; two equal boxes
            // contain each other, so the list stays empty.
            Rect n0 = cand.portHints.getSourceEnd().getOwner().getBounds();
            Rect n1 = cand.portHints.getTargetEnd().getNode().getBounds();
            if (!n0.contains(n1)) {
                groupedCand.add(n0);
            }
            if (!n1.contains(n0)) {
                groupedCand.add(n1);
            }
            grouping.set(element, groupedCand);
            candIt.next();
        }

        Layouter layouter = new OrthogonalLayouter(grouping, e.getGrid(), elem);
        // Any existing `ELEMENT_KEY` map is saved and the `OverlapRemover` installed only for this
        // run.
        DataMap prevObstacles = graph.getDataMap(Layouter.ELEMENT_KEY);
        graph.addDataMap(Layouter.ELEMENT_KEY, new OverlapRemover(elem));
        layouter.setPrimaryMode((byte) 0);
        layouter.setSecondaryMode((byte) 3);
        layouter.setMinimumDistance(e.getMinimumDistance());
        layouter.setIterations(3);
        layouter.doLayout(graph);
        // Restores the graph's `ELEMENT_KEY` map to what it was before the run, or removes it if
        // there was none.
        if (prevObstacles != null) {
            graph.addDataMap(Layouter.ELEMENT_KEY, prevObstacles);
        } else {
            graph.removeDataMap(Layouter.ELEMENT_KEY);
        }
        // Shows again every edge hidden at the start of the obstacle pass.
        futureTracker.unhideAll();

        // Obstacle nodes are removed now; candidate nodes are removed one by one below, after
        // their positions are read.
        LabelEdgeIterator rnIt = routeNodes.labelEdges();
        while (rnIt.ok()) {
            graph.removeNode(rnIt.labelEdge());
            rnIt.next();
        }
        DataMap labelCrossingDM = graph.getDataMap("y.layout.router.polyline.EdgeRouter.LABEL_CROSSING_COST_FACTOR_DPKEY");
        double spacing = model.getSpacing();
        // Walks candidates last to first. The split below leaves `cand.end` ending at the label
        // (it receives the target hints), which is where earlier candidates of the same end still
        // lie, so the later group of an edge is split off first.
        candIt = bestPair.cursor();
        candIt.toLast();
        while (candIt.ok()) {
            RouteCandidate cand = (RouteCandidate) candIt.current();
            LabelEdge element = (LabelEdge) candToElem.get(cand);
            // Reads the position chosen by the overlap layout before the temporary node is
            // removed.
            cand.setPosition(graph.getLocation(element));
            graph.removeNode(element);
            BendPath bP = GeometryUtil.createBendPath(cand, labelCrossingDM);
            Rect r = new Rect(cand.getLocation(), cand.getSize());
            // The placement covers the box grown by 1 on every side, e.g. a box at (10, 10), 20×8
            // gives (9, 9), 22×10.
            LabelPlacement placementForLayout = model.createPlacement(new Rect(r.getX() - 1, r.getY() - 1,
                    r.getWidth() + 2, r.getHeight() + 2), bP);
            cs.add(placementForLayout, spacing);
            EdgeEnd edgeEnd = cand.end;
            // After the split, `edgeEnd` runs up to the label and `splitEnd` leaves it; each side
            // gets a single port hint and a zero cost at the label.
            EdgeEnd splitEnd = cand.portHints.split(edgeEnd, placementForLayout);
            edgeEnd.setTargetHints(segmentHints(cand, true));
            splitEnd.setSourceHints(segmentHints(cand, false));
            splitEnd.getPenalties().setSourceCost(0);
            edgeEnd.getPenalties().setTargetCost(0);
            candIt.prev();
        }
    }

    /**
     * Starts at end 0 and moves one end further for each occupied point lying closer to the source
     * owner than the labels' estimated width plus 10. E.g. a 30×10 label gives 42.43 + 10 = 52.43;
     * two points within that distance give end 2.
     */
    private static int firstFreeSlot(PortHintsContext ctx, List labels) {
        int r = 0;
        List occupiedSlots = ctx.getOccupiedPoints();
        if (occupiedSlots == null || occupiedSlots.isEmpty()) {
            return r;
        }
        Rect sN = ctx.getSourceEnd().getOwner().getBounds();
        for (int i = 0; i < occupiedSlots.size(); i++) {
            Coord oAbsP = (Coord) occupiedSlots.get(i);
            // Each occupied point is treated as a 1×1 box for the distance test.
            Rect oAbsBounds = new Rect(oAbsP.getX(), oAbsP.getY(), 1, 1);
            if (sN.distanceTo(oAbsBounds)
                    < totalWidth(labels) + 10) {
                r++;
            }
        }
        return r;
    }

    /**
     * Mirror of `firstFreeSlot`: starts at the last end and steps back once for each occupied
     * point near the target node. The count does not depend on the order of the points.
     */
    private static int lastFreeSlot(PortHintsContext ctx, List labels) {
        int r = ctx.getEnds().size() - 1;
        List occupiedSlots = ctx.getOccupiedPoints();
        if (occupiedSlots == null || occupiedSlots.isEmpty()) {
            return r;
        }
        Rect tN = ctx.getTargetEnd().getNode().getBounds();
        for (int i = occupiedSlots.size() - 1; i >= 0; i--) {
            Coord oAbsP = (Coord) occupiedSlots.get(i);
            Rect oAbsBounds = new Rect(oAbsP.getX(), oAbsP.getY(), 1, 1);
            if (tN.distanceTo(oAbsBounds)
                    < totalWidth(labels) + 10) {
                r--;
            }
        }
        return r;
    }

    /**
     * `UNIT` is the fixed extra length added before the shift factor in `candidateFor`.
     */
    private final static double UNIT = 1.0;
    /**
     * Scales a label's longer side; max(w, h)·√2 is the diagonal of a square of that side, so it
     * is never smaller than the label's own diagonal.
     */
    private final static double SQRT_2 = Math.sqrt(2.0);

    /**
     * `useDummy` true builds the hint for the end arriving at the label: the side is flipped and
     * the second port is used. False builds it for the split end leaving the label, from the first
     * port. E.g. side UP with true becomes DOWN and gives slot code 2.
     */
    private static List segmentHints(RouteCandidate candidate, boolean useDummy) {
        int slot;
        LabelSide side = candidate.getSide();
        if (useDummy) {
            side = side.opposite();
        }
        if (side == LabelSide.UP) {
            slot = 1;
        } else if (side == LabelSide.RIGHT) {
            slot = 4;
        } else if (side == LabelSide.DOWN) {
            slot = 2;
        } else {
            slot = 8;
        }
        List segHints = new ArrayList(1);
        Coord slotPos = useDummy ? candidate.getSecondPort() : candidate.getFirstPort();
        segHints.add(PortHint.create(slotPos.getX(), slotPos.getY(), slot));
        return segHints;
    }

    /**
     * The stage is released once after all routed edges, even when no label was placed.
     */
    static void assignLabels(RoutingContext routingContext, LabelStage labelStage) {
        // Applies the labels of routed edges only; unrouted edges and edges with no label entry
        // are passed over.
        Graph graph = routingContext.getGraph();
        DataMap labelMap = graph.getDataMap(LayerKeys.EDGE_LABEL_KEY);
        NodeFactory nodeFactory = routingContext.getNodeFactory();
        EdgeCursor edgeCursor = graph.edges();
        while (edgeCursor.ok()) {
            Edge edge = edgeCursor.edge();
            if (!nodeFactory.isRouted(edge)) {
                edgeCursor.next();
                continue;
            }
            EdgeLabel[] edgeLabels = (EdgeLabel[]) labelMap.get(edge);
            if (edgeLabels != null) {
                for (int i = 0; i < edgeLabels.length; i++) {
                    labelStage.applyLabel(graph, edgeLabels[i]);
                }
            }
            edgeCursor.next();
        }
        labelStage.release(graph);
    }

    /**
     * Packs one group of labels into a single box beside `hint` and returns it as a candidate.
     * `relPos` is the distance along the hint and `relHeight` the fraction of the box length (plus
     * `UNIT`) added to it. `useDummy` flips the side each label is prepared for and swaps which
     * labels count as left.
     */
    private static RouteCandidate candidateFor(
            Graph g2d,
            List labels,
            SegmentHint hint,
            LabelStage labelStage,
            double relPos,
            double relHeight,
            Grid grid,
            boolean useDummy) {

        int placement;
        LabelSide candidateSide = hint.getSide();
        List requiredLabels = new ArrayList(10);
        List otherLabels = new ArrayList(10);
        List skippedLabels = new ArrayList(10);
        double extraRight = 0;
        double extraLeft = 0;
        double currentY = 0;
        // First pass: measures how far the box must reach on each side of the path. The extent
        // across the path plus the label's distance counts toward `currentY` for on-edge labels,
        // toward `extraRight` for left labels (XOR `useDummy`) and toward `extraLeft` for all
        // others.
        for (int i = 0; i < labels.size(); i++) {
            EdgeLabel label = (EdgeLabel) labels.get(i);
            labelStage.prepare(g2d, label, useDummy ? candidateSide.opposite() : candidateSide);

            LabelConstraints constraints = label.getConstraints();
            double ss = sideSize(label, candidateSide) + extraSpace(label);

            if (constraints.isOnEdge()) {
                currentY = Math.max(currentY, ss);
                continue;
            }

            if (constraints.isLeftOfEdge() ^ useDummy) {
                extraRight = Math.max(extraRight, ss);
            } else {
                extraLeft = Math.max(extraLeft, ss);
            }
        }

        // On-edge labels straddle the path, so each side needs at least half their extent. E.g.
        // `currentY` 20, `extraRight` 6 and `extraLeft` 12 give 10 and 12.
        if (currentY > extraRight * 2.0) {
            extraRight = currentY / 2;
        }
        if (currentY > extraLeft * 2.0) {
            extraLeft = currentY / 2;
        }

        // The four placement codes are visited in this order, reversed for `useDummy`. Offsets
        // carry over between codes, so each code's labels continue the rows of the codes before
        // it.
        byte[] placementOrder;
        if (useDummy) {
            placementOrder = new byte[]{2, 0, 4, 1};
        } else {
            placementOrder = new byte[]{1, 4, 0, 2};
        }

        // `offset` runs along the side for the left row and `offset2` for the other row; both
        // later hold the anchor coordinates.
        double offset = 0d;
        double offset2 = 0d;
        double maxXY;
        double maxX;
        double maxY;
        for (int placement2 = 0; placement2 < placementOrder.length; placement2++) {
            placement = placementOrder[placement2];

            requiredLabels.clear();
            otherLabels.clear();
            skippedLabels.clear();
            for (int i = 0; i < labels.size(); i++) {
                EdgeLabel label = (EdgeLabel) labels.get(i);
                LabelConstraints constraints = label.getConstraints();
                // Only labels whose mapped slot equals the current code are placed in this round.
                if (portSlot(constraints) != placement) {
                    continue;
                }
                if (constraints.isOnEdge()) {
                    skippedLabels.add(label);
                } else if (constraints.isLeftOfEdge() ^ useDummy) {
                    requiredLabels.add(label);
                } else {
                    otherLabels.add(label);
                }
            }

            // Left-row labels are laid end to end with 5.0 gaps. DOWN and RIGHT grow the offset
            // upward from 0 and UP and LEFT grow it negative. E.g. DOWN with heights 10 and 15
            // puts them at 0 and 15 and leaves the offset at 30.
            for (int li = 0; li < requiredLabels.size(); li++) {
                EdgeLabel label = (EdgeLabel) requiredLabels.get(li);
                boolean marginPlacement = LabelSide.DOWN.equals(candidateSide);
                if (marginPlacement) {
                    label.setOffset(extraSpace(label), offset);
                    offset += label.getHeight() + 5.0;
                }
                if (LabelSide.UP.equals(candidateSide)) {
                    offset -= label.getHeight();
                    label.setOffset(-sideSize(label, candidateSide) - extraSpace(label), offset);
                    offset -= 5.0;
                } else if (LabelSide.RIGHT.equals(candidateSide)) {
                    label.setOffset(offset, -sideSize(label, candidateSide) - extraSpace(label));
                    offset += label.getWidth() + 5.0;
                } else if (LabelSide.LEFT.equals(candidateSide)) {
                    offset -= label.getWidth();
                    label.setOffset(offset, extraSpace(label));
                    offset -= 5.0;
                }
            }

            // The other row mirrors the left row, with the perpendicular offsets swapped to the
            // opposite side of the path.
            for (int li = 0; li < otherLabels.size(); li++) {
                EdgeLabel label = (EdgeLabel) otherLabels.get(li);
                boolean marginPlacement = LabelSide.DOWN.equals(candidateSide);
                if (marginPlacement) {
                    label.setOffset(-sideSize(label, candidateSide) - extraSpace(label), offset2);
                    offset2 += label.getHeight() + 5.0;
                }
                if (LabelSide.UP.equals(candidateSide)) {
                    offset2 -= label.getHeight();
                    label.setOffset(extraSpace(label), offset2);
                    offset2 -= 5.0;
                } else if (LabelSide.RIGHT.equals(candidateSide)) {
                    label.setOffset(offset2, extraSpace(label));
                    offset2 += label.getWidth() + 5.0;
                } else if (LabelSide.LEFT.equals(candidateSide)) {
                    offset2 -= label.getWidth();
                    label.setOffset(offset2, -sideSize(label, candidateSide) - extraSpace(label));
                    offset2 -= 5.0;
                }
            }

            // On-edge labels start after the farther of both rows, are centred on the path and
            // then set both rows to the same end, so later labels follow them.
            for (int li = 0; li < skippedLabels.size(); li++) {
                EdgeLabel label = (EdgeLabel) skippedLabels.get(li);
                boolean marginPlacement = LabelSide.DOWN.equals(candidateSide);
                if (marginPlacement) {
                    offset = Math.max(offset, offset2);
                    label.setOffset(-sideSize(label, candidateSide) * 0.5, offset);
                    offset = offset + label.getHeight() + 5.0;
                    offset2 = offset;
                }
                if (LabelSide.UP.equals(candidateSide)) {
                    offset = Math.min(offset, offset2);
                    label.setOffset(-sideSize(label, candidateSide) * 0.5, offset - label.getHeight());
                    offset = offset - label.getHeight() - 5.0;
                    offset2 = offset;
                } else if (LabelSide.RIGHT.equals(candidateSide)) {
                    offset = Math.max(offset, offset2);
                    label.setOffset(offset, -sideSize(label, candidateSide) * 0.5);
                    offset = offset + label.getWidth() + 5.0;
                    offset2 = offset;
                } else if (LabelSide.LEFT.equals(candidateSide)) {
                    offset = Math.min(offset, offset2);
                    label.setOffset(offset - label.getWidth(), -sideSize(label, candidateSide) * 0.5);
                    offset = offset - label.getWidth() - 5.0;
                    offset2 = offset;
                }
            }
        }

        // The box length along the side is the longer row; across the side it is `extraRight` +
        // `extraLeft`. Both values are halved into half extents, so `size` is twice each of them.
        maxXY = Math.max(Math.abs(offset), Math.abs(offset2));
        if (candidateSide.isHorizontal()) {
            maxX = maxXY;
            maxY = extraRight + extraLeft;
        } else {
            maxY = maxXY;
            maxX = extraRight + extraLeft;
        }
        maxX /= 2;
        maxY /= 2;

        // Sets the point along the hint. E.g. a box of length 40 at the start group gives 0 + 0.5
        // × (1 + 40) = 20.5, so the box starts just inside the hint.
        double x2 = relPos + relHeight * (UNIT + (candidateSide.isHorizontal() ? maxX + maxX : maxY + maxY));
        Coord anchor = hint.pointAt(x2);
        double xShift2;
        double yShift2;
        Coord sizeCoord2;
        Coord sizeCoord3;
        // Moves the anchor from the path point to the box corner. Relative to the box centre,
        // `sizeCoord2` and `sizeCoord3` lie on the path line at the two ends of the box.
        if (candidateSide.isHorizontal()) {
            if (LabelSide.LEFT.equals(candidateSide)) {
                sizeCoord2 = new Coord(maxX, extraLeft - maxY);
                sizeCoord3 = new Coord(-maxX, extraLeft - maxY);
                anchor = anchor.moveBy(-maxX, -extraLeft);
                xShift2 = -maxXY;
                yShift2 = -extraLeft;
            } else {
                sizeCoord2 = new Coord(-maxX, extraRight - maxY);
                sizeCoord3 = new Coord(maxX, extraRight - maxY);
                anchor = anchor.moveBy(-maxX, -extraRight);
                xShift2 = 0.0d;
                yShift2 = -extraRight;
            }
            // From here `offset` and `offset2` hold the corner position, not row lengths.
            offset = anchor.getX();
            offset2 = anchor.getY();
        } else {
            if (LabelSide.UP.equals(candidateSide)) {
                sizeCoord2 = new Coord(extraRight - maxX, maxY);
                sizeCoord3 = new Coord(extraRight - maxX, -maxY);
                anchor = anchor.moveBy(-extraRight, -maxY);
                xShift2 = -extraRight;
                yShift2 = -maxXY;
            } else {
                sizeCoord2 = new Coord(extraLeft - maxX, -maxY);
                sizeCoord3 = new Coord(extraLeft - maxX, maxY);
                anchor = anchor.moveBy(-extraLeft, -maxY);
                xShift2 = -extraLeft;
                yShift2 = 0.0d;
            }
            offset = anchor.getX();
            offset2 = anchor.getY();
        }
        Size size = new Size(maxX + maxX, maxY + maxY);
        RouteCandidate candidate = new RouteCandidate(new Coord(xShift2, yShift2), size, labels, hint.getSide(), sizeCoord2, sizeCoord3);
        if (grid != null) {
            double x = offset;
            double y = offset2;
            if (candidateSide.isHorizontal()) {
                double xxx2 = anchor.getY() + maxY + sizeCoord2.getY();
                double keep2 = GridUtil.previousLine(xxx2, false, grid);
                double cho2 = GridUtil.nextLine(xxx2, false, grid);
                if (Math.abs(cho2 - xxx2) < Math.abs(keep2 - xxx2)) {
                    y += cho2 - xxx2;
                } else {
                    y += keep2 - xxx2;
                }
            } else {
                double xxx = anchor.getX() + maxX + sizeCoord2.getX();
                double keep = GridUtil.previousLine(xxx, true, grid);
                double cho = GridUtil.nextLine(xxx, true, grid);
                if (Math.abs(cho - xxx) < Math.abs(keep - xxx)) {
                    x += cho - xxx;
                } else {
                    x += keep - xxx;
                }
            }
            candidate.setPosition(new Coord(x, y));
        } else {
            candidate.setPosition(anchor);
        }
        return candidate;
    }

    /**
     * Three placement codes are remapped and the rest pass through unchanged. `candidateFor` only
     * matches results that appear in its `placementOrder`, so labels whose result is outside it
     * get no offset there.
     */
    private static byte portSlot(LabelConstraints c) {
        byte slot;
        byte b = c.getPlacement();
        if (b == 31) {
            slot = 0;
        } else if (b == 8) {
            slot = 1;
        } else if (b == 16) {
            slot = 2;
        } else {
            slot = b;
        }
        return slot;
    }

    /**
     * The label's extent across the path: its height for horizontal sides, its width for vertical
     * ones.
     */
    private static double sideSize(EdgeLabel label, LabelSide candSide) {
        double ss;
        if (candSide.isHorizontal()) {
            ss = label.getHeight();
        } else {
            ss = label.getWidth();
        }
        return ss;
    }

    /**
     * Only left-of-edge and right-of-edge labels keep their distance, and a negative distance
     * counts as 0; all other labels add nothing.
     */
    private static double extraSpace(EdgeLabel label) {
        double spce = 0.0d;
        LabelConstraints lc = label.getConstraints();
        if (lc.isLeftOfEdge() || lc.isRightOfEdge()) {
            spce = Math.max(0.0d, lc.getDistance());
        }
        return spce;
    }

    /**
     * Space estimate for a set of labels: the sum of each label's longer side times √2, e.g. 30×10
     * gives 42.43. The list overload below computes the same value.
     */
    private static double totalWidth(EdgeLabel[] labels) {
        double sum = 0.0;
        int i = 0;
        while (i < labels.length) {
            EdgeLabel l = labels[i];
            sum += Math.max(l.getWidth(), l.getHeight()) * SQRT_2;
            i++;
        }
        return sum;
    }

    private static double totalWidth(List labels) {
        double sum = 0.0;
        Iterator iterator = labels.iterator();
        while (iterator.hasNext()) {
            EdgeLabel l = (EdgeLabel) iterator.next();
            sum += Math.max(l.getWidth(), l.getHeight()) * SQRT_2;
        }
        return sum;
    }

    /**
     * Sorts labels into start, middle and end groups, then orders each group with a
     * `LabelComparator` for the same `orthogonal` flag.
     */
    private static List[] partitionLabels(EdgeLabel[] labels,
                                          double pathLengthEst,
                                          int segmentsCnt, boolean orthogonal) {
        List[] labelsByType = new List[3];
        for (int i = 0; i < labelsByType.length; i++) {
            labelsByType[i] = new ArrayList();
        }

        // True when the path estimate is shorter than the labels' width times max(1.5, 4 −
        // segments), i.e. 3 for one segment, 2 for two and 1.5 for three or more. Then every label
        // goes to the middle group. E.g. 42.43 × 2 = 84.85 > 80, so a path of 80 keeps them all in
        // the middle.
        boolean hasEnoughSpace = pathLengthEst < totalWidth(labels) * (Math.max(1.5, 4 - segmentsCnt));

        for (int i = 0; i < labels.length; i++) {
            EdgeLabel label = labels[i];
            LabelConstraints constraints = label.getConstraints();
            if (hasEnoughSpace) {
                labelsByType[1].add(label);
                continue;
            }
            // Source labels go to group 0 and target labels to group 2, swapped when `orthogonal`.
            // The first matching check wins, so a label flagged at both ends lands in group 0
            // either way.
            if (constraints.isAtSource() || constraints.isNearSource()) {
                if (!orthogonal) {
                    labelsByType[0].add(label);
                    continue;
                }
            }
            if (constraints.isAtTarget() || constraints.isNearTarget()) {
                if (orthogonal) {
                    labelsByType[0].add(label);
                    continue;
                }
            }
            if (constraints.isAtTarget() || constraints.isNearTarget()) {
                if (!orthogonal) {
                    labelsByType[2].add(label);
                    continue;
                }
            }
            if (constraints.isAtSource() || constraints.isNearSource()) {
                if (orthogonal) {
                    labelsByType[2].add(label);
                    continue;
                }
            }
            labelsByType[1].add(label);
        }

        LabelComparator comparator = new LabelComparator(orthogonal);
        for (int i = 0; i < labelsByType.length; i++) {
            Collections.sort(labelsByType[i], comparator);
        }

        return labelsByType;
    }

    /**
     * Union of the end's two endpoint boxes, the label box and all hints, grown by the label size
     * on each side. E.g. a union at (0, 0), 100×50, with a 20×10 label box gives (−20, −10),
     * 140×70.
     */
    private static Rect boundsOf(EdgeEnd e, List hints, Rect labelsP) {
        Rect r = union(union(e.getStart().getBounds(), e.getEnd().getBounds()), labelsP);
        for (int i = 0; i < hints.size(); i++) {
            r = union(r, ((SegmentHint) hints.get(i)).getBounds());
        }
        r = new Rect(
                r.getX() - labelsP.getWidth(), r.getY() - labelsP.getHeight(), r.getWidth() + 2 * labelsP.getWidth(), r.getHeight() + 2 * labelsP.getHeight());
        return r;
    }

    /**
     * Smallest rectangle covering both, computed from the min and max edges; a zero-size rectangle
     * still pulls the result toward its position.
     */
    private static Rect union(Rect a, Rect b) {
        double minX = Math.min(a.getX(), b.getX());
        double maxX = Math.max(a.getX() + a.getWidth(), b.getX() + b.getWidth());
        double minY = Math.min(a.getY(), b.getY());
        double maxY = Math.max(a.getY() + a.getHeight(), b.getY() + b.getHeight());
        return new Rect(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * A null path gives an empty list. The entries' slots are changed in place before the hints
     * are built.
     */
    private static List segmentsOf(SegmentPath segPath) {
        BoxList segments = new BoxList();
        if (segPath == null) {
            return segments;
        }
        LabelSide prevSide = null;
        ArrayList points = segPath.getEntries();
        PortSlot lastPlacement = null;
        // merge overlapping slots of consecutive entries running in the same direction
        for (int i = points.size() - 1; i >= 0; i--) {
            // Walking from the last entry back, an entry with the same direction as the one after
            // it and a slot overlapping it takes the merged slot. The merge is carried on, so runs
            // collapse toward the start; the last entry is never merged.
            BendEntry p = (BendEntry) points.get(i);
            LabelSide side = p.getDirection();
            PortSlot slot = p.getSlot();
            if (side != null && side.equals(prevSide) && slot.overlaps(lastPlacement)) {
                p.setSlot(PortSlot.merge(lastPlacement, slot));
            }
            prevSide = side;
            lastPlacement = p.getSlot();
        }
        // Each entry with a slot, except the last, adds hints for the stretch to the next entry.
        for (int i = 0; i < points.size(); i++) {
            BendEntry p = (BendEntry) points.get(i);
            if (p.getSlot() != null) {
                if (i < points.size() - 1) {
                    segmentBetween(p, (BendEntry) points.get(i + 1), segments);
                }
            }
        }
        return segments;
    }

    /**
     * Adds the hints for the stretch between two entries to `segments`, extending the last hint
     * when it runs on p1's side. It then adds a connecting hint on a turn or a gap, and a hint on
     * p2's side unless the slots overlap in the same direction.
     */
    private static void segmentBetween(BendEntry p1, BendEntry p2, BoxList segments) {
        PortSlot l1Coord = p1.getSlot();
        PortSlot l2Coord = p2.getSlot();
        LabelSide l1Side = p1.getDirection();
        LabelSide l2Side = p2.getDirection();
        SegmentHint lastHint = segments.isEmpty() ? null : (SegmentHint) segments.last();
        if (lastHint != null) {
            if (lastHint.getSide() != l1Side) {
                lastHint = null;
            }
        }
        // `sameLine` holds when the two slots lie in different rows; the three flags below sort
        // same-direction and opposite-direction pairs.
        boolean sameLine = l1Coord.getRow() != l2Coord.getRow();
        boolean turningPoint = l1Side.opposite() == l2Side;
        boolean connecting1 = l1Side == l2Side && l1Coord.overlaps(l2Coord);
        boolean connecting2 = l1Side == l2Side && !l1Coord.overlaps(l2Coord);

        // Frame of the cell next to p1 in its own direction; it replaces p1's frame for the
        // following hints on a turn or a gap.
        SideKey l1DummySK = SideKey.of(l1Side.getCode());
        LabelFrame l1LF = p1.getCell().getNeighbor(l1DummySK).getFrame();
        LabelFrame l1RealLF = l1Coord.getFrame();
        LabelFrame l2RealLF;
        if (sameLine) {
            l2RealLF = LabelFrame.expand(l2Coord.getFrame(), l1Coord.getExtent());
        } else {
            l2RealLF = l1LF;
        }
        // Position within the hint: half the far frame's position by default, the position minus
        // half of p2's width when rows differ, or the full position when the slots overlap.
        double p = l2RealLF.getPosition() / 2;
        if (sameLine) {
            p = l2RealLF.getPosition() - l2Coord.getWidth() / 2;
        } else if (connecting1) {
            p = l2RealLF.getPosition();
        }

        // `span` gets the frames in the order the side runs, so the bounds come out the same for
        // both directions.
        Rect slotBounds = l1Side.isIncreasing() ? LabelFrame.span(l1RealLF, l2RealLF) : LabelFrame.span(l2RealLF, l1RealLF);
        if (lastHint != null) {
            lastHint.extend(slotBounds, p);
        } else {
            lastHint = new SegmentHint(l1Side, slotBounds, p);
            segments.add(lastHint);
        }

        // The connecting hint takes its side from `SideResolver` and its position from the
        // distance between the two slot centres.
        if (turningPoint || connecting2) {
            l1RealLF = l1LF;
            LabelFrame l2DummyLF = LabelFrame.between(l1Coord.getFrame(), l2Coord.getFrame());
            p = Math.abs(l1Coord.getFrame().getCenter() - l2Coord.getFrame().getCenter());
            LabelSide dummy2DummySide = SideResolver.resolve(l1Coord, l2Coord, l1Side);
            slotBounds = dummy2DummySide.isIncreasing() ? LabelFrame.span(l1LF, l2DummyLF) : LabelFrame.span(l2DummyLF, l1LF);
            segments.add(new SegmentHint(dummy2DummySide, slotBounds, p));
        }

        if (!connecting1) {
            LabelFrame l2DummyLF = LabelFrame.expand(l1RealLF, l2Coord.getExtent());
            p = l2DummyLF.getPosition() - l1RealLF.getPosition() / 2;
            l2RealLF = l2Coord.getFrame();
            slotBounds = l2Side.isIncreasing() ? LabelFrame.span(l2RealLF, l2DummyLF) : LabelFrame.span(l2DummyLF, l2RealLF);
            segments.add(new SegmentHint(l2Side, slotBounds, p));
        }
    }

    /**
     * Rectangle form of the helper below.
     */
    private static LabelEdge createNode(Graph graph, NodeFactory nodeFactory, Rect r) {
        return createNode(graph, nodeFactory, r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    /**
     * Creates a node at the origin, then sets its size before moving its top-left corner to (x,
     * y).
     */
    private static LabelEdge createNode(Graph graph, NodeFactory nodeFactory, double x, double y, double width, double height) {
        LabelEdge labelEdge = nodeFactory.createNode(Coord.ORIGIN);
        graph.setSize(labelEdge, width, height);
        graph.setLocation(labelEdge, x, y);
        return labelEdge;
    }

    /**
     * Package-visible access to `union` for callers outside this class.
     */
    static Rect unionOf(Rect n, Rect labelRect) {
        return union(n, labelRect);
    }
}
