package com.intellij.ide.codewithme.client;

/** The group of data-sharing settings. */
public interface SharingSettings extends AgreementGroup {
}
