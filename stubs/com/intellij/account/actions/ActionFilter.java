// Stands in for the IDE platform's account action filter, which a client project hands to the session code.
package com.intellij.account.actions;

public interface ActionFilter {
}
