package com.intellij.ide.remote;

import kotlinx.coroutines.Deferred;

/**
 * A client's remote-development session as the IDE sees it: its entries, providers, connections, listeners and the
 * error reporter it opens. The session registry ({@code remote.session.SessionRegistry}) is the one in use.
 */
public abstract class ClientSession2 {
  public abstract Iterable listEntries(long key);

  public abstract boolean isEmpty(long key);

  public abstract void onEvent(String source, long key, String message, EventInfo event);

  public abstract void addListener(long key, SessionListener listener);

  public abstract ErrorReporter openSession(long key);

  public abstract ClientProject findProvider(long key);

  public abstract String getName(long key);

  public abstract SessionContext findConnection(long key);

  public abstract Deferred collectAsync(long key);
}
