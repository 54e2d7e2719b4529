package app.graph.edit;

import app.geom.Coord;
import app.geom.CoordVector;
import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.NodeEdges;
import app.graph.SegmentHandle;
import app.util.ChangeSpec;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Edit mode that moves edge segments.
 * Pressing the left mouse button on an edge or one of its bend handles 
 * collects the segments next to the hit location, dragging moves these
 * segments and releasing the button cleans up the edited path.
 * 
 * @see BendEditMode#mousePressedLeft(double, double)
 * @see BendEditMode#mouseDraggedLeft(double, double)
 * @see BendEditMode#mouseReleasedLeft(double, double)
 */
public class BendEditMode extends EditMode
{
  //shorter segments are removed when a path is made orthogonal
  private static final double MIN_SEGMENT_LENGTH = 3.0;
  
  private boolean markSegments = true;
  private boolean keepEndSegments = true;
  
  private List segments = new ArrayList(3);
  private NodePortArray cachedPolicy;
  
  private boolean clearNodeSelection = true;
  private boolean clearEdgeSelection = true;
  
  private boolean policyEnabled = true;
  
  private Coord pressPoint;
  private DragBounds pathCache = new DragBounds();
  
  private boolean connectOnRelease = false;
  
  private double lastX;
  private double lastY;
  private BendPath editedPath;
  private SegmentHandle segmentHandle;
  private PropertyChangeListener graphListener;
  
  private int modifierMask = InputEvent.CTRL_MASK;
  
  /**
   * Creates a new instance.
   */
  public BendEditMode()
  {
    super();
    // A single listener instance is kept so that removal finds the instance that was added.
    graphListener = new EditorPropertyListener(this);
  }
  
  /**
   * Returns whether the edited path is applied to its edge when the mouse
   * button is released.
   * @return <code>boolean</code>
   */
  public boolean isConnectOnRelease()
  {
    return connectOnRelease;
  }
  
  /**
   * Determines whether the edited path is applied to its edge when the mouse
   * button is released.
   * @param value <code>boolean</code>
   */
  public void setConnectOnRelease(boolean value)
  {
    this.connectOnRelease = value;
  }
  
  /**
   * Returns whether the handles of the graph's node cursor are deselected 
   * when the left mouse button is pressed.
   * @return <code>boolean</code>
   */
  public boolean isClearNodeSelection()
  {
    return clearNodeSelection;
  }
  
  /**
   * Determines whether the handles of the graph's node cursor are deselected 
   * when the left mouse button is pressed.
   * @param clearNodeSelection <code>boolean</code>
   */
  public void setClearNodeSelection(boolean clearNodeSelection)
  {
    this.clearNodeSelection = clearNodeSelection;
  }
  
  /**
   * Returns whether selected edges are deselected when the left mouse 
   * button is pressed.
   * @return <code>boolean</code>
   */
  public boolean isClearEdgeSelection()
  {
    return clearEdgeSelection;
  }
  
  /**
   * Determines whether selected edges are deselected when the left mouse 
   * button is pressed.
   * @param clearEdgeSelection <code>boolean</code>
   */
  public void setClearEdgeSelection(boolean clearEdgeSelection)
  {
    this.clearEdgeSelection = clearEdgeSelection;
  }
  
  /**
   * Returns the modifier mask that turns off snapping while dragging.
   * @return <code>int</code>
   */
  public int getModifierMask()
  {
    return modifierMask;
  }
  
  /**
   * Determines the modifier mask that turns off snapping while dragging.
   * @param modifierMask <code>int</code>
   */
  public void setModifierMask(int modifierMask)
  {
    this.modifierMask = modifierMask;
  }
  
  /**
   * Checks whether the event carries one of the modifiers of the 
   * modifier mask.
   * @param ev the event, may be <code>null</code>
   * @return <code>false</code> for a <code>null</code> event
   */
  protected boolean isModifierPressed(final MouseEvent ev)
  {
    // Any one bit of the mask is enough; a null event counts as no modifier.
    return ev != null && (ev.getModifiers() & getModifierMask()) != 0;
  }
  
  /**
   * Returns the policy that is used for snapping while dragging.
   * It is created by {@link #createDefaultPolicy()} on first access.
   * @return NodePortArray
   */
  public NodePortArray getPolicy()
  {
    if(cachedPolicy == null)
    {
      cachedPolicy = this.createDefaultPolicy();
    }
    
    return cachedPolicy;
  }
  
  /**
   * Determines the policy that is used for snapping while dragging.
   * A previously set policy is cleared.
   * @param policy NodePortArray
   */
  public void setPolicy(final NodePortArray policy)
  {
    // The previous policy is cleared even when the same instance is set again.
    if(this.cachedPolicy != null)
    {
      this.cachedPolicy.clear();
    }
    
    this.cachedPolicy = policy;
  }
  
  /**
   * Returns whether the policy is used.
   * @return <code>boolean</code>
   */
  public boolean isPolicyEnabled()
  {
    return policyEnabled;
  }
  
  /**
   * Determines whether the policy is used.
   * @param policyEnabled <code>boolean</code>
   */
  public void setPolicyEnabled(boolean policyEnabled)
  {
    this.policyEnabled = policyEnabled;
  }
  
  /**
   * Factory method for the policy.
   * @return NodePortArray
   */
  protected NodePortArray createDefaultPolicy()
  {
    final NodePortArray condition = new NodePortArray(this.graph);
    
    condition.setAllowBends(false);
    condition.setKeepSpacing(true);
    condition.setSnapToGrid(false);
    
    condition.setUseAnchors(true);
    condition.setSnapToEdges(false);
    
    condition.setFixedEnds(false);
    
    return condition;
  }
  
  /**
   * Returns whether dragging a first or last segment inserts new bends
   * instead of moving the segment's end at the node.
   * @return <code>boolean</code>
   */
  public boolean isKeepEndSegments()
  {
    return keepEndSegments;
  }
  
  /**
   * Determines whether dragging a first or last segment inserts new bends
   * instead of moving the segment's end at the node.
   * @param keepEndSegments <code>boolean</code>
   */
  public void setKeepEndSegments(boolean keepEndSegments)
  {
    this.keepEndSegments = keepEndSegments;
  }
  
  /**
   * Returns whether the handles of the dragged segments are selected.
   * @return <code>boolean</code>
   */
  public boolean isMarkSegments()
  {
    return markSegments;
  }
  
  /**
   * Determines whether the handles of the dragged segments are selected.
   * @param markSegments <code>boolean</code>
   */
  public void setMarkSegments(boolean markSegments)
  {
    this.markSegments = markSegments;
  }
  
