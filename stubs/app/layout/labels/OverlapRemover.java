// Stand-in for the polyline router's element marker: a node is an element when the given map has an entry for it.
package app.layout.labels;

import app.graph.DataMap;

class OverlapRemover extends DataMap {
  private final DataMap elements;

  OverlapRemover(DataMap elements) { this.elements = elements; }

  public Object get(Object node) { return elements.get(node) != null; }
}
