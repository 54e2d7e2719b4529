/*
 * Ungroups the selected group nodes of a render target. It collects the selected nodes that the
 * hierarchy binding reports as group nodes and prepares them inside one batch. Each one is then
 * moved out of its group, with the update handler on its parent's realizer switched off during the
 * move. Moving a node out runs the press and release hooks around relocateChildren. That method
 * removes the folder's content, resets its realizer and shifts the former children by an offset
 * taken from the old center. The previous selection is selected again afterwards when restore is
 * on.
 */
package app.graph.edit;

import app.graph.edit.hierarchy.FlagRealizer;
import app.graph.edit.hierarchy.GroupHierarchy;
import app.graph.edit.hierarchy.UpdateHandler;
import app.geom.Coord;
import app.graph.EdgeIterator;
import app.graph.LabelEdge;
import app.graph.LabelList;
import app.graph.util.NodeMover;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;

public class UngroupSelectionAction extends ContextAction {
  /**
   * Defaults to false, so the fold state read before the reset is not written back unless this is
   * turned on.
   */
  private boolean ungroupMode;

  public UngroupSelectionAction() {
    this(null);
  }

  public UngroupSelectionAction(OverlayRenderer context) {
    super(ActionNames.UNGROUP.toString(), context);
  }

  public void actionPerformed(ActionEvent e) {
    OverlayRenderer context = resolveContext(e);

    if (context != null) {
      ungroupSelection(context);
    }
  }
  
  public void ungroupSelection(OverlayRenderer context) {
    RenderTarget graph = context.getRenderTarget();
    
    GroupHierarchy graphHelper = createBinding(graph);
    
    // Without a hierarchy binding nothing is ungrouped and the selection is not touched.
    if (graphHelper == null) {
      return;
    }

    LabelList selection = new LabelList();
    for (EdgeIterator it = graph.getSelectionIterator(); it.ok(); it.next()) {
      LabelEdge node = it.node();
      
      if (canUngroup(graph, node)) {
        selection.add(node);
      }
    }

    // Snapshot taken before ungrouping, which removes content and moves nodes, so the original
    // selection can be reselected afterwards.
    LabelList oldselection = new LabelList(graph.getSelectedLabels());

    graph.beginBatch();
    try {
      // All selected group nodes are prepared together before any of them is changed.
      graph.prepareNodes(selection.nodes());

      // ungroup selected original nodes
      for (EdgeIterator it = selection.nodes(); it.ok();
          it.next()) {
        LabelEdge node = it.node();
        
        LabelEdge labelNode =
            graphHelper.getParent(node);
            
        if (labelNode != null) {
            NodeRealizer labelNR = graph.getRealizer(labelNode);
            
              UpdateHandler labelGraphHier = labelNR.getUpdateHandler();
              // The handler is switched off only if it exists and is enabled, and only then is it
              // switched back on, so a handler that was already off stays off.
              boolean groupHierarchyManagerEnabled =
                  labelGraphHier != null && labelGraphHier.isEnabled();
              if (groupHierarchyManagerEnabled) {
                labelGraphHier.setEnabled(false);
              }
            // The finally block re-enables the handler even if moving the node out throws.
            try {
              moveOutOfGroup(node, graph);
            } finally {
              if (groupHierarchyManagerEnabled) {
                labelGraphHier.setEnabled(true);
              }
            }
        } else {
            moveOutOfGroup(node, graph);
        }
      }
    } finally {
      graph.endBatch();
    }

    if (isRestoreSelection()) {
      for (EdgeIterator it = oldselection.nodes(); it.ok(); it.next()) {
        LabelEdge node = it.node();
        
        // select all originally selected nodes
        graph.setSelected(node, true);
      }
    }
  }
  
  /**
   * Only selected nodes that the binding reports as group nodes qualify.
   */
  protected boolean canUngroup(RenderTarget graph, LabelEdge node) {
    GroupHierarchy graphHelper = createBinding(graph);
    
    return graph.isSelected(node) && graphHelper.isGroupNode(node);
  }
  
  public void moveOutOfGroup(LabelEdge node, RenderTarget graph) {
    graph.beginBatch();
    try {
      onPressed(node, graph);
      relocateChildren(graph, node);
      onReleased(node, graph);
    } finally {
      graph.endBatch();
    }
    // Refresh runs after the batch ends, once for each node moved out.
    graph.refresh();
  }

  private void relocateChildren(RenderTarget graph, LabelEdge foldernode) {
    GroupHierarchy graphHelper = createBinding(graph);

    // determine folder node center coordinates
    Coord lup = graph.getCenter(foldernode);

    // The inner graph's nodes are copied before removeContent runs, because after that call they
    // could no longer be read from the folder.
    LabelList labelNodes =
        new LabelList(graphHelper.getInnerGraph(foldernode).getSelectionIterator());
    
    // remove folder node's content
    graphHelper.removeContent(foldernode);

    // reset folder node state
    NodeRealizer foldernr = graph.getRealizer(foldernode);
    // The realizer state is reset before the bounds are zeroed, so the bounds read next belong to
    // the reset representation.
    resetGroupState(foldernr);

    // reset folder node size
    foldernr.setBounds (new Rectangle2D.Double());

    // determine adjusted folder node bounds
    Rectangle2D.Double bounds = foldernr.getBounds();

    // When the folder had content, the folder node joins the list so it moves with its former
    // children; otherwise only the folder node is moved. Example: old center (100, 50) and new
    // bounds at origin (0, 0) give a shift of (100, 50).
    if (labelNodes.size() > 0) {
      labelNodes.add(foldernode);
      
      // move the nodes by the offset between the old center
      // and the new bounds
      NodeMover.moveNodes(graph, labelNodes.nodes(),
                          lup.x - bounds.x,
                          lup.y - bounds.y);
    } else {
      // move the folder node by the offset between the old center
      // and the new bounds
      NodeMover.moveNode(graph, foldernode,
                          lup.x - bounds.x,
                          lup.y - bounds.y);
    }
  }
  
  /**
   * The fold state is read before setActiveChild switches to child 0, so with ungroup mode on the
   * earlier state can be written back. A set flag is cleared on child 0 of a group realizer, or on
   * the realizer itself when it is a FlagRealizer.
   */
  protected void resetGroupState(NodeRealizer foldernr) {
    if (foldernr instanceof GroupNodeRealizer) {
      GroupNodeRealizer gnr = (GroupNodeRealizer) foldernr;
      boolean isFolded = gnr.isFolded();
      NodeRealizer childnr = gnr.getChild(0);
  
      // reset folder node representation
      gnr.setActiveChild(childnr);
      if (getUngroupMode()) {
        // restore fold state
        gnr.setFolded(isFolded);
      }

      if (childnr instanceof FlagRealizer &&
          ((FlagRealizer) childnr).isFlagSet()) {
        ((FlagRealizer) childnr).setFlag(false);
      }
    } else if (foldernr instanceof FlagRealizer &&
               ((FlagRealizer) foldernr).isFlagSet()) {
      ((FlagRealizer) foldernr).setFlag(false);
    }
  }
  
  /**
   * Determines whether the folded state of a group node is restored when it is ungrouped.
   */
  public boolean getUngroupMode() {
    return ungroupMode;
  }
   
  public void setUngroupMode(boolean ungroupMode) {
    this.ungroupMode = ungroupMode;
  }
}
