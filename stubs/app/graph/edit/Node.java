// Stand-in for the diagram library's node under the edit package's name: the node.
package app.graph.edit;

import app.graph.LabelEdge;

public class Node extends LabelEdge {
}
