package com.intellij.ide.W.C;

import java.util.Date;

/** A request to the licence service to check a licence: its id, dates and whether to ask the server. */
public class WL {
  final String licenceId;
  final Date issued;
  final Date expires;
  final boolean online;

  WL(String licenceId, Date issued, Date expires, boolean online, long key) {
    this.licenceId = licenceId;
    this.issued = issued;
    this.expires = expires;
    this.online = online;
  }
}
