// Stand-in for the diagram library's graph-file write error.
package W.C.c.write;

public class GraphWriteException extends Exception {
  public GraphWriteException(String message) { super(message); }
}
