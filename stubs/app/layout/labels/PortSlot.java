// Stand-in for the polyline router's slot of a path entry: a row and an interval across it.
package app.layout.labels;

public class PortSlot {
  private final int row;
  private final LabelFrame frame;

  public PortSlot(int row, LabelFrame frame) { this.row = row; this.frame = frame; }

  public int getRow() { return row; }
  public LabelFrame getFrame() { return frame; }
  public double getExtent() { return frame.getExtent(); }
  public double getWidth() { return frame.getExtent(); }

  public boolean overlaps(PortSlot o) {
    return frame.getPosition() < o.frame.getPosition() + o.frame.getExtent() && o.frame.getPosition() < frame.getPosition() + frame.getExtent();
  }

  public static PortSlot merge(PortSlot a, PortSlot b) {
    double lo = Math.min(a.frame.getPosition(), b.frame.getPosition());
    double hi = Math.max(a.frame.getPosition() + a.getExtent(), b.frame.getPosition() + b.getExtent());
    return new PortSlot(b.row, new LabelFrame(lo, hi - lo));
  }
}
