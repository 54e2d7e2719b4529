// Stand-in for the diagram library's edit tool: it performs coded commands on items and hands out the Swing
// action that forwards to it; an action event's item is its source.
package app.graph.edit;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.Action;

public class EditTool implements Tool {
  private final List<Object[]> performed = new ArrayList<>();

  public Action createAction(String name) { return new ToolAction(this, name); }
  public Object resolve(ActionEvent e) { return e.getSource(); }
  public void perform(byte code, Object item) { performed.add(new Object[] {code, item}); }
  public List<Object[]> getPerformed() { return performed; }
}
