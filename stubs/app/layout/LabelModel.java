// Stand-in for the diagram library's edge label model: where an edge's labels may go, and for what target.
package app.layout;

public class LabelModel {
  private final LabelTarget target;

  public LabelModel(LabelTarget target) { this.target = target; }

  public LabelTarget getTarget() { return target; }
}
