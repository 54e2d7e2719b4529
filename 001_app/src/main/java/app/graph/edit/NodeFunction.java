package app.graph.edit;

/**
Defines a calculation function which can be evaluated with two
<code>Node</code> objects and an additional object and yields an object. */
public interface NodeFunction {
  /**
   * The additional object sits between the two nodes in the argument order.
   */
  public Object evaluate(Node s, Object n, Node t);
}
