package com.intellij.ide.codewithme.client;

import com.intellij.ide.codewithme.SessionHost;
import com.intellij.ide.consent.Channel;
import com.intellij.ide.dialogs.AgreementSource;
import com.intellij.ide.dialogs.SessionContext;

/** Base of the panels of a remote session (made with its host, agreements, channel and context). */
public abstract class RemoteBasePanel {
  protected RemoteBasePanel(SessionHost host, AgreementSource agreement, long key, Channel channel, SessionContext context) {
  }
}
