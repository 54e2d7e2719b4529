/*
 * Shows the print dialog for the job that PrinterProvider holds for the controller's panel. If the
 * user confirms, it prints and then queues PrintFinished on the Swing event thread. Static
 * accessors expose the stored panel and printer.
 */
package app.graph.edit;

import java.awt.print.PrinterException;

import javax.swing.SwingUtilities;

class PrintJob implements Runnable {
	private final PrintablePanel panel;
	private final PrinterProvider printer;
	private final PrintController controller;

	PrintJob(final PrintController controller, final PrintablePanel panel, final PrinterProvider printer) {
		this.controller = controller;
		this.panel = panel;
		this.printer = printer;
	}

	public void run() {
		// A cancelled dialog skips both printing and PrintFinished.
		if (PrinterProvider.getJob(PrintController.getPanel(controller)).printDialog()) {
			try {
				PrinterProvider.getJob(PrintController.getPanel(controller)).print();
			} catch (final PrinterException e) {
				e.printStackTrace();
			}
			// PrintFinished is queued on the event thread once printing ends, also after a
			// PrinterException, which prints a stack trace.
			SwingUtilities.invokeLater(new PrintFinished(this));
		}
	}

	static PrintablePanel getPanel(final PrintJob printJob) {
		return printJob.panel;
	}

	static PrinterProvider getPrinter(final PrintJob printJob) {
		return printJob.printer;
	}
}
