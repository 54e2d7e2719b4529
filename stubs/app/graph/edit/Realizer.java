// Stand-in for the diagram library's realizer: the drawing of a graph item with its named configuration, a size
// that configurations may set, and a cache of its laid-out form.
package app.graph.edit;

public class Realizer implements RealizerInstance {
  RealizerConfig config;
  double width = 30, height = 30;
  private boolean cacheValid;
  private int layouts;

  public double getWidth() { return width; }
  public double getHeight() { return height; }
  public void setSize(double width, double height) { this.width = width; this.height = height; }
  public String getConfigName() { return config == null ? null : config.name; }
  public boolean isCacheValid() { return cacheValid; }
  public int getLayoutCount() { return layouts; }
  void invalidateCache() { cacheValid = false; }
  void updateLayout() { layouts++; cacheValid = true; }
}
