package com.jetbrains.crypt;

/** One item of a {@link ConfigSet}: its name, the two attributes read with it and its value. */
public final class ConfigItem {
  final String name;
  final String first;
  final String second;
  final String value;

  ConfigItem(String name, String first, String second, String value) {
    this.name = name;
    this.first = first;
    this.second = second;
    this.value = value;
  }
}
