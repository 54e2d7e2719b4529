package com.intellij.ide.W.d;

import com.intellij.openapi.application.Application;

/** Called once the application is ready (see {@link r#c(G, long)}). */
public interface G {
    void c(Application application);
}
