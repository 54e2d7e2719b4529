// Stand-in for the diagram library's list sorter (stable).
package app.util;

import java.util.Comparator;
import java.util.List;

public final class ListSorter {
  private ListSorter() {}

  @SuppressWarnings("unchecked")
  public static void sort(List list, Comparator comparator) { list.sort(comparator); }
}
