// Stands in for the IDE platform's product names, read from the idea.product.name property.
package com.intellij.openapi.application;

import java.util.Locale;

public final class ApplicationNamesInfo {
  private static final ApplicationNamesInfo INSTANCE = new ApplicationNamesInfo(System.getProperty("idea.product.name", ""));
  private final String productName;

  private ApplicationNamesInfo(String productName) {
    this.productName = productName;
  }

  public static ApplicationNamesInfo getInstance() {
    return INSTANCE;
  }

  public String getFullProductName() {
    return productName;
  }

  public String getLowercaseProductName() {
    return productName.toLowerCase(Locale.ROOT);
  }
}
