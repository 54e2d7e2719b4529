// Stand-in for the diagram library's list cell: the place of an entry in a box list.
package app.graph;

public class LabelKey {
  final int index;

  LabelKey(int index) { this.index = index; }
}
