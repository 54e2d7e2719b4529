/*
 * Lets the user drag the end handle of an edge, shows markers beside the source or target label
 * for the sides that end could attach to, and stores the chosen side in a LabelPlacer. The first
 * startDrag after a finished drag picks the single handle reported by the tool observer and builds
 * an overlay through createRoute; later startDrag calls rebuild it with updateRoute. updateRoute
 * uses computeDirection to pick a side and buildSegment to draw each marker. endDrag writes any
 * changed side to sourceEnd or targetEnd, drops the overlay and sets needsRoute so the next drag
 * selects a handle again.
 */
package app.graph.edit;

import java.awt.Color;
import java.awt.geom.GeneralPath;

import app.geom.Coord;
import app.graph.layout.Side;
import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.LabelEdge;
import app.graph.LabelPlacer;

public class ConnectionTool extends Extent {
    /**
     * Store for the side chosen at the source end of an edge; while null, source handles get no
     * markers and no updates (see hasAnchor).
     */
    protected LabelPlacer sourceEnd;
    /**
     * Store for the target end, with the same null rule as sourceEnd.
     */
    protected LabelPlacer targetEnd;
    /**
     * Overlay currently shown for the dragged handle; it stays in overlays while set and endDrag
     * removes it.
     */
    protected Overlay activeSegment;
    /**
     * True when the next startDrag must select a handle afresh; that call clears it and every
     * endDrag sets it again, even one that throws.
     */
    private boolean needsRoute;
    /**
     * Handle being dragged, or null when the current drag did not start on exactly one edge
     * handle.
     */
    private Handle selectedHandle;
    /**
     * Default candidate sides returned by getDirections; each is shown as a marker while the
     * handle gives no usable side.
     */
    private static final Side[] DIRECTIONS = {
            Side.of((byte)1),
            Side.of((byte)4),
            Side.of((byte)2),
            Side.of((byte)8),
    };
    private static final float SMALL_OFFSET = 5f;
    private static final float MEDIUM_OFFSET = 10f;
    private static final float LARGE_OFFSET = 15f;
    /**
     * Closed marker shape as x,y pairs in local axes, seven points; buildSegment maps local x onto
     * (ax,ay) and local y onto (bx,by), and the only point with negative local y sits at -7.5.
     */
    private static final float[] HEAD_OUTLINE = {
            -1.6666666f, 7.5f, -1.6666666f, 0f, -5f, 0f, 0f, -7.5f,
            5f, 0f, 1.6666666f, 0f, 1.6666666f, 7.5f,
    };
    private static final float STEP_SMALL = 2.5f;
    private static final float STEP_MEDIUM = 5f;
    private static final float STEP_LARGE = 7.5f;
    /**
     * Second marker shape, twelve x,y points in the same local axes, painted in red over a head
     * marker when a side is not among the candidates.
     */
    private static final float[] TAIL_OUTLINE = {
            0f, STEP_SMALL, STEP_MEDIUM, STEP_LARGE, STEP_LARGE, STEP_MEDIUM,
            STEP_SMALL, 0f, STEP_LARGE, -STEP_MEDIUM, STEP_MEDIUM, -STEP_LARGE,
            0f, -STEP_SMALL, -STEP_MEDIUM, -STEP_LARGE, -STEP_LARGE, -STEP_MEDIUM,
            -STEP_SMALL, 0f, -STEP_LARGE, STEP_MEDIUM, -STEP_MEDIUM, STEP_LARGE,
    };
    /**
     * When true, target-side markers use mirrored axes, so their shape faces the opposite way to
     * source-side ones.
     */
    private boolean preferOutside;
    /**
     * Largest gap between the handle and the box edge it lies past for which computeDirection
     * still returns a side; farther handles give Side.of(0).
     */
    private float tolerance = 500f;

    public ConnectionTool(LabelPlacer sourceEnd, LabelPlacer targetEnd) {
        this.needsRoute = true;
        this.preferOutside = true;
        setSourceEnd(sourceEnd);
        setTargetEnd(targetEnd);
    }

