package com.intellij.ide.codewithme.client;

/** A kind of agreement group: the sharing settings. */
public interface SharingSettings extends AgreementGroup {
}