  /**
   * Collects the segments next to the hit bend handle or edge and prepares
   * the data needed while dragging.
   * If nothing can be dragged, the parent mode is reactivated.
   * 
   * @param x world coordinate
   * @param y world coordinate
   * 
   * @see BendEditMode#mouseDraggedLeft(double, double)
   */
  public void mousePressedLeft(final double x, final double y)
  {
    lastX = x;
    lastY = y;
    
    this.pressPoint = new Coord(x, y);
    
    final EdgeHit hit = this.getHit(x, y);
    
    editedPath = null;
    
    final BendHandle hitBend = hit.handle();
    
    // This install happens before any handle is inserted, even when nothing will be dragged. It is
    // installed again below once segments exist.
    if(this.isPolicyEnabled() && this.getPolicy() != null)
    {
      this.getPolicy().install(this.graph);
    }
    
    this.segments.clear();
    
    if(clearNodeSelection)
    {
      for(Cursor nc = this.getGraph().nodeCursor(); nc.hasNext(); nc.advance())
      {
        nc.current().setSelected(false);
      }
    }
    
    if(clearEdgeSelection)
    {
      for(EdgeIterator ei = this.getGraph().edgeIterator(); ei.hasNext(); ei.advance())
      {
        this.getGraph().setSelected(ei.current(), false);
      }
    }
    
    // Fresh bounds on every press stop limits from an earlier drag from narrowing this one.
    pathCache = new DragBounds();
    BendPath path = null;
    
    if(hitBend != null)
    {
      this.getGraph().select(new NodeEdges(hitBend.edge()).toPortArray());
      path = this.getGraph().pathOf(hitBend.edge());
      
      this.prepareHandleDrag(this.pathCache, path, hitBend, this.segments);
    }
    else
    {
      final Edge hitEdge = hit.edge();
      if(hitEdge != null)
      {
        this.getGraph().select(new NodeEdges(hitEdge).toPortArray());
        
        path = this.getGraph().pathOf(hitEdge);
        this.prepareSegmentDrag(this.pathCache, path, x, y, this.segments);
      }
    }
    
    // reactivateParent removes the segment handle and listener, and editing is never switched on
    // for this press.
    if(segments.isEmpty())
    {
      editedPath = null;
      
      if(this.getPolicy() != null && this.isPolicyEnabled())
      {
        this.getPolicy().clear();
      }
      
      this.reactivateParent();
      
      return;
    }
    
    editedPath = path;
    
    // getPolicy creates the default policy on first call, even when the policy is disabled.
    if(this.getPolicy() != null && this.isPolicyEnabled())
    {
      this.getPolicy().install(this.graph);
      
      final Set freeEnds = new HashSet();
      final Set handleEnds = new HashSet();
      
      for(final Iterator it = segments.iterator(); it.hasNext();)
      {
        final SegmentLink segment = (SegmentLink) it.next();
        if(segment.second() instanceof HandleEnd)
        {
          handleEnds.add(segment.second());
        }
        else if(segment.second() instanceof PortEnd)
        {
          freeEnds.add(segment.second());
        }
        if(segment.first() instanceof HandleEnd)
        {
          handleEnds.add(segment.first());
        }
        else if(segment.first() instanceof PortEnd)
        {
          freeEnds.add(segment.first());
        }
      }
      
      // Port ends go in as free ends and handle ends as handle ends; ends of other types are not
      // passed.
      this.getPolicy().initialize(this.pressPoint, Collections.EMPTY_SET, handleEnds, freeEnds, ChangeSpec.create((Object) null));
      
      //the extend action is only used when no free end is involved
      boolean deriveFree = true;
      for(final Iterator it = segments.iterator(); it.hasNext(); )
      {
        final SegmentLink segment = (SegmentLink) it.next();
        
        this.getPolicy().addSegment(segment);
        final byte direction = BendEditMode.segmentDirection(segment);
        
        SegmentEnd end = segment.first();
        if(end instanceof FreeEnd)
        {
          final FreeEnd freeEnd = (FreeEnd) end;
          if(freeEnd.isFree())
          {
            this.getPolicy().addAction(freeEndAction(freeEnd, direction));
            deriveFree = false;
          }
        }
        
        end = segment.second();
        if(end instanceof FreeEnd)
        {
          final FreeEnd freeEnd = (FreeEnd) end;
          if(freeEnd.isFree())
          {
            this.getPolicy().addAction(freeEndAction(freeEnd, direction));
            deriveFree = false;
          }
        }
      }
      
      if(deriveFree)
      {
        this.getPolicy().addAction(new ExtendAction(this, Double.MAX_VALUE));
      }
    }
    
    // The handle is registered at most once per editing session and is removed again by
    // reactivateParent.
    if(segmentHandle == null)
    {
      segmentHandle = new SegmentHandleImpl(this);
      this.getGraph().addSegmentHandle(segmentHandle);
    }
    
    // The same listener instance, created in the constructor, is added here and removed in
    // reactivateParent.
    this.graph.addPropertyChangeListener("Graph2D", graphListener);
    
    this.setEditing(true);
  }
  
  /**
   * Finishes an ongoing drag as if the left mouse button had been released
   * at the last known location.
   */
  public void cancelEditing()
  {
    if(this.isEditing())
    {
      // Cancelling goes through the release path, so the last dragged position is kept and cleanup
      // is the same as for a release.
      this.mouseReleasedLeft(lastX, lastY);
    }
  }

  /**
   * Ends editing without applying the drag and reactivates the parent mode.
   */
  private void finishEditing()
  {
    // Unlike a release, this neither tidies nor applies the edited path.
    if(this.getPolicy() != null && this.isPolicyEnabled())
    {
      this.getPolicy().clear();
    }
    
    this.setEditing(false);
    this.editedPath = null;
    
    this.segments.clear();
    
    this.reactivateParent();
  }
  
  /**
   * Removes the segment handle and the property listener of this mode
   * before the parent mode is reactivated.
   */
  public void reactivateParent()
  {
    if(segmentHandle != null)
    {
      this.getGraph().removeSegmentHandle(segmentHandle);
      segmentHandle = null;
    }
    this.graph.removePropertyChangeListener("Graph2D", graphListener);
    super.reactivateParent();
  }
  
  private EdgeAction freeEndAction(final FreeEnd end, final byte direction)
  {
    return new FreeEndAction(this, Double.MAX_VALUE, end, direction);
  }
  
  /**
   * Returns the edited {@link BendPath}.
   * @return <code>null</code> or reference to the edited path instance
   */
  protected BendPath getEditedPath()
  {
    return editedPath;
  }
  
