// Stand-in for the platform's printer job, headless: the print dialog's answer is what was chosen for it, and
// printing renders each page of the panel onto an image until the panel has no more.
package app.graph.edit;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class PrinterProvider {
  private final boolean dialogAnswer;
  private PrintablePanel panel;
  private int pages;

  public PrinterProvider(boolean dialogAnswer) { this.dialogAnswer = dialogAnswer; }

  static PrinterProvider getJob(PrintablePanel panel) { return panel.printer; }

  void setPanel(PrintablePanel panel) { this.panel = panel; }
  public boolean printDialog() { return dialogAnswer; }
  public int getPagesPrinted() { return pages; }

  public void print() throws PrinterException {
    PageFormat format = new PageFormat();
    BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
    while (true) {
      Graphics2D g = image.createGraphics();
      int result = panel.print(g, format, pages);
      g.dispose();
      if (result == Printable.NO_SUCH_PAGE) return;
      pages++;
    }
  }
}
