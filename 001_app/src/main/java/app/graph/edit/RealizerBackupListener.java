package app.graph.edit;

import app.graph.EdgeCursor;
import app.graph.EdgeIterator;

/** A RealizerBackupListener can be used to implement arbitrary behaviour for storing realizers. */
public interface RealizerBackupListener {
	/**
	 * Backs up the realizers of the elements of the given cursor.
	 */
	public void backupRealizers(RenderTarget target, EdgeIterator cursor);

	/**
	 * Backs up the realizers of the elements of the given cursor.
	 */
	public void backupRealizers(RenderTarget target, EdgeCursor cursor);
}