  //collects the segments around a hit bend handle
  protected BendHandle prepareHandleDrag(final DragBounds bounds,
    final BendPath path, BendHandle hit, final Collection segments)
  {
    // The nearest handle is searched at the world position of the press event, not at the x and y
    // passed to mousePressedLeft.
    final double snappedX = graph.toWorldX(lastPressEvent.getX());
    final double snappedY = graph.toWorldY(lastPressEvent.getY());
    final boolean sign = BendEditMode.isOrthogonalPath(path);
    
    BendHandle result = path.firstHandle();
    double minDistance = Double.MAX_VALUE;
    
    for(int i = 0; i < path.size(); i++)
    {
      final BendHandle current = path.handleAt(i);

      final double distance = Coord.distance(snappedX, snappedY, 
        current.x(), current.y());

      if(distance < minDistance)
      {
        result = current;
        minDistance = distance;
      }
    }
    
    //a handle close to the press location is dragged directly
    if(minDistance < 5 * 2)
    {
      // A handle closer than 10 world units to the press is dragged as it is, without inserting
      // handles.
      hit = result;
    }
    else
    { //otherwise new handles are inserted at the hit segment
      final int index = path.indexOfPoint(snappedX, snappedY);
      // When no segment index above zero is found, the handle passed in is kept.
      if(index > 0)
      {
        if(index > path.size() - 1)
        {
          final Coord pt = BendEditMode.pointAt(path, path.size() - 1);
          
          // Two handles at the same point form a zero-length segment that can be dragged out. The
          // first inserted one becomes the dragged handle.
          hit = path.insertHandle(pt.x(), pt.y());
          path.insertHandle(path.lastHandle().x(), path.lastHandle().y());
        }
        else
        {
          final BendHandle end = path.handleAt(index);
          hit = path.split(end.x(), end.y(), end, 1);
          path.split(end.x(), end.y(), end, 1);
        }
      }
    }
    
    if(hit != null && markSegments)
    {
      hit.setSelected(true);
    }
    
    //link the dragged handle to its neighbors or to the end points
    if(hit != null)
    {
      // indexOf returns -1 when hit is not in the path. Then afterSource is false and the source
      // end is linked.
      final int index = this.indexOf(path, hit);
      final boolean afterSource = index > 0;
      final boolean beforeTarget = index < path.size() - 1;
      // On an orthogonal path the axis alternates per segment, so the parity of the handle index
      // picks the axis of the segment before the handle. sign flips which parity means y.
      final boolean degAxisIsY = sign == (index % 2 == 1);

      final HandleEnd middle = new HandleEnd(hit, 
        new Coord(hit.x(), hit.y()), (byte) 3);
      
      if(afterSource)
      {
        final BendHandle before = path.handleAt(index - 1);
        
        final HandleEnd beginning = new HandleEnd(before, new Coord(before.x(), 
          before.y()), degAxisIsY ? (byte) 1 : (byte) 2);
        
        segments.add(new SegmentLink(middle, beginning));
      }
      else
      {
        // The dragged handle is next to the source node, so the segment end at the node is free
        // but bounded by the source box.
        final FreeEnd beginning = new FreeEnd(EndPorts.sourcePorts(path), path.getPortB(), 
          pointAt(path, 0), degAxisIsY ? (byte) 1 : (byte) 2);
        
        this.adjustBounds(bounds, snappedX, snappedY, path.getPortA(), 
          path.getPortB(), !degAxisIsY, degAxisIsY);
        
        segments.add(new SegmentLink(middle, beginning));
      }
      
      if(beforeTarget)
      {
        final BendHandle after = path.handleAt(index + 1);
        
        final HandleEnd end = new HandleEnd(after, new Coord(after.x(), 
          after.y()), !degAxisIsY ? (byte) 1 : (byte) 2);
        
        segments.add(new SegmentLink(middle, end));
      }
      else
      {
        // Lane size + 1 lies past the last handle, so pointAt yields the end point of the edge.
        final FreeEnd end = new FreeEnd(EndPorts.targetPorts(path), path.getPortD(), 
          pointAt(path, path.size() + 1), !degAxisIsY ? (byte) 1 : (byte) 2);
        
        this.adjustBounds(bounds, snappedX, snappedY, path.getPortC(), 
          path.getPortD(), degAxisIsY, !degAxisIsY);
        
        segments.add(new SegmentLink(middle, end));
      }
    }
    
    this.getGraph().refresh();
    
    return hit;
  }
  
