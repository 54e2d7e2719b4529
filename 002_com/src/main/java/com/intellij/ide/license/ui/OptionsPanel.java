package com.intellij.ide.license.ui;

import javax.swing.JPanel;

/** The panel of a licence dialog's options that holds the access settings. */
class OptionsPanel extends JPanel {
}
