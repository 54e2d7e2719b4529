// Stand-in for the diagram library's table node: default line sizes and insets, auto-resize and its table.
package W.y.c;

import W.geom.Insets;

public class C extends W.y.Graph {
  private final TableData table = new TableData();
  private double defaultMinimumColumnWidth, defaultColumnWidth, defaultMinimumRowHeight, defaultRowHeight;
  private boolean autoResize;
  private Insets defaultColumnInsets = new Insets(0, 0, 0, 0), defaultRowInsets = new Insets(0, 0, 0, 0);

  public TableData getTable() { return table; }
  public double getDefaultMinimumColumnWidth() { return defaultMinimumColumnWidth; }
  public void setDefaultMinimumColumnWidth(double v) { defaultMinimumColumnWidth = v; }
  public double getDefaultColumnWidth() { return defaultColumnWidth; }
  public void setDefaultColumnWidth(double v) { defaultColumnWidth = v; }
  public double getDefaultMinimumRowHeight() { return defaultMinimumRowHeight; }
  public void setDefaultMinimumRowHeight(double v) { defaultMinimumRowHeight = v; }
  public double getDefaultRowHeight() { return defaultRowHeight; }
  public void setDefaultRowHeight(double v) { defaultRowHeight = v; }
  public boolean isAutoResize() { return autoResize; }
  public void setAutoResize(boolean v) { autoResize = v; }
  public Insets getDefaultColumnInsets() { return defaultColumnInsets; }
  public void setDefaultColumnInsets(Insets v) { defaultColumnInsets = v; }
  public Insets getDefaultRowInsets() { return defaultRowInsets; }
  public void setDefaultRowInsets(Insets v) { defaultRowInsets = v; }
}