  /**
   * Collects the segments at the given location of a path. Bends are 
   * inserted where the hit segment cannot be moved as it is.
   * The segmentation can be controlled via the settings
   * {@link BendEditMode#keepEndSegments} and {@link BendEditMode#markSegments}.
   * 
   * @param bounds the drag bounds to adjust
   * @param path the path of the hit edge
   * @param x the hit x-coordinate in world coordinates
   * @param y the hit y-coordinate in world coordinates
   * @param segments receives the created segment links
   */
  protected void prepareSegmentDrag(final DragBounds bounds, 
    final BendPath path, final double x, final double y, 
    final Collection segments)
  {
    final boolean sign = BendEditMode.isOrthogonalPath(path);
    
    if(path.size() == 0)
    {
      this.prepareStraightEdgeDrag(bounds, path, x, y, segments, sign);
      
      return;
    }
    
    // Misses and hits on the first segment both map to index 1, so a drag always works on a real
    // segment.
    final int segmentIndex = Math.max(1, path.indexOfPoint(x, y));
    
    final double snappedX = this.snapX(x);
    final double snappedY = this.snapY(y);
    
    // A segment index is one above the index of the handle that ends it, so this parity test is
    // the even counterpart of the odd test used for handles.
    final boolean degAxisIsY = sign == (segmentIndex % 2 == 0);
    int direction = degAxisIsY ? 1 : 2;
    
    BendHandle newSource = null;
    BendHandle newTarget = null;
    BendHandle newSibling = null;
    
    if(segmentIndex >= 1)
    {
      if(segmentIndex > path.size()) //dragging the last segment
      {
        if(keepEndSegments || this.isModifierDown(lastPressEvent))
        {
          final Coord pt = BendEditMode.pointAt(path, path.size() + 2);
          
          if(!degAxisIsY)
          {
            // Both handles start at the same point, which gives a zero-length segment. That
            // segment is pulled out while the original end segment keeps its node connection.
            newSource = path.insertHandle(snappedX, pt.y);
            direction = 3;
            newSibling = path.insertHandle(snappedX, pt.y);
          }
          else
          {
            newSource = path.insertHandle(pt.x, snappedY);
            direction = 3;
            newSibling = path.insertHandle(pt.x, snappedY);
          }
          
          newTarget = path.handleAt(this.indexOf(path, newSource) - 1);
        }
        else
        {
          // Without splitting, the last segment itself moves. Its end at the target node may only
          // slide within the node box, as set by adjustBounds.
          final HandleEnd src = new HandleEnd(path.lastHandle(), 
            BendEditMode.pointAt(path, path.size()), degAxisIsY ? (byte) 1 : (byte) 2);
            
          final FreeEnd trg = new FreeEnd(EndPorts.targetPorts(path), path.getPortD(), 
            pointAt(path, path.size() + 1), degAxisIsY ? (byte) 1 : (byte) 2);

          this.adjustBounds(bounds, snappedX, snappedY, path.getPortC(), 
              path.getPortD(), !degAxisIsY, degAxisIsY);
          
          segments.add(new SegmentLink(src, trg));
        }
      }
      else
      {
        final BendHandle source = path.handleAt(segmentIndex - 1);
        
        // && binds tighter than ||: the modifier always splits, while keepEndSegments alone splits
        // only the first segment.
        if(this.isModifierDown(lastPressEvent) || segmentIndex == 1 && keepEndSegments)
        {
          // The two splits run in the opposite order to the inner case. That order decides which
          // new handle becomes newSource and which becomes newSibling.
          if(segmentIndex == 1)
          {
            final Coord pt = BendEditMode.pointAt(path, segmentIndex);
            if(!degAxisIsY)
            {
              newSibling = path.split(snappedX, pt.y, source, 1);
              direction = 3;
              newSource = path.split(snappedX, pt.y, source, 1);
            }
            else
            {
              newSibling = path.split(pt.x, snappedY, source, 1);
              direction = 3;
              newSource = path.split(pt.x, snappedY, source, 1);
            }
            
            newTarget = source;
          }
          else
          {
            final Coord pt = BendEditMode.pointAt(path, segmentIndex);
            if(!degAxisIsY)
            {
              newSource = path.split(snappedX, pt.y, source, 1);
              direction = 3;
              newSibling = path.split(snappedX, pt.y, source, 1);
            }
            else
            {
              newSource = path.split(pt.x, snappedY, source, 1);
              direction = 3;
              newSibling = path.split(pt.x, snappedY, source, 1);
            }
            
            newTarget = path.handleAt(this.indexOf(path, newSource) - 1);
          }
        }
        else if(segmentIndex > 1)
        {
          // An inner segment without the modifier moves the two existing handles at its ends; no
          // handles are inserted.
          newSource = source;
          
          newTarget = path.handleAt(segmentIndex - 2);
        }
        else //single segment for displacement
        {
          // Without keepEndSegments, the first segment moves with its end at the source node,
          // limited to the source node box.
          final HandleEnd src = new HandleEnd(path.firstHandle(), 
            BendEditMode.pointAt(path, 1), degAxisIsY ? (byte) 1 : (byte) 2);
          
          this.adjustBounds(bounds, snappedX, snappedY, path.getPortA(), 
            path.getPortB(), !degAxisIsY, degAxisIsY);
            
          final FreeEnd trg = new FreeEnd(EndPorts.sourcePorts(path), path.getPortB(), 
            pointAt(path, 0), degAxisIsY ? (byte) 1 : (byte) 2);
            
          segments.add(new SegmentLink(src, trg));
        }
      }
    }
        
    if(newSource != null)
    {
      final HandleEnd src = new HandleEnd(newSource, new Coord(
        newSource.x(), newSource.y()), (byte) direction);
      
      if(newTarget != null)
      {
        final HandleEnd trg = new HandleEnd(newTarget, 
          new Coord(newTarget.x(), newTarget.y()), degAxisIsY ? (byte) 1 : (byte) 2);

        segments.add(new SegmentLink(src, trg));
      }
      
      if(newSibling != null)
      {
        final HandleEnd trg = new HandleEnd(newSibling, 
          new Coord(newSibling.x(), newSibling.y()), degAxisIsY ? (byte) 2 : (byte) 1);
          
        segments.add(new SegmentLink(src, trg));
      }
    }
    
    if(markSegments && !segments.isEmpty())
    {
      for(final Iterator it = this.collectHandles(segments).iterator(); it.hasNext();)
      {
        ((BendHandle) it.next()).setSelected(true);
      }
    }

    this.getGraph().refresh();
  }
  
  //handles a path without bends
  private void prepareStraightEdgeDrag(final DragBounds bounds, final BendPath path, 
    final double x, final double y, final Collection segments, 
    final boolean sign)
  {
    final Coord source = pointAt(path, 0);
    final Coord target = pointAt(path, 1);
    
    final double deltaX = source.x - target.x;
    final double deltaY = source.y - target.y;
    
    // Without keepEndSegments or the modifier, the whole bendless edge moves across its axis with
    // both ends free. A nonzero x difference is checked first, so a diagonal edge moves in y.
    if(!keepEndSegments && !this.isModifierDown(lastPressEvent))
    {
      if(deltaX != 0)
      {
        this.adjustBounds(bounds, x, y, path.getPortA(), path.getPortB(), true, false);
        this.adjustBounds(bounds, x, y, path.getPortC(), path.getPortD(), true, false);

        final FreeEnd source_ = new FreeEnd(EndPorts.sourcePorts(path), path.getPortB(), 
          pointAt(path, 0), (byte) 2);
        
        final FreeEnd target_ = new FreeEnd(EndPorts.targetPorts(path), path.getPortD(), 
          pointAt(path, 1), (byte) 2);
        
        segments.add(new SegmentLink(source_, target_));
        return;
      }
      
      if(deltaY != 0)
      {
        this.adjustBounds(bounds, x, y, path.getPortA(), path.getPortB(), false, true);
        this.adjustBounds(bounds, x, y, path.getPortC(), path.getPortD(), false, true);
        
        final FreeEnd source_ = new FreeEnd(EndPorts.sourcePorts(path), path.getPortB(), 
          pointAt(path, 0), (byte) 1);
        
        final FreeEnd target_ = new FreeEnd(EndPorts.targetPorts(path), path.getPortD(), 
          pointAt(path, 1), (byte) 1);
        
        segments.add(new SegmentLink(source_, target_));
        return;
      }
      
      // Both end points coincide, so no segment is collected and the press reactivates the parent
      // mode.
      return;
    }
    
    final BendHandle lower;
    final BendHandle upper;
    
    // Four handles are inserted halfway between the press point and each end, so the middle
    // segment passes through the press point. For example, source (0,0), target (100,10) and press
    // (40,20) give (20,0), (20,20), (70,20) and (70,10).
    if(Math.abs(deltaX) > Math.abs(deltaY))
    {
      final double halfSourceX = (source.x + x) * 0.5;
      final double halfTargetX = (target.x + x) * 0.5;
      
      path.insertHandle(halfSourceX, source.y);
      lower = path.insertHandle(halfSourceX, y);
      
      upper = path.insertHandle(halfTargetX, y);
      path.insertHandle(halfTargetX, target.y);
    }
    else
    {
      final double halfSourceY = (source.y + y) * 0.5;
      final double halfTargetY = (target.y + y) * 0.5;
      
      path.insertHandle(source.x, halfSourceY);
      lower = path.insertHandle(x, halfSourceY);
      
      upper = path.insertHandle(x, halfTargetY);
      path.insertHandle(target.x, halfTargetY);
    }
    
    final HandleEnd src = new HandleEnd(lower, new Coord(lower.x(), 
      lower.y()), sign ? (byte) 2 : (byte) 1);
      
    final HandleEnd trg = new HandleEnd(upper, new Coord(upper.x(), 
      upper.y()), sign ? (byte) 2 : (byte) 1);
      
    segments.add(new SegmentLink(src, trg));
    if(markSegments)
    {
      lower.setSelected(true);
      upper.setSelected(true);
    }

    this.getGraph().refresh();
  }
  
