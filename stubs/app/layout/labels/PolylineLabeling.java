// Stand-in for the polyline router's labelling step: places the candidates for the routed edges' labels, then
// hands each label to the stage. It calls the library's own EdgeLabelLayouter, so it compiles in java-compile.
package app.layout.labels;

import app.layout.LabelStage;

public final class PolylineLabeling {
  private PolylineLabeling() {}

  public static void placeLabels(RoutingContext context, LabelStage stage) {
    EdgeLabelLayouter.layout(context, stage);
    EdgeLabelLayouter.assignLabels(context, stage);
  }
}
