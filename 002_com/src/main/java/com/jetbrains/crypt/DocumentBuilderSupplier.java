/*
 * Makes a fresh XML document builder from the JDK's default parser factory on each call.
 */
package com.jetbrains.crypt;

import java.util.function.Supplier;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/** Creates the XML document builders LinkListener's pool hands out. */
final class DocumentBuilderSupplier implements Supplier<DocumentBuilder> {
  @Override
  public DocumentBuilder get() {
    try {
      return DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder();
    }
    catch (ParserConfigurationException e) {
      // Supplier.get cannot throw checked exceptions, so a configuration failure is rethrown
      // unchecked.
      throw new IllegalStateException(e);
    }
  }
}
