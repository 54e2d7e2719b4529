// Stand-in for the remote protocol's session descriptor: the description of a session a file component holds
// (used only as a type here).
package com.intellij.remote.protocol;

public interface SessionDescriptor {
}
