// Stand-in for the diagram library's edge layout (the route the edge's labels are measured on).
package app.layout;

public class NodeLabelModel {
}
