package com.intellij.ide.codewithme.client;

/** A kind of agreement group that holds other groups. */
public interface ContainerNode extends AgreementGroup {
}
