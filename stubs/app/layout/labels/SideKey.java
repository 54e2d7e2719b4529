// Stand-in for the polyline router's cell side by direction code (0 up, 1 right, 2 down, 3 left).
package app.layout.labels;

public final class SideKey {
  private static final SideKey[] KEYS = {new SideKey(), new SideKey(), new SideKey(), new SideKey()};

  private SideKey() {}

  public static SideKey of(int code) { return KEYS[code]; }
}
