// Stand-in for the diagram library's drawn node that animations change: location and fill colour; reversed
// makes fades brighten light colours too. It hands out its colour fade.
package app.graph.edit;

import app.graph.anim.AnimationObject;
import java.awt.Color;

public class NodeObject {
  static boolean reversed;
  private double x, y;
  private Color fill;

  public NodeObject(double x, double y, Color fill) { this.x = x; this.y = y; this.fill = fill; }

  public double getX() { return x; }
  public double getY() { return y; }
  public void setLocation(double x, double y) { this.x = x; this.y = y; }
  public Color getFillColor() { return fill; }
  public void setFillColor(Color fill) { this.fill = fill; }

  public AnimationObject createFade(long startTime, EdgeEnd listener) { return new ColorFade(this, startTime, listener); }
}
