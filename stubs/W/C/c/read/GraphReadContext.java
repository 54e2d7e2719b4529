// Stand-in for the diagram library's graph-file read context: lookups by key, asked of the parent when not set here.
package W.C.c.read;

import java.util.HashMap;
import java.util.Map;

public class GraphReadContext {
  private final GraphReadContext parent;
  private final Map<Object, Object> lookups = new HashMap<>();

  public GraphReadContext() { this(null); }

  protected GraphReadContext(GraphReadContext parent) { this.parent = parent; }

  public void setLookup(Object key, Object value) { lookups.put(key, value); }

  public Object lookup(Object key) {
    Object v = lookups.get(key);
    return v != null || parent == null ? v : parent.lookup(key);
  }
}
