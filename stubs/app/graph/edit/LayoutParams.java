// Stand-in for the diagram library's pending layout settings of an editor component: while active, releasing the
// shortcut key on the component commits the pending value, unless the editor is busy.
package app.graph.edit;

import java.awt.Component;
import java.awt.event.KeyListener;

public class LayoutParams {
  final Component component;
  private final int shortcutKeyCode;
  private boolean active, busy;
  private KeyListener shortcutListener;
  private Object pending, committed;

  public LayoutParams(Component component, int shortcutKeyCode) { this.component = component; this.shortcutKeyCode = shortcutKeyCode; }

  /** Listens for the shortcut key on the component. */
  public void activate() {
    active = true;
    if (shortcutListener == null) { shortcutListener = new ShortcutKeyListener(this); component.addKeyListener(shortcutListener); }
  }

  public void deactivate() { active = false; }
  public void setBusy(boolean busy) { this.busy = busy; }
  public void setPending(Object value) { pending = value; }
  public Object getCommitted() { return committed; }
  public void commit() { committed = pending; }

  static boolean isBusy(LayoutParams p) { return p.busy; }
  static boolean isActive(LayoutParams p) { return p.active; }
  static int getShortcutKeyCode(LayoutParams p) { return p.shortcutKeyCode; }
  static void setShortcutListener(LayoutParams p, KeyListener l) { p.shortcutListener = l; }
}
