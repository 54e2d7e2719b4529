// Stand-in for the diagram library's DOM helper.
package W.C.c.read;

import org.w3c.dom.Node;

public final class DomUtil {
  private DomUtil() {}

  /** The first child element of pNode with this local name and namespace, or null. */
  public static Node findChildElement(Node pNode, String name, String ns) {
    for (Node c = pNode.getFirstChild(); c != null; c = c.getNextSibling()) {
      if (c.getNodeType() == Node.ELEMENT_NODE && name.equals(c.getLocalName()) && ns.equals(c.getNamespaceURI())) return c;
    }
    return null;
  }
}
