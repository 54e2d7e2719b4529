// Stand-in for the diagram library's lookup of the view an action event comes from: the event's source when it
// is a view, else the action's own view.
package app.graph.edit;

import java.awt.event.ActionEvent;

public final class EventContexts {
  private EventContexts() { }

  public static OverlayRenderer resolve(ActionEvent event, OverlayRenderer fallback) {
    return event != null && event.getSource() instanceof OverlayRenderer ? (OverlayRenderer) event.getSource() : fallback;
  }
}
