/*
 * Commits LayoutParams when the configured shortcut key is released while the params are active
 * and not busy. The listener unregisters itself from the component once the params are no longer
 * active.
 */
package app.graph.edit;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class ShortcutKeyListener implements KeyListener {
    private final LayoutParams params;

    ShortcutKeyListener(LayoutParams params) {
        this.params = params;
    }

    public void keyTyped(KeyEvent event) { }
    public void keyPressed(KeyEvent event) { }
    /**
     * The activity check runs after any commit, so a commit that leaves the params inactive also
     * removes the listener during the same key release.
     */
    public void keyReleased(KeyEvent event) {
        if (!LayoutParams.isBusy(params) && LayoutParams.isActive(params)) {
            if (event.getKeyCode() == LayoutParams.getShortcutKeyCode(params)) {
                params.commit();
            }
        }
        if (!LayoutParams.isActive(params)) {
            params.component.removeKeyListener(this);
            LayoutParams.setShortcutListener(params, null);
        }
    }
}
