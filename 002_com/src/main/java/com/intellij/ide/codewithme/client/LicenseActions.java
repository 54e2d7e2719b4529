package com.intellij.ide.codewithme.client;

/** The group of licence actions. */
public interface LicenseActions extends AgreementGroup {
}
