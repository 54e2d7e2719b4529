package com.intellij.ide.W;

import java.util.List;

/** A licence client's messages and dialogs for a product (implemented by {@link com.intellij.ide.W.d.cP}). */
public interface r {
    void c(o sessionHost, long timestamp);

    void c(long timestamp, o sessionHost, com.intellij.ide.W.C.cR exception);

    List c(o sessionHost, com.intellij.account.C.d actionFilter, long timestamp);

    i c_3(o sessionHost, long timestamp, boolean isBugReport, boolean isFeedbackReport);

    boolean c(o sessionHost, long timestamp, boolean isBugReport, boolean isFeedbackReport);

    void c(o sessionHost, int timestampHigh, int timestampLow, boolean isBugReport, boolean isFeedbackReport);

    String W(int timestampHigh, o sessionHost, int timestampLow, boolean isBugReport);

    String c(o sessionHost, long timestamp, boolean isBugReport);

    com.intellij.ide.W.d.c1 c(long timestamp);

    String d(long timestamp, o impl);

    String c(o sessionHost, int timestampHigh, int timestampLow);

    String W(long timestamp, o sessionHost);

    String c(int timestampHigh, int timestampLow, o sessionHost, String productText);

    String c(int timestampHigh, String author, int timestampLow);
}
