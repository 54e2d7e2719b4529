// Stand-in for the diagram library's graph context: the shared configuration registry (the edit package's
// component registry) and the selected configuration. It calls the library's own registry, so it compiles in
// java-compile.
package W.y;

import app.graph.edit.ComponentRegistry;

public class GraphContext {
  private String configuration;

  public static ComponentRegistry getComponentRegistry() { return ComponentRegistry.getInstance(); }
  public String getConfiguration() { return configuration; }
  public void setConfiguration(String name) { configuration = name; }
}
