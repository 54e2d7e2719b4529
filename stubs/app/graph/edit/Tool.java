// Stand-in for the diagram library's tool type (P20).
package app.graph.edit;

public interface Tool {
}
