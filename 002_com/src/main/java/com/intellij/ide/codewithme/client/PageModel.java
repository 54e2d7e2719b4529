package com.intellij.ide.codewithme.client;

/** A kind of agreement group: a dialog page's model. */
public interface PageModel extends AgreementGroup {
}
