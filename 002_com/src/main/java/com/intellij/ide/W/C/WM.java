package com.intellij.ide.W.C;

/** The model of a licence key's text; it answers the queries ({@link G}, {@link H}, ...) reflectively. */
public class WM {
  final Object text;

  WM(Object text, int keyHigh, int keyLow) {
    this.text = text;
  }
}
