// Stand-in for the diagram library's orthogonal edge edit mode: while editing, its active editor is attached to
// the graph; a new graph on the view detaches it and cancels the edit.
package app.graph.edit;

import java.beans.PropertyChangeListener;

public class OrthogonalLayouter extends EditMode {
  private final PropertyChangeListener graphListener = new EditorPropertyListener2(this);
  private Object activeEditor;

  public void startEditing(Object editor) {
    activeEditor = editor;
    getGraph().attach(editor);
    graph.addPropertyChangeListener("Graph2D", graphListener);
    setEditing(true);
  }

  public void cancelEditing() { setEditing(false); graph.removePropertyChangeListener("Graph2D", graphListener); }

  static Object getActiveEditor(OrthogonalLayouter l) { return l.activeEditor; }
  static void setActiveEditor(OrthogonalLayouter l, Object editor) { l.activeEditor = editor; }
}
