/*
 * Checks an element's configuration attribute against the global component registry. When the
 * named configuration is not registered, it logs a warning, registers a default configuration
 * under that name and selects it on the graph context.
 */
package W.C.c.z;

import W.C.c.read.GraphReadContext;
import W.util.Log;
import app.graph.edit.ComponentRegistry;
import W.y.GraphContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

class ConfigurationChecker implements ElementHandler {
  private final ConfigurationReader outer;

  ConfigurationChecker( ConfigurationReader pOuter )
  {
    outer = pOuter;
  }

  public void checkConfiguration(Node pNode, GraphContext pContext, GraphReadContext pReadContext)
  {
    // Node type 1 is the DOM element type; other nodes have no attributes and are skipped. A
    // missing attribute reads as an empty string and is ignored.
    if(pNode.getNodeType() == 1) {
      String configName = ((Element)pNode).getAttribute("configuration");
      if(configName.length() > 0) {
        ComponentRegistry registry = GraphContext.getComponentRegistry();
        if(!registry.getNames().contains(configName)) {
          Log.warn(
              new StringBuffer().
                  append("Configuration ").
                  append(configName).
                  append(" not found, substituting default configuration").
                  toString());
          registry.register(configName, registry.createDefaults());
          pContext.setConfiguration(configName);
        }
      }
    }
  }
}
