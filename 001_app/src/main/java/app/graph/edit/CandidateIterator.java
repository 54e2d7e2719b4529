package app.graph.edit;

import app.graph.EdgeIterator;
import app.graph.LabelEdge;

/**
 * Walks the edges of a node while the group has no children, adding an
 * entry for each neighbour and an overlay connecting it to the node.
 */
final class CandidateIterator implements NodeIterator {
	
	private final LabelEdge node;
	private final EdgeIterator cursor;
	private final OverlayGroup group;
	
	CandidateIterator(OverlayGroup group, LabelEdge node) {
		this.group = group;
		this.node = node;
		cursor = group.graph.edgesOf(node);
		cursor.reset();
	}
	
	/**
	 * Adds entries as a side effect; returns true only when the cursor is exhausted and this call
	 * kept no new neighbour entry.
	 */
	public boolean hasNext() {
		boolean animating = Flags.enabled;
		boolean expanded = false;
		boolean condition;
		while(true) {
			if(cursor.hasNext()) {
				condition = group.children.isEmpty();
				if(animating) {
					break;
				}
				if(condition) {
					LabelEdge neighbour = cursor.node();
					ResizeNode resizeChild =
						new ResizeNode(group, neighbour);
					group.entries.add(resizeChild);
					boolean keptBefore = expanded;
					expanded = true;
					ChildOverlay childOverlay =
						new ChildOverlay(group, node, neighbour);
					// Index the overlay is about to take, recorded before it is added.
					int arcIndex = group.entries.size();
					group.entries.add(childOverlay);
					if(childOverlay.isBlocked()) {
						// Drops the blocked connecting overlay, and the
						// neighbour entry too if it is blocked as well:
						group.entries.remove(arcIndex);
						if(group.children.isEmpty() && resizeChild.isBlocked()) {
							// The neighbour entry is now last, as it was added just before the
							// removed overlay.
							group.entries.remove(group.entries.size() - 1);
							expanded = keptBefore;
						}
					}
					cursor.skip();
					continue;
				}
			}
			condition = cursor.hasNext();
			break;
		}
		return !condition && !expanded;
	}
}