  //adjust drag bounds for one segment
  private void adjustBounds(final DragBounds bounds, final double x, final double y, 
    final NodeBox box, final PortOffset port, final boolean allowY, final boolean allowX)
  {
    // The bounds only ever narrow, since the minimum takes a max and the maximum takes a min. They
    // keep the port inside its box while the pointer moves. For example, box y = 100 and height
    // 40, port y 110 and press y 115 give offsetY 5 and a y range of [105, 145].
    if(allowY)
    {
      final double offsetY = y - port.y(box);
      bounds.setMinY(Math.max(bounds.getMinY(), box.y() + offsetY));
      bounds.setMaxY(Math.min(bounds.getMaxY(), box.y() + box.height() + offsetY));
    }
    if(allowX)
    {
      final double offsetX = x - port.x(box);
      bounds.setMinX(Math.max(bounds.getMinX(), box.x() + offsetX));
      bounds.setMaxX(Math.min(bounds.getMaxX(), box.x() + box.width() + offsetX));
    }
  }
  
  private Collection collectHandles(final Collection segments)
  {
    final Collection result = new HashSet();
    for(final Iterator it = segments.iterator(); it.hasNext();)
    {
      final SegmentLink sl = (SegmentLink) it.next();
      if(sl.second() instanceof HandleEnd)
      {
        result.add(((HandleEnd) sl.second()).handle());
      }
      if(sl.first() instanceof HandleEnd)
      {
        result.add(((HandleEnd) sl.first()).handle());
      }
    }
    
    return result;
  }
  
  private int indexOf(final BendPath path, final BendHandle source)
  { //compare instances for identity
    // Handles are compared by identity, and -1 means the handle is not in the path.
    for(int i = 0; i < path.size(); i++)
    {
      if(path.handleAt(i) == source)
      {
        return i;
      }
    }
    
    return -1;
  }

  /**
   * Moves the collected segments to the given location.
   * Snapping is turned off while a modifier of the modifier mask is held.
   * 
   * @param x the x mouse coordinate
   * @param y the y mouse coordinate
   * 
   * @see BendEditMode#getModifierMask()
   */
  public void mouseDraggedLeft(final double x, final double y)
  {
    lastX = x;
    lastY = y;
    
    this.updateDraggedSegments(x, y, !this.isModifierPressed(dragEvent));
  }
  
  //shared by mouseDraggedLeft and mouseReleasedLeft
  private void updateDraggedSegments(final double x, final double y, final boolean snap)
  {
    if(segments.isEmpty())
    {
      if(this.getPolicy() != null && this.isPolicyEnabled())
      {
        this.getPolicy().cancel();
      }
      
      return;
    }
    
    double newX = this.snapX(x);
    double newY = this.snapY(y);
    
    //saturate to the drag bounds
    final Point2D.Double pt = new Point2D.Double(newX, newY);
    // Clamping happens before snapping and again after it, because a snapped point may lie outside
    // the drag bounds.
    pathCache.clamp(pt);
    
    newX = pt.x;
    newY = pt.y;
    
    boolean moveSegments = true;
    
    if(this.getPolicy() != null && this.isPolicyEnabled())
    {
      if(snap)
      {
        final Coord snappedPoint = this.getPolicy().snapPoint(new Coord(newX, newY));
        
        //saturate again to the drag bounds
        final Point2D.Double pt0 = new Point2D.Double(snappedPoint.x, snappedPoint.y);
        pathCache.clamp(pt0);
        
        newX = pt0.x;
        newY = pt0.y;
      }
      else
      {
        // With the modifier held, snapping is cancelled and the clamped pointer position is used
        // as it is.
        this.getPolicy().cancel();
      }
    }
    else
    {
      // Without a policy, SegmentDrag checks each free end against the drag bounds. Any failed
      // check leaves every segment where it was for this event.
      final double deltaX = newX - pressPoint.x;
      final double deltaY = newY - pressPoint.y;
      
      final SegmentDrag helper = new SegmentDrag(pressPoint, newX, newY);
      
      //check the free ends against the drag bounds
      for(final Iterator it = segments.iterator(); it.hasNext();)
      {
        final SegmentLink segment = (SegmentLink) it.next();
        final byte direction = segmentDirection(segment);
        
        Coord source = null;
        final SegmentEnd first = segment.first();
        if(first instanceof FreeEnd && ((FreeEnd) first).isFree())
        {
          source = ((FreeEnd) first).offset(deltaX, deltaY);
          final Coord resultSource = this.offsetCoord(source, first.point(), direction);
          if(!pathCache.contains(resultSource.x(), resultSource.y()))
          {
            helper.cancel();
            break;
          }
        }
        
        Coord target = null;
        final SegmentEnd second = segment.second();
        if(second instanceof FreeEnd && ((FreeEnd) second).isFree())
        {
          target = ((FreeEnd) second).offset(deltaX, deltaY);
          final Coord resultTarget = this.offsetCoord(target, second.point(), direction);
          if(!pathCache.contains(resultTarget.x(), resultTarget.y()))
          {
            helper.cancel();
            break;
          }
        }
        
        if(source != null)
        {
          if(target != null)
          {
            // Both ends are free. The segment must stay straight, so their offsets must agree
            // within the zoom tolerance, and the shared coordinate becomes their mean.
            if(direction == 0)
            {
              if(!this.isNearlyEqual(source.y(), target.y()))
              {
                helper.cancel();
                break;
              }
              final Coord sourceOwnOffset0 = first.point();
              final Coord targetOwnOffset0 = second.point();
              helper.vertical.setValue((source.y() - sourceOwnOffset0.y() + target.y() - targetOwnOffset0.y()) * 0.5d);
              if(!helper.isValid())
              {
                break;
              }
            }
            else if(direction == 1)
            {
              if(!this.isNearlyEqual(source.x(), target.x()))
              {
                helper.cancel();
                break;
              }
              final Coord sourceOwnOffsetY = first.point();
              final Coord targetOwnOffsetY = second.point();
              helper.horizontal.setValue((source.x() - sourceOwnOffsetY.x() + target.x() - targetOwnOffsetY.x()) * 0.5d);
              if(!helper.isValid())
              {
                break;
              }
            }
            continue;
          }
          
          final Coord sourceOwnOffset = first.point();
          helper.set(source.x() - sourceOwnOffset.x(), source.y() - sourceOwnOffset.y(), direction);
          if(!helper.isValid())
          {
            break;
          }
        }
        else if(target != null)
        {
          final Coord targetOwnOffset = second.point();
          helper.set(target.x() - targetOwnOffset.x(), target.y() - targetOwnOffset.y(), direction);
          if(!helper.isValid())
          {
            break;
          }
        }
      }
      
      moveSegments = helper.isValid();
      newX = helper.horizontal.getValue();
      newY = helper.vertical.getValue();
    }
    
    if(moveSegments)
    {
      // The delta is measured from the press point, not from the previous drag event.
      this.moveSegments(newX - pressPoint.x, newY - pressPoint.y, segments);
      this.getGraph().refresh();
    }
  }
  
