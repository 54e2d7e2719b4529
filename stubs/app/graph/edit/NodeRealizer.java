// Stand-in for the diagram library's node realizer: bounds, text, selection and an optional update handler.
package app.graph.edit;

import app.graph.edit.hierarchy.UpdateHandler;
import java.awt.geom.Rectangle2D;

public class NodeRealizer extends Realizer {
  private double x, y;
  private String text = "";
  private boolean selected;
  UpdateHandler updateHandler;

  public NodeRealizer(double x, double y, double width, double height) { this.x = x; this.y = y; setSize(width, height); }

  public double getX() { return x; }
  public double getY() { return y; }
  public double getCenterX() { return x + width / 2; }
  public double getCenterY() { return y + height / 2; }
  public void setLocation(double x, double y) { this.x = x; this.y = y; }
  public Rectangle2D.Double getBounds() { return new Rectangle2D.Double(x, y, width, height); }
  public void setBounds(Rectangle2D r) { x = r.getX(); y = r.getY(); setSize(r.getWidth(), r.getHeight()); }
  public String getText() { return text; }
  public void setText(String text) { this.text = text; }
  public boolean isSelected() { return selected; }
  public void setSelected(boolean selected) { this.selected = selected; }
  public UpdateHandler getUpdateHandler() { return updateHandler; }
}
