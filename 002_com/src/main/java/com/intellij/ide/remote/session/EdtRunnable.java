package com.intellij.ide.remote.session;

import com.intellij.ide.dialogs.ApplicationConsumer;
import java.util.concurrent.Future;

/** Runs on the Swing thread once a future is done: hands the consumer on to the future's outcome. */
final class EdtRunnable implements Runnable {
  final Future future;
  final ApplicationConsumer consumer;

  EdtRunnable(Future future, ApplicationConsumer consumer) {
    this.future = future;
    this.consumer = consumer;
  }

  @Override
  public void run() {
  }
}
