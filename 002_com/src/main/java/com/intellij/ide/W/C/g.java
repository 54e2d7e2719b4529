package com.intellij.ide.W.C;

import java.util.Date;

/** A query on a licence key's model (see {@link WM}) for a code as of a date; the model answers it reflectively. */
public class g {
    final String code;
    final Date date;

    public g(String code, long seed, Date date) {
        this.code = code;
        this.date = date;
    }
}
