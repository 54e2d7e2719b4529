// Stand-in for the IDE platform's one-method processor interface: false stops the processing.
package com.intellij.util;

@FunctionalInterface
public interface Processor<T> {
  boolean process(T t);
}
