// Stand-in for the diagram library's base node serializer: writes and reads a node's frame and nested nodes;
// readNode hands every child element of the node element to readElement.
package W.C.c.z;

import W.C.c.read.GraphReadContext;
import W.C.c.read.GraphReadException;
import W.C.c.write.GraphWriteContext;
import W.C.c.write.GraphWriteException;
import W.C.c.write.XmlWriter;
import W.y.Graph;
import W.y.GraphItem;
import W.y.GraphNode;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class AbstractNodeSerializer {
  static final String NS = "http://www.yworks.com/xml/graphml";

  public abstract String getTypeName();

  public abstract Class getSerializedClass();

  public void writeNode(Graph g, XmlWriter pWriter, GraphWriteContext pContext) throws GraphWriteException {
    writeFrame("Geometry", g, pWriter);
    writeNodeContent(g, pWriter, pContext);
  }

  /** Writes the nested nodes of a nesting node, one Node element each. */
  protected void writeNodeContent(GraphNode pNode, XmlWriter pWriter, GraphWriteContext pContext) throws GraphWriteException {
    if (pNode instanceof Graph) {
      for (GraphNode n : ((Graph) pNode).getNodes()) writeFrame("Node", n, pWriter);
    }
  }

  static void writeFrame(String name, GraphItem item, XmlWriter pWriter) {
    pWriter.writeStartElement(name, NS).writeAttribute("x", item.getX()).writeAttribute("y", item.getY())
        .writeAttribute("width", item.getWidth()).writeAttribute("height", item.getHeight()).writeEndElement();
  }

  public void readNode(Graph g, Node pNode, GraphReadContext pContext) throws GraphReadException {
    for (Node c = pNode.getFirstChild(); c != null; c = c.getNextSibling()) {
      if (c.getNodeType() == Node.ELEMENT_NODE && NS.equals(c.getNamespaceURI())) readElement(g, c, pContext);
    }
  }

  /** Reads the Geometry element; other elements belong to subclasses. */
  protected void readElement(Graph g, Node pNode, GraphReadContext pContext) throws GraphReadException {
    if ("Geometry".equals(pNode.getLocalName())) readFrame(g, pNode);
  }

  static void readFrame(GraphItem item, Node pNode) {
    Element e = (Element) pNode;
    item.setFrame(Double.parseDouble(e.getAttribute("x")), Double.parseDouble(e.getAttribute("y")),
        Double.parseDouble(e.getAttribute("width")), Double.parseDouble(e.getAttribute("height")));
  }
}
