// Stand-in for the diagram library's printable view panel: it prints its view on one page, holds the printer
// job chosen for it and learns when printing finished.
package app.graph.edit;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

public class PrintablePanel implements Printable {
  private final OverlayRenderer view;
  PrinterProvider printer;
  private boolean finished;

  public PrintablePanel(OverlayRenderer view) { this.view = view; }

  public int print(Graphics g, PageFormat format, int page) {
    if (page > 0) return NO_SUCH_PAGE;
    view.draw((Graphics2D) g);
    return PAGE_EXISTS;
  }

  void printFinished() { finished = true; }
  public boolean isPrintFinished() { return finished; }
}
