// Stand-in for the diagram library's write-side id map: gives each table column or row an id on first use.
package W.C.c.z;

import java.util.IdentityHashMap;
import java.util.Map;

public class cL {
  private final Map<Object, String> ids = new IdentityHashMap<>();

  public String getId(Object o) { return ids.computeIfAbsent(o, k -> "line" + ids.size()); }
}
