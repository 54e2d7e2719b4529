package com.intellij.ide.remote;

/** An event of a client session. */
public class EventInfo {
}
