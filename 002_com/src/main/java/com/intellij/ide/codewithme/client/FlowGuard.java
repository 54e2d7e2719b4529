package com.intellij.ide.codewithme.client;

/** The guard the proxy dialog's controller reads: its token is the code's control-flow token ({@link FlowToken}). */
public final class FlowGuard {
  private FlowGuard() {
  }

  public static String token() {
    return FlowToken.current();
  }
}
