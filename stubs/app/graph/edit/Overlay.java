// Stand-in for the diagram library's overlay painted over a view.
package app.graph.edit;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public interface Overlay {
  void paint(Graphics2D g);
  Rectangle getBounds();
}
