/*
 * Wraps a survey step as an action item: the supplier is kept as given and called anew on each
 * execute, so every call starts the step again.
 */
package com.intellij.ide.codewithme.client;

import java.util.concurrent.CompletionStage;
import java.util.function.Supplier;

/** A survey option: its title, description and the step it runs. */
public final class SurveyActionItem implements ActionItem {
  public final Supplier<CompletionStage<Void>> action;
  public final String title;
  public final String description;

  public SurveyActionItem(Supplier<CompletionStage<Void>> action, String title, String description) {
    this.action = action;
    this.title = title;
    this.description = description;
  }

  @Override
  public CompletionStage<Void> execute() {
    // Returns whatever stage the supplier builds; no stage is cached.
    return action.get();
  }
}
