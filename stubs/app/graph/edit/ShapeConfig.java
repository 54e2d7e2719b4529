// Stand-in for the diagram library's shape part of a node realizer configuration (P20).
package app.graph.edit;

public interface ShapeConfig {
}
