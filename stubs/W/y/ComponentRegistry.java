// Stand-in for the diagram library's registry of named configurations.
package W.y;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ComponentRegistry {
  private final Map<String, Object> configurations = new LinkedHashMap<>();

  public Set<String> getNames() { return configurations.keySet(); }
  public void register(String name, Object configuration) { configurations.put(name, configuration); }
  public Object get(String name) { return configurations.get(name); }

  /** A new default configuration: a fresh map of settings with nothing overridden. */
  public Object createDefaults() { return new LinkedHashMap<String, Object>(); }
}
