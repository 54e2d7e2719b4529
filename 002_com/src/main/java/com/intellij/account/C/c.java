package com.intellij.account.C;

/** The base of the licences read from a key. */
public abstract class c implements d {
}
