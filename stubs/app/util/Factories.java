// Stand-in for the diagram library's map factory.
package app.util;

import app.graph.EdgeMap;
import app.graph.LabelMap;
import app.graph.LabelPlacer;

public final class Factories {
  private Factories() {}

  public static EdgeMap createEdgeMap() { return new EdgeMap(); }
  public static LabelMap createNodeMap() { return new LabelMap(); }
  public static LabelPlacer createLabelPlacer() { return new LabelPlacer(); }
}
