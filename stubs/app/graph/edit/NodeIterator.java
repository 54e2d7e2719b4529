// Stand-in for the diagram library's stepwise iteration over candidate nodes.
package app.graph.edit;

public interface NodeIterator {
  boolean hasNext();
}
