// Stand-in for the diagram library's closed-folder state of a table node.
package W.y.c;

public class TableFolderModel extends W.model.NodeModel {
}
