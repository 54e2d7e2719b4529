// Stand-in for the diagram library's graph-file read error.
package W.C.c.read;

public class GraphReadException extends Exception {
  public GraphReadException(String message) { super(message); }
}