    public ConnectionTool(Canvas target, LabelPlacer sourceEnd, LabelPlacer targetEnd) {
        super(target);
        this.needsRoute = true;
        this.preferOutside = true;
        setSourceEnd(sourceEnd);
        setTargetEnd(targetEnd);
    }

    /**
     * Runs when the drag finishes. A side is stored only if computeDirection gives a non-null
     * value that differs from the one the placer already holds for the edge. A handle that is both
     * first and last can update both ends, and onRouteChanged then fires once with that edge.
     */
    protected void endDrag(double direction, double x, double y, double lengthSq) {
        super.endDrag(direction, x, y, lengthSq);
        Edge changedEdge = null;
        try {
            if (selectedHandle != null) {
                if (sourceEnd != null && isFirstHandle(selectedHandle) &&
                        hasAnchor(selectedHandle.edge(), true)) {
                    Side newDirection = computeDirection(selectedHandle, true);
                    if (newDirection != null && !newDirection.equals(sourceEnd.get(selectedHandle.edge()))) {
                        sourceEnd.put(selectedHandle.edge(), newDirection);
                        changedEdge = selectedHandle.edge();
                    }
                }
                if (targetEnd != null && isLastHandle(selectedHandle) &&
                        hasAnchor(selectedHandle.edge(), false)) {
                    Side newDirection = computeDirection(selectedHandle, false);
                    if (newDirection != null && !newDirection.equals(targetEnd.get(selectedHandle.edge()))) {
                        targetEnd.put(selectedHandle.edge(), newDirection);
                        changedEdge = selectedHandle.edge();
                    }
                }
                // The selection and the overlay are cleared before onRouteRemoved runs, so
                // subclasses see the overlay already gone from overlays.
                selectedHandle = null;
                if (activeSegment != null) {
                    overlays.remove(activeSegment);
                    onRouteRemoved(activeSegment);
                    activeSegment = null;
                }
            }
        } finally {
            needsRoute = true;
        }
        // The notification comes after the overlay is gone and the flag is reset.
        if (changedEdge != null) {
            onRouteChanged(changedEdge);
        }
    }

    /**
     * Hook for subclasses, called once for each drag that changed a stored side; it does nothing
     * here.
     */
    protected void onRouteChanged(Edge edge) { }

    /**
     * Runs on every drag step. The first call after endDrag (needsRoute true) picks the handle,
     * and later calls only refresh its overlay. The superclass startDrag is called exactly once on
     * every path.
     */
    protected void startDrag(double direction, double x, double y, double lengthSq) {
        boolean t = LabelBox.debug;
        if (needsRoute) {
            needsRoute = false;
            RenderTarget canvas = getRenderTarget();
            EdgeIterator edges = canvas.getEdgeIterator();
            ToolObserver source = canvas.getToolObserver();
            // A handle is taken only when the edge iterator is not valid and the observer holds
            // one. consume() then removes it, and if another handle remains the selection is
            // dropped, so only a lone handle starts a route edit.
            if (edges.isValid() || !source.hasHandle()) {
                selectedHandle = null;
            } else {
                selectedHandle = source.getHandle();
                source.consume();
                if (source.hasHandle()) {
                    selectedHandle = null;
                    if (t) selectedHandle = null;
                }
            }
            if (selectedHandle == null) {
                super.startDrag(direction, x, y, lengthSq);
                return;
            }
            // If createRoute gives null there is nothing to show, so the selection is dropped and
            // the drag goes on as a plain superclass drag.
            activeSegment = createRoute(selectedHandle);
            if (activeSegment != null) {
                overlays.add(activeSegment);
                if (!t) {
                    super.startDrag(direction, x, y, lengthSq);
                    return;
                }
            }
            selectedHandle = null;
            if (!t) {
                super.startDrag(direction, x, y, lengthSq);
                return;
            }
        }
        // On later steps updateRoute may return a new overlay instance; only then is the old one
        // swapped out of overlays, and a null result just removes it.
        if (selectedHandle != null) {
            Overlay updated = updateRoute(activeSegment, selectedHandle);
            if (updated != activeSegment) {
                if (activeSegment != null) overlays.remove(activeSegment);
                activeSegment = updated;
                if (activeSegment != null) overlays.add(activeSegment);
            }
        }
        super.startDrag(direction, x, y, lengthSq);
    }

