// Stand-in for the diagram library's graph under the controller's name: the graph the edit package works on.
package app.graph.edit;

public class Graph extends RenderTarget {
}
