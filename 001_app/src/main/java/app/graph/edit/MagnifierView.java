package app.graph.edit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Collection;

import app.graph.BoxList;
import app.geom.Coord;

/**
 * A viewport based overlay that renders a magnifying view.
 */
class MagnifierView implements Overlay {
	
	/**
	 * Controller of this view; overlays are installed on it and its scale converts pixels to view
	 * units.
	 */
	private final NavigationView view;
	private OverlayRenderer content;
	// Center of the magnifier in view coordinates:
	private Coord viewPoint;
	private int	radius;
	private double zoom;
	// When set, the next paint call registers the overlay instead of
	// painting it:
	private boolean pendingInstall;
	// Image holding the magnified fragment of the diagram:
	private BufferedImage buffer;
	BoxList overlays;
	// Fully transparent white:
	private static final int WHITE = 0xffffff;
	
	/**
	 * Defaults: double zoom, a 100 pixel radius, and the first paint call only installs the
	 * overlay.
	 */
	MagnifierView(NavigationView view, OverlayRenderer content) {
		this.view = view;
		pendingInstall = true;
		overlays = new BoxList();
		zoom = 2.0;
		radius = 100;
		viewPoint = Coord.ORIGIN;
		this.content = content;
	}
	
	/**
	 * Renders the magnifier view onto the given <code>Graphics2D</code>.
	 * @param g the graphics to paint on.
	 */
	public void paint(Graphics2D g) {
		// The first call registers the overlay with the controller
		// instead of painting:
		if(pendingInstall) {
			view.controller.install(this);
			view.controller.attach(this);
			pendingInstall = false;
			return;
		}
		// Works on a copy, so the clip, transform and stroke changes below never reach the
		// caller's graphics.
		g = (Graphics2D) g.create();
		Rectangle2D bounds = computeBounds();
		Ellipse2D.Double ellipse = new Ellipse2D.Double();
		ellipse.setFrame(bounds);
		double scale = view.controller.getScale();
		// Cancels the view scale so the buffer and border map one to one onto device pixels.
		double inverse = 1 / scale;
		// At zoom 1.0 the magnified background is skipped and only the border is drawn.
		if(zoom != 1.0) {
			// Paints the background with the magnified image:
			Shape clip = g.getClip();
			// Saved so the border below is drawn untranslated and unclipped, matching the ellipse
			// from computeBounds.
			AffineTransform transform = g.getTransform();
			if(view.controller.getClientProperty(
				"MagnifierViewMode.noDoubleBuffering") != null) {
				// Clips the drawing area to the magnifier ellipse:
				g.clip(ellipse);
				// Moves the origin to the top left corner of the magnifier:
				g.translate(bounds.getX(), bounds.getY());
				// Draws a fragment of the diagram in the view frame:
				drawContent(g);
			}
			else {
				// Moves the origin to the top left corner of the magnifier:
				g.translate(bounds.getX(), bounds.getY());
				// Retrieves the diameter of the magnifier:
				int diameter = radius * 2;
				// Creates the buffer when missing or too small:
				if(buffer == null || buffer.getWidth() < diameter
					|| buffer.getHeight() < diameter) {
					// The buffer only grows; a smaller radius reuses it and only its top left
					// diameter square is used.
					buffer = createBuffer(g, diameter, diameter);
				}
				// Creates the magnifier buffer graphics:
				Graphics2D graphics = buffer.createGraphics();
				// Copies the rendering hints of the target graphics:
				graphics.addRenderingHints(g.getRenderingHints());
				// Clips the buffer to the magnifier area:
				graphics.setClip(0, 0, diameter, diameter);
				// Paired with renderPending below, which takes the collected overlays out of the
				// renderer again.
				collectOverlays();
				// Draws the background:
				RenderTarget target = view.getRenderTarget();
				content.setTarget(target);
				// Sets view space to the magnified view:
				content.setSize(diameter, diameter);
				// Renders at device resolution: zoom 2 at view scale 1.5 draws at scale 3.
				content.setScale(zoom * scale);
				content.setCenter(viewPoint.x, viewPoint.y);
				content.draw(graphics);
				target.render(content);
				renderPending();
				// Disposes of the graphics:
				graphics.dispose();
				// A pixel is outside when its squared distance from the center exceeds this; with
				// radius 100, corner (0, 0) gives 20000 > 10000.
				int radiusSquared = radius * radius;
				// Clears the buffer outside the magnifier circle:
				for(int x = 0; x < diameter; x++) {
					for(int y = 0; y < diameter; y++) {
						if((x - radius) * (x - radius)
							+ (y - radius) * (y - radius) > radiusSquared) {
							buffer.setRGB(x, y, WHITE);
						}
						else {
							// Inside the circle: jumps to the mirrored
							// position in this column:
							y = Math.max(y, diameter - y);
						}
					}
				}
				// Scales the graphics to counter magnification:
				g.scale(inverse, inverse);
				// Draws the magnified area:
				g.drawImage(buffer, 0, 0, diameter, diameter, 0, 0, diameter, 
					diameter, null);
			}
			g.setTransform(transform);
			g.setClip(clip);
		}
		// Draws the border of the magnified view:
		g.setColor(Color.BLACK);
		// A stroke of 1.5 pixels at any scale: at scale 2 it is 0.75 view units.
		g.setStroke(new BasicStroke((float)(1.5 * inverse)));
		g.draw(ellipse);
		// Disposes of the graphics:
		g.dispose();
	}
	
