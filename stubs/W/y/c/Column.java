// Stand-in for the diagram library's table column: widths, insets and nested columns.
package W.y.c;

import java.util.ArrayList;
import java.util.List;

public class Column extends LayoutParams implements TableContainer {
  private final List<Column> columns = new ArrayList<>();
  private double minimumWidth, width;

  public double getMinimumWidth() { return minimumWidth; }
  public void setMinimumWidth(double v) { minimumWidth = v; }
  public double getWidth() { return width; }
  public void setWidth(double v) { width = v; }
  public List<Column> getColumns() { return columns; }

  public Column addColumn() { Column c = new Column(); columns.add(c); return c; }
  public Row addRow() { throw new IllegalStateException("a column holds no rows"); }
}
