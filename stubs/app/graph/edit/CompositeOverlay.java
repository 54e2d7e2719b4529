// Stand-in for the diagram library's overlay made of overlays; null parts are skipped.
package app.graph.edit;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class CompositeOverlay implements Overlay {
  private final List<Overlay> parts = new ArrayList<>();

  public void add(Overlay o) { if (o != null) parts.add(o); }
  public List<Overlay> getParts() { return parts; }
  public void paint(Graphics2D g) { for (Overlay o : parts) o.paint(g); }
  public Rectangle getBounds() {
    Rectangle r = null;
    for (Overlay o : parts) r = r == null ? o.getBounds() : r.union(o.getBounds());
    return r == null ? new Rectangle() : r;
  }
}
