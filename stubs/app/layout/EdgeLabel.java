// Stand-in for the diagram library's edge label: its box (a shape), its placement constraints and its offset.
package app.layout;

import app.geom.Shape2;

public class EdgeLabel {
  private final Shape2 box;
  private final LabelConstraints constraints;
  private double offsetX, offsetY;

  public EdgeLabel(double width, double height, LabelConstraints constraints) {
    this.box = new Shape2(0, 0, width, height);
    this.constraints = constraints;
  }

  public Shape2 shape() { return box; }
  public Shape2 getBox() { return box; }
  public LabelConstraints constraints() { return constraints; }
  public LabelConstraints getConstraints() { return constraints; }
  public double size() { return box.width(); }
  public double getWidth() { return box.width(); }
  public double getHeight() { return box.height(); }
  public double getX() { return box.getX(); }
  public double getY() { return box.getY(); }
  public void setPosition(double x, double y) { box.setLocation(x, y); }
  public void setOffset(double x, double y) { offsetX = x; offsetY = y; }
  public double getOffsetX() { return offsetX; }
  public double getOffsetY() { return offsetY; }
}
