// Stand-in for the diagram library's Table element reader: default insets into the buffer, table insets, columns, rows.
package W.C.c.z;

import W.C.c.read.GraphReadContext;
import W.geom.Insets;
import W.y.c.C;
import org.w3c.dom.Node;

class TableElementVisitor implements ElementVisitor {
  private final TableNodeSerializer serializer;
  private final Insets[] defaults;
  private final C node;
  private final GraphReadContext context;

  TableElementVisitor(TableNodeSerializer serializer, Insets[] defaults, C node, GraphReadContext context) {
    this.serializer = serializer; this.defaults = defaults; this.node = node; this.context = context;
  }

  public boolean visit(Node child) {
    String name = child.getLocalName();
    if ("DefaultColumnInsets".equals(name)) defaults[0] = TableNodeSerializer.readInsets(child);
    else if ("DefaultRowInsets".equals(name)) defaults[1] = TableNodeSerializer.readInsets(child);
    else if ("Insets".equals(name)) node.getTable().setInsets(TableNodeSerializer.readInsets(child));
    else if ("Columns".equals(name) || "Rows".equals(name))
      TableNodeSerializer.delegateReadChildElements(serializer, node.getTable(), child, context);
    return true;
  }
}
