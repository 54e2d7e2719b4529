/*
 * Writes and reads table nodes on top of the base node serializer: default column and row sizes,
 * insets, the auto-resize flag and nested column and row trees. Writing wraps the caller's context
 * and registers a cL instance under the cL class, and each column and row takes its id attribute
 * from it. Reading wraps the context with a Wt instance, and each id found in the document is
 * registered against the Column or Row being filled. Child elements are walked in one namespace
 * through visitor objects, which call back into private readers through the static delegates at
 * the end. Auto-resize stays off while table content is read and is restored afterward.
 */
package W.C.c.z;

import W.C.c.read.DomUtil;
import W.C.c.read.GraphReadContext;
import W.C.c.read.GraphReadException;
import W.C.c.read.ReadContext;
import W.C.c.write.GraphWriteContext;
import W.C.c.write.GraphWriteException;
import W.C.c.write.WriteContext;
import W.C.c.write.XmlWriter;
import W.geom.Insets;
import W.model.NodeModel;
import W.y.Graph;
import W.y.GraphNode;
import W.y.c.C;
import W.y.c.Column;
import W.y.c.LayoutParams;
import W.y.c.Row;
import W.y.c.TableContainer;
import W.y.c.TableData;
import W.y.c.TableFolderModel;
import W.y.c.TableGroupModel;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TableNodeSerializer extends AbstractNodeSerializer {
  /**
   * Fixed at construction; readElement uses it to decide whether a failing child element aborts
   * the whole read.
   */
  private final boolean omitEmpty;
  /**
   * Filled on first use by loadClass and reused afterward.
   */
  static Class tableNodeClass;
  /**
   * This class object and the next serve as the keys under which the write and read contexts store
   * their id lookups.
   */
  static Class columnKeyClass;
  static Class nodePortArrayClass;

  public TableNodeSerializer() {
    this(false);
  }

  public TableNodeSerializer(boolean omitEmpty) {
    this.omitEmpty = omitEmpty;
  }

  public boolean getOmitEmpty() {
    return this.omitEmpty;
  }

  public String getTypeName() {
    return "TableNode";
  }

  public Class getSerializedClass() {
    return tableNodeClass == null ? (tableNodeClass = loadClass("W.y.c.C")) : tableNodeClass;
  }

  /**
   * g is cast to C, so it must be a table node. The same wrapped context goes to the base writer
   * and to the table writer, so ids handed out there all come from one cL instance.
   */
  public void writeNode(Graph g, XmlWriter pWriter, GraphWriteContext pContext) throws GraphWriteException
  {
    WriteContext context = new WriteContext(pContext);
    //the node map maps row and column objects to String identifiers
    context.setLookup(columnKeyClass == null ? (columnKeyClass = loadClass("W.C.c.z.cL")) : columnKeyClass, new cL());

    super.writeNode(g, pWriter, context);

    writeTableAttributes((C)g, pWriter, context);
  }

  /**
   * Emits one Table element holding five default attributes, then the default column and row
   * insets, the table's own insets, and finally the column and row trees.
   */
  protected void writeTableAttributes(C node, XmlWriter pWriter, GraphWriteContext pContext)
  {
    pWriter.writeStartElement("Table", "http://www.yworks.com/xml/graphml").writeAttribute("defaultMinimumColumnWidth", node.getDefaultMinimumColumnWidth()).
      writeAttribute("defaultColumnWidth", node.getDefaultColumnWidth()).
      writeAttribute("defaultMinimumRowHeight", node.getDefaultMinimumRowHeight()).
      writeAttribute("defaultRowHeight", node.getDefaultRowHeight()).
      writeAttribute("autoResizeTable", node.isAutoResize());

    //write the default insets
    writeInsets(node.getDefaultColumnInsets(), "DefaultColumnInsets", pWriter);
    writeInsets(node.getDefaultRowInsets(), "DefaultRowInsets", pWriter);

    TableData td = node.getTable();
    writeInsets(td.getInsets(), "Insets", pWriter);

    // Columns are written before rows, and either wrapper element is left out when its list is
    // empty.
    writeColumns(td.getColumns(), pWriter, pContext);
    writeRows(td.getRows(), pWriter, pContext);
    pWriter.writeEndElement();
  }

  /**
   * An empty list writes nothing, so a leaf column produces no empty Columns element.
   */
  private void writeColumns(List pColumns, XmlWriter pWriter, GraphWriteContext pContext)
  {
    if(!pColumns.isEmpty()) {
      pWriter.writeStartElement("Columns", "http://www.yworks.com/xml/graphml");
      for (Iterator it = pColumns.iterator(); it.hasNext();) {
        writeColumn((Column)it.next(), pWriter, pContext);
      }
      pWriter.writeEndElement();
    }
  }

  /**
   * Recurses through writeColumns, so the element nesting mirrors the column hierarchy. The id
   * comes from the cL lookup that writeNode installs on the context.
   */
  protected void writeColumn(Column pColumn, XmlWriter pWriter, GraphWriteContext pContext)
  {
    pWriter.writeStartElement("Column", "http://www.yworks.com/xml/graphml").
      writeAttribute("id", ((cL)pContext.lookup(columnKeyClass == null ? (columnKeyClass = loadClass("W.C.c.z.cL")) : columnKeyClass)).getId(pColumn)).
      writeAttribute("minimumWidth", pColumn.getMinimumWidth()).
      writeAttribute("width", pColumn.getWidth());
    writeInsets(pColumn.getInsets(), "Insets", pWriter);
    writeColumns(pColumn.getColumns(), pWriter, pContext);
    pWriter.writeEndElement();
  }

  private void writeRows(List pRows, XmlWriter pWriter, GraphWriteContext pContext)
  {
    if(!pRows.isEmpty()) {
      pWriter.writeStartElement("Rows", "http://www.yworks.com/xml/graphml");
      for (Iterator it = pRows.iterator(); it.hasNext();) {
        writeRow((Row)it.next(), pWriter, pContext);
      }
      pWriter.writeEndElement();
    }
  }

  /**
   * Mirrors writeColumn for rows and recurses through writeRows for nested rows.
   */
  protected void writeRow(Row pRow, XmlWriter pWriter, GraphWriteContext pContext)
  {
    pWriter.writeStartElement("Row", "http://www.yworks.com/xml/graphml").
      writeAttribute("id", ((cL)pContext.lookup(columnKeyClass == null ? (columnKeyClass = loadClass("W.C.c.z.cL")) : columnKeyClass)).getId(pRow)).
      writeAttribute("minimumHeight", pRow.getMinimumHeight()).
      writeAttribute("height", pRow.getHeight());
    writeInsets(pRow.getInsets(), "Insets", pWriter);
    writeRows(pRow.getRows(), pWriter, pContext);
    pWriter.writeEndElement();
  }

  /**
   * Writes an empty element with the four sides as attributes; pI is dereferenced, so a null
   * insets value throws NullPointerException.
   */
  private void writeInsets(Insets pI, String pElementName, XmlWriter pWriter)
  {
    pWriter.writeStartElement(pElementName, "http://www.yworks.com/xml/graphml").
      writeAttribute("top", pI.top).
      writeAttribute("left", pI.left).
      writeAttribute("bottom", pI.bottom).
      writeAttribute("right", pI.right).
      writeEndElement();
  }

  /**
   * The boolean passed to GroupStateWriter is true for a table group model and false for a table
   * folder model. Any other model falls through to the base content writer.
   */
  protected void writeNodeContent(GraphNode pNode, XmlWriter pWriter, GraphWriteContext pContext) throws GraphWriteException
  {
    NodeModel geometry = pNode.getModel();

    // group and folder states are written by the group state writer only
    if(geometry instanceof TableGroupModel)
    {
      new GroupStateWriter(true).write(pNode, pWriter, pContext);
    }
    else if(geometry instanceof TableFolderModel)
    {
      new GroupStateWriter(false).write(pNode, pWriter, pContext);
    }
    else
    {
      super.writeNodeContent(pNode, pWriter, pContext);
    }
  }

  /**
   * When a Table child is present, it is read before the base content, using the wrapped context
   * that carries the fresh Wt lookup. Without a Table child, the node keeps its current table
   * settings.
   */
  public void readNode(Graph g, Node pNode, GraphReadContext pContext) throws GraphReadException
  {
    ReadContext context = new ReadContext(pContext);
    //the node map maps String identifiers to Column and Row objects
    context.setLookup(nodePortArrayClass == null ? (nodePortArrayClass = loadClass("W.C.c.z.Wt")) : nodePortArrayClass, new Wt());

    C node = (C)g;

    Node tableElement = DomUtil.findChildElement(pNode, "Table", "http://www.yworks.com/xml/graphml");
    if(tableElement != null) readTableAttributes(node, tableElement, context);

    //turn off auto-resize while reading
    boolean autoResize = node.isAutoResize();
    // This value is captured after readTableAttributes has run. The flag restored at the end is
    // therefore the document's autoResizeTable value, or the previous one when that value is
    // absent.
    if(autoResize) node.setAutoResize(false);

    super.readNode(g, pNode, context);

    if(autoResize) node.setAutoResize(true);
  }

  /**
   * Each default is taken from its attribute, or from the node's current value when the attribute
   * is absent. The node's own value is then zeroed, with insets set to null and auto-resize
   * switched off, while the child elements are visited, and all values are set back at the end.
   * For example, with defaultColumnWidth="80", the node holds 0.0 during the visit and 80.0
   * afterward.
   */
  public void readTableAttributes(C node, Node pNode, GraphReadContext pContext)
  {
    NamedNodeMap attrs = pNode.getAttributes();

    double defaultColumnWidth;
    Node namedItem = attrs.getNamedItem("defaultColumnWidth");
    // A malformed number throws NumberFormatException here, and any default already zeroed by an
    // earlier step stays at 0.0.
    if(namedItem != null) defaultColumnWidth = Double.parseDouble(namedItem.getNodeValue());
    else defaultColumnWidth = node.getDefaultColumnWidth();
    node.setDefaultColumnWidth(0.0);

    double minimumColumnWidth;
    namedItem = attrs.getNamedItem("defaultMinimumColumnWidth");
    if(namedItem != null) minimumColumnWidth = Double.parseDouble(namedItem.getNodeValue());
    else minimumColumnWidth = node.getDefaultMinimumColumnWidth();
    node.setDefaultMinimumColumnWidth(0.0);

    double defaultRowHeight;
    namedItem = attrs.getNamedItem("defaultRowHeight");
    if(namedItem != null) defaultRowHeight = Double.parseDouble(namedItem.getNodeValue());
    else defaultRowHeight = node.getDefaultRowHeight();
    node.setDefaultRowHeight(0.0);

    double minimumRowHeight;
    namedItem = attrs.getNamedItem("defaultMinimumRowHeight");
    if(namedItem != null) minimumRowHeight = Double.parseDouble(namedItem.getNodeValue());
    else minimumRowHeight = node.getDefaultMinimumRowHeight();
    node.setDefaultMinimumRowHeight(0.0);

    boolean autoResizeTable;
    namedItem = attrs.getNamedItem("autoResizeTable");
    // Boolean.valueOf gives true only for "true", ignoring case; any other text, such as "yes",
    // gives false.
    if(namedItem != null) autoResizeTable = Boolean.valueOf(namedItem.getNodeValue()).booleanValue();
    else autoResizeTable = node.isAutoResize();

    Insets defaultColumnInsets = node.getDefaultColumnInsets();
    node.setDefaultColumnInsets((Insets)null);
    Insets defaultRowInsets = node.getDefaultRowInsets();
    node.setDefaultRowInsets((Insets)null);
    node.setAutoResize(false);

    // the visitor stores the default insets it reads in this array
    Insets[] insetsBuffer = { defaultColumnInsets, defaultRowInsets };
    // Slots the visitor leaves alone keep the node's previous insets, so a document without
    // default insets elements keeps the old defaults.
    visitChildElements(pNode, new TableElementVisitor(this, insetsBuffer, node, pContext));
    defaultColumnInsets = insetsBuffer[0];
    defaultRowInsets = insetsBuffer[1];

    // Insets and sizes are set back first, and auto-resize is set last, once every other default
    // is in place.
    node.setDefaultColumnInsets(defaultColumnInsets);
    node.setDefaultRowInsets(defaultRowInsets);
    node.setDefaultColumnWidth(defaultColumnWidth);
    node.setDefaultMinimumColumnWidth(minimumColumnWidth);
    node.setDefaultRowHeight(defaultRowHeight);
    node.setDefaultMinimumRowHeight(minimumRowHeight);
    node.setAutoResize(autoResizeTable);
  }

  /**
   * Reached through delegateReadSubElements; hands the child elements of pNode to an
   * OrthogonalLayouter bound to pLP.
   */
  private void readSubElements(LayoutParams pLP, Node pNode, GraphReadContext pContext)
  {
    visitChildElements(pNode, new OrthogonalLayouter(this, pLP, pContext));
  }

  /**
   * Registers the column under its id in the Wt lookup that readNode installs, sets minimumWidth
   * and then width, and visits child elements with ColumnElementVisitor. Any attribute that is
   * absent leaves that column value unchanged.
   */
  protected void readColumn(Column column, Node pNode, GraphReadContext pContext)
  {
    NamedNodeMap attrs = pNode.getAttributes();

    //read in the id and save it
    Node namedItem = attrs.getNamedItem("id");
    if(namedItem != null)
    {
      Wt ids = (Wt)pContext.lookup(nodePortArrayClass == null ? (nodePortArrayClass = loadClass("W.C.c.z.Wt")) : nodePortArrayClass);
      ids.register(namedItem.getNodeValue(), column);
    }

    namedItem = attrs.getNamedItem("minimumWidth");
    if(namedItem != null)
      column.setMinimumWidth(Double.parseDouble(namedItem.getNodeValue()));

    namedItem = attrs.getNamedItem("width");
    if(namedItem != null)
      column.setWidth(Double.parseDouble(namedItem.getNodeValue()));

    visitChildElements(pNode, new ColumnElementVisitor(this, column, pContext));
  }

  /**
   * Reached through delegateReadChildElements; child elements of pNode are handed to a
   * ContainerElementVisitor bound to pParent.
   */
  private void readChildElements(TableContainer pParent, Node pNode, GraphReadContext pContext)
  {
    visitChildElements(pNode, new ContainerElementVisitor(this, pParent, pContext));
  }

  /**
   * Same steps as readColumn, using height attributes, the same Wt lookup and a RowElementVisitor.
   */
  protected void readRow(Row row, Node pNode, GraphReadContext pContext)
  {
    NamedNodeMap attrs = pNode.getAttributes();

    //read in the id and save it
    Node namedItem = attrs.getNamedItem("id");
    if(namedItem != null)
    {
      Wt ids = (Wt)pContext.lookup(nodePortArrayClass == null ? (nodePortArrayClass = loadClass("W.C.c.z.Wt")) : nodePortArrayClass);
      ids.register(namedItem.getNodeValue(), row);
    }

    namedItem = attrs.getNamedItem("minimumHeight");
    if(namedItem != null)
      row.setMinimumHeight(Double.parseDouble(namedItem.getNodeValue()));

    namedItem = attrs.getNamedItem("height");
    if(namedItem != null)
      row.setHeight(Double.parseDouble(namedItem.getNodeValue()));

    visitChildElements(pNode, new RowElementVisitor(this, row, pContext));
  }

  /**
   * Any missing side defaults to 0.0. For example, an element with only top="5" yields new
   * Insets(5, 0, 0, 0), with the arguments in top, left, bottom, right order.
   */
  private static Insets parseInsets(Node pNode)
  {
    NamedNodeMap attrs = pNode.getAttributes();
    double top = 0.0;
    Node namedItem = attrs.getNamedItem("top");
    if(namedItem != null)
      top = Double.parseDouble(namedItem.getNodeValue());

    double left = 0.0;
    namedItem = attrs.getNamedItem("left");
    if(namedItem != null)
      left = Double.parseDouble(namedItem.getNodeValue());


    double bottom = 0.0;
    namedItem = attrs.getNamedItem("bottom");
    if(namedItem != null)
      bottom = Double.parseDouble(namedItem.getNodeValue());

    double right = 0.0;
    namedItem = attrs.getNamedItem("right");
    if(namedItem != null)
      right = Double.parseDouble(namedItem.getNodeValue());

    return new Insets(top, left, bottom, right);
  }

  /**
   * Child elements that NestedNodeReader accepts are created and read by it and then added to g.
   * Any other element goes to the base reader.
   */
  protected void readElement(Graph g, Node pNode, GraphReadContext pContext) throws GraphReadException
  {
    boolean omitEmpty = getOmitEmpty();
    // when omitEmpty is set, read errors are ignored
    try
    {
      if(NestedNodeReader.canRead(pNode))
      {
        // g is cast to C on this path, so nested node reading needs a table node.
        NestedNodeReader helper = new NestedNodeReader((C)g);
        GraphNode n = helper.createNode(pContext, pNode);
        helper.readNode(pContext, pNode, n);
        g.addNode(n);
      }
      else super.readElement(g, pNode, pContext);
    }
    catch (GraphReadException e) {
      // Only GraphReadException and unchecked exceptions are filtered here, so Errors such as
      // NoClassDefFoundError always propagate.
      if(!omitEmpty) throw e;
    } catch (RuntimeException re) {
      if(!omitEmpty) throw re;
    }
  }

  /**
   * Turns a missing class into NoClassDefFoundError, which is an Error and so escapes the
   * RuntimeException catch in readElement.
   */
  static Class loadClass(String pName) {
    try {
      return Class.forName(pName);
    } catch (ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

  /**
   * Static package-level entry points to the private helpers; each delegate that needs an instance
   * takes the serializer explicitly.
   */
  static Insets readInsets( Node pNode ) {
    return parseInsets( pNode );
  }

  static void delegateReadSubElements( TableNodeSerializer serializer, LayoutParams pLP, Node pNode, GraphReadContext pContext ) {
    serializer.readSubElements( pLP, pNode, pContext );
  }

  static void delegateReadChildElements( TableNodeSerializer serializer, TableContainer pParent, Node pNode, GraphReadContext pContext ) {
    serializer.readChildElements( pParent, pNode, pContext );
  }

  static void visitChildElementsWith( Node pNode, ElementVisitor pCallback ) {
    visitChildElements( pNode, pCallback );
  }

  /**
   * Visits only direct children, in document order, and skips text, comments and elements of other
   * namespaces. A callback that returns false stops the walk early.
   */
  private static void visitChildElements(Node pNode, ElementVisitor pCallback)
  {
    NodeList children = pNode.getChildNodes();
    if(children != null) {
      int n = children.getLength();

      for(int i=0; i<n; i++) {
        Node child = children.item(i);
        // Type 1 is the DOM element type. Calling equals on the literal tolerates a null namespace
        // URI, so elements without a namespace are simply skipped.
        if(1 == child.getNodeType() && "http://www.yworks.com/xml/graphml".equals(child.getNamespaceURI())) {
          if(!pCallback.visit(child)) return;
        }
      }
    }
  }
}
