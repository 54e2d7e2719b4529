package com.intellij.ide.codewithme.client;

import javax.swing.Icon;

/** A link to a web page, with its text and icon. */
public final class ExternalLink {
  public final String text;
  public final Icon icon;
  public final String url;

  public ExternalLink(String text, Icon icon, long key, String url) {
    this.text = text;
    this.icon = icon;
    this.url = url;
  }
}
