/*
 * Round-trips table data through TableNodeSerializer: a C is filled in, written inside a node
 * element of the namespace ns with an XmlWriter, parsed back into a DOM element, and read into a
 * second C whose fields are then compared. The other tests check four more things: reading sets
 * only the attributes that are present; bad numbers throw NumberFormatException unless the
 * serializer is built with true; SplineEdgeSerializer maps d3; and ConfigurationReader registers
 * an unknown name in the shared component registry, which the later read in the same test depends
 * on.
 */
package cwm

import W.C.c.read.GraphReadContext
import W.C.c.write.GraphWriteContext
import W.C.c.write.XmlWriter
import W.C.c.z.ConfigurationReader
import W.C.c.z.SplineEdgeSerializer
import W.C.c.z.TableNodeSerializer
import W.geom.Insets
import W.y.GraphContext
import W.y.GraphNode
import W.y.c.C
import W.y.d3
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.w3c.dom.Element
import javax.xml.parsers.DocumentBuilderFactory

class GraphFileTest {
  private val ns = "http://www.yworks.com/xml/graphml"

  /**
   * Namespace awareness is off by default in DocumentBuilderFactory, and the serializers are
   * handed elements in the ns namespace, so without it the parsed elements would carry no
   * namespace.
   */
  private fun parse(xml: String): Element = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
    .newDocumentBuilder().parse(xml.byteInputStream()).documentElement

  @Test
  fun `table node is written and read back with its columns, rows and insets`() {
    val table = C().apply {
      defaultColumnWidth = 80.0; defaultRowHeight = 30.0; isAutoResize = true
      defaultColumnInsets = Insets(1.0, 2.0, 3.0, 4.0)
      this.table.insets = Insets(5.0, 0.0, 0.0, 0.0)
      // The addColumn inside this apply adds a child column to the 120-wide column, which the
      // read-back checks through column.columns.
      this.table.addColumn().apply { width = 120.0; minimumWidth = 40.0; addColumn().width = 60.0 }
      this.table.addRow().apply { height = 50.0; insets = Insets(0.0, 7.0, 0.0, 0.0) }
      addNode(GraphNode().apply { setFrame(1.0, 2.0, 3.0, 4.0) })
    }
    // The caller opens the node element and must close it before toString, or the text would not
    // be well-formed XML.
    val writer = XmlWriter().writeStartElement("node", ns)
    TableNodeSerializer().writeNode(table, writer, GraphWriteContext())
    writer.writeEndElement()

    val read = C()
    TableNodeSerializer().readNode(read, parse(writer.toString()), GraphReadContext())
    assertEquals(80.0, read.defaultColumnWidth)
    assertEquals(30.0, read.defaultRowHeight)
    assertTrue(read.isAutoResize)
    assertEquals(Insets(1.0, 2.0, 3.0, 4.0), read.defaultColumnInsets)
    assertEquals(Insets(5.0, 0.0, 0.0, 0.0), read.table.insets)
    val column = read.table.columns.single()
    assertEquals(listOf(120.0, 40.0), listOf(column.width, column.minimumWidth))
    assertEquals(60.0, column.columns.single().width)
    assertEquals(Insets(0.0, 7.0, 0.0, 0.0), read.table.rows.single().insets)
    assertEquals(3.0, read.nodes.single().width)
  }

  @Test
  fun `missing table attributes keep their values and bad numbers fail unless left out`() {
    // These values are preset because the Table element below sets only defaultColumnWidth, so 70
    // replaces its value while 25, true and the 9-wide column are kept.
    val read = C().apply { defaultRowHeight = 25.0; isAutoResize = true; table.addColumn().width = 9.0 }
    TableNodeSerializer().readTableAttributes(read, parse("""<Table xmlns="$ns" defaultColumnWidth="70"/>"""), GraphReadContext())
    assertEquals(listOf(70.0, 25.0), listOf(read.defaultColumnWidth, read.defaultRowHeight))
    assertTrue(read.isAutoResize)
    assertEquals(9.0, read.table.columns.single().width)

    assertThrows(NumberFormatException::class.java) {
      TableNodeSerializer().readTableAttributes(C(), parse("""<Table xmlns="$ns" defaultRowHeight="tall"/>"""), GraphReadContext())
    }
    // The bad number sits in a nested Node element: the default serializer throws, while
    // TableNodeSerializer(true) skips it and adds no node.
    val badNested = """<node xmlns="$ns"><Node x="a" y="0" width="1" height="1"/></node>"""
    assertThrows(NumberFormatException::class.java) { TableNodeSerializer().readNode(C(), parse(badNested), GraphReadContext()) }
    val lenient = C()
    TableNodeSerializer(true).readNode(lenient, parse(badNested), GraphReadContext())
    assertTrue(lenient.nodes.isEmpty())
  }

  @Test
  fun `spline edge serializer maps the spline edge type`() {
    val serializer = SplineEdgeSerializer()
    assertEquals("SplineEdge", serializer.typeName)
    assertEquals(d3::class.java, serializer.serializedClass)
    assertTrue(serializer.canHandle(d3()))
    assertFalse(serializer.canHandle(GraphNode()))
  }

  @Test
  fun `an unknown configuration gets defaults while reading, a known or empty one changes nothing`() {
    val registry = GraphContext.getComponentRegistry()
    val context = GraphContext()
    ConfigurationReader().read(parse("""<node configuration="p19.Unknown"/>"""), context, GraphReadContext())
    assertTrue("p19.Unknown" in registry.names)
    assertEquals("p19.Unknown", context.configuration)

    val other = GraphContext()
    ConfigurationReader().read(parse("""<node configuration="p19.Unknown"/>"""), other, GraphReadContext())
    ConfigurationReader().read(parse("<node/>"), other, GraphReadContext())
    assertNull(other.configuration)
  }
}
