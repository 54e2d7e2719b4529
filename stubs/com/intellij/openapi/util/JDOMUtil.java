// Stands in for the IDE platform's JDOM helpers: parses XML text into an (old-API) JDOM element.
package com.intellij.openapi.util;

import java.io.IOException;
import java.io.StringReader;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public final class JDOMUtil {
  private JDOMUtil() {
  }

  public static Element load(String xml) throws JDOMException, IOException {
    return new SAXBuilder().build(new StringReader(xml)).getRootElement();
  }
}
