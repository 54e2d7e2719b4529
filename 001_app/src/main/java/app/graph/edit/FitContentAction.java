/*
 * Toggles the view between fitting all content and the zoom and center saved just before the last
 * fit. Each click either saves the current zoom and center and fits, or restores them. A zoom,
 * view point or bounds change made elsewhere forgets the saved state, so the next click fits
 * again.
 */
package app.graph.edit;

import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class FitContentAction extends AbstractAction implements PropertyChangeListener {
	
	/**
	 * True while a fit done by this action is in effect, so the next click restores instead of
	 * fitting.
	 */
	private boolean animating;
	private double savedZoom;
	private Point2D savedCenter;
	private boolean ignoreChanges;
	private boolean animateFit;
	private final NavigationComponent component;
	
	public FitContentAction(NavigationComponent component, Icon icon) {
		this.component = component;
		if(icon != null) {
			putValue(SMALL_ICON, icon);
		}
		putValue(SHORT_DESCRIPTION, "Toggle Fit Content");
		component.view.getViewModel().addPropertyChangeListener(this);
	}
	
	public void actionPerformed(ActionEvent e) {
		// Held for the whole call so that the view changes this action makes do not clear
		// animating through propertyChange.
		ignoreChanges = true;
		Object obj =
			component.getClientProperty("NavigationComponent.AnimateFitContent");
		if(obj != null) {
			// Any value other than "True" (ignoring case) turns animation off, while an absent
			// property keeps the previous setting.
			boolean animate = "True".equalsIgnoreCase(String.valueOf(obj));
			animateFit = animate;
		}
		if(animating) {
			component.view.restoreView(savedZoom,
				new Point2D.Double(savedCenter.getX(), savedCenter.getY()),
				animateFit);
			animating = false;
			component.view.getRenderTarget();
			if(!Flags.enabled) {
				ignoreChanges = false;
				return;
			}
		}
		animating = true;
		savedZoom = component.view.getScale();
		savedCenter = component.view.getCenter();
		component.view.fitContent(animateFit);
		component.view.getRenderTarget();
		ignoreChanges = false;
	}
	
	/**
	 * Sets <code>animating</code> to false if the <b>zoom</b>,
	 * <b>viewPoint</b> or <b>bounds</b> property of the view has changed,
	 * unless the change was caused by this action.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if(("Zoom".equals(event.getPropertyName())
			|| "ViewPoint".equals(event.getPropertyName())
			|| "Bounds".equals(event.getPropertyName())) && !ignoreChanges) {
			animating = false;
		}
	}
	
}
