package com.intellij.ide.codewithme.client;

/** An item of a licence group. */
public interface LicenseItem {
}
