package com.intellij.ide.remote.session;

/** The properties of the Windows management query of {@link MachineIdentifiers}; their names are in the hidden tables. */
enum WmiProperties {
}
