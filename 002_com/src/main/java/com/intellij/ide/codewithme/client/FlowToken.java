package com.intellij.ide.codewithme.client;

/** The control-flow token of the obfuscated code: absent (null) unless a check set it. */
public final class FlowToken {
  private static volatile String token;

  private FlowToken() {
  }

  public static String current() {
    return token;
  }

  public static void update(String value) {
    token = value;
  }
}
