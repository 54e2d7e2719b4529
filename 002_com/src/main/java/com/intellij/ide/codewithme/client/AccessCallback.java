package com.intellij.ide.codewithme.client;

import java.util.concurrent.CompletionStage;

/** Keeps which options (participants' permissions, tips) are on, and loads the subscription form with them. */
public interface AccessCallback {
  CompletionStage<Void> loadSubscriptionFormAsync();

  void setOption(String id, long key, boolean enabled);

  boolean isOptionEnabled(long key, String id);

  boolean isSubscribed(long key);
}
