// Stand-in for the diagram library's graph context: the shared configuration registry and the selected configuration.
package W.y;

public class GraphContext {
  private static final ComponentRegistry REGISTRY = new ComponentRegistry();
  private String configuration;

  public static ComponentRegistry getComponentRegistry() { return REGISTRY; }
  public String getConfiguration() { return configuration; }
  public void setConfiguration(String name) { configuration = name; }
}
