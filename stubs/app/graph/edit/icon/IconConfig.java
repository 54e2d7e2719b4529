// Stand-in for the diagram library's icon part of a node realizer configuration.
package app.graph.edit.icon;

public interface IconConfig {
}
