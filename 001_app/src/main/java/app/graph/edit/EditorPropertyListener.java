/*
 * On any property change, releases the bend edit mode's segment handle from the event's old
 * RenderTarget value when both exist, clears the handle, then always cancels editing.
 */
package app.graph.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class EditorPropertyListener implements PropertyChangeListener {
	private final BendEditMode bendEditMode;

	EditorPropertyListener(final BendEditMode bendEditMode) {
		this.bendEditMode = bendEditMode;
	}

	public void propertyChange(final PropertyChangeEvent evt) {
		if ((BendEditMode.segmentHandleOf(bendEditMode) != null) && (evt.getOldValue() instanceof RenderTarget)) {
			((RenderTarget)evt.getOldValue()).release(BendEditMode.segmentHandleOf(bendEditMode));
			BendEditMode.setSegmentHandle(bendEditMode, null);
		}
		bendEditMode.cancelEditing();
	}
}
