package com.intellij.ide.W.C;

/** The result of asking a licence source: changed or not; reached reflectively. */
public class Ws {
}
