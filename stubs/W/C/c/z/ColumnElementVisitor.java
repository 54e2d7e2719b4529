// Stand-in for the diagram library's Column element reader: its insets (through the line-parameter reader) and nested columns.
package W.C.c.z;

import W.C.c.read.GraphReadContext;
import W.y.c.Column;
import org.w3c.dom.Node;

class ColumnElementVisitor implements ElementVisitor {
  private final TableNodeSerializer serializer;
  private final Column column;
  private final GraphReadContext context;

  ColumnElementVisitor(TableNodeSerializer serializer, Column column, GraphReadContext context) {
    this.serializer = serializer; this.column = column; this.context = context;
  }

  public boolean visit(Node child) {
    if ("Columns".equals(child.getLocalName())) TableNodeSerializer.delegateReadChildElements(serializer, column, child, context);
    else if ("Insets".equals(child.getLocalName()))
      TableNodeSerializer.delegateReadSubElements(serializer, column, child.getParentNode(), context);
    return true;
  }
}
