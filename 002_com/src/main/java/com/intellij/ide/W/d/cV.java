package com.intellij.ide.W.d;

import com.intellij.ide.W.d.W.K;
import com.intellij.ui.components.JBPanel;

/** The onboarding dialog's toolbar over its model; shown only for some steps. */
final class cV extends JBPanel<cV> {
    final K model;

    cV(long key, K model) {
        this.model = model;
    }
}
