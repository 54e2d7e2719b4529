// Stand-in for the diagram library's table row: heights, insets and nested rows.
package W.y.c;

import java.util.ArrayList;
import java.util.List;

public class Row extends LayoutParams implements TableContainer {
  private final List<Row> rows = new ArrayList<>();
  private double minimumHeight, height;

  public double getMinimumHeight() { return minimumHeight; }
  public void setMinimumHeight(double v) { minimumHeight = v; }
  public double getHeight() { return height; }
  public void setHeight(double v) { height = v; }
  public List<Row> getRows() { return rows; }

  public Column addColumn() { throw new IllegalStateException("a row holds no columns"); }
  public Row addRow() { Row r = new Row(); rows.add(r); return r; }
}
