// Stand-in for the IDE platform's scalable font: the look and feel's label font, made bigger or bold.
package com.intellij.util.ui;

import java.awt.Font;
import javax.swing.UIManager;

public class JBFont extends Font {
  private JBFont(Font font) {
    super(font);
  }

  public static JBFont regular() {
    Font font = UIManager.getFont("Label.font");
    return new JBFont(font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 13));
  }

  public static JBFont small() {
    return regular().biggerOn(-2f);
  }

  public JBFont biggerOn(float size) {
    return new JBFont(deriveFont(getSize2D() + size));
  }

  public JBFont asBold() {
    return new JBFont(deriveFont(Font.BOLD));
  }
}
