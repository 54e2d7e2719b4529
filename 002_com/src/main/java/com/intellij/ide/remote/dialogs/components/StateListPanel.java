package com.intellij.ide.remote.dialogs.components;

import javax.swing.JPanel;

/** The panel of a wizard's form that lists its states. */
public class StateListPanel extends JPanel {
}
