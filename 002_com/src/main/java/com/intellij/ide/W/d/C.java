package com.intellij.ide.W.d;

import java.awt.Frame;

import javax.swing.Icon;

/** A licence client's message dialog with its options (see {@link cP}); it is shown reflectively, so until then no option is chosen. */
final class C {
    private int exitCode = -1;

    C(Frame owner, String message, String title, String[] options, int defaultOption, Icon icon, long seed) {
    }

    int getExitCode() {
        return exitCode;
    }
}