  private Coord offsetCoord(final Coord c, final Coord reference, final byte direction)
  {
    switch(direction)
    {
      case 0:
        // Only the axis that the direction frees is shifted by the press offset relative to the
        // reference point.
        return new Coord(c.x(), c.y() + pressPoint.y - reference.y());
      case 1:
        return new Coord(c.x() + pressPoint.x - reference.x(), c.y());
      default: return c;
    }
  }
  
  //tolerance scaled by the zoom factor
  private boolean isNearlyEqual(final double c1, final double c2)
  {
    // The tolerance is 0.1 screen units. At zoom 4 a world difference up to 0.025 passes, and zoom
    // below 1 counts as 1.
    return Math.abs(c1 - c2) * Math.max(1.0d, this.graph.getZoom()) <= 0.1;
  }
  
  private static byte segmentDirection(final SegmentLink segment)
  {
    final SegmentEnd end = segment.first();
    final SegmentEnd targetEnd = segment.second();
    final double deltaX = end.point().x - targetEnd.point().x;
    final double deltaY = end.point().y - targetEnd.point().y;
    // Equal x gives 1 and equal y gives 0. Coinciding points count only when side or lane differ.
    // Anything else gives -1, which offsetCoord and the both-free check leave unchanged.
    if(deltaX == 0 && (deltaY != 0 || end.side() != targetEnd.side()))
    {
      return 1;
    }
    else if(deltaY == 0 && (deltaX != 0 || end.lane() != targetEnd.lane()))
    {
      return 0;
    }
    
    return -1;
  }
  
  private void moveSegments(final double deltaX, final double deltaY, final List segments)
  {
    for(int i = 0; i < segments.size(); i++)
    {
      ((SegmentLink) segments.get(i)).move(deltaX, deltaY);
    }
  }
  
  /**
   * Applies the last drag step, removes redundant handles from the edited
   * path and leaves the editing state.
   * 
   * @see BendEditMode#mouseDraggedLeft(double, double)
   * @see BendEditMode#mousePressedLeft(double, double)
   */
  public void mouseReleasedLeft(final double x, final double y)
  {
    // The final update below uses the release event's modifiers, so the last step snaps like a
    // drag step.
    super.mouseReleasedLeft(x, y);
    
    this.updateDraggedSegments(x, y, !this.isModifierPressed(releaseEvent));
    
    if(this.getPolicy() != null && this.isPolicyEnabled())
    {
      this.getPolicy().clear();
    }
    
    // Each handle is reported once, since collectHandles returns a set.
    for(final Iterator it = this.collectHandles(segments).iterator(); it.hasNext();)
    {
      final BendHandle posChanged = (BendHandle) it.next();
      this.onHandleMoved(posChanged, posChanged.x(), posChanged.y());
    }
    
    if(editedPath != null)
    {
      this.sortPathSegments(editedPath);
      
      // The path is always tidied on release, but it is applied to its edge only when
      // connectOnRelease is set.
      if(connectOnRelease)
      {
        applyPath(editedPath);
      }
      
      editedPath = null;
    }
    
    segments.clear();
    
    this.setEditing(false);
    this.reactivateParent();
  }
  
  /**
   * Handles the release of the right mouse button like the release of the
   * left one.
   * @param x The x-coordinate in world coordinates.
   * @param y the y-coordinate in world coordinates
   * @see #mouseReleasedLeft(double, double)
   */
  public void mouseReleasedRight(final double x, final double y)
  {
    this.mouseReleasedLeft(x, y);
  }
  
  private static Coord pointAt(final BendPath path, final int lane)
  {
    // Lane 0 is the start point and lanes 1 to size are the handles. Any lane above size is the
    // end point, so a path with 2 handles has lanes 0 to 3.
    final RenderTarget target = (RenderTarget) path.getEdge().getRenderTarget();
  
    //source point of the whole path
    if(lane < 1)
    {
      return target.startPoint(path.getEdge());
    }
    else if(lane > path.size())
    {
      return target.endPoint(path.getEdge());
    }
    
    final BendHandle handle = path.handleAt(lane - 1);
    return new Coord(handle.x(), handle.y());
  }
  
