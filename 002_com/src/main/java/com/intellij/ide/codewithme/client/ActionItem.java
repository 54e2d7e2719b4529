package com.intellij.ide.codewithme.client;

/** An option offered to the user. */
public interface ActionItem {
}
