/*
 * Bundles a session's channel, agreement source and host into final fields set once at
 * construction, which callers read directly.
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.codewithme.SessionHost;
import com.intellij.ide.consent.Channel;

/** A remote session: its channel, agreements and host. */
public class RemoteSession {
  public final Channel channel;
  public final AgreementSource agreement;
  public final SessionHost host;

  public RemoteSession(Channel channel, AgreementSource agreement, SessionHost host, int keyHigh, int keyLow) {
    this.channel = channel;
    this.agreement = agreement;
    this.host = host;
  }
}
