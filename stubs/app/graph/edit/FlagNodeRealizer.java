// Stand-in for the diagram library's node realizer that carries a state flag, as a group realizer's children do.
package app.graph.edit;

import app.graph.edit.hierarchy.FlagRealizer;

public class FlagNodeRealizer extends NodeRealizer implements FlagRealizer {
  private boolean flag;

  public FlagNodeRealizer(double x, double y, double width, double height) { super(x, y, width, height); }

  public boolean isFlagSet() { return flag; }
  public void setFlag(boolean flag) { this.flag = flag; }
}
