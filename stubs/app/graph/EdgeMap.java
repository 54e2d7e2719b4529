// Stand-in for the diagram library's edge map.
package app.graph;

public class EdgeMap extends DataMap {
}
