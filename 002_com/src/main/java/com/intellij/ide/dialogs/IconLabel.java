package com.intellij.ide.dialogs;

import javax.swing.JLabel;

/** A label showing an icon that the user clicks (the expand arrow of a licence panel). */
public class IconLabel extends JLabel {
}
