package com.intellij.ide.W;

/** What a licence client's error dialog leads to (see {@link r#c_3}); read reflectively. */
public interface i {
}