  /**
   * Moves, inserts and removes handles of the path so that all its 
   * segments are horizontal or vertical.
   * 
   * @param path the path to change
   * @return <code>true</code> if the first segment is horizontal
   */
  public static boolean isOrthogonalPath(final BendPath path)
  {
    // This method rewrites the path as well as testing it. It normalizes, simplifies, drops short
    // end segments and moves or inserts handles until every segment keeps either x or y. A path
    // with a bend count above zero, or without an edge or render target, is left untouched and
    // reported as false.
    if(path.bendCount() > 0 || path.getEdge() == null || 
      path.getEdge().getRenderTarget() == null)
    {
      return false;
    }
    BendEditMode.normalizePath(path);
    
    //coinciding points are removed first
    int size = BendEditMode.simplifyPath(path, path.size() + 2);
    
    if(path.getEdge().isHorizontal())
    {
      if(size == 2) //one segment
      {
        // With size 2 there are no handles, so lanes 0 and 1 are the start and end points of the
        // edge.
        final Coord source = pointAt(path, 0);
        final Coord target = pointAt(path, 1);
        
        if(sameCoord(source, target))
        {
          return true;
        }
        
        if(source.x == target.x)
        {
          return false;
        }
        else if(source.y == target.y)
        {
          return true;
        }
        else 
        {
          // A diagonal single segment gets one bend at (source.x, target.y), which makes the first
          // segment keep x.
          path.setFirstBend(source.x, target.y);
          
          return false;
        }
      }
      else if(size == 3)
      {
        final Coord source = pointAt(path, 0);
        final Coord middle = pointAt(path, 1);
        final Coord target = pointAt(path, 2);
        
        final double deltaX = middle.x - source.x;
        final double deltaY = middle.y - source.y;
        
        // With one handle, the larger of |dx| and |dy| to the middle point chooses the corner. For
        // example, source (0,0) and middle (10,40) move the handle to (0,40) and add
        // (target.x,40).
        if(Math.abs(deltaX) < Math.abs(deltaY))
        {
          path.handleAt(0).set(source.x, middle.y);
          path.insertHandle(target.x, middle.y);
          
          return false;
        }
        else
        {
          path.handleAt(0).set(middle.x, source.y);
          path.insertHandle(middle.x, target.y);
          
          return true;
        }
      }
    }
    
    //remove short segments at the end
    if(size > 2)
    {
      // target is the end point of the edge, because lane size - 1 lies past the last handle. It
      // is read once, since the handles being removed never change it.
      final Coord target = pointAt(path, size - 1);
      double alpha = Coord.distanceBetween(pointAt(path, size - 2), target);
      for(; alpha < MIN_SEGMENT_LENGTH && size > 2; alpha = Coord.distanceBetween(pointAt(path, size - 2), target))
      {
        path.removeHandle(path.lastHandle());
        --size;
      }
    }
    
    //remove short segments at the start
    if(size > 2)
    {
      final Coord source = pointAt(path, 0);
      double alpha = Coord.distanceBetween(pointAt(path, 1), source);
      for(; alpha < MIN_SEGMENT_LENGTH && size > 2; alpha = Coord.distanceBetween(pointAt(path, 1), source))
      {
        path.removeHandle(path.firstHandle());
        --size;
      }
    }
    
    final Coord source = pointAt(path, 0);
    final Coord target = pointAt(path, 1);
    final CoordVector v = new CoordVector(target, source);
    
    boolean horizontal = Math.abs(v.dy()) > Math.abs(v.dx());
    
    // The result is fixed from the first segment before any handle moves: true when |dx| >= |dy|.
    // For example, source (0,0) to first point (50,10) gives true.
    final boolean result = !horizontal;
    Coord last = source;
    if(size > 2)
    {
      // With at least one handle, the first handle is aligned with the source point. The flag then
      // flips so that each following segment keeps the other coordinate.
      final BendHandle handle = path.firstHandle();
      if(horizontal)
      {
        handle.set(last.x, handle.y());
      }
      else
      {
        handle.set(handle.x(), last.y);
      }
      last = new Coord(handle.x(), handle.y());
      horizontal = !horizontal;
    }
    
    //align each handle with its predecessor, 'horizontal' alternates per segment
    for(int i = 1; i < path.size(); i++)
    {
      final BendHandle v0 = path.handleAt(i);
      final Coord current = new Coord(v0.x(), v0.y());
      
      final CoordVector v_ = new CoordVector(current, last);
      // The handle already shares the coordinate that the alternation rules out, so its
      // predecessor is redundant and is removed. The index is stepped back so the handle that
      // shifted into slot i is checked next, against the current point.
      if(v_.dy() == 0d && horizontal || v_.dx() == 0d && !horizontal)
      {
        path.removeHandle(path.handleAt(i - 1));
        last = current;
        --size;
        --i; //one handle less
        continue;
      }
      
      final boolean localHorizontal = Math.abs(v_.dy()) > Math.abs(v_.dx());
      if(localHorizontal != horizontal)
      {
        // The local direction disagrees with the expected alternation, so a corner handle is split
        // in before v0. Its placeholder coordinates are overwritten at once, and i is advanced
        // past it.
        final BendHandle tracer = path.split(0d, 0d, v0, 1);
        ++i;
        ++size;
        
        if(horizontal)
        {
          tracer.set(last.x, v0.y());
        }
        else
        {
          tracer.set(v0.x(), last.y);
        }
        
        last = new Coord(v0.x(), v0.y());
        horizontal = !horizontal;
      }
      
      if(horizontal)
      {
        v0.set(last.x, v0.y());
      }
      else
      {
        v0.set(v0.x(), last.y);
      }
      
      last = new Coord(v0.x(), v0.y());
      horizontal = !horizontal;
    }
    
    //check the final segment
    Coord pen = pointAt(path, size - 2);
    Coord ult = pointAt(path, size - 1);
    
    CoordVector localV = new CoordVector(ult, pen);
    // && binds tighter than ||, so "size > 2" guards only the second alternative, not the first.
    if(localV.dy() == 0d && horizontal || localV.dx() == 0d && !horizontal && size > 2)
    {
      if(size == 3)
      {
        final Coord alt = pointAt(path, size - 3);
        final CoordVector v0 = new CoordVector(alt, pen);
        // A positive dot product means the last two segments point into the same half-plane. A
        // duplicate of the second-to-last point is then inserted, and the method returns before
        // the last-segment checks below.
        if(v0.dx() * localV.dx() + v0.dy() * localV.dy() > 0)
        {
          path.insertHandle(pen.x(), pen.y());
          ++size;
          horizontal = !horizontal;
          return result;
        }
      }
      
      path.removeHandle(path.lastHandle());
      --size;
      
      pen = pointAt(path, size - 2);
      localV = new CoordVector(ult, pen);
    }
    
    //remove a too short last segment
    double length = localV.length();
    while(length < MIN_SEGMENT_LENGTH && path.size() > 0)
    {
      path.removeHandle(path.lastHandle());
      --size;
      pen = pointAt(path, size - 2);
      ult = pointAt(path, size - 1);
      localV = new CoordVector(ult, pen);
      length = localV.length();
      
      horizontal = !horizontal;
    }
    
    int customSegments = path.size();
    if(customSegments == 0)
    { //create two bends if the remaining segment is diagonal
      if(pen.x != ult.x && pen.y != ult.y)
      {
        // The path has no handles left and its only segment is diagonal. It becomes a Z of two
        // bends at the midpoint of the longer axis. For example, pen (0,0) and ult (30,100) give
        // handles (0,50) and (30,50), and the method returns false.
        if(Math.abs(localV.dx()) < Math.abs(localV.dy()))
        {
          final double segmentY = (pen.y + ult.y) * 0.5d;
          path.insertHandle(pen.x, segmentY);
          path.insertHandle(ult.x, segmentY);
          ++size;
          
          return false;
        }
        else
        {
          final double segmentX = (pen.x + ult.x) * 0.5d;
          path.insertHandle(segmentX, pen.y);
          path.insertHandle(segmentX, ult.y);
          ++size;
          
          return true;
        }
      }
      
      return result;
    }
    
    //ensure that the last segment is horizontal or vertical
    if(localV.dy() != 0d && localV.dx() != 0d)
    {
      if(!horizontal)
      {
        path.lastHandle().set(pen.x, ult.y());
        return result;
      }
      
      path.lastHandle().set(ult.x(), pen.y);
    }
    
    return result;
  }
  
