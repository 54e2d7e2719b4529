// Stand-in for the IDE platform's box: a Swing box.
package com.intellij.ui.components;

import javax.swing.Box;

public class JBBox extends Box {
  public JBBox(int axis) {
    super(axis);
  }
}
