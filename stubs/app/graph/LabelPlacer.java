// Stand-in for the diagram library's label flag map (which labels may move); also the side map of edge
// ends.
package app.graph;

public class LabelPlacer extends DataMap {
  public void put(Object key, Object value) { set(key, value); }
}
