// Stand-in for the diagram library's table line parameters: the insets a column or row keeps.
package W.y.c;

import W.geom.Insets;

public class LayoutParams {
  private Insets insets = new Insets(0, 0, 0, 0);

  public Insets getInsets() { return insets; }
  public void setInsets(Insets insets) { this.insets = insets; }
}