	/**
	 * Draws the part of the content that is visible in the magnifier view.
	 */
	private void drawContent(Graphics2D g) {
		collectOverlays();
		RenderTarget target = view.getRenderTarget();
		// Sets view space to the magnified view:
		content.setTarget(target);
		// Twenty pixels expressed in view units.
		double padding = 20 / view.controller.getScale();
		content.setSize((int)(2 * radius / view.controller.getScale()),
			(int)(2 * radius / view.controller.getScale()));
		// Zoom alone, because this graphics still carries the view scale.
		content.setScale(zoom);
		content.setCenter(viewPoint.x, viewPoint.y);
		// This size replaces the one set above; only the height gets the padding.
		content.setSize((int)(2 * radius / view.controller.getScale()),
			(int)(2 * radius / view.controller.getScale() + padding));
		// Paints the background with the magnified image:
		content.draw(g);
		target.render(content);
		renderPending();
	}
	
	/**
	 * Temporarily moves all other overlays of the controller into the
	 * renderer.
	 */
	public void collectOverlays() {
		boolean animating = Flags.enabled;
		for(Overlay overlay : (Collection<Overlay>)view.controller.getOverlays()) {
			// Skips the overlay the view reports as its magnifier, so the magnifier never renders
			// itself.
			if(overlay != NavigationView.magnifierOf(view)) {
				overlays.add(overlay);
				content.add(overlay);
				// With Flags.enabled only the first other overlay is collected.
				if(animating) {
					break;
				}
			}
		}
	}
	
	/**
	 * Removes the collected overlays from the renderer again.
	 */
	public void renderPending() {
		boolean animating = Flags.enabled;
		while(!overlays.isEmpty()) {
			Overlay overlay = (Overlay)overlays.removeFirst();
			content.remove(overlay);
			// With Flags.enabled only one overlay is removed per call.
			if(animating) {
				break;
			}
		}
	}
	
	/**
	 * Returns the bounding box of the magnifier as an integer rectangle.
	 */
	public Rectangle getBounds() {
		// Allocates a rectangle to the return the bounding box:
		Rectangle rectangle = new Rectangle();
		// The integer rectangle is rounded outward to enclose the fractional bounds.
		rectangle.setFrame(computeBounds());
		return rectangle;
	}
	
	/**
	 * Returns the bounding box of the magnifier view.
	 */
	public Rectangle2D computeBounds() {
		Rectangle2D.Double rectangle = new Rectangle2D.Double();
		// Converts the radius into view coordinates:
		double R = radius / this.view.controller.getScale();
		rectangle.setFrame(viewPoint.x - R, viewPoint.y - R, 2 * R, 2 * R);
		return rectangle;
	}
	
	/**
	 * @see #getViewPoint
	 */
	public void setViewPoint(Coord viewPoint) {
		this.viewPoint = viewPoint;
	}
	
	/**
	 * @see #setViewPoint
	 */
	public Coord getViewPoint() {
		return viewPoint;
	}
	
	/**
	 * @see #setRadius
	 */
	public int getRadius() {
		return radius;
	}
	
	/**
	 * @see #getRadius
	 */
	public void setRadius(int radius) {
		this.radius = radius;
	}
	
	/**
	 * @see #setZoom
	 */
	public double getZoom() {
		return zoom;
	}
	
	/**
	 * @see #getZoom
	 */
	public void setZoom(double zoom) {
		this.zoom = zoom;
	}
	
	/**
	 * Creates a translucent buffered image which can be used to render
	 * graphical primitives with alpha onto.
	 */
	private BufferedImage createBuffer(Graphics2D g, int w, int h) {
		// Without a device configuration an ARGB image is used, so the transparent clearing still
		// works.
		GraphicsConfiguration gc = g.getDeviceConfiguration();
		return (gc != null) ? gc.createCompatibleImage(w, h,
			Transparency.TRANSLUCENT) : new BufferedImage(w, h,
			BufferedImage.TYPE_INT_ARGB);
	}
}
