package com.intellij.ide.remote.session;

/** A mapping step {@link ObjectProxyHandler} hands to a value's map call through the reflective helper. */
final class DefaultMapper {
}
