// Stand-in for the diagram library's corner view of an oriented rectangle.
package app.layout;

import app.geom.Coord;
import app.geom.Shape2;

public class ShapeCorners {
  private final Shape2 shape;

  public ShapeCorners(Shape2 shape) { this.shape = shape; }

  public Coord topLeft() { return shape.corner(0); }
  public Coord topRight() { return shape.corner(1); }
  public Coord bottomRight() { return shape.corner(2); }
  public Coord bottomLeft() { return shape.corner(3); }
}
