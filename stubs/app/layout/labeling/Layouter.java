// Stand-in for the diagram library's node layouter with its settings.
package app.layout.labeling;

import app.layout.Graph;

public abstract class Layouter {
  /** Key of the data map that tells the layouter which nodes are its elements. */
  public static final Object ELEMENT_KEY = "ELEMENT_KEY";
  protected byte primaryMode, secondaryMode;
  protected double minimumDistance;
  protected int iterations;

  public void setPrimaryMode(byte mode) { primaryMode = mode; }
  public void setSecondaryMode(byte mode) { secondaryMode = mode; }
  public void setMinimumDistance(double d) { minimumDistance = d; }
  public void setIterations(int n) { iterations = n; }

  public abstract void doLayout(Graph graph);
}