    /**
     * True when the handle is the same object as the first entry of its edge's handle chain;
     * identity decides, not position.
     */
    protected boolean isFirstHandle(Handle handle) {
        return getRenderTarget().getHandleChain(handle.edge()).handleAt(0) == handle;
    }

    /**
     * Same identity test against the chain's last entry.
     */
    protected boolean isLastHandle(Handle handle) {
        HandleChain chain = getRenderTarget().getHandleChain(handle.edge());
        return chain.handleAt(chain.size() - 1) == handle;
    }

    /**
     * Builds the first overlay as an update that has no previous one.
     */
    protected Overlay createRoute(Handle handle) {
        return updateRoute(null, handle);
    }

    /**
     * Hook for subclasses, called after endDrag takes the overlay out of overlays; it does nothing
     * here.
     */
    protected void onRouteRemoved(Overlay overlay) { }

    /**
     * Picks the side of the label box that the handle lies toward, using the source label's box
     * when side is true and the target label's otherwise. Example: a box 40 wide and 20 high
     * centred at (0,0) with the handle at (60,10) gives uniform 2, relativeX 30 beats relativeY
     * 10, and the handle is 40 past the right edge, under the default tolerance of 500, so
     * Side.of(4) is returned.
     */
    protected Side computeDirection(Handle handle, boolean side) {
        // Normalize for non-uniform label sizes.
        LabelBox box = getRenderTarget().getLabelBox(
                side ? handle.edge().getSourceLabel() : handle.edge().getTargetLabel());
        // Width-to-height ratio with each side floored at 20, used below to scale only the
        // horizontal offset.
        double uniform = Math.max(20.0, box.width()) / Math.max(20.0, box.height());

        // No direction if sufficiently close or inside.
        if (Coord.distance(box.centerX(), box.centerY(), handle.x(), handle.y()) < 20.0 ||
                box.contains(handle.x(), handle.y())) {
            return Side.of((byte)0);
        }
        // Because only x is scaled, a wide box needs a larger horizontal than vertical offset
        // before the horizontal branch wins.
        double relativeX = (handle.x() - box.centerX()) / uniform;
        double relativeY = handle.y() - box.centerY();
        // Ties go to the vertical branch. Each branch compares the gap beyond the nearer box edge
        // with tolerance and returns Side.of(0) when the gap is larger.
        if (Math.abs(relativeX) > Math.abs(relativeY)) {
            if (relativeX > 0) {
                return Side.of((handle.x() - box.centerX() - box.width() * 0.5f < tolerance) ?
                        (byte)4 : (byte)0);
            } else {
                return Side.of((box.centerX() - box.width() * 0.5f - handle.x() < tolerance) ?
                        (byte)8 : (byte)0);
            }
        } else {
            if (relativeY > 0) {
                return Side.of((handle.y() - box.centerY() - box.height() * 0.5f < tolerance) ?
                        (byte)2 : (byte)0);
            } else {
                return Side.of((box.centerY() - box.height() * 0.5f - handle.y() < tolerance) ?
                        (byte)1 : (byte)0);
            }
        }
    }

