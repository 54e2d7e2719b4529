// Stands in for the IDE platform's mutable reference: it holds the value set last.
package com.intellij.openapi.util;

public class Ref<T> {
  private T value;

  public T get() {
    return value;
  }

  public void set(T value) {
    this.value = value;
  }
}
