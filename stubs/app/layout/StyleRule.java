// Stand-in for the diagram library's edge style rule: whether it is in force.
package app.layout;

public class StyleRule {
  private final boolean active;

  public StyleRule(boolean active) { this.active = active; }

  public boolean isActive() { return active; }
}
