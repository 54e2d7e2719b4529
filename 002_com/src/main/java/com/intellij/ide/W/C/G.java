package com.intellij.ide.W.C;

/** A query on a licence key's model (see {@link WM}); the model answers it reflectively. */
public class G {
}
