package app.layout;

import app.geom.Envelope;
import app.geom.Rect;
import app.geom.Shape2;

/**
 * Computes envelopes of the four sides of rotated or axis-aligned shapes.
 * <p>
 * Rotated shapes are handled through their corners; each envelope is built
 * from a flat base segment and two sloped edges.
 */
class ShapeBounds {

    /** Tolerance for comparing coordinates. */
    private static final double EPSILON = 0.001;

    /**
     * This class holds static helpers only and cannot be instantiated.
     */
    private ShapeBounds() {
    }

    /**
     * Computes the lower hull of a shape.
     *
     * @param shape the shape, possibly rotated
     * @return the hull envelope
     */
    static Envelope lowerHull(Shape2 shape) {
        // Axis-aligned or zero-sized shapes skip the corner slopes and use a flat segment over the
        // bounds' x span, at the top edge.
        if (isDegenerate(shape)) {
            Rect rect = shape.bounds();
            return new Envelope(rect.left(), rect.left() + rect.width(),
                    rect.top());
        }
        ShapeCorners corners = new ShapeCorners(shape);
        app.geom.Coord topLeft = corners.topLeft();
        app.geom.Coord topRight = corners.topRight();
        app.geom.Coord bottomRight = corners.bottomRight();

        // The base runs between the two top corners at the larger of their y values. Both sloped
        // edges pass through bottomRight.
        Envelope result = new Envelope(topLeft.x, topRight.x,
                Math.max(topLeft.y, topRight.y));
        result.addEdge(topLeft.x, bottomRight.x, topLeft.y,
                slopeBetween(topLeft, bottomRight));
        result.addEdge(bottomRight.x, topRight.x, bottomRight.y,
                slopeBetween(bottomRight, topRight));
        return result;
    }

    /**
     * Computes the upper hull of a shape.
     *
     * @param shape the shape, possibly rotated
     * @return the hull envelope
     */
    static Envelope upperHull(Shape2 shape) {
        // This envelope is indexed by y and valued in x. The flat case spans the rect's height at
        // its left edge.
        if (isDegenerate(shape)) {
            Rect rect = shape.bounds();
            return new Envelope(rect.top(), rect.top() + rect.height(),
                    rect.left());
        }
        ShapeCorners corners = new ShapeCorners(shape);
        app.geom.Coord topLeft = corners.topLeft();
        app.geom.Coord bottomLeft = corners.bottomLeft();
        app.geom.Coord bottomRight = corners.bottomRight();

        Envelope result = new Envelope(bottomRight.y, bottomLeft.y,
                Math.max(bottomRight.x, bottomLeft.x));
        // Edges are indexed by y, so the dy/dx slopes from slopeBetween are inverted. For example,
        // 2 becomes 0.5.
        result.addEdge(bottomRight.y, topLeft.y, bottomRight.x,
                reciprocal(slopeBetween(bottomRight, topLeft)));
        result.addEdge(topLeft.y, bottomLeft.y, topLeft.x,
                reciprocal(slopeBetween(topLeft, bottomLeft)));
        return result;
    }

    /**
     * Computes the far hull of a shape.
     *
     * @param shape the shape, possibly rotated
     * @return the hull envelope
     */
    static Envelope farHull(Shape2 shape) {
        // Like upperHull this is indexed by y, but the flat case sits at the right edge and the
        // base takes the smaller x.
        if (isDegenerate(shape)) {
            Rect rect = shape.bounds();
            return new Envelope(rect.top(), rect.top() + rect.height(),
                    rect.left() + rect.width());
        }
        ShapeCorners corners = new ShapeCorners(shape);
        app.geom.Coord topRight = corners.topRight();
        app.geom.Coord bottomLeft = corners.bottomLeft();
        app.geom.Coord bottomRight = corners.bottomRight();

        Envelope result = new Envelope(bottomRight.y, bottomLeft.y,
                Math.min(bottomRight.x, bottomLeft.x));
        result.addEdge(bottomRight.y, topRight.y, bottomRight.x,
                reciprocal(slopeBetween(bottomRight, topRight)));
        result.addEdge(topRight.y, bottomLeft.y, topRight.x,
                reciprocal(slopeBetween(topRight, bottomLeft)));
        return result;
    }

    /**
     * Returns the reciprocal of a slope, treating 0 as infinity and infinity as
     * 0.
     */
    private static double reciprocal(double value) {
        // Swaps 0 and Double.MAX_VALUE, the sentinels slopeBetween uses, so horizontal and
        // vertical edges never divide by zero.
        if (value == 0.0) {
            return Double.MAX_VALUE;
        }
        return value == Double.MAX_VALUE ? 0.0 : 1.0 / value;
    }

    /**
     * Computes the near hull of a shape.
     *
     * @param shape the shape, possibly rotated
     * @return the hull envelope
     */
    static Envelope nearHull(Shape2 shape) {
        // The flat case spans the bounds' x range at the bottom edge.
        if (isDegenerate(shape)) {
            Rect rect = shape.bounds();
            return new Envelope(rect.left(), rect.left() + rect.width(),
                    rect.top() + rect.height());
        }

        ShapeCorners corners = new ShapeCorners(shape);
        app.geom.Coord topLeft = corners.topLeft();
        app.geom.Coord topRight = corners.topRight();
        app.geom.Coord bottomLeft = corners.bottomLeft();

        // The base takes the smaller of the two top corners' y values.
        Envelope result = new Envelope(topLeft.x, topRight.x,
                Math.min(topLeft.y, topRight.y));
        result.addEdge(topLeft.x, bottomLeft.x, topLeft.y,
                slopeBetween(topLeft, bottomLeft));
        result.addEdge(bottomLeft.x, topRight.x, bottomLeft.y,
                slopeBetween(bottomLeft, topRight));
        return result;
    }

    /**
     * Tells whether the shape is axis-aligned or has zero width or height.
     */
    private static boolean isDegenerate(Shape2 shape) {
        if (isAxisAligned(shape)) {
            return true;
        }
        return shape.height() == 0.0 || shape.width() == 0.0;
    }

    /**
     * Computes the slope between two coordinates, returning 0 for horizontal
     * and the maximum double value for vertical lines.
     */
    private static double slopeBetween(app.geom.Coord from, app.geom.Coord to) {
        // Horizontal is tested first, so points within EPSILON in both coordinates give 0. For
        // example, (0, 0) to (4, 2) gives 0.5.
        if (nearlyEqual(from.y, to.y)) {
            return 0.0;
        }
        if (nearlyEqual(from.x, to.x)) {
            return Double.MAX_VALUE;
        }
        return (to.y - from.y) / (to.x - from.x);
    }

    /**
     * Returns {@code true} when two doubles are equal within an epsilon.
     */
    private static boolean nearlyEqual(double a, double b) {
        // The comparison is strict, so a difference of exactly EPSILON is not equal.
        return Math.abs(a - b) < EPSILON;
    }

    /**
     * Tests whether a shape's orientation is aligned with one of the axes.
     */
    private static boolean isAxisAligned(Shape2 shape) {
        // Only directions within EPSILON of (0, ±1) or (±1, 0) count as aligned.
        double dx = shape.dirX();
        double dy = shape.dirY();
        boolean horizontal = nearlyEqual(dx, 0.0)
                && (nearlyEqual(dy, 1.0) || nearlyEqual(dy, -1.0));
        boolean vertical = nearlyEqual(dy, 0.0)
                && (nearlyEqual(dx, 1.0) || nearlyEqual(dx, -1.0));
        return horizontal || vertical;
    }
}
