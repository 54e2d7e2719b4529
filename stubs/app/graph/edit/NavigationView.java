// Stand-in for the diagram library's navigation view over a controlling view: it shows a magnifier over it.
package app.graph.edit;

import app.geom.Coord;

public class NavigationView {
  final OverlayRenderer controller;
  private MagnifierView magnifier;

  public NavigationView(OverlayRenderer controller) { this.controller = controller; }

  public RenderTarget getRenderTarget() { return controller.getRenderTarget(); }

  /** A magnifier of the given radius and zoom at the world point; its first paint installs it on the view. */
  public Overlay showMagnifier(double x, double y, int radius, double zoom) {
    magnifier = new MagnifierView(this, new OverlayRenderer());
    magnifier.setViewPoint(new Coord(x, y));
    magnifier.setRadius(radius);
    magnifier.setZoom(zoom);
    return magnifier;
  }

  static Overlay magnifierOf(NavigationView view) { return view.magnifier; }
}
