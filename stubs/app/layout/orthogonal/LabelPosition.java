// Stand-in for the diagram library's label position on an edge piece: offset, length and minimum length.
package app.layout.orthogonal;

public class LabelPosition {
  private double minLength, offset, length;

  public double getMinLength() { return minLength; }
  public void setMinLength(double v) { minLength = v; }
  public double getOffset() { return offset; }
  public void setOffset(double v) { offset = v; }
  public double getLength() { return length; }
  public void setLength(double v) { length = v; }
}
