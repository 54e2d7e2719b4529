// Stand-in for the diagram library's bounded item: anything with a bounding box.
package app.geom;

public interface BoxHolder {
  Rect getBoundingBox();
}
