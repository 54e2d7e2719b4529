// Stand-in for the diagram library's log: writes to stderr.
package W.util;

public final class Log {
  private Log() {}

  public static void warn(String message) { System.err.println("WARN " + message); }
}
