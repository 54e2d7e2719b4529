// Stand-in for the diagram library's read-side id map: the column or row read under each id.
package W.C.c.z;

import java.util.HashMap;
import java.util.Map;

public class Wt {
  private final Map<String, Object> objects = new HashMap<>();

  public void register(String id, Object o) { objects.put(id, o); }
  public Object get(String id) { return objects.get(id); }
}
