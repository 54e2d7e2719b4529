package com.intellij.ide.license.events;

/** The kind of result a licence flow reports. */
public interface ResultKind {
}
