/*
 * Animates a node by shifting its fill color and position away from a captured base and back
 * again. captureState must run before fade, since fade reads the base color, per-channel deltas
 * and original location that it stores. restore puts the node back and notifies the optional
 * listener.
 */
package app.graph.edit;

import java.awt.Color;

import app.graph.anim.AnimationObject;

/**
 * Encapsulates a color fading animation at a certain node.
 */
final class ColorFade implements AnimationObject {
	private final NodeObject node;
	private final long startTime;
	private final EdgeEnd listener;

	private Color baseColor;
	private int redDelta;
	private int greenDelta;
	private int blueDelta;
	private double originalX;
	private double originalY;

	ColorFade(final NodeObject node, final long startTime, final EdgeEnd listener) {
		this.node = node;
		this.startTime = startTime;
		this.listener = listener;
	}

	public void captureState() {
		final boolean reversed = NodeObject.reversed;
		originalX = node.getX();
		originalY = node.getY();
		baseColor = node.getFillColor();
		final int red = baseColor.getRed();
		final int green = baseColor.getGreen();
		final int blue = baseColor.getBlue();
		// A channel above 128 moves down by 100 and any other channel moves up by 100, unless
		// NodeObject.reversed is set, which makes every channel move up; e.g. red 200 gives -100,
		// or +100 when reversed.
		if (red > 128) {
			redDelta = -100;
			if (reversed) {
				redDelta = 100;
			}
		} else {
			redDelta = 100;
		}
		if (green > 128) {
			greenDelta = -100;
			if (reversed) {
				greenDelta = 100;
			}
		} else {
			greenDelta = 100;
		}
		if (blue > 128) {
			blueDelta = -100;
			if (reversed) {
				blueDelta = 100;
			}
		} else {
			blueDelta = 100;
		}
		if (listener != null) {
			listener.onCapture(node);
		}
	}

	public void fade(double ratio) {
		// Folds the ratio so the effect peaks at 0.5 and returns to the base at 1.0; e.g. 0.7
		// becomes 0.3, so a red delta of -100 adds -30 and the node moves 3 units.
		if (0.5 <= ratio) {
			ratio = 1.0 - ratio;
		}
		final Color color = new Color(
				clampColor(baseColor.getRed() + (int)(ratio * redDelta)),
				clampColor(baseColor.getGreen() + (int)(ratio * greenDelta)),
				clampColor(baseColor.getBlue() + (int)(ratio * blueDelta)));
		node.setFillColor(color);
		node.setLocation(originalX + ratio * 10.0, originalY + ratio * 10.0);
	}

	public void restore() {
		if (listener != null) {
			listener.onRestore(node);
		}
		node.setFillColor(baseColor); // restore original node color
		node.setLocation(originalX, originalY);
	}

	public long getStartTime() {
		return startTime;
	}

	private int clampColor(final int value) {
		if (value < 0) {
			return 0;
		}
		if (value > 255) {
			return 255;
		}
		return value;
	}
}
