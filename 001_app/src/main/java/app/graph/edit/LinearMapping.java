/*
 * Holds two basis vectors a and b and maps an offset (x,y) to x·a + y·b, exposing the result in
 * mappedX and mappedY; the owner is returned as the realizer.
 */
package app.graph.edit;

import app.geom.Coord;

final class LinearMapping implements RealizerSource {
    private final Owner owner;
    private final double vectorAx;
    private final double vectorAy;
    private final double vectorBx;
    private final double vectorBy;
    double mappedX;
    double mappedY;

    LinearMapping(Owner owner, Coord a, Coord b) {
        this.owner = owner;
        this.vectorAx = a.x();
        this.vectorAy = a.y();
        // The mapped point starts at a, which is the mapping of the offset (1,0).
        this.mappedX = vectorAx;
        this.mappedY = vectorAy;
        this.vectorBx = b.x();
        this.vectorBy = b.y();
    }

    public Realizer createRealizer() {
        return owner;
    }

    /**
     * Example: a=(0,1), b=(-1,0) and offset (2,3) give (-3,2).
     */
    void applyOffset(double x, double y) {
        mappedX = x * vectorAx + y * vectorBx;
        mappedY = x * vectorAy + y * vectorBy;
    }
}
