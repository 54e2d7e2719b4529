package com.intellij.ide.license.ui;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.codewithme.client.AgreementGroup;
import com.intellij.ide.codewithme.client.Guard;
import com.intellij.ide.codewithme.client.SurveyOption;
import com.intellij.ide.codewithme.client.Value;
import com.intellij.ide.dialogs.SessionContext;
import com.intellij.ide.dialogs.UiSessionInfo;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.accessibility.AccessibleAnnouncerUtil;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jetbrains.codeWithMe.model.ModelAccess;

abstract class BaseBannerPanel<T extends AgreementGroup> extends LicensePanelBase<T> {
  @NlsContexts.DialogTitle
  @Nullable
  private final String title;

  private JLabel titleLabel;

  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Unpacks the two length-prefixed string tables into encryptedStrings.
  static {
    String[] strings = new String[17];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = '\u0005';
    int position = -1;
    int xorKey = 42;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: {
            mask = 64;
            break;
          }
          case 1: {
            mask = 118;
            break;
          }
          case 2: {
            mask = 115;
            break;
          }
          case 3: {
            mask = 35;
            break;
          }
          case 4: {
            mask = 31;
            break;
          }
          case 5: {
            mask = 12;
            break;
          }
          default: {
            mask = 121;
          }
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u0006';
      position = -1;
      xorKey = 46;
      lastPart = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[17];
  }

  BaseBannerPanel(@NotNull AgreementGroup agreements, long key) {
    this(agreements, null, key ^ 0x55e955efd589L);
  }

  BaseBannerPanel(@NotNull AgreementGroup agreements, @NlsContexts.DialogTitle @Nullable String title, long key) {
    super(key ^ 0x47d85f3289e3L, agreements);
    this.title = title;
    this.setLayout(new BorderLayout());
  }

  static @NotNull JBFont createTitleFont(long key) {
    return JBFont.regular().biggerOn(7.0F).asBold();
  }

  void updateTitleVisibility(long key, boolean visible) {
    this.titleLabel.setVisible(visible && this.titleLabel.getText() != null);
  }

  @Override
  final void initialize(long key) {
    long labelKey = key ^ 0x18c2a9147a6aL;
    int labelKeyHigh = (int) (labelKey >>> 32);
    int labelKeyLow = (int) (labelKey << 32 >>> 32);
    long mainPanelKey = key ^ 0x5af67518d39cL;
    long bannerPanelKey = key ^ 0x37e3f5936b9dL;
    this.titleLabel = this.createLabel(labelKeyHigh, labelKeyLow);
    this.add(this.titleLabel, decryptString(-642111930 + -(char) -3904, -642111930 + -(char) -21935, (int) key));
    JPanel jPanel = this.createMainPanel(mainPanelKey);
    this.add(jPanel, decryptString(-642111930 + -(char) -3905, -642111930 + -(char) -1824, (int) key));
    JPanel jPanel2 = this.createBannerPanel(jPanel, bannerPanelKey);
    if (jPanel2 != null) {
      this.add(jPanel2, decryptString(-642111930 + -(char) -3902, 642111930 + (char) -19557, (int) key));
    }
  }

