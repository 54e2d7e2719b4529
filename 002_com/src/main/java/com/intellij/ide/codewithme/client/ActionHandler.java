package com.intellij.ide.codewithme.client;

/** A kind of agreement group: the client's action handler. */
public interface ActionHandler extends AgreementGroup {
}
