// Stand-in for the diagram library's table: its insets and top-level columns and rows.
package W.y.c;

import W.geom.Insets;
import java.util.ArrayList;
import java.util.List;

public class TableData implements TableContainer {
  private final List<Column> columns = new ArrayList<>();
  private final List<Row> rows = new ArrayList<>();
  private Insets insets = new Insets(0, 0, 0, 0);

  public Insets getInsets() { return insets; }
  public void setInsets(Insets insets) { this.insets = insets; }
  public List<Column> getColumns() { return columns; }
  public List<Row> getRows() { return rows; }

  public Column addColumn() { Column c = new Column(); columns.add(c); return c; }
  public Row addRow() { Row r = new Row(); rows.add(r); return r; }
}
