package com.jetbrains.codeWithMe.certpath;

/** A certificate path or an invite token that could not be built, read or checked. */
public class PathBuildException extends Exception {
  public PathBuildException(String message) {
    super(message);
  }

  public PathBuildException(String message, Throwable cause) {
    super(message, cause);
  }
}
