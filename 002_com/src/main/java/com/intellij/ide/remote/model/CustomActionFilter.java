package com.intellij.ide.remote.model;

import com.intellij.account.actions.ActionFilter;

/** An action filter the user set up by hand rather than one from a licence; the plug-in list shows no date for it. */
public interface CustomActionFilter extends ActionFilter {
}
