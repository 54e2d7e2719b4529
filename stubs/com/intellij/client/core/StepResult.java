// Stand-in for the outside type com.intellij.client.core.StepResult: the result of a client step (no member is called).
package com.intellij.client.core;

public interface StepResult {
}
