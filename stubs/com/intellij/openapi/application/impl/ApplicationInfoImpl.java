// Stands in for the IDE platform's application information: the build number, read from the idea.build.number property.
package com.intellij.openapi.application.impl;

import com.intellij.openapi.util.BuildNumber;

public final class ApplicationInfoImpl {
  private static final ApplicationInfoImpl SHADOW = new ApplicationInfoImpl(BuildNumber.fromString(System.getProperty("idea.build.number", "")));
  private final BuildNumber build;

  private ApplicationInfoImpl(BuildNumber build) {
    this.build = build;
  }

  public static ApplicationInfoImpl getShadowInstance() {
    return SHADOW;
  }

  public BuildNumber getBuild() {
    return build;
  }
}
