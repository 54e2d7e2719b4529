// Stand-in for the diagram library's configuration reader: checks each node element's configuration while reading.
package W.C.c.z;

import W.C.c.read.GraphReadContext;
import W.y.GraphContext;
import org.w3c.dom.Node;

public class ConfigurationReader {
  private final ElementHandler checker = new ConfigurationChecker(this);

  public void read(Node pNode, GraphContext pContext, GraphReadContext pReadContext) {
    checker.checkConfiguration(pNode, pContext, pReadContext);
  }
}