    /**
     * Builds the markers for the handle's edge at each end the handle can move, meaning the first
     * handle with a source store or the last handle with a target store. All candidates from
     * getDirections are shown while computeDirection gives null or a side whose isNone() is true.
     * A side found among the candidates is shown alone, and any other side is drawn with the
     * second shape instead. Returns null when neither end applies.
     */
    protected Overlay updateRoute(Overlay previous, Handle handle) {
        boolean t = LabelBox.debug;
        Side[] recentHead = null;
        Side[] recentTail = null;

        if (isFirstHandle(handle) && hasAnchor(handle.edge(), true)) {
            recentHead = getDirections(handle.edge(), true);
            Side direction;
            if ((direction = computeDirection(handle, true)) != null && !direction.isNone()) {
                boolean found = false;
                for (int i = 0; i < recentHead.length; i++) {
                    if (recentHead[i].equals(direction)) {
                        found = true;
                        if (!t) break;
                    }
                }
                // A listed side replaces the full candidate list, so only its marker remains.
                if (found) {
                    recentHead = new Side[] {
                            direction,
                    };
                } else {
                    // An unlisted side gets the second shape, and the source head list is cleared.
                    recentTail = new Side[] {
                            direction,
                    };
                    recentHead = null;
                }
            }
        }
        Side[] routeHead = null;
        Side[] routeTail = null;
        // Same steps for the target end, but here the candidates end up in routeTail and an
        // unlisted side in routeHead, which buildSegment draws with head true and head false
        // respectively.
        if (isLastHandle(handle) && hasAnchor(handle.edge(), false)) {
            routeTail = getDirections(handle.edge(), false);
            Side direction;
            if ((direction = computeDirection(handle, false)) != null && !direction.isNone()) {
                boolean found = false;
                for (int i = 0; i < routeTail.length; i++) {
                    if (routeTail[i].equals(direction)) {
                        found = true;
                        if (!t) break;
                    }
                }
                if (found) {
                    routeTail = new Side[] {
                            direction,
                    };
                } else {
                    routeHead = new Side[] {
                            direction,
                    };
                    routeTail = null;
                }
            }
        }

        // Return an overlay only if there are directions to paint.
        if (recentHead == null && routeTail == null && routeHead == null && recentTail == null) {
            return null;
        }
        // Source-end markers are built against the source label; label then switches to the target
        // label for the remaining lists.
        CompositeOverlay segments = new CompositeOverlay();
        Edge edge = handle.edge();
        LabelEdge label = edge.getSourceLabel();
        boolean dc = !t;
        if (recentHead != null) {
            for (int i = 0; i < recentHead.length; i++) {
                segments.add(buildSegment(recentHead[i], label, edge, true, true));
                if (t) break;
                if (!dc) continue;
            }
        }
        if (recentTail != null) {
            for (int i = 0; i < recentTail.length; i++) {
                segments.add(buildSegment(recentTail[i], label, edge, true, false));
                if (t) break;
                if (!dc) continue;
            }
        }
        label = edge.getTargetLabel();
        if (routeTail != null) {
            for (int i = 0; i < routeTail.length; i++) {
                segments.add(buildSegment(routeTail[i], label, edge, false, true));
                if (t) return segments;
                if (!dc) continue;
            }
        }
        if (routeHead != null) {
            for (int i = 0; i < routeHead.length; i++) {
                segments.add(buildSegment(routeHead[i], label, edge, false, false));
                if (t) return segments;
                if (!dc) continue;
            }
        }
        return segments;
    }

    /**
     * Returns the shared DIRECTIONS array for both ends; the shown callers only read it, and
     * subclasses can override this to narrow the candidates.
     */
    protected Side[] getDirections(Edge edge, boolean side) {
        return DIRECTIONS;
    }

