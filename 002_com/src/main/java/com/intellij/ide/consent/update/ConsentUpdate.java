package com.intellij.ide.consent.update;

/** A change of consents to be applied once accepted. */
public interface ConsentUpdate {
}
