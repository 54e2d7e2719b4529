// Stand-in for the diagram library's shape part of a node realizer configuration.
package app.graph.edit;

public interface ShapeConfig {
}
