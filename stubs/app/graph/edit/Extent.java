// Stand-in for the diagram library's drag tool on a canvas: each drag event and the release move the selected
// bends of the canvas's graph to the pointer; its overlays are the canvas's.
package app.graph.edit;

import java.util.ArrayList;
import java.util.List;

public class Extent {
  protected List<Overlay> overlays = new ArrayList<>();
  private Canvas canvas;

  public Extent() { }
  public Extent(Canvas canvas) { setCanvas(canvas); }

  public void setCanvas(Canvas canvas) { this.canvas = canvas; overlays = canvas.getOverlays(); }
  public RenderTarget getRenderTarget() { return canvas.getRenderTarget(); }

  /** A drag event at (x, y); direction and lengthSq describe the drag so far. */
  protected void startDrag(double direction, double x, double y, double lengthSq) { getRenderTarget().moveSelectedHandles(x, y); }

  /** The release at (x, y). */
  protected void endDrag(double direction, double x, double y, double lengthSq) { getRenderTarget().moveSelectedHandles(x, y); }

  public void drag(double x, double y) { startDrag(0, x, y, 0); }
  public void release(double x, double y) { endDrag(0, x, y, 0); }
}
