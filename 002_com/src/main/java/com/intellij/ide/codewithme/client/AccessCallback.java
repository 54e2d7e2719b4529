package com.intellij.ide.codewithme.client;

/** A kind of agreement group: the access callback. */
public interface AccessCallback extends AgreementGroup {
}
