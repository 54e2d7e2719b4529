package com.intellij.ide.codewithme.client;

/** A kind of agreement group: the licence actions. */
public interface LicenseActions extends AgreementGroup {
}
