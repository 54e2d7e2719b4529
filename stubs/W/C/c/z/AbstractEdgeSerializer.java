// Stand-in for the diagram library's base edge serializer: an edge kind by type name, namespace and class.
package W.C.c.z;

public abstract class AbstractEdgeSerializer {
  public abstract String getTypeName();

  public abstract String getNamespaceUri();

  public abstract Class getSerializedClass();

  /** True when this serializer writes the given edge. */
  public boolean canHandle(Object edge) { return getSerializedClass().isInstance(edge); }
}
