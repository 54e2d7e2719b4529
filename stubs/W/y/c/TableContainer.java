// Stand-in for the diagram library's table container: a table, column or row that holds nested columns or rows.
package W.y.c;

public interface TableContainer {
  Column addColumn();
  Row addRow();
}
