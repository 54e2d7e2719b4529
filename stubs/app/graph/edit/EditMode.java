// Stand-in for the diagram library's edit mode: the view it edits (graph) and that view's graph, the mouse
// events it was handed (pressed, dragged, released, turned into world coordinates and passed to the left/right
// handlers), hit testing at the view's zoom, grid snapping, the editing state and handing the view back to the
// parent mode.
package app.graph.edit;

import java.awt.event.MouseEvent;
import javax.swing.SwingUtilities;

public class EditMode {
  protected OverlayRenderer graph;
  protected MouseEvent lastPressEvent, dragEvent, releaseEvent;
  private EditMode parent;
  private boolean editing;
  private double gridSize;

  public void activate(OverlayRenderer view) { graph = view; view.setMode(this); }
  public void setParent(EditMode parent) { this.parent = parent; }
  public RenderTarget getGraph() { return graph.getRenderTarget(); }
  public boolean isEditing() { return editing; }
  protected void setEditing(boolean editing) { this.editing = editing; }
  public void setGridSize(double gridSize) { this.gridSize = gridSize; }

  /** Hands the view back to the parent mode. */
  public void reactivateParent() { graph.setMode(parent); }

  protected EdgeHit getHit(double x, double y) { return getGraph().hit(x, y, 5 / graph.getZoom()); }
  protected double snapX(double x) { return gridSize > 0 ? Math.round(x / gridSize) * gridSize : x; }
  protected double snapY(double y) { return gridSize > 0 ? Math.round(y / gridSize) * gridSize : y; }
  protected boolean isModifierDown(MouseEvent e) { return e != null && e.isShiftDown(); }

  public void mousePressed(MouseEvent e) {
    lastPressEvent = e;
    if (SwingUtilities.isLeftMouseButton(e)) mousePressedLeft(graph.toWorldX(e.getX()), graph.toWorldY(e.getY()));
  }

  public void mouseDragged(MouseEvent e) {
    dragEvent = e;
    if (SwingUtilities.isLeftMouseButton(e)) mouseDraggedLeft(graph.toWorldX(e.getX()), graph.toWorldY(e.getY()));
  }

  public void mouseReleased(MouseEvent e) {
    releaseEvent = e;
    double x = graph.toWorldX(e.getX()), y = graph.toWorldY(e.getY());
    if (SwingUtilities.isRightMouseButton(e)) mouseReleasedRight(x, y); else mouseReleasedLeft(x, y);
  }

  public void mousePressedLeft(double x, double y) { }
  public void mouseDraggedLeft(double x, double y) { }
  public void mouseReleasedLeft(double x, double y) { }
  public void mouseReleasedRight(double x, double y) { }
}
