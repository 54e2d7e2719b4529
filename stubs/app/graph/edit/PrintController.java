// Stand-in for the diagram library's print controller of a panel: printing hands the chosen printer job to the
// panel and runs a print job.
package app.graph.edit;

public class PrintController {
  private final PrintablePanel panel;

  public PrintController(PrintablePanel panel) { this.panel = panel; }

  static PrintablePanel getPanel(PrintController controller) { return controller.panel; }

  public void print(PrinterProvider printer) {
    panel.printer = printer;
    printer.setPanel(panel);
    new PrintJob(this, panel, printer).run();
  }
}
