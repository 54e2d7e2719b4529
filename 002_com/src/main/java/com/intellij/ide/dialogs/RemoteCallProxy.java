package com.intellij.ide.dialogs;

/** The wizard's model that hands its calls on to the client session. */
public class RemoteCallProxy implements LicenseModel {
  final ClientSession session;

  public RemoteCallProxy(ClientSession session, int keyHigh, int keyLow) {
    this.session = session;
  }
}
