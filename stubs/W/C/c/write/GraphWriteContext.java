// Stand-in for the diagram library's graph-file write context: lookups by key, asked of the parent when not set here.
package W.C.c.write;

import java.util.HashMap;
import java.util.Map;

public class GraphWriteContext {
  private final GraphWriteContext parent;
  private final Map<Object, Object> lookups = new HashMap<>();

  public GraphWriteContext() { this(null); }

  protected GraphWriteContext(GraphWriteContext parent) { this.parent = parent; }

  public void setLookup(Object key, Object value) { lookups.put(key, value); }

  public Object lookup(Object key) {
    Object v = lookups.get(key);
    return v != null || parent == null ? v : parent.lookup(key);
  }
}
