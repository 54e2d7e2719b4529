// Stand-in for the diagram library's step run on the Swing thread after a print job printed: it tells the panel.
package app.graph.edit;

class PrintFinished implements Runnable {
  private final PrintJob job;

  PrintFinished(PrintJob job) { this.job = job; }

  public void run() { PrintJob.getPanel(job).printFinished(); }
}
