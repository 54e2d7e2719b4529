// Stand-in for the diagram library's label target: what the labels of an edge are placed for.
package app.layout;

public class LabelTarget {
}
