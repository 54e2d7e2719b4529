/*
 * Reacts to a property change on an OrthogonalLayouter's target: an active editor is detached from
 * the old RenderTarget and cleared, and any edit in progress is cancelled.
 */
package app.graph.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class EditorPropertyListener2 implements PropertyChangeListener {
    private final OrthogonalLayouter layouter;

    EditorPropertyListener2(OrthogonalLayouter layouter) {
        this.layouter = layouter;
    }

    public void propertyChange(PropertyChangeEvent event) {
        if (OrthogonalLayouter.getActiveEditor(layouter) != null &&
                event.getOldValue() instanceof RenderTarget) {
            ((RenderTarget)event.getOldValue()).detach(OrthogonalLayouter.getActiveEditor(layouter));
            OrthogonalLayouter.setActiveEditor(layouter, null);
        }
        // This runs even when no editor was active or the old value was not a RenderTarget.
        if (layouter.isEditing()) layouter.cancelEditing();
    }
}
