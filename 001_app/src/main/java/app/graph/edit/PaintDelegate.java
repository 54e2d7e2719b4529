/*
 * Adapts an ItemPainter to the PaintVisitor callbacks, sending chains to paintChain and label
 * boxes to paintBox with the same Graphics2D; the int argument is ignored.
 */
package app.graph.edit;

import java.awt.Graphics2D;

final class PaintDelegate implements PaintVisitor {
    private final ItemPainter painter;

    private PaintDelegate(ItemPainter renderer) {
        this.painter = renderer;
    }

    public void paintItem(Graphics2D g, int name, HandleChain chain) {
        painter.paintChain(g, chain);
    }

    public void paintItem(Graphics2D g, int name, LabelBox label) {
        painter.paintBox(g, label);
    }
}
