/*
 * Positions the edge labels gathered at one node and paints rectangles for its node labels.
 * place() picks one of three gathering paths: a collapsed node's single edge, reference anchors on
 * one side, or the side's own edge cursor. Each path fills a label list and a label-to-anchor map
 * that stackItems consumes together. stackItems sorts the labels, sets their x from the anchor,
 * pushes each one in y past an envelope of the labels already placed, and adds the shapes to the
 * canvas. It then rewrites each label position relative to the node's bounds origin.
 */
package app.layout;


import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Places the edge labels at a single node and paints the areas of its node
 * labels.
 * <p>
 * A collapsed node stacks the labels of its edge directly; otherwise the
 * labels are stacked on each side (left and/or right).
 */
class NodePlacer {

    /** Side codes. */
    private static final int SIDE_TOP = 0;
    private static final int SIDE_LEFT = 1;
    private static final int SIDE_BOTTOM = 2;
    private static final int SIDE_RIGHT = 3;
    private static final int SIDE_NONE = 4;

    /** Stacking modes used by {@link #stackItems}. */
    private static final int ALIGN_START = 1;
    private static final int ALIGN_CENTER = 2;
    /**
     * ALIGN_END is used for the left side and ALIGN_START for the right side; ALIGN_CENTER comes
     * only from a collapsed node. stackItems treats START and CENTER alike except for the final
     * centering shift.
     */
    private static final int ALIGN_END = 3;

    /**
     * The node whose edge labels and node labels are handled; every anchor and bounds lookup is
     * keyed by it.
     */
    private final app.graph.LabelEdge node;
    /**
     * Supplies the label layers, edge and node anchors, and node bounds.
     */
    private final Graph context;
    /**
     * A node maps to a CollapsedMarker when it is collapsed; placeLeaves reads the edge from that
     * marker.
     */
    private final app.graph.DataMap entries;
    /**
     * Consulted only for right-side labels: an active StyleRule on an edge blocks its free labels.
     */
    private final app.graph.EdgeMap ruleMap;

    NodePlacer(app.graph.LabelEdge node, Graph context, app.graph.DataMap entries,
            app.graph.EdgeMap ruleMap) {
        this.node = node;
        this.context = context;
        this.entries = entries;
        this.ruleMap = ruleMap;
    }

    /**
     * Places every label on this node's edges.
     */
    void place(Canvas canvas, LayoutState layout,
            List list,
            List list2) {
        // This layer maps each edge to an EdgeLabel array; with no layer or no edges there is
        // nothing to place.
        app.graph.DataMap labels = context.getLayer(LayerKeys.EDGE_LABELS);
        if (labels == null || node.degree() == 0) {
            return;
        }

        // A collapsed node returns here, so its labels are never also stacked per side.
        if (isCollapsed()) {
            placeLeaves(canvas, labels, layout);
            return;
        }

        // Each side gets its own stackItems call, so the left side's envelope never affects
        // right-side positions.
        if (node.leftCount() > 0) {
            placeSide(canvas, labels, list, list2, layout, true);
        }

        if (node.rightCount() > 0) {
            placeSide(canvas, labels, list, list2, layout, false);
        }
    }

    private boolean isCollapsed() {
        // instanceof is false for null, so a node with no entry counts as not collapsed.
        return entries.get(node) instanceof CollapsedMarker;
    }

    // -----------------------------------------------------------------------
    // Collapsed node placement
    // -----------------------------------------------------------------------

    private void placeLeaves(Canvas canvas, app.graph.DataMap labels,
            LayoutState layout) {
        // The marker's edge is the only source of labels for a collapsed node.
        app.graph.Edge edge = ((CollapsedMarker) entries.get(node)).edge();

        Map offsets = new HashMap();
        List included = new ArrayList();

        EdgeLabel[] labelList = (EdgeLabel[]) labels.get(edge);

        if (labelList != null) {
            int i = 0;
            while (i < labelList.length) {
                EdgeLabel label = labelList[i];
                app.geom.Shape2 shape = label.shape();

                // Every label goes through the layout's label placer before the filters below,
                // including labels that are then left out.
                layout.labelPlacer().place(context, label, LabelSide.RIGHT);
                boolean free = label.constraints().isFree();

                // Only free labels with positive width and height are kept, and all of them share
                // the node anchor, so they stack around one x.
                if (free && shape.width() > 0.0 && shape.height() > 0.0) {
                    included.add(label);
                    offsets.put(label, context.nodeAnchor(node));
                }
                i++;
            }
        }

        if (!included.isEmpty()) {
            stackItems(canvas, included, offsets, ALIGN_CENTER, layout);
        }
    }

