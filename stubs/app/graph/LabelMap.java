// Stand-in for the diagram library's node map.
package app.graph;

public class LabelMap extends DataMap {
}
