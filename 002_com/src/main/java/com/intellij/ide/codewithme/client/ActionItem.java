package com.intellij.ide.codewithme.client;

import java.util.concurrent.CompletionStage;

/** An option offered to the user. */
public interface ActionItem {
  /** Runs the option. */
  CompletionStage<Void> execute();
}
