// Stand-in for the IDE platform's annotations marking an action's user-visible text.
package com.intellij.openapi.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

public final class NlsActions {
  private NlsActions() {
  }

  @Target({ElementType.TYPE_USE, ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD, ElementType.LOCAL_VARIABLE})
  public @interface ActionText {
  }
}
