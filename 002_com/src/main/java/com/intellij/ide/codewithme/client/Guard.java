package com.intellij.ide.codewithme.client;

/** An option that guards a part of a panel; its static token is the code's control-flow token ({@link FlowToken}). */
public class Guard {
  public static String token() {
    return FlowToken.current();
  }

  public static String current() {
    return FlowToken.current();
  }

  public static String marker() {
    return FlowToken.current();
  }
}
