/*
 * Groups the selected nodes of a render target under a new group node. It keeps the selected nodes
 * that canGroup accepts. Then, inside one batch, it asks the hierarchy binding for a group node
 * and a folder node and moves the nodes into the folder node. The onPressed and onReleased hooks
 * run around that move. The new node gets its labels, and the old selection is selected again when
 * restore is on. With nothing selected, an empty group node is created at the context location
 * only in folder mode.
 */
package app.graph.edit;

import app.graph.edit.hierarchy.GroupHierarchy;
import app.graph.EdgeIterator;
import app.graph.LabelEdge;
import app.graph.LabelList;
import java.awt.event.ActionEvent;

public class GroupSelectionAction extends ContextAction {
  /**
   * Off by default, so grouping an empty selection creates nothing.
   */
  private boolean folderMode = false;

  public GroupSelectionAction() {
    this(null);
  }

  public GroupSelectionAction(OverlayRenderer context) {
    super(ActionNames.GROUP.toString(), context);
  }

  public void actionPerformed(ActionEvent e) {
    // A null context makes the action a no-op, including the refresh.
    OverlayRenderer context = resolveContext(e);

    if (context != null) {
      groupSelection(context);
      context.getRenderTarget().refresh();
    }
  }
  
  public void groupSelection(OverlayRenderer context) {
    RenderTarget graph = context.getRenderTarget();
    
    GroupHierarchy graphHelper = createBinding(graph);
    
    // Without a hierarchy binding the graph is left untouched.
    if (graphHelper == null) {
      return;
    }

    LabelList selection = new LabelList();
    for (EdgeIterator it = graph.getSelectionIterator(); it.ok(); it.next()) {
      LabelEdge node = it.node();
      if (canGroup(graph, node)) {
        selection.add(node);
      }
    }

    // Taken before grouping, because creating and moving nodes can change which nodes the graph
    // reports as selected.
    LabelList oldselection = new LabelList(graph.getSelectedLabels());

    resolveGroupNode(selection, context);

    for (EdgeIterator it = oldselection.nodes(); it.ok(); it.next()) {
      LabelEdge node = it.node();
      if (isRestoreSelection()) {
        graph.setSelected(node, true);
      }
    }
  }
  
  protected LabelEdge resolveGroupNode (LabelList nodes, OverlayRenderer context) {
    RenderTarget graph = context.getRenderTarget();
    
    // The batch ends in the finally block, even if creating or styling the node throws.
    graph.beginBatch();
    try {
    
      // group / folder node
      LabelEdge labelNode = null;

      // Example: with an empty selection and folder mode off, labelNode stays null, so nothing is
      // styled and null is returned.
      if (nodes.isEmpty()) {
        // create empty group
        if (getFolderMode()) {
          labelNode = createGroupNode(context);
        }
      } else {
        // create group
        labelNode = createGroupFrom (nodes, context);
      }
      
      if (labelNode != null) {
        styleGroupNode(labelNode, context);
      }
      
      return labelNode;
      
    } finally {
      graph.endBatch();
    }
  }
  
  protected void styleGroupNode (LabelEdge node, OverlayRenderer context) {
      RenderTarget graph = context.getRenderTarget();
    
      
      NodeRealizer nr = graph.getRealizer(node);
    
      // A GroupNodeRealizer gets the group label on child 0 and the folder label on child 1; any
      // other realizer gets only the group label.
      if (nr instanceof GroupNodeRealizer) {
        GroupNodeRealizer gnr = (GroupNodeRealizer) nr;
        gnr.getChild(0).setText(getGroupLabel(node, context));
        gnr.getChild(1).setText(getFolderLabel(node, context));
      } else {
        nr.setText(getGroupLabel(node, context));
      }
  }
  
  protected String getFolderLabel(LabelEdge node, OverlayRenderer context) {
    return "Folder";
  }
  
  protected String getGroupLabel(LabelEdge node, OverlayRenderer context) {
    return "Group";
  }

  protected LabelEdge createGroupNode (OverlayRenderer context) {
      final RenderTarget graph = context.getRenderTarget();
      
      LabelEdge labelNode =
          createBinding(graph).createGroupNode(graph);

      // place the new node at the context location
      graph.setLocation(labelNode,
              context.getLocation().getX(),
              context.getLocation().getY());
    
    return labelNode;
  }
  
  /**
   * The steps run in this order: create the group node, derive the folder node from it, then move
   * the nodes between the two hooks. The folder node, not the group node, is returned and later
   * styled.
   */
  protected LabelEdge createGroupFrom (LabelList nodes, OverlayRenderer context) {
    final RenderTarget graph = context.getRenderTarget();
    
    // create group node
      LabelEdge labelNode = createBinding(graph).createGroupNodeFor(nodes);

      // create folder node
      LabelEdge folderNode = createBinding(graph).createFolderNode(labelNode);

      // hook before the nodes are moved
      onPressed(folderNode, graph);

      // move the nodes into the folder node
      createBinding(graph).moveToGroup(nodes, folderNode);

      // hook after the nodes are moved
      onReleased(folderNode, graph);
    
    return folderNode;
    
  }
  
  /**
   * Accepts any node the graph reports as selected; overriding it narrows which selected nodes are
   * grouped.
   */
  protected boolean canGroup(RenderTarget graph, LabelEdge node) {
    return graph.isSelected(node);
  }
  
  protected void onPressed(LabelEdge node, RenderTarget graph) {
  }
  
  protected void onReleased(LabelEdge node, RenderTarget graph) {
  }
  
  /**
   * Determines whether an empty group node is created when no nodes are selected.
   */ 
  public boolean getFolderMode() {
    return folderMode;
  }
   
  public void setFolderMode (boolean folderMode) {
    this.folderMode = folderMode;
  }
}
