package com.intellij.ide.W.d;

/** The onboarding dialog's controller for a licence session. */
final class cX implements E {
    final k session;

    cX(k session, int keyHigh, int keyLow) {
        this.session = session;
    }
}
