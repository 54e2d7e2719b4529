// Stand-in for the diagram library's path calculator type of an edge component bundle.
package app.graph.edit;

public interface PathCalculator {
}
