// Stand-in for the diagram library's label flag map (which labels may move).
package app.graph;

public class LabelPlacer extends DataMap {
}
