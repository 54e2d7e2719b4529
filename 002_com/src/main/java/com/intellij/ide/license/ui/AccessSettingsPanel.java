package com.intellij.ide.license.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.dialogs.IconLabel;
import com.intellij.ide.codewithme.client.AccessCallback;
import com.intellij.ide.codewithme.client.Participant;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import com.jetbrains.codeWithMe.model.ModelAccess;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class AccessSettingsPanel extends JBPanel<AccessSettingsPanel> {
  @NotNull private final AtomicBoolean updating = new AtomicBoolean(false);
  @Nullable private IconLabel expandLabel;
  @Nullable private JEditorPane hintPane;

  final OptionsPanel optionsPanel;

  // Encoded string table, filled by the static initializer
  private static final String[] encryptedStrings;
  // Decoded strings, filled lazily by decrypt
  private static final String[] decryptedStrings;

  static {
    String[] strings = new String[7];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '=';
    int position = -1;
    chunks:
    while (true) {
      int seed = 87;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int chunkStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        char[] buffer = chars;
        int chunkSeed = seed;
        int decoded;
        if (charCount <= 1) {
          decoded = 0;
        }
        else {
          decoded = 1;
        }
        while (true) {
          if (decoded != 0) {
            if (charCount <= charIndex) {
              String value = new String(buffer).intern();
              switch (chunkStage) {
                case 0:
                  strings[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  encryptedStrings = strings;
                  decryptedStrings = new String[7];
                  break chunks;
                default:
                  strings[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue chunks;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
              }
              seed = 115;
              position++;
              chunk = data.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            decoded = 0;
            continue;
          }
          int xorSeed = chunkSeed;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char current = target[targetIndex];
            int mask;
            switch (charIndex % 7) {
              case 0:
                mask = 115;
                break;
              case 1:
                mask = 71;
                break;
              case 2:
                mask = 120;
                break;
              case 3:
                mask = 61;
                break;
              case 4:
                mask = 72;
                break;
              case 5:
                mask = 43;
                break;
              default:
                mask = 22;
                break;
            }
            target[targetIndex] = (char)(current ^ (xorSeed ^ mask));
            charIndex++;
            if (chunkSeed != 0) {
              decoded = 1;
              break;
            }
            xorSeed = chunkSeed;
            target = buffer;
            targetIndex = chunkSeed;
          }
        }
      }
    }
  }

  AccessSettingsPanel(@NotNull long key, @NotNull OptionsPanel optionsPanel, AccessCallback guestAccess) {
    super(new GridBagLayout());
    long panelKey = key ^ 0x1b31e383ea57L;
    long callbackKey = key ^ 0x3cf01ac9bd1bL;
    if (guestAccess == null) {
      fail(0);
    }
    this.optionsPanel = optionsPanel;
    try {
      Object[] registerArgs = ModelAccess.args(this, panelKey);
      Method register = ModelAccess.method(9002466536977800193L, key);
      try {
        register.invoke(null, registerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] subscribeArgs = ModelAccess.args(ModelAccess.field(8951167588455261496L, key).get(null),
                                                ModelAccess.field(8951108079820666047L, key).get(null), callbackKey,
                                                (Consumer<Pair>)pair -> onDataChanged(guestAccess, pair));
      Method subscribe = ModelAccess.method(9001003604978196436L, key);
      try {
        subscribe.invoke(guestAccess, subscribeArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private void buildItems(@NotNull AccessCallback guestAccess, long key, List participants, boolean expanded) {
    try {
      long headerKey = key ^ 0x383383cae726L;
      long attachKey = key ^ 0x188055607834L;
      long checkBoxKey = key ^ 0x1c0f5fb5fb87L;
      long permissionKey = key ^ 0x1a73f99a663L;
      long messageKey = key ^ 0x1da6d4168f6aL;
      int messageHigh = (int)(messageKey >>> 32);
      int messageLow = (int)(messageKey << 32 >>> 32);
      long paneKey = key ^ 0x60db15e81141L;
      long iconKey = key ^ 0x420c68d1c076L;
      String flag = Resources.flag();
      if (guestAccess == null) {
        Object[] reportArgs = ModelAccess.args(1);
        Method report = ModelAccess.method(-1883672149684619118L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      GridBag gbc = new GridBag()
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL);
      int state;
      String currentFlag;
      keyChecked:
      {
        flagChecked:
        {
          headerAdded:
          {
            state = expanded ? 1 : 0;
            currentFlag = flag;
            if (key <= 0L) {
              break keyChecked;
            }
            if (currentFlag == null) {
              break flagChecked;
            }
            if (state == 0) {
              break headerAdded;
            }
            Object outer = ModelAccess.field(-1883703580888962206L, key).get(this);
            Object[] headerArgs = ModelAccess.args(headerKey);
            Method createHeader = ModelAccess.method(-1883800521259407461L, key);
            JPanel header;
            try {
              header = (JPanel)createHeader.invoke(outer, headerArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            add(header, gbc.nextLine().insetBottom(20));
          }
          Object[] isEmptyArgs = ModelAccess.noArgs();
          Method isEmpty = ModelAccess.method(-1850728466155218352L, key);
          try {
            state = ((Boolean)isEmpty.invoke(participants, isEmptyArgs)).booleanValue() ? 1 : 0;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        currentFlag = flag;
      }
      emptyHandled:
      {
        notEmpty:
        {
          if (currentFlag == null) {
            break emptyHandled;
          }
          if (state == 0) {
            break notEmpty;
          }
          Object outer = ModelAccess.field(-1883703580888962206L, key).get(this);
          Object outerAgain = ModelAccess.field(-1883703580888962206L, key).get(this);
          Object[] attachArgs = ModelAccess.args(ModelAccess.field(-1883876129710040781L, key).get(outerAgain), attachKey);
          Method attach = ModelAccess.method(-1885314098507440303L, key);
          try {
            attach.invoke(outer, attachArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        state = 0;
      }
      int index = state;
      while (true) {
        int current = index;
        Object[] sizeArgs = ModelAccess.noArgs();
        Method size = ModelAccess.method(-1847971900109898013L, key);
        int count;
        try {
          count = (Integer)size.invoke(participants, sizeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object item = null;
        int finished;
        if (current < count) {
          Object[] getArgs = ModelAccess.args(index);
          Method get = ModelAccess.method(-1846940626285055204L, key);
          try {
            item = get.invoke(participants, getArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          finished = 0;
        }
        else {
          finished = 1;
        }
        while (true) {
          Object text;
          textLoaded:
          {
            paneCreated:
            {
              if (finished == 0) {
                Participant participant = (Participant)item;
                Object[] presentationArgs = ModelAccess.noArgs();
                Method presentation = ModelAccess.method(-1884654804190773787L, key);
                Object presentationText;
                try {
                  presentationText = presentation.invoke(participant, presentationArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] checkBoxArgs = ModelAccess.args(checkBoxKey, presentationText);
                Method createCheckBox = ModelAccess.method(-1883960551169390024L, key);
                JCheckBox created;
                try {
                  created = (JCheckBox)createCheckBox.invoke(null, checkBoxArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                JCheckBox checkBox = created;
                Object[] permissionArgs = ModelAccess.noArgs();
                Method permission = ModelAccess.method(-1897856555205604745L, key);
                Object accessPermission;
                try {
                  accessPermission = permission.invoke(participant, permissionArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] selectedArgs = ModelAccess.args(permissionKey, accessPermission);
                Method isSelected = ModelAccess.method(-1884167612529640676L, key);
                boolean selected;
                try {
                  selected = (Boolean)isSelected.invoke(guestAccess, selectedArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                checkBox.setSelected(selected);
                checkBox.addActionListener(event -> onPermissionToggled(guestAccess, participant, checkBox, event));
                GridBag constraints = gbc.nextLine();
                String rowFlag;
                rowDone:
                {
                  rowSkipped:
                  {
                    int rowIndex;
                    rowAdded:
                    {
                      text = flag;
                      if (key < 0L) {
                        break textLoaded;
                      }
                      if (text == null) {
                        break paneCreated;
                      }
                      rowIndex = index;
                      if (key <= 0L || flag == null) {
                        break rowAdded;
                      }
                      insetApplied:
                      {
                        Object[] totalArgs = ModelAccess.noArgs();
                        Method totalSize = ModelAccess.method(-1847971900109898013L, key);
                        int total;
                        try {
                          total = (Integer)totalSize.invoke(participants, totalArgs);
                        }
                        catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        if (rowIndex == total - 1) {
                          break insetApplied;
                        }
                        constraints = constraints.insetBottom(4);
                      }
                      add(checkBox, constraints);
                      rowFlag = flag;
                      if (key >= 0L) {
                        if (rowFlag != null) {
                          rowIndex = index;
                          break rowAdded;
                        }
                        break rowSkipped;
                      }
                      break rowDone;
                    }
                    if (rowIndex == 0) {
                      Object outer = ModelAccess.field(-1883703580888962206L, key).get(this);
                      Object[] attachArgs = ModelAccess.args(checkBox, attachKey);
                      Method attach = ModelAccess.method(-1885314098507440303L, key);
                      try {
                        attach.invoke(outer, attachArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    index++;
                  }
                  rowFlag = flag;
                }
                if (rowFlag == null) {
                  finished = 1;
                  continue;
                }
                break;
              }
              item = this;
              if (key < 0L) {
                finished = 0;
                continue;
              }
              Object[] hintTextArgs = ModelAccess.args(messageHigh,
                                                       decrypt(1083686760 + (char)-21946, -1083686760 - 17363, (int)key),
                                                       messageLow, new Object[0]);
              Method message = ModelAccess.method(-1847762431923750623L, key);
              Object hintText;
              try {
                hintText = message.invoke(null, hintTextArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] hintPaneArgs = ModelAccess.args(hintText, paneKey, JBUI.Fonts.label());
              Method createPane = ModelAccess.method(-1884036372210025831L, key);
              Object hint;
              try {
                hint = createPane.invoke(null, hintPaneArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              ModelAccess.field(-1884715953919224347L, key).set(item, hint);
              ((JEditorPane)ModelAccess.field(-1884715953919224347L, key).get(this))
                .addHyperlinkListener(new BrowserHyperlinkListener());
              ((JEditorPane)ModelAccess.field(-1884715953919224347L, key).get(this))
                .setVisible(false);
              Object holder = ModelAccess.field(-1884527529123968773L, key).get(this);
              Object[] resetArgs = ModelAccess.args(false);
              Method reset = ModelAccess.method(-1838217262194597112L, key);
              try {
                reset.invoke(holder, resetArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] linkTextArgs = ModelAccess.args(messageHigh,
                                                     decrypt(1083686760 + (char)-21945, -1083686760 + -(char)-27340, (int)key),
                                                     messageLow, new Object[0]);
            Method message = ModelAccess.method(-1847762431923750623L, key);
            try {
              text = message.invoke(null, linkTextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] linkPaneArgs = ModelAccess.args(text, paneKey, JBUI.Fonts.label());
          Method createPane = ModelAccess.method(-1884036372210025831L, key);
          JEditorPane createdPane;
          try {
            createdPane = (JEditorPane)createPane.invoke(null, linkPaneArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JEditorPane linkPane = createdPane;
          linkPane.addHyperlinkListener(new PanelHyperlinkListener(this));
          linkPane.setFont(JBUI.Fonts.smallFont());
          Object[] iconArgs = ModelAccess.args(null, AllIcons.General.ArrowRight, iconKey,
                                               (Runnable)this::onExpandToggle);
          Method createIcon = ModelAccess.method(-1901628691006201644L, key);
          Object icon;
          try {
            icon = createIcon.invoke(null, iconArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ModelAccess.field(-1884561612660733406L, key).set(this, icon);
          Box box = JBBox.createHorizontalBox();
          box.add((IconLabel)ModelAccess.field(-1884561612660733406L, key).get(this));
          box.add(linkPane);
          add(box, gbc.nextLine().insetTop(15));
          add((JEditorPane)ModelAccess.field(-1884715953919224347L, key).get(this), gbc.nextLine().insetTop(10));
          return;
        }
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private void toggleExpanded(int high, int low) {
    try {
      long key = (long)high << 32 | (long)low << 32 >>> 32;
      String flag = Resources.flag();
      AtomicBoolean state = (AtomicBoolean)ModelAccess.field(-2935292213726791072L, key).get(this);
      Object stateHolder = ModelAccess.field(-2935292213726791072L, key).get(this);
      Object[] getArgs = ModelAccess.noArgs();
      Method get = ModelAccess.method(-3160845496556255899L, key);
      boolean value;
      try {
        value = (Boolean)get.invoke(stateHolder, getArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag != null) {
        value = !value;
      }
      Object target;
      repaintTarget:
      {
        String currentFlag;
        keyChecked:
        {
          hintUpdated:
          {
            hintChecked:
            {
              Object[] setArgs = ModelAccess.args(value);
              Method set = ModelAccess.method(-3105732936727441005L, key);
              try {
                set.invoke(state, setArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              target = this;
              currentFlag = flag;
              if (high <= 0) {
                break keyChecked;
              }
              if (currentFlag == null) {
                break hintUpdated;
              }
              if ((JEditorPane)ModelAccess.field(-2935419340177725570L, key).get(target) == null) {
                break hintChecked;
              }
              JEditorPane pane = (JEditorPane)ModelAccess.field(-2935419340177725570L, key).get(this);
              Object holder = ModelAccess.field(-2935292213726791072L, key).get(this);
              Object[] visibleArgs = ModelAccess.noArgs();
              Method isVisible = ModelAccess.method(-3160845496556255899L, key);
              boolean visible;
              try {
                visible = (Boolean)isVisible.invoke(holder, visibleArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              pane.setVisible(visible);
            }
            target = this;
          }
          if (low <= 0) {
            break repaintTarget;
          }
          currentFlag = flag;
        }
        revalidated:
        {
          Object component;
          iconUpdated:
          {
            iconChecked:
            {
              if (currentFlag == null) {
                break revalidated;
              }
              component = (IconLabel)ModelAccess.field(-2935258130193172295L, key).get(target);
              if (low < 0) {
                break iconUpdated;
              }
              if (component == null) {
                break iconChecked;
              }
              IconLabel label = (IconLabel)ModelAccess.field(-2935258130193172295L, key).get(this);
              Object holder = ModelAccess.field(-2935292213726791072L, key).get(this);
              Object[] expandedArgs = ModelAccess.noArgs();
              Method isExpanded = ModelAccess.method(-3160845496556255899L, key);
              boolean expandedNow;
              try {
                expandedNow = (Boolean)isExpanded.invoke(holder, expandedArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Icon icon;
              if (expandedNow) {
                icon = AllIcons.General.ArrowDown;
              }
              else {
                icon = AllIcons.General.ArrowRight;
              }
              label.setIcon(icon);
            }
            component = ModelAccess.field(-2936115062244615687L, key).get(this);
          }
          ((OptionsPanel)component).revalidate();
          target = this;
        }
        target = ModelAccess.field(-2936115062244615687L, key).get(target);
      }
      ((OptionsPanel)target).repaint();
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private void onExpandToggle() {
    try {
      long key = 18479490610716L;
      long toggleKey = key ^ 0x1223d1d9e385L;
      Object[] toggleArgs = ModelAccess.args((int)(toggleKey >>> 32), (int)(toggleKey << 32 >>> 32));
      Method toggle = ModelAccess.method(3803165095022196379L, key);
      try {
        toggle.invoke(this, toggleArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private static void onPermissionToggled(AccessCallback accessCallback, Participant participant, JCheckBox checkBox, ActionEvent event) {
    try {
      long key = 66212216026304L;
      long permissionKey = key ^ 0x4239f37355c4L;
      Object[] permissionArgs = ModelAccess.noArgs();
      Method permission = ModelAccess.method(-5302104368312968779L, key);
      Object accessPermission;
      try {
        accessPermission = permission.invoke(participant, permissionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = ModelAccess.args(accessPermission, permissionKey, checkBox.isSelected());
      Method update = ModelAccess.method(-5324621138351105991L, key);
      try {
        update.invoke(accessCallback, updateArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private void onDataChanged(AccessCallback guestAccess, Pair pair) {
    try {
      long key = 53370829546633L;
      long buildKey = key ^ 0x5d1de231c38bL;
      List participants = (List)pair.first;
      Boolean expanded = (Boolean)pair.second;
      removeAll();
      Object[] buildArgs = ModelAccess.args(guestAccess, buildKey, participants, Boolean.TRUE.equals(expanded));
      Method build = ModelAccess.method(2761385669567371507L, key);
      try {
        build.invoke(this, buildArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((OptionsPanel)ModelAccess.field(2760953477114538217L, key).get(this)).revalidate();
      ((OptionsPanel)ModelAccess.field(2760953477114538217L, key).get(this)).repaint();
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private static void fail(int index) {
    long key = 20380566389993L;
    String flag = Resources.flag();
    String format = decrypt(-946587540 - 11813, -946587540 - -4817, (int)key);
    Object[] formatArgs = new Object[3];
    formatArgs[0] = decrypt(-946587540 - 11814, 946587540 - 22, (int)key);
    formatArgs[1] = decrypt(-946587540 - 11819, -946587540 - 6124, (int)key);
    formatDone:
    {
      lastArgument:
      {
        if (flag == null) {
          break formatDone;
        }
        switch (index) {
          case 1:
            break lastArgument;
          default:
            break;
        }
        formatArgs[2] = decrypt(-946587540 - 11820, 946587540 - 835, (int)key);
        if (flag == null) {
          break lastArgument;
        }
        break formatDone;
      }
      formatArgs[2] = decrypt(-946587540 - 11817, -946587540 - -4649, (int)key);
    }
    String message = String.format(format, formatArgs);
    throw new IllegalArgumentException(message);
  }

  // Decodes an entry of the string table once and caches it
  private static String decrypt(int id, int salt, int key) {
    int slot = (id ^ key ^ 0xffff8eac) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 110; break;
        case 1: shift = 188; break;
        case 2: shift = 59; break;
        case 3: shift = 44; break;
        case 4: shift = 61; break;
        case 5: shift = 7; break;
        case 6: shift = 92; break;
        case 7: shift = 127; break;
        case 8: shift = 85; break;
        case 9: shift = 196; break;
        case 10: shift = 87; break;
        case 11: shift = 104; break;
        case 12: shift = 233; break;
        case 13: shift = 114; break;
        case 14: shift = 214; break;
        case 15: shift = 152; break;
        case 16: shift = 165; break;
        case 17: shift = 74; break;
        case 18: shift = 77; break;
        case 19: shift = 162; break;
        case 20: shift = 136; break;
        case 21: shift = 131; break;
        case 22: shift = 28; break;
        case 23: shift = 187; break;
        case 24: shift = 140; break;
        case 25: shift = 205; break;
        case 26: shift = 226; break;
        case 27: shift = 14; break;
        case 28: shift = 195; break;
        case 29: shift = 150; break;
        case 30: shift = 70; break;
        case 31: shift = 171; break;
        case 32: shift = 194; break;
        case 33: shift = 126; break;
        case 34: shift = 1; break;
        case 35: shift = 39; break;
        case 36: shift = 120; break;
        case 37: shift = 121; break;
        case 38: shift = 3; break;
        case 39: shift = 82; break;
        case 40: shift = 111; break;
        case 41: shift = 197; break;
        case 42: shift = 88; break;
        case 43: shift = 161; break;
        case 44: shift = 55; break;
        case 45: shift = 134; break;
        case 46: shift = 173; break;
        case 47: shift = 204; break;
        case 48: shift = 30; break;
        case 49: shift = 164; break;
        case 50: shift = 113; break;
        case 51: shift = 25; break;
        case 52: shift = 189; break;
        case 53: shift = 149; break;
        case 54: shift = 174; break;
        case 55: shift = 151; break;
        case 56: shift = 101; break;
        case 57: shift = 244; break;
        case 58: shift = 139; break;
        case 59: shift = 19; break;
        case 60: shift = 22; break;
        case 61: shift = 57; break;
        case 62: shift = 224; break;
        case 63: shift = 222; break;
        case 64: shift = 31; break;
        case 65: shift = 216; break;
        case 66: shift = 107; break;
        case 67: shift = 158; break;
        case 68: shift = 4; break;
        case 69: shift = 81; break;
        case 70: shift = 29; break;
        case 71: shift = 40; break;
        case 72: shift = 38; break;
        case 73: shift = 99; break;
        case 74: shift = 220; break;
        case 75: shift = 221; break;
        case 76: shift = 166; break;
        case 77: shift = 15; break;
        case 78: shift = 89; break;
        case 79: shift = 217; break;
        case 80: shift = 73; break;
        case 81: shift = 72; break;
        case 82: shift = 42; break;
        case 83: shift = 37; break;
        case 84: shift = 11; break;
        case 85: shift = 50; break;
        case 86: shift = 145; break;
        case 87: shift = 208; break;
        case 88: shift = 141; break;
        case 89: shift = 207; break;
        case 90: shift = 203; break;
        case 91: shift = 252; break;
        case 92: shift = 76; break;
        case 93: shift = 66; break;
        case 94: shift = 75; break;
        case 95: shift = 63; break;
        case 96: shift = 48; break;
        case 97: shift = 184; break;
        case 98: shift = 190; break;
        case 99: shift = 96; break;
        case 100: shift = 159; break;
        case 101: shift = 43; break;
        case 102: shift = 49; break;
        case 103: shift = 211; break;
        case 104: shift = 67; break;
        case 105: shift = 215; break;
        case 106: shift = 169; break;
        case 107: shift = 78; break;
        case 108: shift = 191; break;
        case 109: shift = 116; break;
        case 110: shift = 183; break;
        case 111: shift = 168; break;
        case 112: shift = 53; break;
        case 113: shift = 103; break;
        case 114: shift = 132; break;
        case 115: shift = 231; break;
        case 116: shift = 17; break;
        case 117: shift = 62; break;
        case 118: shift = 123; break;
        case 119: shift = 112; break;
        case 120: shift = 206; break;
        case 121: shift = 9; break;
        case 122: shift = 71; break;
        case 123: shift = 64; break;
        case 124: shift = 177; break;
        case 125: shift = 255; break;
        case 126: shift = 60; break;
        case 127: shift = 254; break;
        case 128: shift = 148; break;
        case 129: shift = 6; break;
        case 130: shift = 86; break;
        case 131: shift = 167; break;
        case 132: shift = 98; break;
        case 133: shift = 154; break;
        case 134: shift = 32; break;
        case 135: shift = 182; break;
        case 136: shift = 179; break;
        case 137: shift = 35; break;
        case 138: shift = 223; break;
        case 139: shift = 124; break;
        case 140: shift = 97; break;
        case 141: shift = 102; break;
        case 142: shift = 181; break;
        case 143: shift = 202; break;
        case 144: shift = 21; break;
        case 145: shift = 137; break;
        case 146: shift = 175; break;
        case 147: shift = 106; break;
        case 148: shift = 90; break;
        case 149: shift = 47; break;
        case 150: shift = 16; break;
        case 151: shift = 235; break;
        case 152: shift = 243; break;
        case 153: shift = 250; break;
        case 154: shift = 8; break;
        case 155: shift = 172; break;
        case 156: shift = 95; break;
        case 157: shift = 10; break;
        case 158: shift = 212; break;
        case 159: shift = 41; break;
        case 160: shift = 246; break;
        case 161: shift = 249; break;
        case 162: shift = 128; break;
        case 163: shift = 232; break;
        case 164: shift = 68; break;
        case 165: shift = 135; break;
        case 166: shift = 146; break;
        case 167: shift = 125; break;
        case 168: shift = 219; break;
        case 169: shift = 178; break;
        case 170: shift = 56; break;
        case 171: shift = 251; break;
        case 172: shift = 115; break;
        case 173: shift = 2; break;
        case 174: shift = 129; break;
        case 175: shift = 210; break;
        case 176: shift = 18; break;
        case 177: shift = 94; break;
        case 178: shift = 238; break;
        case 179: shift = 147; break;
        case 180: shift = 228; break;
        case 181: shift = 130; break;
        case 182: shift = 240; break;
        case 183: shift = 229; break;
        case 184: shift = 34; break;
        case 185: shift = 225; break;
        case 186: shift = 20; break;
        case 187: shift = 143; break;
        case 188: shift = 138; break;
        case 189: shift = 133; break;
        case 190: shift = 65; break;
        case 191: shift = 13; break;
        case 192: shift = 156; break;
        case 193: shift = 239; break;
        case 194: shift = 27; break;
        case 195: shift = 227; break;
        case 196: shift = 91; break;
        case 197: shift = 109; break;
        case 198: shift = 122; break;
        case 199: shift = 245; break;
        case 200: shift = 193; break;
        case 201: shift = 52; break;
        case 202: shift = 185; break;
        case 203: shift = 54; break;
        case 204: shift = 45; break;
        case 205: shift = 118; break;
        case 206: shift = 160; break;
        case 207: shift = 186; break;
        case 208: shift = 93; break;
        case 209: shift = 213; break;
        case 210: shift = 80; break;
        case 211: shift = 253; break;
        case 212: shift = 163; break;
        case 213: shift = 12; break;
        case 214: shift = 84; break;
        case 215: shift = 234; break;
        case 216: shift = 144; break;
        case 217: shift = 198; break;
        case 218: shift = 155; break;
        case 219: shift = 200; break;
        case 220: shift = 33; break;
        case 221: shift = 192; break;
        case 222: shift = 36; break;
        case 223: shift = 180; break;
        case 224: shift = 0; break;
        case 225: shift = 209; break;
        case 226: shift = 79; break;
        case 227: shift = 142; break;
        case 228: shift = 117; break;
        case 229: shift = 241; break;
        case 230: shift = 83; break;
        case 231: shift = 23; break;
        case 232: shift = 242; break;
        case 233: shift = 51; break;
        case 234: shift = 170; break;
        case 235: shift = 199; break;
        case 236: shift = 105; break;
        case 237: shift = 119; break;
        case 238: shift = 108; break;
        case 239: shift = 230; break;
        case 240: shift = 100; break;
        case 241: shift = 236; break;
        case 242: shift = 248; break;
        case 243: shift = 58; break;
        case 244: shift = 153; break;
        case 245: shift = 201; break;
        case 246: shift = 5; break;
        case 247: shift = 69; break;
        case 248: shift = 26; break;
        case 249: shift = 218; break;
        case 250: shift = 237; break;
        case 251: shift = 24; break;
        case 252: shift = 157; break;
        case 253: shift = 46; break;
        case 254: shift = 176; break;
        default: shift = 247; break;
      }
      int offset = shift;
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        char current = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char)(current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char)(current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows a checked throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
