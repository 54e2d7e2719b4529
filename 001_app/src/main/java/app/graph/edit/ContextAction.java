/*
 * Base for Swing actions that act on a graph view. It keeps the renderer it was built with, an
 * active flag that starts true, and a replaceable ActionHandler that starts as a
 * DefaultActionHandler. Press and release callbacks forward only the label to the handler.
 */
package app.graph.edit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.graph.edit.support.ActionBinding;
import app.graph.LabelEdge;

public abstract class ContextAction extends AbstractAction {
    protected final OverlayRenderer context;
    private ActionHandler handler;
    private boolean active;
    private boolean restoreSelection = true;

    protected ContextAction(String name, OverlayRenderer context) {
        super(name);
        this.handler = new DefaultActionHandler();
        this.active = true;
        this.context = context;
    }

    public ActionHandler getHandler() { return handler; }
    public void setHandler(ActionHandler newHandler) { this.handler = newHandler; }

    protected ActionBinding createBinding(RenderTarget target) {
        return ActionBinding.create(target);
    }

    /**
     * Passes the event together with the stored context to EventContexts, which finds the renderer
     * to act on.
     */
    protected OverlayRenderer resolveContext(ActionEvent event) {
        return EventContexts.resolve(event, context);
    }

    public boolean isActive() { return active; }
    public void setActive(boolean value) { active = value; }

    public boolean isRestoreSelection() { return restoreSelection; }

    /**
     * Does nothing when the handler has been set to null; the target argument is not passed on.
     */
    protected void onPressed(LabelEdge label, RenderTarget target) {
        ActionHandler h = getHandler();
        if (h != null) h.onPressed(label);
    }

    protected void onReleased(LabelEdge label, RenderTarget target) {
        ActionHandler h = getHandler();
        if (h != null) h.onReleased(label);
    }
}
