// Stand-in for the polyline router's costs at the two ends of an edge end.
package app.layout.labels;

public class Penalties {
  public int sourceCost, targetCost;

  public void setSourceCost(int c) { sourceCost = c; }
  public void setTargetCost(int c) { targetCost = c; }
}