    /**
     * Returns null for a null side or one whose isNone() is true. A head marker is a single green
     * path; otherwise the head shape for the same side is combined with a red path of the second
     * shape.
     */
    protected Overlay buildSegment(Side direction, LabelEdge label, Edge edge, boolean side, boolean head) {
        boolean t = LabelBox.debug;
        if (direction == null || direction.isNone()) {
            return null;
        }
        LabelBox box = getRenderTarget().getLabelBox(label);
        // Even-odd winding (rule 0), with initial room for 14 path elements.
        GeneralPath path = new GeneralPath(0, 14);
        // The two axes of the coordinate system
        float ax, ay, bx, by;
        // The anchor starts at the box centre and moves half the box's extent plus LABEL_GAP out
        // past the edge facing the chosen side.
        float tx = (float) box.centerX();
        float ty = (float) box.centerY();

        final float LABEL_GAP = 12.5f;

        // Source markers, or all markers when preferOutside is false, use axes that point the
        // shape's negative local y away from the box. For north, (ax,ay)=(1,0) and (bx,by)=(0,1),
        // the anchor moves toward smaller y by h/2+12.5, and the -7.5 point lies farther along
        // that same way.
        if (side || !preferOutside) {
            if (direction.isNorth()) {
                ax = 1f;
                ay = 0f;
                bx = 0f;
                by = 1f;
                ty -= (float) box.height() * 0.5f + LABEL_GAP;
            } else if (direction.isEast()) {
                ax = 0f;
                ay = 1f;
                bx = -1f;
                by = 0f;
                tx += (float) box.width() * 0.5f + LABEL_GAP;
            } else if (direction.isSouth()) {
                ax = -1f;
                ay = 0f;
                bx = 0f;
                by = -1f;
                ty += (float) box.height() * 0.5f + LABEL_GAP;
            } else {
                ax = 0f;
                ay = -1f;
                bx = 1f;
                by = 0f;
                tx -= (float) box.width() * 0.5f + LABEL_GAP;
            }
        } else {
            // Mirrored axes for target markers when preferOutside holds: each side gets the same
            // anchor offset as before but negated axes, so the shape's far point faces back toward
            // the box.
            if (direction.isSouth()) {
                ax = 1f;
                ay = 0f;
                bx = 0f;
                by = 1f;
                ty += (float) box.height() * 0.5f + LABEL_GAP;
            } else if (direction.isWest()) {
                ax = 0f;
                ay = 1f;
                bx = -1f;
                by = 0f;
                tx -= (float) box.width() * 0.5f + LABEL_GAP;
            } else if (direction.isNorth()) {
                ax = -1f;
                ay = 0f;
                bx = 0f;
                by = -1f;
                ty -= (float) box.height() * 0.5f + LABEL_GAP;
            } else {
                ax = 0f;
                ay = -1f;
                bx = 1f;
                by = 0f;
                tx += (float) box.width() * 0.5f + LABEL_GAP;
            }
        }
        // Each pattern pair (px,py) maps to (tx + px*ax + py*bx, ty + px*ay + py*by); for example,
        // with east axes (0,1) and (-1,0), the pair (5,0) lands at (tx, ty+5).
        float[] pattern = head ? HEAD_OUTLINE : TAIL_OUTLINE;
        path.moveTo(
                tx + pattern[0] * ax + pattern[1] * bx, ty + pattern[0] * ay + pattern[1] * by);
        for (int i = 2; i < pattern.length; i += 2) {
            path.lineTo(tx + pattern[i] * ax + pattern[i + 1] * bx, ty + pattern[i] * ay + pattern[i + 1] * by);
            if (t) break;
            if (!t) continue;
        }
        path.closePath();
        if (head) {
            return new PathOverlay(path, Color.green, Color.black);
        }
        // The non-head form recurses once with head true, adding the head shape first and the red
        // outline after it.
        CompositeOverlay segment = new CompositeOverlay();
        segment.add(buildSegment(direction, label, edge, side, true));
        segment.add(new PathOverlay(path, Color.red, Color.black));
        return segment;
    }

    /**
     * The edge argument is ignored; the only test is whether the matching store is set.
     */
    protected boolean hasAnchor(Edge edge, boolean handle) {
        return handle ? sourceEnd != null : targetEnd != null;
    }

    public LabelPlacer getSourceEnd() {
        return sourceEnd;
    }

    public void setSourceEnd(LabelPlacer newPoller) {
        sourceEnd = newPoller;
    }

    public LabelPlacer getTargetEnd() {
        return targetEnd;
    }

    public void setTargetEnd(LabelPlacer newPoller) {
        targetEnd = newPoller;
    }

    /**
     * Tolerance and preferOutside are read on each computeDirection and buildSegment call, so a
     * change applies from the next drag step.
     */
    public float getTolerance() { return tolerance; }
    public void setTolerance(float value) { tolerance = value; }

    public boolean isPreferOutside() { return preferOutside; }
    public void setPreferOutside(boolean value) { preferOutside = value; }
}
