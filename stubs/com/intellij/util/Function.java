// Stand-in for the IDE platform's one-method function interface.
package com.intellij.util;

@FunctionalInterface
public interface Function<Param, Result> {
  Result fun(Param param);
}
