// Stands in for the IDE platform's build number: a product code and the version after it ("CODE-123.45").
package com.intellij.openapi.util;

public final class BuildNumber {
  private final String productCode;
  private final String version;

  private BuildNumber(String productCode, String version) {
    this.productCode = productCode;
    this.version = version;
  }

  public static BuildNumber fromString(String text) {
    int dash = text.indexOf('-');
    String version = text.substring(dash + 1);
    if (version.endsWith(".SNAPSHOT")) version = version.substring(0, version.length() - ".SNAPSHOT".length());
    return new BuildNumber(dash < 0 ? "" : text.substring(0, dash), version);
  }

  public String getProductCode() {
    return productCode;
  }

  public String asStringWithoutProductCodeAndSnapshot() {
    return version;
  }
}
