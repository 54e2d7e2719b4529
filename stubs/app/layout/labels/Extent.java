// Stand-in for the polyline router's settings: path data, label model, grid, what labels count as obstacles.
package app.layout.labels;

public class Extent {
  private final LayoutData layoutData;
  private final EdgeLabelModel labelModel;
  private final Grid grid;
  public boolean considerEdgeLabels, integratedLabeling, considerNodeLabels;
  public double minimumDistance;

  public Extent(LayoutData layoutData, EdgeLabelModel labelModel, Grid grid) {
    this.layoutData = layoutData; this.labelModel = labelModel; this.grid = grid;
  }

  public LayoutData getLayoutData() { return layoutData; }
  public EdgeLabelModel getLabelModel() { return labelModel; }
  public Grid getGrid() { return grid; }
  public boolean isConsiderEdgeLabels() { return considerEdgeLabels; }
  public boolean isIntegratedLabeling() { return integratedLabeling; }
  public boolean isConsiderNodeLabels() { return considerNodeLabels; }
  public double getMinimumDistance() { return minimumDistance; }
}
