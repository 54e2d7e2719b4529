package com.intellij.ide.remote.session;

/** The model binding the session registry installs when it is made. */
final class ModelBinding {
}
