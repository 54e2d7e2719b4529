/*
 * Turns an activated link into a synthetic click on the first icon label in the panel, searched
 * depth-first in child order, so the link and the arrow share one handler.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.dialogs.IconLabel;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** A link of a panel that does what the panel's arrow does: a click on the link clicks the arrow. */
class PanelHyperlinkListener implements HyperlinkListener {
  private final Container panel;

  PanelHyperlinkListener(Container panel) {
    this.panel = panel;
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent event) {
    // Hover enter and exit events fall through here; only activation clicks go on.
    if (event.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
    IconLabel arrow = find(panel);
    if (arrow != null) {
      // Builds a single click at the label's point (0,0) with no modifiers and sends it straight
      // to the label, so its mouse listeners run as they would for a real click.
      arrow.dispatchEvent(new MouseEvent(arrow, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 0, 0, 1, false));
    }
  }

  private static IconLabel find(Container container) {
    for (Component child : container.getComponents()) {
      if (child instanceof IconLabel) return (IconLabel)child;
      if (child instanceof Container) {
        IconLabel found = find((Container)child);
        if (found != null) return found;
      }
    }
    // Null when no icon label exists anywhere below, and the caller then skips the click.
    return null;
  }
}
