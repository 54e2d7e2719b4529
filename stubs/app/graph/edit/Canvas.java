// Stand-in for the diagram library's canvas a tool works on: the view.
package app.graph.edit;

public class Canvas extends OverlayRenderer {
  public Canvas(RenderTarget target) { super(target); }
}
