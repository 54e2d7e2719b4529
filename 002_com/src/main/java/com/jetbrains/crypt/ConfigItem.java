package com.jetbrains.crypt;

/** One item of a {@link ConfigSet}: its name, two further attributes and its value. */
public final class ConfigItem {
  private final String name;
  private final String first;
  private final String second;
  private final String value;

  ConfigItem(String name, String first, String second, String value) {
    this.name = name;
    this.first = first;
    this.second = second;
    this.value = value;
  }
}
