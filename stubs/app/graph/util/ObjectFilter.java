// Stand-in for the diagram library's item filter.
package app.graph.util;

public interface ObjectFilter {
  boolean accept(Object item);
}
