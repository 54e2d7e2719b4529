package com.intellij.ide.license.ui;

import com.intellij.ide.license.ErrorReporter;
import com.intellij.ide.license.SessionHost;
import com.intellij.ide.dialogs.LicenseModel;
import com.intellij.ide.license.ui.model.LicenseState;
import com.intellij.ide.codewithme.client.RootHandler;
import com.intellij.licensing.data.LicenseDetails;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectiveCalls;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SessionSettingsPanel extends BaseBannerPanel<RootHandler> {
  @NotNull
  private final LicenseModel config;
  @NotNull
  private final ErrorReporter session;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table: two packed strings of length-prefixed chunks, each chunk xor-masked.
  static {
    String[] table = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\r';
    int key = 101;
    boolean lastPart = false;
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 77;
            break;
          case 1:
            mask = 42;
            break;
          case 2:
            mask = 69;
            break;
          case 3:
            mask = 3;
            break;
          case 4:
            mask = 28;
            break;
          case 5:
            mask = 86;
            break;
          default:
            mask = 37;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0007';
      pos = -1;
      key = 92;
      lastPart = true;
    }
    encodedStrings = table;
    decodedStrings = new String[12];
  }

  // Members of other classes are resolved by key through ReflectiveCalls and invoked reflectively.
  SessionSettingsPanel(@NotNull RootHandler root, @NotNull LicenseModel e, long l) {
    super(root, l ^ 0x13cc63b48073L);
    long hostKey = l ^ 0x53973b41bdddL;
    long sessionKey = l ^ 0x646c0a8522c1L;
    try {
      config = e;
      Object[] hostArgs = ReflectiveCalls.args(hostKey);
      Method hostMethod = ReflectiveCalls.method(9096224729790996855L, l);
      Object host;
      try {
        host = hostMethod.invoke(null, hostArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] sessionArgs = ReflectiveCalls.args(sessionKey);
      Method sessionMethod = ReflectiveCalls.method(9096352859576800956L, l);
      ErrorReporter reporter;
      try {
        reporter = (ErrorReporter) sessionMethod.invoke(host, sessionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      session = reporter;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NotNull
  JPanel createMainPanel(long l) {
    try {
      long panelKey = l ^ 0x25d7e359670dL;
      long listenKey = l ^ 0x4796153608efL;
      Object[] panelArgs = ReflectiveCalls.args(panelKey);
      Method createPanel = ReflectiveCalls.method(-1098938748137173813L, l);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      RootHandler stateRoot = (RootHandler) ReflectiveCalls.field(-1100481997012645149L, l).get(this);
      Object[] stateArgs = ReflectiveCalls.args(ReflectiveCalls.field(-1109634423867237894L, l).get(null),
          (Consumer<LicenseState>) state -> {
            try {
              long key = 9095338318790L;
              Object[] refreshArgs = ReflectiveCalls.args(panel, key ^ 0x70a37944a873L);
              Method refresh = ReflectiveCalls.method(-2846839385091425913L, key);
              try {
                refresh.invoke(this, refreshArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          }, listenKey);
      Method listenState = ReflectiveCalls.method(-1112056863405543781L, l);
      try {
        listenState.invoke(stateRoot, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      RootHandler hostRoot = (RootHandler) ReflectiveCalls.field(-1100481997012645149L, l).get(this);
      Object[] hostArgs = ReflectiveCalls.args(ReflectiveCalls.field(-1107627077901771652L, l).get(null),
          (Consumer<SessionHost>) host -> {
            try {
              long key = 9076381925827L;
              Object[] refreshArgs = ReflectiveCalls.args(panel, key ^ 0x70a797a93276L);
              Method refresh = ReflectiveCalls.method(4789858224736379778L, key);
              try {
                refresh.invoke(this, refreshArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          }, listenKey);
      Method listenHost = ReflectiveCalls.method(-1112056863405543781L, l);
      try {
        listenHost.invoke(hostRoot, hostArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      RootHandler flagRoot = (RootHandler) ReflectiveCalls.field(-1100481997012645149L, l).get(this);
      Object[] flagArgs = ReflectiveCalls.args(ReflectiveCalls.field(-1050330617149310777L, l).get(null),
          (Consumer<Boolean>) flag -> {
            try {
              long key = 93923163553842L;
              Object[] refreshArgs = ReflectiveCalls.args(panel, key ^ 0x2d8ae5e0b387L);
              Method refresh = ReflectiveCalls.method(-4356771394157239693L, key);
              try {
                refresh.invoke(this, refreshArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          }, listenKey);
      Method listenFlag = ReflectiveCalls.method(-1112056863405543781L, l);
      try {
        listenFlag.invoke(flagRoot, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void populatePanel(@NotNull JPanel panel, long l) {
    try {
      long propertyKey = l ^ 0x578e2483964fL;
      long detailsKey = l ^ 0xde47843f405L;
      int detailsKeyHigh = (int) (detailsKey >>> 32);
      int detailsKeyLow = (int) (detailsKey << 32 >>> 32);
      long builderKey = l ^ 0x504a99ed90d8L;
      long hostStepKey = l ^ 0x6f581a3b5061L;
      int hostStepKeyHigh = (int) (hostStepKey >>> 32);
      int hostStepKeyLow = (int) (hostStepKey << 32 >>> 32);
      long fontStepKey = l ^ 0x355aa03f246fL;
      int fontStepKeyHigh = (int) (fontStepKey >>> 32);
      int fontStepKeyLow = (int) (fontStepKey << 32 >>> 32);
      long plainStepKey = l ^ 0x341c826fb42L;
      long pairStepKey = l ^ 0x16c13924df8dL;
      int pairStepKeyHigh = (int) (pairStepKey >>> 32);
      int pairStepKeyLow = (int) (pairStepKey << 32 >>> 32);
      long componentKey = l ^ 0x2f13d886b477L;
      int componentKeyHigh = (int) (componentKey >>> 32);
      int componentKeyLow = (int) (componentKey << 32 >>> 32);
      long firstActionKey = l ^ 0x481f1df41c06L;
      long buttonKey = l ^ 0x3df67e112062L;
      int buttonKeyHigh = (int) (buttonKey >>> 32);
      int buttonKeyLow = (int) (buttonKey << 32 >>> 32);
      long secondActionKey = l ^ 0x63447dceea77L;
      int secondActionKeyHigh = (int) (secondActionKey >>> 32);
      int secondActionKeyLow = (int) (secondActionKey << 32 >>> 32);
      String marker = AbstractStep.marker();
      Object stateValue;
      if (marker == null) {
        stateValue = panel;
      } else {
        RootHandler root = (RootHandler) ReflectiveCalls.field(8199950613272120213L, l).get(this);
        Object[] stateArgs = ReflectiveCalls.args(propertyKey,
            ReflectiveCalls.field(8209947263193356428L, l).get(null));
        Method getState = ReflectiveCalls.method(8213043233746838577L, l);
        try {
          stateValue = getState.invoke(root, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      LicenseState state = (LicenseState) stateValue;
      RootHandler root = (RootHandler) ReflectiveCalls.field(8199950613272120213L, l).get(this);
      Object[] hostArgs = ReflectiveCalls.args(propertyKey,
          ReflectiveCalls.field(8202943736381054218L, l).get(null));
      Method getHost = ReflectiveCalls.method(8213043233746838577L, l);
      Object hostValue;
      try {
        hostValue = getHost.invoke(root, hostArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SessionHost host = (SessionHost) hostValue;
      RootHandler flagRoot = (RootHandler) ReflectiveCalls.field(8199950613272120213L, l).get(this);
      Object[] flagArgs = ReflectiveCalls.args(propertyKey,
          ReflectiveCalls.field(8077811801881098673L, l).get(null));
      Method getFlag = ReflectiveCalls.method(8213043233746838577L, l);
      Object flagValue;
      try {
        flagValue = getFlag.invoke(flagRoot, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Boolean showActions = (Boolean) flagValue;
      Object[] detailsArgs = ReflectiveCalls.args(detailsKeyHigh, detailsKeyLow);
      Method getDetails = ReflectiveCalls.method(8209605667118584968L, l);
      Object detailsValue;
      try {
        detailsValue = getDetails.invoke(state, detailsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseDetails details = (LicenseDetails) detailsValue;
      if (marker != null) {
        if (details == null) {
          return;
        }
        panel.removeAll();
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      LicenseItemBuilder builder = new LicenseItemBuilder(builderKey,
          (LicenseModel) ReflectiveCalls.field(8074698705967798260L, l).get(this));
      Object[] hostStepArgs = ReflectiveCalls.args(hostStepKeyHigh, hostStepKeyLow, host);
      Method hostStep = ReflectiveCalls.method(8170542504663445755L, l);
      Object withHost;
      try {
        withHost = hostStep.invoke(builder, hostStepArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fontStepArgs = ReflectiveCalls.args(fontStepKeyHigh, JBFont.regular().biggerOn(7.0F), fontStepKeyLow);
      Method fontStep = ReflectiveCalls.method(8074924508010178879L, l);
      Object withFont;
      try {
        withFont = fontStep.invoke(withHost, fontStepArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] plainStepArgs = ReflectiveCalls.args(plainStepKey);
      Method plainStep = ReflectiveCalls.method(8074822265438800175L, l);
      Object afterPlainStep;
      try {
        afterPlainStep = plainStep.invoke(withFont, plainStepArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pairStepArgs = ReflectiveCalls.args(pairStepKeyHigh, pairStepKeyLow);
      Method pairStep = ReflectiveCalls.method(8074470464910015002L, l);
      Object afterPairStep;
      try {
        afterPairStep = pairStep.invoke(afterPlainStep, pairStepArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentArgs = ReflectiveCalls.args(details, componentKeyHigh, componentKeyLow);
      Method createComponent = ReflectiveCalls.method(8170623969024431647L, l);
      JComponent component;
      try {
        component = (JComponent) createComponent.invoke(afterPairStep, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      horizontalGroup.addComponent(component);
      verticalGroup.addComponent(component).addGap(JBUI.scale(18));
      if (marker == null) {
        return;
      }
      if (showActions) {
        Object firstActionSource = ReflectiveCalls.field(8073989049432759223L, l).get(this);
        Object[] firstActionArgs = ReflectiveCalls.args(firstActionKey, host);
        Method createFirstAction = ReflectiveCalls.method(8188886285004328561L, l);
        Object firstAction;
        try {
          firstAction = createFirstAction.invoke(firstActionSource, firstActionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] firstButtonArgs = ReflectiveCalls.args(buttonKeyHigh, buttonKeyLow, firstAction);
        Method createFirstButton = ReflectiveCalls.method(8169987296544754333L, l);
        JButton firstButton;
        try {
          firstButton = (JButton) createFirstButton.invoke(this, firstButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        firstButton.addActionListener(event -> {
          try {
            long listenerKey = 129345593468806L;
            long handlerKey = listenerKey ^ 0x66c91ac116f7L;
            RootHandler handler = (RootHandler) ReflectiveCalls.field(-1873744944676577370L, listenerKey).get(this);
            Object[] handlerArgs = ReflectiveCalls.args(handlerKey);
            Method handle = ReflectiveCalls.method(-2000379707676239161L, listenerKey);
            try {
              handle.invoke(handler, handlerArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        Object secondActionSource = ReflectiveCalls.field(8073989049432759223L, l).get(this);
        Object[] secondActionArgs = ReflectiveCalls.args(host, secondActionKeyHigh, secondActionKeyLow);
        Method createSecondAction = ReflectiveCalls.method(8189633054900561056L, l);
        Object secondAction;
        try {
          secondAction = createSecondAction.invoke(secondActionSource, secondActionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondButtonArgs = ReflectiveCalls.args(buttonKeyHigh, buttonKeyLow, secondAction);
        Method createSecondButton = ReflectiveCalls.method(8169987296544754333L, l);
        JButton secondButton;
        try {
          secondButton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        secondButton.addActionListener(event -> {
          try {
            long listenerKey = 64885214298342L;
            Object[] handlerArgs = ReflectiveCalls.args(ReflectiveCalls.field(4853847220644897959L,
                listenerKey).get(this), host, listenerKey ^ 0x3f1bff0654afL);
            Method handle = ReflectiveCalls.method(4854207379868666756L, listenerKey);
            try {
              handle.invoke(this, handlerArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
        horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(firstButton).addGap(JBUI.scale(16))
            .addComponent(secondButton));
        verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(firstButton)
            .addComponent(secondButton));
      }
      panel.revalidate();
      panel.repaint();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void confirmReset(@NotNull LicenseModel model, @Nullable SessionHost host, long l) {
    try {
      long propertyKey = l ^ 0x2b704a8ff1b3L;
      long titleKey = l ^ 0x6e36b28eec9fL;
      long messageKey = l ^ 0x224b154c9154L;
      int messageKeyHigh = (int) (messageKey >>> 32);
      int messageKeyLow = (int) (messageKey << 32 >>> 32);
      long yesSourceKey = l ^ 0x7a35f6a0d6c2L;
      long yesProviderKey = l ^ 0x4dcec76449deL;
      long yesTextKey = l ^ 0x1fba13c28d8bL;
      int yesTextKeyHigh = (int) (yesTextKey >>> 32);
      int yesTextKeyLow = (int) (yesTextKey << 32 >>> 32);
      long noTextKey = l ^ 0x7429d0517c21L;
      int noTextKeyHigh = (int) (noTextKey >>> 32);
      int noTextKeyLow = (int) (noTextKey << 32 >>> 32);
      long resetKey = l ^ 0x4db4514464f4L;
      String marker = AbstractStep.marker();
      Object nameValue;
      if (marker == null) {
        nameValue = model;
      } else {
        RootHandler root = (RootHandler) ReflectiveCalls.field(1598900314446539881L, l).get(this);
        Object[] nameArgs = ReflectiveCalls.args(propertyKey,
            ReflectiveCalls.field(1599729950413338393L, l).get(null));
        Method getName = ReflectiveCalls.method(1587215060217594829L, l);
        try {
          nameValue = getName.invoke(root, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String name = (String) nameValue;
      if (l <= 0L) {
        return;
      }
      if (marker != null) {
        Object titleSource = ReflectiveCalls.field(1725141154239429707L, l).get(this);
        Object[] titleArgs = ReflectiveCalls.args(titleKey, host);
        Method getTitle = ReflectiveCalls.method(1610992892933268193L, l);
        String title;
        try {
          title = (String) getTitle.invoke(titleSource, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object messageSource = ReflectiveCalls.field(1725141154239429707L, l).get(this);
        Object[] messageArgs = ReflectiveCalls.args(messageKeyHigh, messageKeyLow, host, name);
        Method getMessage = ReflectiveCalls.method(1611055142289775575L, l);
        String message;
        try {
          message = (String) getMessage.invoke(messageSource, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
        Object[] yesSourceArgs = ReflectiveCalls.args(yesSourceKey);
        Method getYesSource = ReflectiveCalls.method(1523168371790678632L, l);
        Object yesSource;
        try {
          yesSource = getYesSource.invoke(null, yesSourceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] yesProviderArgs = ReflectiveCalls.args(yesProviderKey);
        Method getYesProvider = ReflectiveCalls.method(1523225037871414691L, l);
        Object yesProvider;
        try {
          yesProvider = getYesProvider.invoke(yesSource, yesProviderArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] yesTextArgs = ReflectiveCalls.args(host, yesTextKeyHigh, yesTextKeyLow);
        Method getYesText = ReflectiveCalls.method(1610906722621801308L, l);
        String yesText;
        try {
          yesText = (String) getYesText.invoke(yesProvider, yesTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        MessageDialogBuilder.YesNo withYesText = dialog.yesText(yesText);
        Object[] noTextArgs = ReflectiveCalls.args(noTextKeyHigh,
            decodeString(1155513120 + 14324, 1155513120 + 2101, (int) l), noTextKeyLow, new Object[0]);
        Method getNoText = ReflectiveCalls.method(1517717835992304234L, l);
        String noText;
        try {
          noText = (String) getNoText.invoke(null, noTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!withYesText.noText(noText).ask(this)) {
          return;
        }
      }
      RootHandler root = (RootHandler) ReflectiveCalls.field(1598900314446539881L, l).get(this);
      Object[] resetArgs = ReflectiveCalls.args(resetKey);
      Method reset = ReflectiveCalls.method(1725770114365250337L, l);
      try {
        reset.invoke(root, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Decodes and caches one entry of the string table.
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffe75d) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0:
          offset = 227;
          break;
        case 1:
          offset = 131;
          break;
        case 2:
          offset = 230;
          break;
        case 3:
          offset = 30;
          break;
        case 4:
          offset = 105;
          break;
        case 5:
          offset = 114;
          break;
        case 6:
          offset = 186;
          break;
        case 7:
          offset = 165;
          break;
        case 8:
          offset = 224;
          break;
        case 9:
          offset = 233;
          break;
        case 10:
          offset = 180;
          break;
        case 11:
          offset = 4;
          break;
        case 12:
          offset = 176;
          break;
        case 13:
          offset = 126;
          break;
        case 14:
          offset = 178;
          break;
        case 15:
          offset = 100;
          break;
        case 16:
          offset = 5;
          break;
        case 17:
          offset = 185;
          break;
        case 18:
          offset = 26;
          break;
        case 19:
          offset = 162;
          break;
        case 20:
          offset = 189;
          break;
        case 21:
          offset = 65;
          break;
        case 22:
          offset = 47;
          break;
        case 23:
          offset = 243;
          break;
        case 24:
          offset = 85;
          break;
        case 25:
          offset = 179;
          break;
        case 26:
          offset = 184;
          break;
        case 27:
          offset = 140;
          break;
        case 28:
          offset = 166;
          break;
        case 29:
          offset = 91;
          break;
        case 30:
          offset = 45;
          break;
        case 31:
          offset = 129;
          break;
        case 32:
          offset = 32;
          break;
        case 33:
          offset = 195;
          break;
        case 34:
          offset = 110;
          break;
        case 35:
          offset = 142;
          break;
        case 36:
          offset = 96;
          break;
        case 37:
          offset = 29;
          break;
        case 38:
          offset = 228;
          break;
        case 39:
          offset = 170;
          break;
        case 40:
          offset = 238;
          break;
        case 41:
          offset = 21;
          break;
        case 42:
          offset = 225;
          break;
        case 43:
          offset = 6;
          break;
        case 44:
          offset = 135;
          break;
        case 45:
          offset = 217;
          break;
        case 46:
          offset = 94;
          break;
        case 47:
          offset = 164;
          break;
        case 48:
          offset = 151;
          break;
        case 49:
          offset = 42;
          break;
        case 50:
          offset = 254;
          break;
        case 51:
          offset = 234;
          break;
        case 52:
          offset = 193;
          break;
        case 53:
          offset = 12;
          break;
        case 54:
          offset = 17;
          break;
        case 55:
          offset = 144;
          break;
        case 56:
          offset = 182;
          break;
        case 57:
          offset = 208;
          break;
        case 58:
          offset = 104;
          break;
        case 59:
          offset = 88;
          break;
        case 60:
          offset = 245;
          break;
        case 61:
          offset = 196;
          break;
        case 62:
          offset = 121;
          break;
        case 63:
          offset = 59;
          break;
        case 64:
          offset = 155;
          break;
        case 65:
          offset = 188;
          break;
        case 66:
          offset = 57;
          break;
        case 67:
          offset = 31;
          break;
        case 68:
          offset = 242;
          break;
        case 69:
          offset = 132;
          break;
        case 70:
          offset = 118;
          break;
        case 71:
          offset = 175;
          break;
        case 72:
          offset = 205;
          break;
        case 73:
          offset = 198;
          break;
        case 74:
          offset = 116;
          break;
        case 75:
          offset = 183;
          break;
        case 76:
          offset = 136;
          break;
        case 77:
          offset = 200;
          break;
        case 78:
          offset = 201;
          break;
        case 79:
          offset = 122;
          break;
        case 80:
          offset = 211;
          break;
        case 81:
          offset = 35;
          break;
        case 82:
          offset = 39;
          break;
        case 83:
          offset = 79;
          break;
        case 84:
          offset = 46;
          break;
        case 85:
          offset = 141;
          break;
        case 86:
          offset = 22;
          break;
        case 87:
          offset = 249;
          break;
        case 88:
          offset = 53;
          break;
        case 89:
          offset = 38;
          break;
        case 90:
          offset = 50;
          break;
        case 91:
          offset = 127;
          break;
        case 92:
          offset = 69;
          break;
        case 93:
          offset = 229;
          break;
        case 94:
          offset = 148;
          break;
        case 95:
          offset = 194;
          break;
        case 96:
          offset = 206;
          break;
        case 97:
          offset = 213;
          break;
        case 98:
          offset = 44;
          break;
        case 99:
          offset = 90;
          break;
        case 100:
          offset = 210;
          break;
        case 101:
          offset = 202;
          break;
        case 102:
          offset = 112;
          break;
        case 103:
          offset = 48;
          break;
        case 104:
          offset = 137;
          break;
        case 105:
          offset = 218;
          break;
        case 106:
          offset = 106;
          break;
        case 107:
          offset = 0;
          break;
        case 108:
          offset = 27;
          break;
        case 109:
          offset = 192;
          break;
        case 110:
          offset = 56;
          break;
        case 111:
          offset = 111;
          break;
        case 112:
          offset = 20;
          break;
        case 113:
          offset = 1;
          break;
        case 114:
          offset = 93;
          break;
        case 115:
          offset = 92;
          break;
        case 116:
          offset = 24;
          break;
        case 117:
          offset = 161;
          break;
        case 118:
          offset = 19;
          break;
        case 119:
          offset = 223;
          break;
        case 120:
          offset = 23;
          break;
        case 121:
          offset = 3;
          break;
        case 122:
          offset = 80;
          break;
        case 123:
          offset = 98;
          break;
        case 124:
          offset = 197;
          break;
        case 125:
          offset = 72;
          break;
        case 126:
          offset = 9;
          break;
        case 127:
          offset = 152;
          break;
        case 128:
          offset = 173;
          break;
        case 129:
          offset = 95;
          break;
        case 130:
          offset = 191;
          break;
        case 131:
          offset = 167;
          break;
        case 132:
          offset = 83;
          break;
        case 133:
          offset = 113;
          break;
        case 134:
          offset = 172;
          break;
        case 135:
          offset = 232;
          break;
        case 136:
          offset = 157;
          break;
        case 137:
          offset = 119;
          break;
        case 138:
          offset = 203;
          break;
        case 139:
          offset = 171;
          break;
        case 140:
          offset = 252;
          break;
        case 141:
          offset = 55;
          break;
        case 142:
          offset = 255;
          break;
        case 143:
          offset = 134;
          break;
        case 144:
          offset = 153;
          break;
        case 145:
          offset = 159;
          break;
        case 146:
          offset = 76;
          break;
        case 147:
          offset = 40;
          break;
        case 148:
          offset = 237;
          break;
        case 149:
          offset = 226;
          break;
        case 150:
          offset = 108;
          break;
        case 151:
          offset = 102;
          break;
        case 152:
          offset = 34;
          break;
        case 153:
          offset = 36;
          break;
        case 154:
          offset = 251;
          break;
        case 155:
          offset = 219;
          break;
        case 156:
          offset = 154;
          break;
        case 157:
          offset = 86;
          break;
        case 158:
          offset = 78;
          break;
        case 159:
          offset = 133;
          break;
        case 160:
          offset = 190;
          break;
        case 161:
          offset = 10;
          break;
        case 162:
          offset = 74;
          break;
        case 163:
          offset = 248;
          break;
        case 164:
          offset = 28;
          break;
        case 165:
          offset = 250;
          break;
        case 166:
          offset = 97;
          break;
        case 167:
          offset = 71;
          break;
        case 168:
          offset = 43;
          break;
        case 169:
          offset = 212;
          break;
        case 170:
          offset = 177;
          break;
        case 171:
          offset = 16;
          break;
        case 172:
          offset = 115;
          break;
        case 173:
          offset = 247;
          break;
        case 174:
          offset = 231;
          break;
        case 175:
          offset = 49;
          break;
        case 176:
          offset = 235;
          break;
        case 177:
          offset = 64;
          break;
        case 178:
          offset = 14;
          break;
        case 179:
          offset = 60;
          break;
        case 180:
          offset = 209;
          break;
        case 181:
          offset = 58;
          break;
        case 182:
          offset = 244;
          break;
        case 183:
          offset = 199;
          break;
        case 184:
          offset = 75;
          break;
        case 185:
          offset = 128;
          break;
        case 186:
          offset = 214;
          break;
        case 187:
          offset = 174;
          break;
        case 188:
          offset = 62;
          break;
        case 189:
          offset = 99;
          break;
        case 190:
          offset = 52;
          break;
        case 191:
          offset = 37;
          break;
        case 192:
          offset = 158;
          break;
        case 193:
          offset = 117;
          break;
        case 194:
          offset = 107;
          break;
        case 195:
          offset = 130;
          break;
        case 196:
          offset = 87;
          break;
        case 197:
          offset = 239;
          break;
        case 198:
          offset = 207;
          break;
        case 199:
          offset = 222;
          break;
        case 200:
          offset = 73;
          break;
        case 201:
          offset = 204;
          break;
        case 202:
          offset = 143;
          break;
        case 203:
          offset = 101;
          break;
        case 204:
          offset = 221;
          break;
        case 205:
          offset = 120;
          break;
        case 206:
          offset = 216;
          break;
        case 207:
          offset = 241;
          break;
        case 208:
          offset = 220;
          break;
        case 209:
          offset = 77;
          break;
        case 210:
          offset = 240;
          break;
        case 211:
          offset = 63;
          break;
        case 212:
          offset = 163;
          break;
        case 213:
          offset = 66;
          break;
        case 214:
          offset = 82;
          break;
        case 215:
          offset = 67;
          break;
        case 216:
          offset = 8;
          break;
        case 217:
          offset = 139;
          break;
        case 218:
          offset = 215;
          break;
        case 219:
          offset = 89;
          break;
        case 220:
          offset = 25;
          break;
        case 221:
          offset = 147;
          break;
        case 222:
          offset = 13;
          break;
        case 223:
          offset = 51;
          break;
        case 224:
          offset = 103;
          break;
        case 225:
          offset = 18;
          break;
        case 226:
          offset = 70;
          break;
        case 227:
          offset = 11;
          break;
        case 228:
          offset = 54;
          break;
        case 229:
          offset = 160;
          break;
        case 230:
          offset = 7;
          break;
        case 231:
          offset = 81;
          break;
        case 232:
          offset = 187;
          break;
        case 233:
          offset = 61;
          break;
        case 234:
          offset = 84;
          break;
        case 235:
          offset = 146;
          break;
        case 236:
          offset = 150;
          break;
        case 237:
          offset = 145;
          break;
        case 238:
          offset = 156;
          break;
        case 239:
          offset = 68;
          break;
        case 240:
          offset = 41;
          break;
        case 241:
          offset = 125;
          break;
        case 242:
          offset = 33;
          break;
        case 243:
          offset = 2;
          break;
        case 244:
          offset = 15;
          break;
        case 245:
          offset = 169;
          break;
        case 246:
          offset = 246;
          break;
        case 247:
          offset = 124;
          break;
        case 248:
          offset = 138;
          break;
        case 249:
          offset = 149;
          break;
        case 250:
          offset = 109;
          break;
        case 251:
          offset = 236;
          break;
        case 252:
          offset = 168;
          break;
        case 253:
          offset = 181;
          break;
        case 254:
          offset = 123;
          break;
        default:
          offset = 253;
          break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int n = 0; n < chars.length; n++) {
        if (n % 2 == 0) {
          chars[n] = (char) (chars[n] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xff;
        } else {
          chars[n] = (char) (chars[n] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Throws any throwable unchecked; the return type only lets callers write "throw rethrow(t)".
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
