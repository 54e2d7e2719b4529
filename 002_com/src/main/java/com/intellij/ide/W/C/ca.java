package com.intellij.ide.W.C;

/** The kind of a licence-server notification (see {@link cO}); read reflectively. */
public interface ca {
}
