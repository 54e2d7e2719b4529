// Stand-in for the diagram library's XML writer: builds a namespace-aware DOM document element by element.
package W.C.c.write;

import java.io.StringWriter;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlWriter {
  private final Document document;
  private Node current;

  public XmlWriter() {
    try {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      document = f.newDocumentBuilder().newDocument();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    current = document;
  }

  public XmlWriter writeStartElement(String name, String ns) {
    Element e = document.createElementNS(ns, name);
    current.appendChild(e);
    current = e;
    return this;
  }

  public XmlWriter writeAttribute(String name, String value) {
    ((Element) current).setAttribute(name, value);
    return this;
  }

  public XmlWriter writeAttribute(String name, double value) { return writeAttribute(name, String.valueOf(value)); }

  public XmlWriter writeAttribute(String name, boolean value) { return writeAttribute(name, String.valueOf(value)); }

  public XmlWriter writeEndElement() {
    current = current.getParentNode();
    return this;
  }

  public Document getDocument() { return document; }

  public String toString() {
    try {
      StringWriter out = new StringWriter();
      javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      t.transform(new DOMSource(document), new StreamResult(out));
      return out.toString();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
