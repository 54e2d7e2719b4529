// Stand-in for the diagram library's debugging switch.
package app.graph.edit;

final class Flags {
  static boolean enabled;

  private Flags() { }
}
