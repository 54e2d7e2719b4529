/*
 * Edge serializer for the "SplineEdge" type. The serialized class is looked up by name once and
 * cached in a static field; a missing class raises NoClassDefFoundError.
 */
package W.C.c.z;

public class SplineEdgeSerializer extends AbstractEdgeSerializer {
  static Class edgeClass;

  public String getTypeName() {
    return "SplineEdge";
  }

  public String getNamespaceUri() {
    return "http://www.yworks.com/xml/graphml";
  }

  public Class getSerializedClass() {
    return edgeClass == null ? (edgeClass = loadClass("W.y.d3")) : edgeClass;
  }

  static Class loadClass(String pName) {
    try {
      return Class.forName(pName);
    } catch (ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }
}
