// Stand-in for the diagram library's group state writer: writes whether a group node is open or closed.
package W.C.c.z;

import W.C.c.write.GraphWriteContext;
import W.C.c.write.XmlWriter;
import W.y.GraphNode;

class GroupStateWriter {
  private final boolean open;

  GroupStateWriter(boolean open) { this.open = open; }

  void write(GraphNode pNode, XmlWriter pWriter, GraphWriteContext pContext) {
    pWriter.writeStartElement("State", AbstractNodeSerializer.NS).writeAttribute("closed", !open).writeEndElement();
  }
}
