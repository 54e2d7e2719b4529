package app.graph.edit;

import app.graph.BoxList;

public class GraphController extends BoxList {
  public GraphController() {
  }

  public GraphController (ToolObserver observer) {
    super(observer);
  }

  /**
   * Returns the graph currently managed by this <code>GraphController</code>.
   *
   * @return the graph currently managed by this <code>GraphController</code>.
   */
  public Graph getGraph() {
    // Throws ClassCastException if the model is not a Graph.
    return (Graph) getModel();
  }

  /**
   * Creates a new navigation adapter for this <code>GraphController</code>.
   */
  public ToolObserver createAdapter () {
    // Each call creates a new adapter.
    return new NavigationToolAdapter(this);
  }
}
