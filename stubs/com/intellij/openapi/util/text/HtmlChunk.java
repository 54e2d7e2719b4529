// Stand-in for the IDE platform's HTML chunk builder: raw text and elements that wrap it, rendered by toString.
package com.intellij.openapi.util.text;

public class HtmlChunk {
  private final String tag;
  private final String style;
  private final String text;
  private final HtmlChunk child;

  private HtmlChunk(String tag, String style, String text, HtmlChunk child) {
    this.tag = tag;
    this.style = style;
    this.text = text;
    this.child = child;
  }

  public static HtmlChunk raw(String text) {
    return new HtmlChunk(null, null, text, null);
  }

  public static HtmlChunk div(String style) {
    return new HtmlChunk("div", style, null, null);
  }

  public static HtmlChunk html() {
    return new HtmlChunk("html", null, null, null);
  }

  /** This chunk inside [element]. */
  public HtmlChunk wrapWith(HtmlChunk element) {
    return new HtmlChunk(element.tag, element.style, null, this);
  }

  @Override
  public String toString() {
    if (tag == null) return text == null ? "" : text;
    String open = style == null ? "<" + tag + ">" : "<" + tag + " style=\"" + style + "\">";
    return open + (child == null ? "" : child.toString()) + "</" + tag + ">";
  }
}
