// Stand-in for the diagram library's change description handed to a snapping policy: it holds what changes.
package app.util;

public final class ChangeSpec {
  private final Object subject;

  private ChangeSpec(Object subject) { this.subject = subject; }

  public static ChangeSpec create(Object subject) { return new ChangeSpec(subject); }
  public Object subject() { return subject; }
}
