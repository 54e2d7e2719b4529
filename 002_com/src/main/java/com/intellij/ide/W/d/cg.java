package com.intellij.ide.W.d;

/** One named entry of a licence-server notification ({@link cN}). */
final class cg {
    final String name;
    final String text;

    cg(String name, String text) {
        this.name = name;
        this.text = text;
    }
}
