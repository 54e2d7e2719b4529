package com.intellij.ide.license.dialogs.tips;

import com.intellij.ide.codewithme.client.RemoteBasePanel;
import com.intellij.ide.consent.Channel;
import com.intellij.ide.dialogs.AgreementSource;
import com.intellij.ide.dialogs.SessionContext;
import com.intellij.ide.license.SessionHost;

/** The base of a remote session's parts as the tips code names it: the remote session base under another name. */
abstract class BaseSession extends RemoteBasePanel {
  BaseSession(SessionHost host, AgreementSource source, long key, Channel channel, SessionContext context) {
    super(host, source, key, channel, context);
  }
}
