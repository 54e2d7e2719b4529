// Stand-in for the licensing library's licence details (used only as a type).
package com.intellij.licensing.data;

public interface LicenseDetails {
}
