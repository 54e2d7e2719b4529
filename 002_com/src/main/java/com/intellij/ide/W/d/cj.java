package com.intellij.ide.W.d;

import java.util.function.Consumer;

/** A consumer and the runnable registered with it (see {@link r#c(Consumer, long, Runnable)}). */
final class cj {
    final Consumer consumer;
    final Runnable runnable;

    cj(Consumer consumer, Runnable runnable) {
        this.consumer = consumer;
        this.runnable = runnable;
    }
}
