// Stand-in for the diagram library's group update handler: it can be switched off while children move.
package app.graph.edit.hierarchy;

public class UpdateHandler {
  private boolean enabled = true;

  public boolean isEnabled() { return enabled; }
  public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
