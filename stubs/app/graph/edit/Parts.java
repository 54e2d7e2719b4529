// Stand-in for the diagram library's small types of the edit package: an item, painting visitors and painters.
package app.graph.edit;

import java.awt.Graphics2D;

interface Item { }

interface PaintVisitor {
  void paintItem(Graphics2D g, int name, HandleChain chain);
  void paintItem(Graphics2D g, int name, LabelBox label);
}

interface ItemPainter {
  void paintChain(Graphics2D g, HandleChain chain);
  void paintBox(Graphics2D g, LabelBox box);
}