  @NotNull JLabel createLabel(int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long fontKey = key ^ 0x5c3d91ce8ce5L;
      long insetKey = key ^ 0x168b70774643L;
      JLabel jLabel = new JLabel(this.title);
      jLabel.setFont(BaseBannerPanel.createTitleFont(fontKey));
      Object[] insetArguments = ModelAccess.arguments(insetKey);
      Method insetMethod = ModelAccess.method(6434777081770338758L, key);
      int leftInset;
      try {
        leftInset = (Integer) insetMethod.invoke(this, insetArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      jLabel.setBorder(JBUI.Borders.empty(24, leftInset, 20, 0));
      jLabel.setVisible(false);
      return jLabel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  abstract @NotNull JPanel createMainPanel(long key);

  protected boolean shouldShowBanners() {
    return false;
  }

  @Nullable
  JPanel createBannerPanel(@Nullable JPanel jPanel, long key) {
    try {
      long panelKey = key ^ 0x48c263d2df0cL;
      long listenerKey = key ^ 0x1c1656c8894aL;
      Object[] panelArguments = ModelAccess.arguments(panelKey);
      Method panelMethod = ModelAccess.method(5241807415398413514L, key);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel) panelMethod.invoke(null, panelArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel jBPanel = createdPanel;
      Object listenerHost = ModelAccess.field(5240818195829551842L, key).get(this);
      Object[] listenerArguments = ModelAccess.arguments(ModelAccess.field(5237067744879870217L, key).get(null),
          ModelAccess.field(5231438447002619261L, key).get(null), listenerKey,
          (Consumer<Pair>) pair -> {
            try {
              long lambdaKey = 48704453852072L;
              long updateKey = lambdaKey ^ 0x78e2781bf1dbL;
              int updateKeyHigh = (int) (updateKey >>> 32);
              int updateKeyLow = (int) (updateKey << 32 >>> 32);
              Value errorValue = (Value) pair.first;
              Value infoValue = (Value) pair.second;
              if (errorValue != null) {
                this.updateBanners(errorValue, updateKeyHigh, jBPanel, jPanel,
                    (Guard) ModelAccess.field(-5059888523902357405L, lambdaKey).get(null), updateKeyLow,
                    EditorNotificationPanel.Status.Error);
              } else if (infoValue != null) {
                this.updateBanners(infoValue, updateKeyHigh, jBPanel, jPanel,
                    (Guard) ModelAccess.field(-5047502865041949673L, lambdaKey).get(null), updateKeyLow,
                    EditorNotificationPanel.Status.Info);
              } else {
                this.updateBanners(null, updateKeyHigh, jBPanel, jPanel, null, updateKeyLow, null);
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
      Method listenerMethod = ModelAccess.method(5240182192205556613L, key);
      try {
        listenerMethod.invoke(listenerHost, listenerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      jBPanel.setBorder(JBUI.Borders.empty(1));
      return jBPanel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void updateBanners(@NlsSafe @Nullable Value value, @NotNull int keyHigh, @NotNull @Nullable JPanel jPanel,
                             @Nullable JComponent jComponent, @Nullable Guard guard, int keyLow,
                             @Nullable EditorNotificationPanel.Status status) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long paddingKey = key ^ 0x26279b6a5705L;
      long bannerKey = key ^ 0x245a1818deb7L;
      jPanel.removeAll();
      GroupLayout groupLayout = new GroupLayout(jPanel);
      jPanel.setLayout(groupLayout);
      GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(horizontalGroup);
      groupLayout.setVerticalGroup(verticalGroup);
      Object[] noPaddingArguments = ModelAccess.noArguments();
      Method noPaddingMethod = ModelAccess.method(5306614892824984052L, key);
      boolean noPadding;
      try {
        noPadding = (Boolean) noPaddingMethod.invoke(this, noPaddingArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int padding;
      if (noPadding) {
        padding = 0;
      } else {
        Object[] paddingArguments = ModelAccess.arguments(paddingKey);
        Method paddingMethod = ModelAccess.method(5191202336573487232L, key);
        Object paddingValue;
        try {
          paddingValue = paddingMethod.invoke(this, paddingArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        padding = (Integer) paddingValue;
      }
      int inset = padding;
      if (jComponent != null) {
        jComponent.setBorder(JBUI.Borders.empty(0, inset));
      }
      if (value != null && guard != null && status != null) {
        int textWidth;
        switch (((int[]) ModelAccess.field(5306545987767762455L, key).get(null))[((SessionContext) ModelAccess.field(5190522100151272780L, key).get(this)).ordinal()]) {
          case 1: {
            textWidth = 450;
            break;
          }
          case 2: {
            textWidth = 320;
            break;
          }
          default: {
            throw new IncompatibleClassChangeError();
          }
        }
        int bannerWidth;
        switch (((int[]) ModelAccess.field(5306545987767762455L, key).get(null))[((SessionContext) ModelAccess.field(5190522100151272780L, key).get(this)).ordinal()]) {
          case 1: {
            bannerWidth = 660;
            break;
          }
          case 2: {
            bannerWidth = 480;
            break;
          }
          default: {
            throw new IncompatibleClassChangeError();
          }
        }
        int scaledWidth = JBUI.scale(bannerWidth);
        Object[] textArguments = ModelAccess.noArguments();
        Method textMethod = ModelAccess.method(5308469150298378671L, key);
        String text;
        try {
          text = (String) textMethod.invoke(value, textArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String string = HtmlChunk.raw(text)
            .wrapWith(HtmlChunk.div(decryptString(-1682938800 - 1447, 1682938800 + 20330, (int) key) + textWidth
                + decryptString(-1682938800 - 1442, 1682938800 + 21122, (int) key)))
            .wrapWith(HtmlChunk.html())
            .toString();
        InlineBanner statusBanner = new StatusBanner(this, string, status);
        Object[] optionsArguments = ModelAccess.noArguments();
        Method optionsMethod = ModelAccess.method(5308348949455416907L, key);
        SurveyOption[] surveyOptions;
        try {
          surveyOptions = (SurveyOption[]) optionsMethod.invoke(value, optionsArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        for (SurveyOption surveyOption : surveyOptions) {
          Object[] labelArguments = ModelAccess.noArguments();
          Method labelMethod = ModelAccess.method(5308549955780194940L, key);
          String optionText;
          try {
            optionText = (String) labelMethod.invoke(surveyOption, labelArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          statusBanner.addAction(optionText, () -> {
            try {
              long actionKey = 76560987804866L;
              long sessionKey = actionKey ^ 0x6ac94fd4b138L;
              Object[] handlerArguments = ModelAccess.noArguments();
              Method handlerMethod = ModelAccess.method(6274835463036628161L, actionKey);
              Object handler;
              try {
                handler = handlerMethod.invoke(surveyOption, handlerArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object sessionSource = ModelAccess.field(6249640466246266082L, actionKey).get(this);
              Object[] sessionArguments = ModelAccess.arguments(sessionKey,
                  ModelAccess.field(6238243126835365037L, actionKey).get(null));
              Method sessionMethod = ModelAccess.method(6236828014931395398L, actionKey);
              Object session;
              try {
                session = sessionMethod.invoke(sessionSource, sessionArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] runArguments = ModelAccess.arguments((UiSessionInfo) session);
              Method runMethod = ModelAccess.method(6178018724107054320L, actionKey);
              try {
                runMethod.invoke(handler, runArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
        }
        Object[] registerArguments = ModelAccess.arguments(statusBanner, bannerKey);
        Method registerMethod = ModelAccess.method(5192387543013533921L, key);
        try {
          registerMethod.invoke(null, registerArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] closeableArguments = ModelAccess.noArguments();
        Method closeableMethod = ModelAccess.method(5308535941615577495L, key);
        Object closeableValue;
        try {
          closeableValue = closeableMethod.invoke(value, closeableArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        boolean closeable = (Boolean) closeableValue;
        if (closeable) {
          statusBanner.setCloseAction(() -> {
            try {
              long closeKey = 77274770109467L;
              long rejectKey = closeKey ^ 0x4ca1162dafe7L;
              Object closeTarget = ModelAccess.field(-692941905817744325L, closeKey).get(this);
              Object[] closeArguments = ModelAccess.arguments(guard, null, rejectKey);
              Method closeMethod = ModelAccess.method(-700043511088749786L, closeKey);
              try {
                closeMethod.invoke(closeTarget, closeArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
        }
        statusBanner.showCloseButton(closeable);
        horizontalGroup.addComponent(statusBanner, scaledWidth, scaledWidth, scaledWidth);
        verticalGroup.addComponent(statusBanner);
        if (jComponent != null) {
          Object[] offsetArguments = ModelAccess.noArguments();
          Method offsetMethod = ModelAccess.method(5308170197339481057L, key);
          Object offsetValue;
          try {
            offsetValue = offsetMethod.invoke(this, offsetArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if ((Boolean) offsetValue) {
            jComponent.setBorder(JBUI.Borders.empty(JBInsets.create(() -> new Insets(jPanel.getHeight(), inset, 0, inset),
                new Insets(0, 0, 0, 0))));
          }
        }
        if (AccessibleAnnouncerUtil.isAnnouncingAvailable()) {
          AccessibleAnnouncerUtil.announce(statusBanner,
              IdeBundle.message(decryptString(-1682938800 - 1441, 1682938800 + 13468, (int) key), new Object[0])
                  + decryptString(-1682938800 - 1444, 1682938800 + 2158, (int) key) + text,
              false);
        }
      }
      this.revalidate();
      this.repaint();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Lazily decodes and caches an entry of the string table.
  private static String decryptString(int slot, int seed, int key) {
    int index = (slot ^ key ^ 0x14d9) & 0xffff;
    if (BaseBannerPanel.decryptedStrings[index] == null) {
      char[] cArray = encryptedStrings[index].toCharArray();
      int offset;
      switch (cArray[0] & 255) {
        case 0: {
          offset = 238;
          break;
        }
        case 1: {
          offset = 30;
          break;
        }
        case 2: {
          offset = 242;
          break;
        }
        case 3: {
          offset = 90;
          break;
        }
        case 4: {
          offset = 182;
          break;
        }
        case 5: {
          offset = 71;
          break;
        }
        case 6: {
          offset = 117;
          break;
        }
        case 7: {
          offset = 214;
          break;
        }
        case 8: {
          offset = 80;
          break;
        }
        case 9: {
          offset = 144;
          break;
        }
        case 10: {
          offset = 186;
          break;
        }
        case 11: {
          offset = 29;
          break;
        }
        case 12: {
          offset = 215;
          break;
        }
        case 13: {
          offset = 0;
          break;
        }
        case 14: {
          offset = 115;
          break;
        }
        case 15: {
          offset = 106;
          break;
        }
        case 16: {
          offset = 245;
          break;
        }
        case 17: {
          offset = 193;
          break;
        }
        case 18: {
          offset = 51;
          break;
        }
        case 19: {
          offset = 22;
          break;
        }
        case 20: {
          offset = 205;
          break;
        }
        case 21: {
          offset = 108;
          break;
        }
        case 22: {
          offset = 9;
          break;
        }
        case 23: {
          offset = 52;
          break;
        }
        case 24: {
          offset = 195;
          break;
        }
        case 25: {
          offset = 89;
          break;
        }
        case 26: {
          offset = 204;
          break;
        }
        case 27: {
          offset = 46;
          break;
        }
        case 28: {
          offset = 232;
          break;
        }
        case 29: {
          offset = 219;
          break;
        }
        case 30: {
          offset = 57;
          break;
        }
        case 31: {
          offset = 124;
          break;
        }
        case 32: {
          offset = 188;
          break;
        }
        case 33: {
          offset = 153;
          break;
        }
        case 34: {
          offset = 149;
          break;
        }
        case 35: {
          offset = 3;
          break;
        }
        case 36: {
          offset = 34;
          break;
        }
        case 37: {
          offset = 230;
          break;
        }
        case 38: {
          offset = 98;
          break;
        }
        case 39: {
          offset = 35;
          break;
        }
        case 40: {
          offset = 73;
          break;
        }
        case 41: {
          offset = 132;
          break;
        }
        case 42: {
          offset = 223;
          break;
        }
        case 43: {
          offset = 7;
          break;
        }
        case 44: {
          offset = 135;
          break;
        }
        case 45: {
          offset = 189;
          break;
        }
        case 46: {
          offset = 239;
          break;
        }
        case 47: {
          offset = 118;
          break;
        }
        case 48: {
          offset = 248;
          break;
        }
        case 49: {
          offset = 177;
          break;
        }
        case 50: {
          offset = 206;
          break;
        }
        case 51: {
          offset = 222;
          break;
        }
        case 52: {
          offset = 10;
          break;
        }
        case 53: {
          offset = 14;
          break;
        }
        case 54: {
          offset = 62;
          break;
        }
        case 55: {
          offset = 11;
          break;
        }
        case 56: {
          offset = 50;
          break;
        }
        case 57: {
          offset = 159;
          break;
        }
        case 58: {
          offset = 78;
          break;
        }
        case 59: {
          offset = 157;
          break;
        }
        case 60: {
          offset = 84;
          break;
        }
        case 61: {
          offset = 168;
          break;
        }
        case 62: {
          offset = 28;
          break;
        }
        case 63: {
          offset = 229;
          break;
        }
        case 64: {
          offset = 151;
          break;
        }
        case 65: {
          offset = 56;
          break;
        }
        case 66: {
          offset = 143;
          break;
        }
        case 67: {
          offset = 25;
          break;
        }
        case 68: {
          offset = 88;
          break;
        }
        case 69: {
          offset = 254;
          break;
        }
        case 70: {
          offset = 37;
          break;
        }
        case 71: {
          offset = 228;
          break;
        }
        case 72: {
          offset = 236;
          break;
        }
        case 73: {
          offset = 31;
          break;
        }
        case 74: {
          offset = 122;
          break;
        }
        case 75: {
          offset = 156;
          break;
        }
        case 76: {
          offset = 59;
          break;
        }
        case 77: {
          offset = 110;
          break;
        }
        case 78: {
          offset = 24;
          break;
        }
        case 79: {
          offset = 66;
          break;
        }
        case 80: {
          offset = 81;
          break;
        }
        case 81: {
          offset = 235;
          break;
        }
        case 82: {
          offset = 17;
          break;
        }
        case 83: {
          offset = 160;
          break;
        }
        case 84: {
          offset = 217;
          break;
        }
        case 85: {
          offset = 69;
          break;
        }
        case 86: {
          offset = 86;
          break;
        }
        case 87: {
          offset = 146;
          break;
        }
        case 88: {
          offset = 113;
          break;
        }
        case 89: {
          offset = 180;
          break;
        }
        case 90: {
          offset = 76;
          break;
        }
        case 91: {
          offset = 61;
          break;
        }
        case 92: {
          offset = 203;
          break;
        }
        case 93: {
          offset = 130;
          break;
        }
        case 94: {
          offset = 92;
          break;
        }
        case 95: {
          offset = 1;
          break;
        }
        case 96: {
          offset = 104;
          break;
        }
        case 97: {
          offset = 196;
          break;
        }
        case 98: {
          offset = 36;
          break;
        }
        case 99: {
          offset = 133;
          break;
        }
        case 100: {
          offset = 250;
          break;
        }
        case 101: {
          offset = 155;
          break;
        }
        case 102: {
          offset = 234;
          break;
        }
        case 103: {
          offset = 241;
          break;
        }
        case 104: {
          offset = 49;
          break;
        }
        case 105: {
          offset = 20;
          break;
        }
        case 106: {
          offset = 48;
          break;
        }
        case 107: {
          offset = 38;
          break;
        }
        case 108: {
          offset = 85;
          break;
        }
        case 109: {
          offset = 187;
          break;
        }
        case 110: {
          offset = 169;
          break;
        }
        case 111: {
          offset = 12;
          break;
        }
        case 112: {
          offset = 171;
          break;
        }
        case 113: {
          offset = 33;
          break;
        }
        case 114: {
          offset = 194;
          break;
        }
        case 115: {
          offset = 42;
          break;
        }
        case 116: {
          offset = 112;
          break;
        }
        case 117: {
          offset = 18;
          break;
        }
        case 118: {
          offset = 161;
          break;
        }
        case 119: {
          offset = 58;
          break;
        }
        case 120: {
          offset = 233;
          break;
        }
        case 121: {
          offset = 102;
          break;
        }
        case 122: {
          offset = 87;
          break;
        }
        case 123: {
          offset = 21;
          break;
        }
        case 124: {
          offset = 227;
          break;
        }
        case 125: {
          offset = 72;
          break;
        }
        case 126: {
          offset = 208;
          break;
        }
        case 127: {
          offset = 244;
          break;
        }
        case 128: {
          offset = 221;
          break;
        }
        case 129: {
          offset = 165;
          break;
        }
        case 130: {
          offset = 202;
          break;
        }
        case 131: {
          offset = 45;
          break;
        }
        case 132: {
          offset = 199;
          break;
        }
        case 133: {
          offset = 47;
          break;
        }
        case 134: {
          offset = 240;
          break;
        }
        case 135: {
          offset = 63;
          break;
        }
        case 136: {
          offset = 5;
          break;
        }
        case 137: {
          offset = 43;
          break;
        }
        case 138: {
          offset = 142;
          break;
        }
        case 139: {
          offset = 74;
          break;
        }
        case 140: {
          offset = 134;
          break;
        }
        case 141: {
          offset = 55;
          break;
        }
        case 142: {
          offset = 197;
          break;
        }
        case 143: {
          offset = 68;
          break;
        }
        case 144: {
          offset = 77;
          break;
        }
        case 145: {
          offset = 172;
          break;
        }
        case 146: {
          offset = 26;
          break;
        }
        case 147: {
          offset = 116;
          break;
        }
        case 148: {
          offset = 183;
          break;
        }
        case 149: {
          offset = 105;
          break;
        }
        case 150: {
          offset = 125;
          break;
        }
        case 151: {
          offset = 247;
          break;
        }
        case 152: {
          offset = 138;
          break;
        }
        case 153: {
          offset = 216;
          break;
        }
        case 154: {
          offset = 2;
          break;
        }
        case 155: {
          offset = 211;
          break;
        }
        case 156: {
          offset = 137;
          break;
        }
        case 157: {
          offset = 145;
          break;
        }
        case 158: {
          offset = 181;
          break;
        }
        case 159: {
          offset = 246;
          break;
        }
        case 160: {
          offset = 141;
          break;
        }
        case 161: {
          offset = 44;
          break;
        }
        case 162: {
          offset = 54;
          break;
        }
        case 163: {
          offset = 32;
          break;
        }
        case 164: {
          offset = 64;
          break;
        }
        case 165: {
          offset = 163;
          break;
        }
        case 166: {
          offset = 99;
          break;
        }
        case 167: {
          offset = 107;
          break;
        }
        case 168: {
          offset = 147;
          break;
        }
        case 169: {
          offset = 16;
          break;
        }
        case 170: {
          offset = 94;
          break;
        }
        case 171: {
          offset = 8;
          break;
        }
        case 172: {
          offset = 152;
          break;
        }
        case 173: {
          offset = 121;
          break;
        }
        case 174: {
          offset = 13;
          break;
        }
        case 175: {
          offset = 231;
          break;
        }
        case 176: {
          offset = 209;
          break;
        }
        case 177: {
          offset = 82;
          break;
        }
        case 178: {
          offset = 114;
          break;
        }
        case 179: {
          offset = 27;
          break;
        }
        case 180: {
          offset = 176;
          break;
        }
        case 181: {
          offset = 198;
          break;
        }
        case 182: {
          offset = 255;
          break;
        }
        case 183: {
          offset = 200;
          break;
        }
        case 184: {
          offset = 15;
          break;
        }
        case 185: {
          offset = 237;
          break;
        }
        case 186: {
          offset = 225;
          break;
        }
        case 187: {
          offset = 178;
          break;
        }
        case 188: {
          offset = 131;
          break;
        }
        case 189: {
          offset = 79;
          break;
        }
        case 190: {
          offset = 190;
          break;
        }
        case 191: {
          offset = 93;
          break;
        }
        case 192: {
          offset = 213;
          break;
        }
        case 193: {
          offset = 6;
          break;
        }
        case 194: {
          offset = 243;
          break;
        }
        case 195: {
          offset = 164;
          break;
        }
        case 196: {
          offset = 60;
          break;
        }
        case 197: {
          offset = 253;
          break;
        }
        case 198: {
          offset = 148;
          break;
        }
        case 199: {
          offset = 249;
          break;
        }
        case 200: {
          offset = 162;
          break;
        }
        case 201: {
          offset = 109;
          break;
        }
        case 202: {
          offset = 96;
          break;
        }
        case 203: {
          offset = 252;
          break;
        }
        case 204: {
          offset = 4;
          break;
        }
        case 205: {
          offset = 191;
          break;
        }
        case 206: {
          offset = 210;
          break;
        }
        case 207: {
          offset = 83;
          break;
        }
        case 208: {
          offset = 91;
          break;
        }
        case 209: {
          offset = 101;
          break;
        }
        case 210: {
          offset = 129;
          break;
        }
        case 211: {
          offset = 166;
          break;
        }
        case 212: {
          offset = 170;
          break;
        }
        case 213: {
          offset = 140;
          break;
        }
        case 214: {
          offset = 67;
          break;
        }
        case 215: {
          offset = 40;
          break;
        }
        case 216: {
          offset = 39;
          break;
        }
        case 217: {
          offset = 19;
          break;
        }
        case 218: {
          offset = 158;
          break;
        }
        case 219: {
          offset = 154;
          break;
        }
        case 220: {
          offset = 173;
          break;
        }
        case 221: {
          offset = 207;
          break;
        }
        case 222: {
          offset = 185;
          break;
        }
        case 223: {
          offset = 53;
          break;
        }
        case 224: {
          offset = 103;
          break;
        }
        case 225: {
          offset = 174;
          break;
        }
        case 226: {
          offset = 119;
          break;
        }
        case 227: {
          offset = 120;
          break;
        }
        case 228: {
          offset = 184;
          break;
        }
        case 229: {
          offset = 111;
          break;
        }
        case 230: {
          offset = 139;
          break;
        }
        case 231: {
          offset = 136;
          break;
        }
        case 232: {
          offset = 226;
          break;
        }
        case 233: {
          offset = 201;
          break;
        }
        case 234: {
          offset = 123;
          break;
        }
        case 235: {
          offset = 220;
          break;
        }
        case 236: {
          offset = 224;
          break;
        }
        case 237: {
          offset = 100;
          break;
        }
        case 238: {
          offset = 23;
          break;
        }
        case 239: {
          offset = 192;
          break;
        }
        case 240: {
          offset = 251;
          break;
        }
        case 241: {
          offset = 95;
          break;
        }
        case 242: {
          offset = 179;
          break;
        }
        case 243: {
          offset = 175;
          break;
        }
        case 244: {
          offset = 97;
          break;
        }
        case 245: {
          offset = 126;
          break;
        }
        case 246: {
          offset = 41;
          break;
        }
        case 247: {
          offset = 65;
          break;
        }
        case 248: {
          offset = 218;
          break;
        }
        case 249: {
          offset = 128;
          break;
        }
        case 250: {
          offset = 127;
          break;
        }
        case 251: {
          offset = 212;
          break;
        }
        case 252: {
          offset = 70;
          break;
        }
        case 253: {
          offset = 75;
          break;
        }
        case 254: {
          offset = 150;
          break;
        }
        default: {
          offset = 167;
        }
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 255) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((65535 & mixed) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < cArray.length; i++) {
        if (i % 2 == 0) {
          cArray[i] = (char) (cArray[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cArray[i]) & 255;
        } else {
          cArray[i] = (char) (cArray[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cArray[i]) & 255;
        }
      }
      BaseBannerPanel.decryptedStrings[index] = new String(cArray).intern();
    }
    return decryptedStrings[index];
  }

  // Throws a checked throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
