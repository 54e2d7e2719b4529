// Stand-in for the diagram library's data map: values by key, with flag and number views.
package app.graph;

import java.util.HashMap;
import java.util.Map;

public class DataMap {
  private final Map<Object, Object> values = new HashMap<>();

  public Object get(Object key) { return values.get(key); }
  public void set(Object key, Object value) { values.put(key, value); }
  public boolean getBool(Object key) { return Boolean.TRUE.equals(get(key)); }
  public void setBool(Object key, boolean value) { set(key, value); }
  public double getDouble(Object key) { Object v = get(key); return v == null ? 0.0 : ((Number) v).doubleValue(); }
  public void setDouble(Object key, double value) { set(key, value); }
}
