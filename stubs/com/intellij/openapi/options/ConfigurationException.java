// Stand-in for the IDE platform's error of a settings page that cannot apply: its message (as HTML) and title.
package com.intellij.openapi.options;

import com.intellij.openapi.util.text.HtmlChunk;

public class ConfigurationException extends RuntimeException {
  private final String title;

  public ConfigurationException(String message, String title) {
    super(message);
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public HtmlChunk getMessageHtml() {
    return HtmlChunk.raw(getMessage());
  }
}
