// Stand-in for the diagram library's child write context: wraps a write context and adds its own lookups.
package W.C.c.write;

public class WriteContext extends GraphWriteContext {
  public WriteContext(GraphWriteContext parent) { super(parent); }
}
