package com.intellij.ide.remote.session;

/** The component a licence-server login reports to (progress, listener, context); reached through the reflective helper. */
public class ActionComponent {
}
