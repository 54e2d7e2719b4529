/*
 * Adapts a navigation tool so its current position can be read as a Tool, with activate and
 * deactivate moving to the first or last valid position.
 */
package app.graph.edit;

import app.graph.base.NavigationTool;

/**
 * Exposes a NavigationTool through the ToolObserver interface.
 */
class NavigationToolAdapter extends NavigationTool implements ToolObserver {
	
	private final GraphController controller;
	
	NavigationToolAdapter(GraphController controller) {
		super(controller);
		this.controller = controller;
	}
	
	public Tool getTool() {
		return (Tool)current();
	}
	
	public void activate() {
		moveToStart();
		if(!isValid())advance();
	}
	
	public void deactivate() {
		moveToEnd();
		if(!isValid())retreat();
	}
}