    // -----------------------------------------------------------------------
    // Branch placement — stack labels on one side
    // -----------------------------------------------------------------------

    private void placeSide(Canvas canvas, app.graph.DataMap labels,
            List list,
            List list2,
            LayoutState layout, boolean isLeft) {
        Map offsets = new HashMap();
        List included = new ArrayList();

        // The reference list and the edge count are both taken for the side being placed.
        List candidates = isLeft ? list : list2;
        double count = isLeft ? node.leftCount() : node.rightCount();

        // Reference anchors are used only when the layout knows a side for this node, the list
        // exists, and the side has at least two edges; otherwise the edge cursor path below is
        // used.
        if (layout.hasSide(node) && candidates != null && count > 1.0) {
            // Offsets are derived from the references' anchors
            app.graph.LabelMap labelMap = layout.labelMap();
            Iterator iter = candidates.iterator();
            while (true) {
                if (!iter.hasNext()) {
                    break;
                }
                NodeRef ref = (NodeRef) iter.next();
                app.graph.Edge edge = ref.edge();
                // On the left the far end is the edge target, on the right the source.
                app.graph.LabelEdge target = isLeft ? edge.target() : edge.source();

                // If that far end is collapsed in the layout's label map, the labels come from the
                // marker's edge instead of the reference's edge.
                if (labelMap.get(target) instanceof CollapsedMarker) {
                    edge = ((CollapsedMarker) labelMap.get(target)).edge();
                }

                EdgeLabel[] labelList = (EdgeLabel[]) labels.get(edge);
                if (labelList == null) {
                    continue;
                }

                for (int i = 0; i < labelList.length; i++) {
                    EdgeLabel label = labelList[i];
                    app.geom.Shape2 shape = label.shape();

                    layout.labelPlacer().place(context, label, LabelSide.RIGHT);

                    if (canPlace(shape, label.constraints(), edge, isLeft)) {
                        included.add(label);
                        // coord is this node's end of the edge; coord2 is the reference anchor
                        // that may be pushed outward below.
                        app.geom.Coord coord = sideOffset(edge, isLeft);
                        app.geom.Coord coord2 = ref.anchor();
                        Extent extent = layout.extentOf(edge);
                        // The left side takes the extent's width and the right side its height as
                        // the clearance beyond the node border.
                        double w = isLeft
                                ? extent.width()
                                : extent.height();
                        NodeBounds bounds = context.nodeBounds(node);
                        // When the edge end lies right of the reference, the offset x is kept at
                        // least w left of the node. Example: bounds.x 100, w 20, ref x 90 gives
                        // min(80, 90) = 80.
                        if (coord.x() > coord2.x()) {
                            double offsetX = Math.min(bounds.x() - w, coord2.x());
                            app.geom.Coord coord4 = new app.geom.Coord(offsetX,
                                    coord2.y());
                            offsets.put(label, coord4);
                            // Moves on to the next label of the same edge; the branch below is
                            // skipped.
                            continue;
                        }
                        // Mirror case. Example: bounds.x 100, width 50, w 20, ref x 200 gives
                        // max(170, 200) = 200.
                        if (coord.x() < coord2.x()) {
                            double offsetX = Math.max(
                                    bounds.x() + bounds.width() + w,
                                    coord2.x());
                            app.geom.Coord coord6 = new app.geom.Coord(offsetX,
                                    coord2.y());
                            offsets.put(label, coord6);
                        } else {
                            // Equal x values keep the reference anchor unchanged.
                            offsets.put(label, coord2);
                        }
                    }
                }
            }
        } else {
            // Fallback path: the offset is simply this node's end anchor of each side edge.
            app.graph.EdgeCursor cursor = sideList(isLeft);
            while (true) {
                if (!cursor.ok()) {
                    break;
                }
                app.graph.Edge edge = cursor.edge();
                EdgeLabel[] labelList = (EdgeLabel[]) labels.get(edge);
                if (labelList == null) {
                    // The cursor must advance before continue, or the loop would never end on an
                    // edge without labels.
                    cursor.next();
                    continue;
                }

                for (int i = 0; i < labelList.length; i++) {
                    EdgeLabel label = labelList[i];
                    app.geom.Shape2 shape = label.shape();

                    layout.labelPlacer().place(context, label, LabelSide.RIGHT);

                    if (canPlace(shape, label.constraints(), edge, isLeft)) {
                        included.add(label);
                        offsets.put(label, sideOffset(edge, isLeft));
                    }
                }
                cursor.next();
            }
        }

        if (!included.isEmpty()) {
            // Left-side labels end at their anchor and right-side labels start past theirs; see
            // sideCode for the codes that actually decide.
            int alignment = isLeft ? ALIGN_END : ALIGN_START;
            stackItems(canvas, included, offsets, alignment, layout);
        }
    }

