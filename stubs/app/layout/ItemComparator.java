// Stand-in for the diagram library's label order: by constraint group, then by the given comparator if any.
package app.layout;

import java.util.Comparator;

public class ItemComparator implements Comparator<Object> {
  private final Comparator<Object> then;

  @SuppressWarnings("unchecked")
  public ItemComparator(Object then) { this.then = (Comparator<Object>) then; }

  public int compare(Object a, Object b) {
    int c = Integer.compare(((EdgeLabel) a).constraints().getGroup(), ((EdgeLabel) b).constraints().getGroup());
    return c != 0 || then == null ? c : then.compare(a, b);
  }
}
