// Stand-in for the diagram library's open-group state of a table node.
package W.y.c;

public class TableGroupModel extends W.model.NodeModel {
}
