// Stand-in for the diagram library's general list: append hands back the entry's cell, getInfo reads it; it may
// belong to a model.
package app.graph;

import java.util.ArrayList;

public class BoxList extends ArrayList<Object> {
  private Object model;

  public BoxList() { }
  /** A list that belongs to a model. */
  public BoxList(Object model) { this.model = model; }

  public Object getModel() { return model; }
  public Object removeFirst() { return remove(0); }
  public LabelKey append(Object o) { add(o); return new LabelKey(size() - 1); }
  public Object getInfo(LabelKey cell) { return get(cell.index); }
  public Object last() { return get(size() - 1); }
  public BoxCursor cursor() { return new BoxCursor(this); }
}
