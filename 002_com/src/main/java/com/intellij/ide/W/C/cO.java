package com.intellij.ide.W.C;

/** A licence-server notification read from its XML; its title, content, kind, type and actions are read reflectively. */
public interface cO {
}
