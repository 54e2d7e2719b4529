// Stand-in for the diagram library's zoom panel of a view: a combo box that shows the view's zoom as a percentage;
// each zoom change reaches its percent listener in tenths of a percent.
package app.graph.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.JComboBox;

public class ZoomPanel {
  private final JComboBox<String> zoomBox = new JComboBox<>();

  public ZoomPanel(OverlayRenderer view) {
    zoomBox.setEditable(true);
    PropertyChangeListener percent = new ZoomPercentListener(this);
    view.addPropertyChangeListener("Zoom", e -> percent.propertyChange(
        new PropertyChangeEvent(this, "Zoom", null, (int) Math.round(((Number) e.getNewValue()).doubleValue() * 1000))));
  }

  static JComboBox<String> getZoomBox(ZoomPanel panel) { return panel.zoomBox; }

  public Object getShownZoom() { return zoomBox.getSelectedItem(); }
}
