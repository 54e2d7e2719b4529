package com.intellij.ide.W.d;

import com.intellij.ide.AppLifecycleListener;

import java.util.List;

/** Runs its runnable once the application's frame is created (see {@link r#d(long, Runnable)}). */
final class cF implements AppLifecycleListener {
    private final Runnable runnable;

    cF(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void appFrameCreated(List<String> commandLineArgs) {
        runnable.run();
    }
}
