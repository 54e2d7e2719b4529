package com.intellij.ide.remote.session;

/** A ticket a licence server granted; its parts are read through the reflective helper. */
public class TicketResult {
}
