// Stand-in for the diagram library's realizer with a state flag.
package app.graph.edit.hierarchy;

public interface FlagRealizer {
  boolean isFlagSet();
  void setFlag(boolean flag);
}
