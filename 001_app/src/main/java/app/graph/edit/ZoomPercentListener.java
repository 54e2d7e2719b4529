package app.graph.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This class adapts the numeric new value of a
 * {@link PropertyChangeEvent} to the application of a special
 * zoom percent String to a given {@link ZoomPanel}.
 */
class ZoomPercentListener implements PropertyChangeListener {
  private final ZoomPanel panel;

  /**
   * Creates a new listener instance for given zoom panel.
   *
   * @param panel the zoom panel.
   */
  ZoomPercentListener(final ZoomPanel panel) {
    this.panel = panel;
  }

  public void propertyChange(PropertyChangeEvent evt) {
    // The new value must be a Number counting tenths of a percent, so 1255 is shown as "125.5%".
    final int newPercent = ((Number) evt.getNewValue()).intValue();

    // the value is given in tenths of a percent
    final StringBuffer zoomText = new StringBuffer();
    zoomText.append(String.valueOf(newPercent / 10));
    zoomText.append(".");
    zoomText.append(String.valueOf(newPercent % 10));
    zoomText.append("%");
    ZoomPanel.getZoomBox(panel).setSelectedItem(zoomText.toString());
  }
}
