/*
 * Builds a modal, IDE-wide consent dialog. Its centre is a ConsentPanel built from an
 * AgreementSource, and its bottom row holds a link to the HTTP proxy settings and a grey message
 * label. Most field reads and collaborator calls go through ModelAccess, which resolves a field or
 * method from a numeric id and a 64-bit key. Each method derives per-call keys by XOR-ing its key
 * with constants and passes them on, split into high and low ints where a callee takes two halves.
 * Captions come from decodeString, which unmasks and caches strings packed by the static
 * initializer. When NotificationUtil.getKey() returns null the full path runs; otherwise several
 * steps are skipped.
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.consent.ConsentOption;
import com.intellij.ide.consent.update.ConsentUpdate;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;

import java.awt.AWTEvent;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jetbrains.codeWithMe.model.ModelAccess;

/**
 * The dialog passes itself to its ConsentPanel as the ConsentCallback, so showDialog, setBusyState
 * and setMessage are its callback entry points.
 */
final class ConsentDialog extends DialogWrapper implements ConsentCallback {
  private final ConsentPanel myConsentPanel;
  private final AgreementSource myLocalConsents;
  private final JLabel myMessageLabel;
  private boolean myIsInProgress;
  private boolean isCorporatePolicyVisible;
  /**
   * Holds the eight masked strings filled once by the static initializer; decodeString reads it by
   * slot.
   */
  private static final String[] encodedStrings;
  /**
   * Caches decoded text, parallel to encodedStrings. A null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

  // Maps the first character of an encoded string to the seed of its key stream.
  private static final int[] SEEDS = {
    33, 104, 1, 193, 108, 46, 242, 21, 89, 40,
    178, 76, 243, 225, 90, 20, 3, 82, 80, 24,
    135, 164, 214, 161, 219, 160, 188, 181, 26, 83,
    157, 57, 145, 35, 59, 215, 49, 93, 103, 220,
    81, 253, 87, 179, 206, 19, 173, 117, 252, 192,
    174, 79, 207, 228, 139, 101, 149, 2, 172, 56,
    119, 167, 39, 189, 13, 29, 171, 237, 92, 134,
    60, 213, 62, 125, 146, 85, 106, 204, 10, 110,
    71, 201, 78, 58, 137, 127, 41, 102, 230, 50,
    130, 224, 124, 109, 221, 194, 198, 235, 5, 53,
    216, 168, 12, 91, 180, 250, 185, 197, 199, 123,
    51, 177, 22, 8, 55, 151, 169, 65, 226, 232,
    231, 247, 32, 238, 70, 241, 187, 165, 69, 30,
    251, 31, 15, 96, 249, 63, 36, 23, 64, 166,
    0, 27, 95, 218, 141, 236, 223, 116, 28, 227,
    45, 67, 44, 94, 77, 147, 38, 245, 111, 142,
    7, 211, 17, 234, 246, 155, 128, 99, 148, 98,
    131, 196, 84, 152, 144, 195, 115, 88, 205, 175,
    14, 150, 61, 186, 47, 176, 113, 254, 126, 9,
    191, 183, 163, 143, 203, 112, 138, 68, 73, 217,
    34, 159, 42, 129, 182, 18, 240, 212, 162, 54,
    75, 105, 43, 136, 233, 74, 156, 140, 120, 107,
    154, 209, 4, 210, 86, 190, 37, 132, 229, 184,
    48, 239, 121, 202, 153, 52, 72, 208, 25, 133,
    200, 66, 97, 122, 248, 244, 11, 114, 170, 100,
    6, 255, 16, 158, 118, 222
  };

  static {
    // Two packed parts of length-prefixed segments, each masked with its own key.
    String[] strings = new String[8];
    // Next free slot in strings. Only eight segments fit before the array overflows.
    int count = 0;
    String data = "";
    int length = ""
      .length();
    // Gives the length of the first segment of a part. Each later segment's length is read from
    // the char just before it.
    int segmentLength = 12;
    int key = 94;
    boolean lastPart = false;
    // The mask is cycled every seven chars and combined with the part key, so the same plain char
    // masks differently by position.
    int[] mask = {9, 24, 40, 79, 66, 50, 126};
    int offset = -1;
    while (true) {
      // Offset starts at -1, so this increment lands on 0 for the first segment. Later increments
      // step past the length char that precedes each segment.
      offset++;
      char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
      for (int index = 0; index < chars.length; index++) {
        // Index 8 uses mask[1] = 24, so in the first part that char is XOR-ed with 94 ^ 24 = 70.
        chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
      }
      // Interning makes equal decoded texts share one instance.
      strings[count++] = new String(chars).intern();
      // If data remains after this segment, the char at the new offset is the next segment's
      // length. Otherwise the current part is finished.
      if ((offset += segmentLength) < length) {
        segmentLength = data.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      // Switches to the second part with its own first-segment length of 18 and key of 53.
      // lastPart makes the end of that part leave the loop.
      data = "";
      length = ""
        .length();
      segmentLength = 18;
      key = 53;
      lastPart = true;
      offset = -1;
    }
    encodedStrings = strings;
    decodedStrings = new String[8];
  }

  ConsentDialog(AgreementSource agreementSource, int keyHigh, int keyLow) {
    // Passes no parent project; true is canBeParent. IDE modality blocks the whole IDE window set,
    // not just one project frame.
    super((Project)null, true, DialogWrapper.IdeModalityType.IDE);
    // Joins the two halves with the low half zero-extended, e.g. keyHigh 1 and keyLow -1 give
    // 0x1_FFFFFFFF rather than -1.
    long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
    // Each collaborator gets its own key, derived by XOR with a fixed constant; changing a
    // constant breaks that callee's lookups.
    long panelKey = key ^ 0x600428F84812L;
    long bundleKey = key ^ 0x24905CD432L;
    int bundleKeyHigh = (int)(bundleKey >>> 32);
    int bundleKeyLow = (int)(bundleKey << 32 >>> 32);
    long textKey = key ^ 0x2F925D2C6389L;
    try {
      // Two boolean flags are set before anything reads them; the first is tested when choosing
      // the OK caption below.
      ModelAccess.field(-4612529926049172884L, key).setBoolean(this, true);
      ModelAccess.field(-4612275539678148128L, key).setBoolean(this, false);
      this.myMessageLabel = new JLabel();
      ((JLabel)ModelAccess.field(-4612360427864749937L, key).get(this)).setForeground(JBColor.GRAY);
      this.myLocalConsents = agreementSource;
      // The panel is created before the border and Disposer steps below that read it back through
      // its field.
      this.myConsentPanel = new ConsentPanel(agreementSource, panelKey, this);
      // The mode is read once here and decides both the caption branch below and nothing else in
      // the constructor.
      String mode = NotificationUtil.getKey();
      ((ConsentPanel)ModelAccess.field(-4615529853807157294L, key).get(this))
        .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      // The OK caption is a bundle message looked up with a decoded key when mode is null and the
      // first flag is set. Otherwise it is computed from a field value and textKey.
      String text;
      if (mode == null && ModelAccess.field(-4612529926049172884L, key).getBoolean(this)) {
        Object[] objectArray = ModelAccess.args(bundleKeyHigh,
                                                decodeString(-80870190 - 17254, -80870190 - 12555, (int)key), bundleKeyLow, new Object[0]);
        Method method = ModelAccess.method(-4826890844238437767L, key);
        try {
          text = (String)method.invoke(null, objectArray);
        }
        catch (InvocationTargetException invocationTargetException) {
          // Unwraps the reflective wrapper so callers see the callee's own exception.
          throw invocationTargetException.getTargetException();
        }
      }
      else {
        Object[] objectArray = ModelAccess.args(ModelAccess.field(-4615603840248654313L, key).get(this), textKey);
        Method method = ModelAccess.method(-4615409440947791570L, key);
        try {
          text = (String)method.invoke(null, objectArray);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      // The caption must be set before init builds the buttons so the OK button shows it from the
      // start.
      this.setOKButtonText(text);
      this.getCancelAction().setEnabled(false);
      this.init();
      // getButton only finds the cancel button after init has created it, so hiding has to follow
      // init. Disabling the action happens first.
      this.getButton(this.getCancelAction()).setVisible(false);
      // Ties the panel's lifetime to the dialog's disposable, so closing the dialog disposes the
      // panel.
      Disposer.register(this.getDisposable(),
                        (ConsentPanel)ModelAccess.field(-4615529853807157294L, key).get(this));
    }
    catch (Throwable throwable) {
      // Every throwable, checked or not, leaves the constructor unchanged and unwrapped.
      throw rethrow(throwable);
    }
  }

  private JComponent createLinkComponent(long key) {
    try {
      // The bundle call takes the derived key as two halves around the decoded message key.
      long textKey = key ^ 0x39D62EB6D55L;
      Object[] objectArray = ModelAccess.args((int)(textKey >>> 32),
                                              decodeString(161085030 + (char) -32348, -161085030 - 11464, (int)key), (int)(textKey << 32 >>> 32), new Object[0]);
      Method method = ModelAccess.method(316505280020126494L, key);
      String text;
      try {
        text = (String)method.invoke(null, objectArray);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      // Clicking the link runs openProxySettings.
      return new ActionLink(text, this::openProxySettings);
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  ConsentOptionRow getOptionRow(long key, ConsentOption option) {
    try {
      // The row comes from an object held in a field, not from this dialog. The option is passed
      // between the two halves of rowKey.
      long rowKey = key ^ 0x1CC0736DBA42L;
      int rowKeyHigh = (int)(rowKey >>> 32);
      int rowKeyLow = (int)(rowKey << 32 >>> 32);
      Object target = ModelAccess.field(813784270630267755L, key).get(this);
      Object[] objectArray = ModelAccess.args(rowKeyHigh, option, rowKeyLow);
      Method method = ModelAccess.method(813231780381869479L, key);
      try {
        return (ConsentOptionRow)method.invoke(target, objectArray);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  @Nullable
  public JComponent getPreferredFocusedComponent() {
    try {
      // This override has no key parameter, so it starts from a fixed key. The same holds for the
      // other parameterless overrides.
      long l = 97196042532410L;
      long l2 = l ^ 0x474078EC468FL;
      String string = NotificationUtil.getKey();
      Object target = ModelAccess.field(-5363100517207239246L, l).get(this);
      Object[] objectArray = ModelAccess.args(l2);
      Method method = ModelAccess.method(-5363775902238563032L, l);
      JComponent jComponent;
      try {
        jComponent = (JComponent)method.invoke(target, objectArray);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      // With a non-null mode the looked-up component is returned even when null. Otherwise a null
      // result falls back to DialogWrapper's default focus.
      if (string != null) {
        return jComponent;
      }
      return jComponent != null ? jComponent : super.getPreferredFocusedComponent();
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    try {
      // Returns the same ConsentPanel instance that the constructor registered with Disposer.
      return (ConsentPanel)ModelAccess.field(-2379497789502357798L, 135543636811090L).get(this);
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  @Nullable
  protected Border createContentPaneBorder() {
    // No outer border; the panel's one-pixel bottom line and the south panel border are the only
    // separators.
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent jComponent = super.createSouthPanel();
    // Gives the button row the standard dialog padding.
    jComponent.setBorder(this.createDefaultBorder());
    return jComponent;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Runs after the default actions exist and turns off DialogWrapper's automatic size
    // adjustment.
    this.setAutoAdjustable(false);
  }

  @Override
  @NotNull
  protected ActionListener createCancelAction() {
    try {
      long l = 51031958632564L;
      // The cancel action is wired to onLinkClicked even though the constructor hides the cancel
      // button.
      ActionListener actionListener = this::onLinkClicked;
      if (actionListener == null) {
        Object[] objectArray = ModelAccess.args(0);
        Method method = ModelAccess.method(4313758313026280654L, l);
        try {
          method.invoke(null, objectArray);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      return actionListener;
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public void doCancelAction(AWTEvent aWTEvent) {
    try {
      long l = 32913639238931L;
      String string = NotificationUtil.getKey();
      // With a non-null mode every cancel request is ignored and the dialog stays open.
      if (string != null) {
        return;
      }
      // 201 is WindowEvent.WINDOW_CLOSING
      if (aWTEvent instanceof WindowEvent && aWTEvent.getID() == 201) {
        Object[] objectArray = ModelAccess.noArgs();
        Method method = ModelAccess.method(7978656746632384261L, l);
        try {
          method.invoke(this, objectArray);
          return;
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      super.doCancelAction(aWTEvent);
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      long l = 26506256014414L;
      // super.doCancelAction is not called here. Whatever closing happens is up to the invoked
      // method.
      Object[] objectArray = ModelAccess.noArgs();
      Method method = ModelAccess.method(6909902806232284760L, l);
      try {
        method.invoke(this, objectArray);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      // Eight keys are derived up front, one per reflective call in the order they are used below.
      long l = 14907729107813L;
      long l2 = l ^ 0x4E06B813CFD1L;
      long l3 = l ^ 0x6BFDBA133AB4L;
      long l4 = l ^ 0x46F2E8BA6CC1L;
      long l5 = l ^ 0x542B1C0C2851L;
      long l6 = l ^ 0x68AF080A7878L;
      long l7 = l ^ 0x82158D4C23AL;
      long l8 = l ^ 0x587CBDF07ECEL;
      String string = NotificationUtil.getKey();
      // Proceeding starts from a stored flag. When mode is null and the flag is false, a static
      // check on the content pane decides instead.
      boolean proceed = ModelAccess.field(-2827559200191507117L, l).getBoolean(this);
      if (string == null && !proceed) {
        Object[] objectArray = ModelAccess.args(l2, this.getContentPane());
        Method method = ModelAccess.method(-2824324071890152874L, l);
        try {
          proceed = (Boolean)method.invoke(null, objectArray);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      // Returning here leaves the dialog open. It also skips the finally block, which only wraps
      // the steps below.
      if (!proceed) {
        return;
      }
      try {
        Object[] updateArgs = ModelAccess.args(l3);
        Method updateMethod = ModelAccess.method(-2671639494040388848L, l);
        ConsentUpdate consentUpdate;
        try {
          // The ConsentUpdate is obtained before anything is recorded, then applied after the
          // recording steps succeed.
          consentUpdate = (ConsentUpdate)updateMethod.invoke(null, updateArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        // Both branches record from the AgreementSource and a static field. The first branch,
        // chosen when mode is null and the flag is set, calls a different method with an extra
        // null argument.
        if (string == null && ModelAccess.field(-2827559200191507117L, l).getBoolean(this)) {
          Object[] objectArray = ModelAccess.args(l4,
                                                  ModelAccess.field(-2824485564533395160L, l).get(this),
                                                  ModelAccess.field(-2671614323821825459L, l).get(null), null);
          Method method = ModelAccess.method(-2797865687789177211L, l);
          try {
            method.invoke(null, objectArray);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
        else {
          Object[] objectArray = ModelAccess.args(l5,
                                                  ModelAccess.field(-2824485564533395160L, l).get(this),
                                                  ModelAccess.field(-2671614323821825459L, l).get(null));
          Method method = ModelAccess.method(-2798373395437211642L, l);
          try {
            method.invoke(null, objectArray);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
        Object[] warnArgs = ModelAccess.args(l6, ModelAccess.field(-2824485564533395160L, l).get(this));
        Method warnMethod = ModelAccess.method(-2824828584636552145L, l);
        try {
          warnMethod.invoke(null, warnArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        Object[] applyArgs = ModelAccess.args(l7);
        Method applyMethod = ModelAccess.method(-2685627475514152725L, l);
        try {
          // The update is applied only after the recording and warning calls have returned without
          // throwing.
          applyMethod.invoke(consentUpdate, applyArgs);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        // Closing through DialogWrapper comes last, so a failure in any step above leaves the
        // dialog open.
        super.doOKAction();
      }
      finally {
        // Runs even when a step above throws, so the AgreementSource always hears back once the
        // check passed.
        AgreementSource agreementSource = (AgreementSource)ModelAccess.field(-2824485564533395160L, l).get(this);
        boolean bl = ModelAccess.field(-2827559200191507117L, l).getBoolean(this);
        if (string == null) {
          // With mode null the stored flag is negated, e.g. a true flag reports false.
          bl = !bl;
        }
        Object[] objectArray = ModelAccess.args(l8, bl);
        Method method = ModelAccess.method(-2739042664895786624L, l);
        try {
          method.invoke(agreementSource, objectArray);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public void showDialog(long key) {
    try {
      // The callee gets a field value followed by both halves of showKey.
      long showKey = key ^ 0x315D44FA6C6BL;
      int showKeyHigh = (int)(showKey >>> 32);
      int showKeyLow = (int)(showKey << 32 >>> 32);
      // The splash screen is hidden first so it cannot cover the dialog.
      SplashManagerKt.hideSplashBeforeShow(this.getWindow());
      Object[] objectArray = ModelAccess.args(ModelAccess.field(-480626497811607375L, key).get(this), showKeyHigh, showKeyLow);
      Method method = ModelAccess.method(-480026060537602576L, key);
      try {
        method.invoke(null, objectArray);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      this.show();
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public void setBusyState(int keyHigh, boolean busy, int keyLow) {
    try {
      // Same zero-extended join as the constructor.
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long textKey = key ^ 0x59DED409730L;
      String string = NotificationUtil.getKey();
      // The busy state is stored before the mode check, so it is recorded on every path.
      ModelAccess.field(7547299685295400236L, key).setBoolean(this, busy);
      if (string != null) {
        return;
      }
      if (!busy) {
        // Once busy turns false this second flag is set to true. Nothing in this method resets it.
        ModelAccess.field(7547332305275788960L, key).setBoolean(this, true);
      }
      Object[] objectArray = ModelAccess.args(textKey);
      Method method = ModelAccess.method(7544483685860977695L, key);
      try {
        // Refreshes through an instance method on this dialog with textKey, so the caption follows
        // the new busy state.
        method.invoke(this, objectArray);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private void updateOkButtonText(long key) {
    try {
      long bundleKey = key ^ 0x60D29F959442L;
      int bundleKeyHigh = (int)(bundleKey >>> 32);
      int bundleKeyLow = (int)(bundleKey << 32 >>> 32);
      long textKey = key ^ 0x4F6452E523F9L;
      String string = NotificationUtil.getKey();
      String string2;
      // The decoded-message path needs mode null and the first flag set; anything else computes
      // the text from a field value and textKey.
      if (string == null && ModelAccess.field(-32263457202785764L, key).getBoolean(this)) {
        int selector = ModelAccess.field(-32221036107036272L, key).getBoolean(this) ? 1 : 0;
        // A positive key with the second flag set picks the first message key.
        if (key > 0L && selector != 0) {
          Object[] objectArray = ModelAccess.args(bundleKeyHigh,
                                                  decodeString(-186381540 - -30210, -186381540 - -(char) -21474, (int)key), bundleKeyLow,
                                                  new Object[0]);
          Method method = ModelAccess.method(-183784812021259767L, key);
          try {
            string2 = (String)method.invoke(null, objectArray);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
        else {
          if (key > 0L) {
            // For a positive key the first argument is bundleKeyHigh, as in the branch above.
            // Otherwise the selector's 0 or 1 is passed as is.
            selector = bundleKeyHigh;
          }
          Object[] objectArray = ModelAccess.args(selector,
                                                  decodeString(-186381540 - -30211, -186381540 - -(char) -3398, (int)key), bundleKeyLow, new Object[0]);
          Method method = ModelAccess.method(-183784812021259767L, key);
          try {
            string2 = (String)method.invoke(null, objectArray);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
      }
      else {
        Object[] objectArray = ModelAccess.args(ModelAccess.field(-35338075919509913L, key).get(this), textKey);
        Method method = ModelAccess.method(-35283984516916898L, key);
        try {
          string2 = (String)method.invoke(null, objectArray);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      // Whichever branch ran, its text becomes the OK caption.
      this.setOKButtonText(string2);
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public void setMessage(@Nullable String string, long key) {
    try {
      String string3 = NotificationUtil.getKey();
      JLabel jLabel = (JLabel)ModelAccess.field(-2654445398010500005L, key).get(this);
      String string2 = string;
      if (string3 == null) {
        // With mode null a null message becomes the empty string, which clears the label. With a
        // non-null mode, null is passed to setText as is.
        string2 = string2 == null ? "" : string;
      }
      jLabel.setText(string2);
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public JButton getOKButton() {
    // Looked up through the OK action, so it depends on init having created the buttons.
    return this.getButton(this.getOKAction());
  }

  @NotNull
  protected JPanel createSouthAdditionalPanel() {
    try {
      long l = 117196219065142L;
      long l2 = l ^ 0x193AD69BA60BL;
      String string = NotificationUtil.getKey();
      JPanel jPanel = new JPanel(new FlowLayout());
      Object[] objectArray = ModelAccess.args(l2);
      Method method = ModelAccess.method(-6872617010868030649L, l);
      JComponent jComponent;
      try {
        // The first component is built through an instance method on this dialog with key l2.
        jComponent = (JComponent)method.invoke(this, objectArray);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      jPanel.add(jComponent);
      int value = 20;
      if (string == null) {
        // A 20-pixel gap separates the link from the message label.
        jPanel.add(Box.createHorizontalStrut(value));
        jPanel.add((JLabel)ModelAccess.field(-6876574264093206557L, l).get(this));
        if (jPanel != null) {
          return jPanel;
        }
        value = 1;
      }
      Object[] reportArgs = ModelAccess.args(value);
      Method reportMethod = ModelAccess.method(-6872553867363203188L, l);
      try {
        // A static call receives value before the panel is returned.
        reportMethod.invoke(null, reportArgs);
        return jPanel;
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private void onLinkClicked(ActionEvent actionEvent) {
    try {
      long l = 52813987046058L;
      Object[] objectArray = ModelAccess.noArgs();
      // Delegates to a no-arg instance method on this dialog. Clicks through the cancel action end
      // up here.
      Method method = ModelAccess.method(-2233556793179144004L, l);
      try {
        method.invoke(this, objectArray);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private void openProxySettings(ActionEvent actionEvent) {
    try {
      long l = 89081652936728L;
      long l2 = l ^ 0x3777B3B161C9L;
      long l3 = l ^ 0x412386CEEE84L;
      Object[] objectArray = ModelAccess.args(l2);
      Method method = ModelAccess.method(-9110445033165479827L, l);
      Object object;
      try {
        // A static call returns the object that the next call is made on.
        object = method.invoke(null, objectArray);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] objectArray2 = ModelAccess.args(l3, ModelAccess.field(-9110262632515671760L, l).get(null));
      Method method2 = ModelAccess.method(-9025609677113546243L, l);
      try {
        // Receives a value read from a static field before the settings open.
        method2.invoke(object, objectArray2);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      // Opens the proxy settings with the content panel as parent.
      HttpConfigurable.editConfigurable(this.getContentPanel());
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static void reportNullResult(int index) {
    long l = 128811956673869L;
    String string = NotificationUtil.getKey();
    // The format and first argument are decoded from fixed slots. index 1 picks one second
    // argument and any other value picks the other.
    String format = decodeString(1592500500 + 16235, -1592500500 - 12381, (int)l);
    Object[] objectArray = new Object[2];
    objectArray[0] = decodeString(1592500500 + 16234, 1592500500 + 8861, (int)l);
    // With a non-null mode the second argument stays null, and String.format prints it as null.
    if (string == null) {
      if (index == 1) {
        objectArray[1] = decodeString(1592500500 + 16232, 1592500500 + 4470, (int)l);
      }
      else {
        objectArray[1] = decodeString(1592500500 + 16233, 1592500500 + 24286, (int)l);
      }
    }
    // Always throws; it never returns normally.
    throw new IllegalStateException(String.format(format, objectArray));
  }

  private static String decodeString(int index, int key, int salt) {
    // The slot is the low 16 bits of index ^ salt ^ 0x7D36 and must fall in 0..7, the size of both
    // string arrays.
    int slot = (index ^ salt ^ 0x7D36) & 0xFFFF;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      // The first masked char's low byte picks the seed from SEEDS.
      int seed = SEEDS[chars[0] & 0xFF];
      int mixed = key ^ salt;
      // The subtraction wraps into 0..255, e.g. a low byte of 10 with seed 30 gives -20, then 236.
      int evenKey = (mixed & 0xFF) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Bits 8 to 15 of mixed feed the key for odd positions, so even and odd chars use separate
      // key streams.
      int oddKey = ((mixed & 0xFFFF) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenKey);
          // Rotates the key right by three bits within a byte, then folds in the decoded char,
          // e.g. key 0x01 rotates to 0x20.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xFF;
        }
        else {
          chars[position] = (char)(chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xFF;
        }
      }
      // The decoded text is cached, so each slot is decoded once and later calls return the same
      // interned string.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The generic cast is erased, so the throwable passes through unchecked. The RuntimeException
    // return type lets callers write throw rethrow(t).
    throw (T)thrown;
  }
}
