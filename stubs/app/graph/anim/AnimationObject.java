// Stand-in for the diagram library's animation step: capture the state, show a ratio of 0..1, restore.
package app.graph.anim;

public interface AnimationObject {
  void captureState();
  void fade(double ratio);
  void restore();
  long getStartTime();
}
