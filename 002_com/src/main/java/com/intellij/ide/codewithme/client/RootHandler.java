package com.intellij.ide.codewithme.client;

/** The group that is the root of the licence dialog: its licence state, host and settings. */
public interface RootHandler extends AgreementGroup {
}