  //replaces undefined coordinates
  private static void normalizePath(final BendPath path)
  {
    // NaN end points become the origin, and handles with a NaN coordinate are dropped.
    final Coord source = path.getStart();
    if(Double.isNaN(source.x()) || Double.isNaN(source.y()))
    {
      path.setStart(Coord.ORIGIN);
    }
    
    if(path.size() > 0)
    {
      for(final Cursor hc = path.handleCursor(); hc.hasNext(); hc.advance())
      {
        final BendHandle handle = hc.current();
        if(Double.isNaN(handle.x()) || Double.isNaN(handle.y()))
        {
          path.removeHandle(handle);
        }
      }
    }
    
    final Coord target = path.getEnd();
    if(Double.isNaN(target.x()) || Double.isNaN(target.y()))
    {
      path.setEnd(Coord.ORIGIN);
    }
  }
  
  public static int simplifyPath(final BendPath path, int size)
  {
    if(path.bendCount() > 0 || path.getEdge() == null || 
      path.getEdge().getRenderTarget() == null)
    {
      return size;
    }
    
    //remove equal consecutive points
    for(int i = 1; i < size - 1; i++)
    {
      // Lane i is handle i - 1, so the later of two equal points is the one removed.
      if(BendEditMode.sameCoord(pointAt(path, i), pointAt(path, i - 1)))
      {
        path.removeHandle(path.handleAt(i - 1));
        --size;
        --i;
      }
    }
    
    if(size > 2 && BendEditMode.sameCoord(pointAt(path, size - 1), pointAt(path, size - 2)))
    { //the last handle coincides with the end point
      // Lane size - 2 is handle size - 3, the last handle, which equals the end point.
      path.removeHandle(path.handleAt(size - 3));
      --size;
    }
    
    return size;
  }
  
  protected void onHandleMoved(final BendHandle moved, final double x, final double y)
  {
    //nop
  }
  
  protected void sortPathSegments(final BendPath path)
  {
    if(path.bendCount() > 0 || path.getEdge() == null || 
      path.getEdge().getRenderTarget() == null)
    {
      return;
    }
    
    //remove leading handles that coincide with the source point
    while(path.size() > 0 && BendEditMode.sameCoord(pointAt(path, 0), pointAt(path, 1)))
    {
      path.removeHandle(path.firstHandle());
    }

    //remove trailing handles that coincide with the target point
    while(path.size() > 0 && BendEditMode.sameCoord(pointAt(path, path.size()), pointAt(path, path.size() + 1)))
    {
      path.removeHandle(path.lastHandle());
    }

    //remove both handles of an inner segment without length
    for(int i = 1; i < path.size(); i++)
    {
      final Coord local1 = BendEditMode.pointAt(path, i);
      final Coord local2 = BendEditMode.pointAt(path, i + 1);
      
      if(BendEditMode.sameCoord(local1, local2))
      {
        // The higher index is removed first so that index i - 1 still names the same handle.
        path.removeHandle(path.handleAt(i));
        path.removeHandle(path.handleAt(i - 1));
        --i;
      }
    }
  }
  
  //handles inside the end node boxes are removed from the path
  static void applyPath(final BendPath path)
  {
    final RenderTarget target = path.getRenderTarget();
    if(path.size() > 0 && path.getEdge() != null && 
      path.getEdge().getRenderTarget() != null)
    {
      final Edge editedEdge = path.getEdge();
      
      NodeBox box = path.getPortA();
      // removeHandle returning null ends the loop, so a handle that cannot be removed does not
      // loop forever.
      while(path.size() > path.bendCount() && box.contains(path.firstHandle().x(), path.firstHandle().y()))
      {
        target.setSourceSide(editedEdge, path.firstHandle().side());
        if(path.removeHandle(path.firstHandle()) == null)
        {
          break;
        }
      }
      
      box = path.getPortC();
      while(path.size() > path.bendCount() && box.contains(path.lastHandle().x(), path.lastHandle().y()))
      {
        target.setTargetSide(editedEdge, path.lastHandle().side());
        if(path.removeHandle(path.lastHandle()) == null)
        {
          break;
        }
      }
    }
  }
  
  static void applyPaths(final RenderTarget target, final Collection paths)
  {
    for(final Iterator it = paths.iterator(); it.hasNext(); )
    {
      applyPath(target.pathOf((Edge) it.next()));
    }
  }
  
  private static boolean sameCoord(final Coord c1, final Coord c2)
  {
    // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
    return c1 == c2 || Double.compare(c1.x(), c2.x()) == 0 && Double.compare(c1.y(), c2.y()) == 0;
  }
  
  static SegmentHandle segmentHandleOf(final BendEditMode mode)
  {
    return mode.segmentHandle;
  }
  
  static SegmentHandle setSegmentHandle(final BendEditMode mode, final SegmentHandle handle)
  {
    mode.segmentHandle = handle;
    return handle;
  }
  
  static DragBounds pathCacheOf(final BendEditMode mode)
  {
    return mode.pathCache;
  }
  
  static BendPath editedPathOf(final BendEditMode mode)
  {
    return mode.editedPath;
  }
  
  /**
   * These package-level accessors expose private state; endEditing leaves without tidying or
   * applying the path.
   */
  static void endEditing(final BendEditMode mode)
  {
    mode.finishEditing();
  }
  
  static Coord pressPointOf(final BendEditMode mode)
  {
    return mode.pressPoint;
  }
}
