// Stand-in for the IDE platform's dialog wrapper: a Swing dialog with a centre panel and OK/Cancel buttons.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.border.Border;

public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;

  public enum IdeModalityType { IDE }

  private final boolean modal;
  private final Disposable disposable = () -> { };
  private final Map<Action, JButton> buttons = new HashMap<>();
  private final JPanel contentPanel = new JPanel(new BorderLayout());
  private JDialog dialog;
  private String title;
  private Action okAction;
  private Action cancelAction;
  private int exitCode = CANCEL_EXIT_CODE;

  /**
   * Ignores project, canBeParent and modality and makes an ownerless modal dialog, whereas the
   * platform picks the parent window from the project.
   */
  protected DialogWrapper(Project project, boolean canBeParent, IdeModalityType modality) {
    this(true);
  }

  protected DialogWrapper(boolean modal) {
    this.modal = modal;
    createDefaultActions();
  }

  protected abstract JComponent createCenterPanel();

  protected void createDefaultActions() {
    okAction = action("OK", e -> doOKAction());
    ActionListener cancel = createCancelAction();
    cancelAction = action("Cancel", cancel);
  }

  private static Action action(String name, ActionListener listener) {
    return new AbstractAction(name) {
      @Override
      public void actionPerformed(ActionEvent e) {
        listener.actionPerformed(e);
      }
    };
  }

  protected ActionListener createCancelAction() {
    return e -> doCancelAction(e);
  }

  /** Lays out the centre and south panels. */
  protected void init() {
    JComponent center = createCenterPanel();
    if (center != null) contentPanel.add(center, BorderLayout.CENTER);
    JComponent south = createSouthPanel();
    if (south != null) contentPanel.add(south, BorderLayout.SOUTH);
    Border border = createContentPaneBorder();
    if (border != null) contentPanel.setBorder(border);
  }

  protected JComponent createSouthPanel() {
    List<JButton> main = new ArrayList<>();
    main.add(getButton(okAction));
    main.add(getButton(cancelAction));
    return createSouthPanel(main, new ArrayList<>(), false);
  }

  protected JPanel createSouthPanel(List<? extends JButton> buttons, List<? extends JButton> additionalButtons, boolean hasSecondary) {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    additionalButtons.forEach(panel::add);
    buttons.forEach(panel::add);
    return panel;
  }

  protected Border createContentPaneBorder() {
    return createDefaultBorder();
  }

  protected Border createDefaultBorder() {
    return BorderFactory.createEmptyBorder(8, 12, 8, 12);
  }

  protected JButton getButton(Action action) {
    return buttons.computeIfAbsent(action, JButton::new);
  }

  protected Action getOKAction() {
    return okAction;
  }

  public Action getCancelAction() {
    return cancelAction;
  }

  public void setOKButtonText(String text) {
    okAction.putValue(Action.NAME, text);
  }

  public void setTitle(String title) {
    this.title = title;
    if (dialog != null) dialog.setTitle(title);
  }

  /**
   * Does nothing here; the platform lets the window adjust its size to its content.
   */
  protected void setAutoAdjustable(boolean autoAdjustable) {
  }

  public JComponent getPreferredFocusedComponent() {
    return null;
  }

  public Disposable getDisposable() {
    return disposable;
  }

  public JComponent getContentPanel() {
    return contentPanel;
  }

  public Container getContentPane() {
    return dialog != null ? dialog.getContentPane() : contentPanel;
  }

  /**
   * Null until getWindow makes the dialog, whereas the platform builds the window in its
   * constructor.
   */
  public JRootPane getRootPane() {
    return dialog != null ? dialog.getRootPane() : null;
  }

  /** The dialog's window, made on first use (on a display). */
  public Window getWindow() {
    if (dialog == null) {
      dialog = new JDialog((Window) null, title);
      dialog.setModal(modal);
      dialog.setContentPane(contentPanel);
    }
    return dialog;
  }

  public void setSize(int width, int height) {
    getWindow().setSize(width, height);
  }

  public void setResizable(boolean resizable) {
    ((JDialog) getWindow()).setResizable(resizable);
  }

  /** Shows the dialog (on a display; modal dialogs wait until closed), at its set size or else packed. */
  public void show() {
    Window window = getWindow();
    if (window.getWidth() == 0) window.pack();
    window.setVisible(true);
  }

  /**
   * Closes even while the OK action is disabled, unlike the platform, which closes only when it is
   * enabled.
   */
  protected void doOKAction() {
    close(OK_EXIT_CODE);
  }

  public void doCancelAction(AWTEvent source) {
    doCancelAction();
  }

  public void doCancelAction() {
    close(CANCEL_EXIT_CODE);
  }

  public void close(int exitCode) {
    this.exitCode = exitCode;
    if (dialog != null) dialog.dispose();
    Disposer.dispose(disposable);
  }

  public int getExitCode() {
    return exitCode;
  }
}
