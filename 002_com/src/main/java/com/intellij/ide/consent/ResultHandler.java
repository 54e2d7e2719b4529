package com.intellij.ide.consent;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/** Takes the result a session's channel reports and completes the future waiting for it. */
final class ResultHandler implements Consumer<Object> {
  private final CompletableFuture future;

  ResultHandler(int keyHigh, CompletableFuture future, int keyLow) {
    this.future = future;
  }

  @Override
  public void accept(Object result) {
    future.complete(result);
  }
}
