// Stand-in for the diagram library's realizer type as a realizer source hands it out.
package app.graph.edit;

public interface RealizerInstance {
}
