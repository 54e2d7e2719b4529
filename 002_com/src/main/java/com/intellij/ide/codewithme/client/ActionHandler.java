package com.intellij.ide.codewithme.client;

/** What the licence dialogs ask the client to do: dispatch, refresh, handle an event, open a URL or link. */
public interface ActionHandler {
  void dispatch(long key);

  void refresh(long key);

  void handleEvent(int keyHigh, int keyLow);

  void openUrl(long key);

  void openLink(long key);
}
