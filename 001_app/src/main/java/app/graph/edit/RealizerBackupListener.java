package app.graph.edit;

import app.graph.base.EdgeCursor;
import app.graph.base.NodeCursor;

/** A RealizerBackupListener can be used to implement arbitrary behaviour for storing realizers. */
public interface RealizerBackupListener {
	/**
	 * Backs up the realizers of the elements of the given cursor.
	 */
	public void backupRealizers(RenderTarget target, NodeCursor cursor);

	/**
	 * Backs up the realizers of the elements of the given cursor.
	 */
	public void backupRealizers(RenderTarget target, EdgeCursor cursor);
}