    private boolean canPlace(app.geom.Shape2 shape,
            LabelConstraints constraints, app.graph.Edge edge,
            boolean isLeft) {
        // Labels without a positive area are never placed. Left-side labels need only the
        // placeable flag.
        if (shape.width() > 0.0 && shape.height() > 0.0) {
            if (isLeft) {
                return constraints.isPlaceable();
            }
            // A missing or non-StyleRule entry counts as inactive. Forced labels pass regardless,
            // while free labels pass only when no active rule is present.
            Object ctx = ruleMap.get(edge);
            boolean inactive = true;
            if (ctx instanceof StyleRule) {
                inactive = !((StyleRule) ctx).isActive();
            }
            return constraints.isForced() || (inactive && constraints.isFree());
        }
        return false;
    }

    private app.graph.EdgeCursor sideList(boolean isLeft) {
        return isLeft ? node.leftEdges() : node.rightEdges();
    }

    private app.geom.Coord sideOffset(app.graph.Edge edge, boolean isLeft) {
        // Left uses the edge's source anchor and right its target anchor, matching which end is
        // taken as the far end in placeSide.
        return isLeft
                ? context.sourceAnchor(edge)
                : context.targetAnchor(edge);
    }

    // -----------------------------------------------------------------------
    // Stacking
    // -----------------------------------------------------------------------

