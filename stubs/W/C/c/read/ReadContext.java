// Stand-in for the diagram library's child read context: wraps a read context and adds its own lookups.
package W.C.c.read;

public class ReadContext extends GraphReadContext {
  public ReadContext(GraphReadContext parent) { super(parent); }
}
