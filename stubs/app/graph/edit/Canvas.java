// Stand-in for the diagram library's canvas a tool works on (P20): the view.
package app.graph.edit;

public class Canvas extends OverlayRenderer {
  public Canvas(RenderTarget target) { super(target); }
}
