// Stand-in for the diagram library's bend handler type of an edge component bundle.
package app.graph.edit;

public interface BendHandler {
}