    private void stackItems(Canvas canvas, List list,
            Map offsets, int side,
            LayoutState layout) {
        // Bounds are read once and used only at the end, to make positions node-relative.
        NodeBounds bounds = context.nodeBounds(node);
        LabelSide labelType = LabelSide.RIGHT;
        // The comparator's order decides which labels are adjacent, and therefore where the group
        // resets below happen.
        Collections.sort(list, new ItemComparator(null));

        // START and CENTER stack against the canvas width, moving down from it; END stacks against
        // the canvas height.
        boolean horizontal = (side == ALIGN_START || side == ALIGN_CENTER);
        double upper = Double.MAX_VALUE;
        double lower = -Double.MAX_VALUE;
        app.geom.Envelope envelope;
        if (horizontal) {
            // The envelope starts flat across all x, so the first label is pushed only against the
            // canvas edge.
            envelope = new app.geom.Envelope(-Double.MAX_VALUE, Double.MAX_VALUE,
                    canvas.width());
            upper = canvas.width();
        } else {
            envelope = new app.geom.Envelope(-Double.MAX_VALUE, Double.MAX_VALUE,
                    canvas.height());
            lower = canvas.height();
        }

        double gap = layout.gap();
        LabelConstraints lastCtx = null;
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            EdgeLabel label = (EdgeLabel) iter.next();
            // Only x of the anchor is used; every listed label has an entry because the callers
            // add to both collections together.
            double oldPos = ((app.geom.Coord) offsets.get(label)).x();
            LabelConstraints ctx = label.constraints();

            // Only consecutive labels are compared, so a group that reappears after another group
            // starts fresh again.
            boolean groupChanged = (lastCtx != null)
                    && (lastCtx.getGroup() != ctx.getGroup());

            // A new group starts from a flat envelope at the reached extreme
            if (groupChanged) {
                // Horizontal mode keeps the envelope maximum and vertical mode the minimum,
                // discarding the sloped profile of the previous group.
                if (horizontal) {
                    envelope.set(-Double.MAX_VALUE, Double.MAX_VALUE,
                            envelope.getMax());
                } else {
                    envelope.set(-Double.MAX_VALUE, Double.MAX_VALUE,
                            envelope.getMin());
                }
            }

            // Negative spacing is clamped to 0.
            double spacing = Math.max(0.0, ctx.spacing());
            int labelSide = sideCode(label, labelType);
            double sz = label.size();

            // END puts the label's far edge spacing short of the anchor. Example: anchor 50, size
            // 10, spacing 2 gives x = 38.
            if (labelSide == ALIGN_END) {
                double newX = oldPos - sz;
                newX = newX - spacing;
                label.setPosition(newX, label.getY());
            } else if (labelSide == ALIGN_CENTER) {
                double newX = oldPos;
                newX = newX + spacing;
                label.setPosition(newX, label.getY());
            } else {
                // Any other code, including SIDE_TOP, SIDE_LEFT and SIDE_NONE, centers the label
                // on the anchor.
                label.setPosition(oldPos - sz * 0.5,
                        label.getY());
            }

            app.geom.Shape2 shapeObj = label.shape();
            double delta;
            // Only y changes: the label is moved by the gap between its hull and the current
            // envelope, offset by the layout gap.
            if (horizontal) {
                delta = -envelope.gap(ShapeBounds.lowerHull(shapeObj)) + gap;
            } else {
                delta = ShapeBounds.nearHull(shapeObj).gap(envelope) - gap;
            }
            label.setPosition(label.getX(), label.getY() + delta);

            // Adding the label's hull makes the next label stack beyond it. lower and upper record
            // the extreme reached for the centering shift.
            if (horizontal) {
                envelope.unionMax(ShapeBounds.nearHull(shapeObj));
                lower = envelope.getMax();
            } else {
                envelope.unionMin(ShapeBounds.lowerHull(shapeObj));
                upper = envelope.getMin();
            }

            lastCtx = ctx;
        }

        double shift;
        // In horizontal mode upper stays at the canvas width. Example: width 200, final lower 300,
        // node width 100 gives shift 100 - 250 = -150.
        if (side == ALIGN_CENTER) {
            shift = context.nodeWidth(node) - (lower + upper) * 0.5;
        } else {
            shift = 0.0;
        }

