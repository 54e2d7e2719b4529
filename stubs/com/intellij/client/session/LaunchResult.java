// Stand-in for the outside type com.intellij.client.session.LaunchResult: the result of a launch (no member is called).
package com.intellij.client.session;

public interface LaunchResult {
}
