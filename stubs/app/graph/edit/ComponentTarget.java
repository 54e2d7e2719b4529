// Stand-in for the diagram library's component head of an edge: the bundle applied to it and whether its drawing
// is still valid.
package app.graph.edit;

public class ComponentTarget {
  private ComponentBundle bundle;
  private boolean valid = true;

  static ComponentBundle getBundle(ComponentTarget head) { return head.bundle; }
  static void setBundle(ComponentTarget head, ComponentBundle bundle) { head.bundle = bundle; }

  public String getBundleName() { return bundle == null ? null : bundle.name; }
  public boolean isValid() { return valid; }
  public void invalidate() { valid = false; }
}
