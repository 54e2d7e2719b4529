// Stand-in for the diagram library's view, headless: the graph it shows (property "Graph2D"), its scale
// ("Zoom") and centre ("ViewPoint") in world coordinates, its size in pixels, the world location of the last event,
// the overlays painted over the graph, client properties, the current edit mode, fitting the content, and drawing
// the graph (node boxes, edge paths) and the overlays onto a graphics.
package app.graph.edit;

import app.geom.Coord;
import app.graph.Edge;
import app.graph.LabelEdge;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverlayRenderer {
  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
  private final List<Overlay> overlays = new ArrayList<>();
  private final Map<Object, Object> clientProperties = new HashMap<>();
  private RenderTarget target;
  private double scale = 1, centerX, centerY;
  private int width = 400, height = 300, repaints;
  private Coord location = Coord.ORIGIN;
  private Rectangle dirty;
  private EditMode mode;

  public OverlayRenderer() { }
  public OverlayRenderer(RenderTarget target) { setTarget(target); }

  public RenderTarget getRenderTarget() { return target; }
  public void setTarget(RenderTarget target) {
    RenderTarget old = this.target;
    this.target = target;
    if (target != null) target.render(this);
    changes.firePropertyChange("Graph2D", old, target);
  }

  public double getScale() { return scale; }
  public double getZoom() { return scale; }
  public void setScale(double scale) { double old = this.scale; this.scale = scale; changes.firePropertyChange("Zoom", old, scale); }
  public Point2D.Double getCenter() { return new Point2D.Double(centerX, centerY); }
  public void setCenter(double x, double y) {
    Point2D old = getCenter();
    centerX = x; centerY = y;
    changes.firePropertyChange("ViewPoint", old, getCenter());
  }
  public void setSize(int width, int height) { this.width = width; this.height = height; }
  public int getWidth() { return width; }
  public int getHeight() { return height; }
  public double toWorldX(int px) { return centerX + (px - width / 2.0) / scale; }
  public double toWorldY(int py) { return centerY + (py - height / 2.0) / scale; }
  public Coord getLocation() { return location; }
  public void setLocation(double x, double y) { location = new Coord(x, y); }

  /** Centres the graph's bounds and scales them to fill the view. */
  public void fitContent(boolean animate) {
    Rectangle2D r = null;
    for (LabelEdge n : target.getNodes()) r = r == null ? target.getRealizer(n).getBounds() : r.createUnion(target.getRealizer(n).getBounds());
    if (r == null) return;
    setScale(Math.min(width / Math.max(1, r.getWidth()), height / Math.max(1, r.getHeight())));
    setCenter(r.getCenterX(), r.getCenterY());
  }

  public void restoreView(double zoom, Point2D center, boolean animate) { setScale(zoom); setCenter(center.getX(), center.getY()); }

  public PropertyChangeSupport getViewModel() { return changes; }
  public void addPropertyChangeListener(String name, PropertyChangeListener l) { changes.addPropertyChangeListener(name, l); }
  public void removePropertyChangeListener(String name, PropertyChangeListener l) { changes.removePropertyChangeListener(name, l); }

  public List<Overlay> getOverlays() { return overlays; }
  public void add(Overlay o) { overlays.add(o); }
  public void remove(Overlay o) { overlays.remove(o); }
  public void install(Overlay o) { if (!overlays.contains(o)) overlays.add(o); }
  /** Marks the overlay's bounds for repainting. */
  public void attach(Overlay o) { dirty = dirty == null ? o.getBounds() : dirty.union(o.getBounds()); }
  public Rectangle getDirtyRegion() { return dirty; }

  public Object getClientProperty(Object key) { return clientProperties.get(key); }
  public void putClientProperty(Object key, Object value) { clientProperties.put(key, value); }

  public EditMode getMode() { return mode; }
  void setMode(EditMode mode) { this.mode = mode; }
  public void repaint() { repaints++; }
  public int getRepaintCount() { return repaints; }

  /** Draws the graph and the overlays in world coordinates, the view's centre in the middle. */
  public void draw(Graphics2D g) {
    Graphics2D w = (Graphics2D) g.create();
    w.translate(width / 2.0, height / 2.0);
    w.scale(scale, scale);
    w.translate(-centerX, -centerY);
    if (target != null) {
      w.setColor(Color.BLUE);
      for (LabelEdge n : target.getNodes()) w.fill(target.getRealizer(n).getBounds());
      w.setColor(Color.BLACK);
      for (Edge e : target.edges) {
        BendPath p = target.pathOf(e);
        for (int i = 1; i <= p.size() + 1; i++) w.draw(new Line2D.Double(p.point(i - 1).x, p.point(i - 1).y, p.point(i).x, p.point(i).y));
      }
    }
    for (Overlay o : new ArrayList<>(overlays)) o.paint(w);
    w.dispose();
  }
}
