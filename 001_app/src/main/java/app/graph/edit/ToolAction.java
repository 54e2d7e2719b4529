package app.graph.edit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An <code>Action</code> that forwards its events to an {@link EditTool}.
 */
class ToolAction extends AbstractAction {
	private final EditTool tool;

	ToolAction(final EditTool tool, final String name) {
		super(name);
		this.tool = tool;
	}

	public void actionPerformed(final ActionEvent e) {
		// Every action event goes to the tool with the fixed code 3.
		tool.perform((byte) 3, tool.resolve(e));
	}
}
