package com.intellij.ide.codewithme.client;

/** A group that holds other groups. */
public interface ContainerNode extends AgreementGroup {
}
