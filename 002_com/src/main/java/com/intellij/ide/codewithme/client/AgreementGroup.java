package com.intellij.ide.codewithme.client;

/** A group of agreements or licence entries shown to the client. */
public interface AgreementGroup {
}
