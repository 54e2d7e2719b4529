// Stand-in for the diagram library's layout part of a node realizer configuration: it lays out a realizer.
package app.graph.edit;

public interface LayoutConfig {
  void applyTo(Realizer realizer);
}
