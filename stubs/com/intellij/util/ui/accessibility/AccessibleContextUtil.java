// Stand-in for the IDE platform's accessibility helpers: joins the non-empty parts of an accessible name.
package com.intellij.util.ui.accessibility;

public final class AccessibleContextUtil {
  public static String combineAccessibleStrings(String first, String separator, String second) {
    if (first == null || first.isEmpty()) return second;
    if (second == null || second.isEmpty()) return first;
    return first + separator + second;
  }
}
