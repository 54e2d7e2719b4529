package com.intellij.ide.codewithme.client;

/** The group that is a page of the dialog. */
public interface PageModel extends AgreementGroup {
}
