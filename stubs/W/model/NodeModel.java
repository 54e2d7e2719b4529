// Stand-in for the diagram library's node model (what a node shows; group and folder states subclass it).
package W.model;

public class NodeModel {
}
