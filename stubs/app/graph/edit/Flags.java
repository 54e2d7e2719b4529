// Stand-in for the diagram library's debugging switch (P20).
package app.graph.edit;

final class Flags {
  static boolean enabled;

  private Flags() { }
}
