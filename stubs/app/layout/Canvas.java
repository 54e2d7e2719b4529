// Stand-in for the diagram library's label canvas: the start line of label stacks and what is drawn on it.
package app.layout;

import app.geom.Rect;
import app.geom.Shape2;
import java.util.ArrayList;
import java.util.List;

public class Canvas {
  private final double width, height;
  public final List<Rect> shapes = new ArrayList<>();
  public final List<Rect> filled = new ArrayList<>();

  public Canvas(double width, double height) { this.width = width; this.height = height; }

  public double width() { return width; }
  public double height() { return height; }
  public void addShape(Shape2 shape) { shapes.add(shape.bounds()); }
  public void fillRect(double x, double y, double w, double h) { filled.add(new Rect(x, y, w, h)); }
}
