package com.intellij.account.C;

import java.util.Date;

/** A licence: its id, licensee, dates and the checks on it. */
public interface d {
  String C(long key);

  String W_3(int keyHigh, int keyLow);

  Date c_4(long key);

  boolean y(long key);

  boolean c(boolean flag, long key);

  Date d_3(int keyHigh, int keyLow);

  String d(long key);

  boolean d(int keyHigh, int keyLow);

  boolean c_5(long key);

  boolean W(long key);

  boolean C(int keyHigh, int keyLow);

  boolean z_3(long key);

  boolean S(long key);

  int c(int keyHigh, int keyLow);

  Date W(int keyHigh, int keyLow);
}
