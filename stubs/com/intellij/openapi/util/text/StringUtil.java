// Stands in for the IDE platform's string helpers.
package com.intellij.openapi.util.text;

public final class StringUtil {
  private StringUtil() {
  }

  public static boolean isEmpty(String text) {
    return text == null || text.isEmpty();
  }
}
