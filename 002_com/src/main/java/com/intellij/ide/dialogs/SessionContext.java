package com.intellij.ide.dialogs;

/** The context of a session. */
public interface SessionContext {
  /** The context's place among the contexts (an enum's ordinal). */
  int ordinal();
}
