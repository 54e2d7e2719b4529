// Stand-in for the diagram library's tool type.
package app.graph.edit;

public interface Tool {
}