        // The shift is applied before addShape, so the canvas receives shapes in absolute
        // coordinates. Only after that is each position made relative to the node bounds.
        for (Iterator iterator = list.iterator(); iterator
                .hasNext();) {
            EdgeLabel label = (EdgeLabel) iterator.next();
            label.setPosition(label.getX(), label.getY() + shift);
            canvas.addShape(label.shape());
            label.setPosition(label.getX() - bounds.x(),
                    label.getY() - bounds.y());
        }
    }

    /**
     * stackItems always passes RIGHT, so the TOP and BOTTOM tests cannot match and the last two
     * groups never fire. Fixed labels return SIDE_NONE.
     */
    private int sideCode(EdgeLabel label,
            LabelSide labelType) {
        LabelConstraints ctx = label.constraints();
        if (!ctx.isFixed()) {
            boolean wantHorizontal = labelType == LabelSide.TOP
                    || labelType == LabelSide.BOTTOM;
            boolean wantVertical = labelType == LabelSide.LEFT
                    || labelType == LabelSide.RIGHT;

            boolean rightEndSnug = ctx.isSourceEnd()
                    && labelType == LabelSide.LEFT && ctx.isLeftSided();
            boolean leftEndSnug = ctx.isSourceEnd()
                    && labelType == LabelSide.RIGHT && ctx.isRightSided();
            boolean leftVertSnug = ctx.isSideLabel()
                    && wantVertical && ctx.isLeftSided();
            boolean leftSnug = ctx.isNodeLabel()
                    && wantVertical && ctx.isLeftSided();
            // The first match wins. Example: a source-end, right-sided label gets ALIGN_END even
            // if it is also a left-sided side label.
            if (rightEndSnug || leftEndSnug || leftVertSnug || leftSnug) {
                return ALIGN_END;
            }

            boolean leftEndSnug2 = ctx.isSourceEnd()
                    && labelType == LabelSide.LEFT && ctx.isRightSided();
            boolean rightEndSnug2 = ctx.isSourceEnd()
                    && labelType == LabelSide.RIGHT && ctx.isLeftSided();
            boolean rightVertSnug = ctx.isSideLabel()
                    && wantVertical && ctx.isRightSided();
            boolean terminalOnRight = ctx.isNodeLabel()
                    && wantVertical && ctx.isRightSided();
            if (leftEndSnug2 || rightEndSnug2 || rightVertSnug
                    || terminalOnRight) {
                return ALIGN_CENTER;
            }

            boolean underTop = ctx.isSourceEnd()
                    && labelType == LabelSide.TOP && ctx.isRightSided();
            boolean underBottom = ctx.isSourceEnd()
                    && labelType == LabelSide.BOTTOM && ctx.isLeftSided();
            boolean beneathHorizSnug = ctx.isSideLabel()
                    && wantHorizontal && ctx.isLeftSided();
            boolean underNode = ctx.isNodeLabel()
                    && wantHorizontal && ctx.isRightSided();
            // Earlier groups are tested first, so a label matching several groups gets the
            // earliest code.
            if (underTop || underBottom || beneathHorizSnug || underNode) {
                return SIDE_TOP;
            }

            boolean aboveTop = ctx.isSourceEnd()
                    && labelType == LabelSide.TOP && ctx.isLeftSided();
            boolean abovebottom = ctx.isSourceEnd()
                    && labelType == LabelSide.BOTTOM && ctx.isRightSided();
            boolean attachedToSide = ctx.isSideLabel()
                    && wantHorizontal && ctx.isRightSided();
            boolean aboveNode = ctx.isNodeLabel()
                    && wantHorizontal && ctx.isLeftSided();
            if (aboveTop || abovebottom || attachedToSide || aboveNode) {
                return SIDE_LEFT;
            }
        }
        // Reached for fixed labels and for labels with no matching flag combination; stackItems
        // centers these.
        return SIDE_NONE;
    }

    // -----------------------------------------------------------------------
    // Node label painting
    // -----------------------------------------------------------------------

    void paintInner(Canvas canvas) {
        // Node label rectangles are relative to the node centre. Example: bounds (10, 20, 40, 30)
        // give centre (30, 35), so a rect at (-5, -5) is filled at (25, 30).
        NodeBounds bounds = context.nodeBounds(node);
        app.graph.DataMap nodeLabels = context
                .getLayer(LayerKeys.NODE_LABELS);
        if (nodeLabels != null) {
            EdgeLabel[] labelList = (EdgeLabel[]) nodeLabels.get(node);
            if (labelList != null) {
                double offsetX = bounds.x() + bounds.width() / 2.0;
                double offsetY = bounds.y() + bounds.height() / 2.0;

                for (int i = 0; i < labelList.length; i++) {
                    app.geom.Shape2 shape = labelList[i].shape();
                    app.geom.Rect rect = shape.bounds();
                    canvas.fillRect(rect.x + offsetX, rect.y + offsetY,
                            rect.width, rect.height);
                }
            }
        }
    }

    void paintOutline(Canvas canvas) {
        LabelInfo info = LabelInfo.of(context, node);
        // Without LabelInfo nothing is painted.
        if (info != null) {
            app.geom.Rect rect = context.nodeRect(node);
            // The node rectangle grows by each side's margin. Example: left 10, width 40, margins
            // left 5 and right 3 give x 5 and width 48.
            double x = rect.left() - info.left;
            double y = rect.top() - info.top;
            double w = rect.width() + info.left + info.right;
            double h = rect.height() + info.top + info.bottom;
            canvas.fillRect(x, y, w, h);
        }
    }
}
