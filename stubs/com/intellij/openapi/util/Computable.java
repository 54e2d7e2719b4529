// Stand-in for the IDE platform's one-method computation interface.
package com.intellij.openapi.util;

@FunctionalInterface
public interface Computable<T> {
  T compute();
}
