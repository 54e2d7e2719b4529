// Stand-in for the diagram library's navigation component of a view: a Swing component with the view and its
// fit-content action.
package app.graph.edit;

import javax.swing.Action;
import javax.swing.JComponent;

public class NavigationComponent extends JComponent {
  final OverlayRenderer view;
  private final Action fitContent;

  public NavigationComponent(OverlayRenderer view) { this.view = view; fitContent = new FitContentAction(this, null); }

  public Action getFitContentAction() { return fitContent; }
}
