// Stand-in for the polyline router's path data: its configuration and path finder.
package app.layout.labels;

public class LayoutData {
  public final Object configuration;
  private final PathFinder pathFinder;

  public LayoutData(Object configuration, PathFinder pathFinder) { this.configuration = configuration; this.pathFinder = pathFinder; }

  public PathFinder getPathFinder() { return pathFinder; }
}
