// Stand-in for the diagram library's graph context: the shared configuration registry (the edit package's component
// registry; its constructor is private and no file here makes one, so the context makes it through reflection)
// and the selected configuration. It calls the library's own registry, so it compiles in java-compile.
package W.y;

import app.graph.edit.ComponentRegistry;
import java.lang.reflect.Constructor;

public class GraphContext {
  private static final ComponentRegistry REGISTRY = createRegistry();
  private String configuration;

  private static ComponentRegistry createRegistry() {
    try {
      Constructor<ComponentRegistry> c = ComponentRegistry.class.getDeclaredConstructor();
      c.setAccessible(true);
      return c.newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  public static ComponentRegistry getComponentRegistry() { return REGISTRY; }
  public String getConfiguration() { return configuration; }
  public void setConfiguration(String name) { configuration = name; }
}
