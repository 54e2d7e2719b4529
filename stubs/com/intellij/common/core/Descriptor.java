// Stand-in for the outside type com.intellij.common.core.Descriptor: a descriptor (no member is called).
package com.intellij.common.core;

public interface Descriptor {
}
