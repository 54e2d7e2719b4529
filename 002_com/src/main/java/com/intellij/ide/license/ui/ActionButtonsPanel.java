/*
 * Builds a centered panel holding a header (application icon, title and note) above a column of
 * action buttons. Both parts are rebuilt from scratch each time the page model pushes a new value
 * to them. createMainPanel gets a container from a factory, asks createHeaderPanel and
 * createButtonsPanel for the two children, and stacks them in a GroupLayout with stretchable gaps.
 * Every method, field and factory is reached through ModelAccess with a long key that each method
 * derives by XOR from the key it was given. Any Throwable, checked or not, is rethrown unchanged
 * through sneakyThrow.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.codewithme.client.ActionItem;
import com.intellij.ide.codewithme.client.PageModel;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import com.jetbrains.codeWithMe.model.ModelAccess;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class ActionButtonsPanel extends BaseBannerPanel<PageModel> {
  /**
   * Filled once by the static initializer; decodeString turns an index into this table into
   * readable text.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Cache that runs alongside ENCODED_STRINGS; a null slot means that entry has not been decoded
   * yet.
   */
  private static final String[] DECODED_STRINGS;

  // Per-position masks applied while unpacking the string table.
  private static final int[] CHUNK_MASKS = {4, 113, 110, 112, 89, 121, 96};

  // Maps the first character of an encoded string to its key offset.
  private static final int[] SEED_TABLE = {
    188, 232, 200, 181, 52, 146, 205, 114, 139, 108,
    197, 82, 89, 171, 20, 103, 47, 186, 220, 30,
    254, 195, 157, 5, 101, 229, 37, 45, 24, 83,
    15, 50, 235, 233, 81, 79, 252, 216, 234, 204,
    225, 76, 69, 170, 168, 141, 147, 48, 41, 57,
    44, 62, 215, 127, 119, 54, 148, 206, 165, 239,
    211, 143, 8, 74, 154, 94, 251, 230, 111, 218,
    80, 59, 67, 25, 192, 92, 68, 217, 182, 130,
    97, 179, 250, 112, 201, 173, 224, 6, 155, 208,
    58, 203, 110, 190, 138, 161, 174, 193, 177, 150,
    3, 98, 46, 158, 132, 33, 160, 14, 13, 77,
    49, 66, 221, 21, 43, 247, 176, 134, 175, 32,
    163, 246, 9, 196, 84, 156, 61, 166, 12, 140,
    214, 191, 162, 27, 95, 86, 100, 142, 137, 122,
    238, 180, 85, 51, 2, 242, 245, 129, 255, 113,
    118, 64, 164, 243, 72, 123, 60, 10, 88, 194,
    35, 135, 16, 209, 73, 213, 128, 185, 167, 18,
    152, 237, 202, 244, 240, 7, 151, 55, 253, 125,
    22, 222, 198, 19, 248, 0, 17, 212, 227, 236,
    91, 11, 144, 109, 71, 133, 102, 53, 104, 178,
    124, 42, 231, 228, 207, 169, 26, 75, 106, 4,
    34, 39, 29, 120, 40, 36, 65, 199, 99, 78,
    153, 136, 145, 93, 210, 117, 56, 63, 31, 249,
    226, 184, 87, 121, 107, 241, 183, 131, 105, 90,
    23, 70, 115, 28, 189, 219, 149, 223, 116, 159,
    126, 172, 187, 1, 38, 96
  };

  static {
    // Both unpack calls write into this one array, and the second starts at the count the first
    // returns, so together they must produce at most ten chunks.
    String[] strings = new String[10];
    int count = unpackStrings("", '\u0015', 32, strings, 0);
    unpackStrings("", '\u0012', 93, strings, count);
    ENCODED_STRINGS = strings;
    // Same length as ENCODED_STRINGS, so one index reaches both the encoded entry and its cached
    // decoded form.
    DECODED_STRINGS = new String[10];
  }

  ActionButtonsPanel(@NotNull long $access$key, @NotNull PageModel model) {
    // The base class receives a key derived from the caller's key rather than the caller's key
    // itself.
    super(model, $access$key ^ 0x5341c2171633L);
  }

  @Override
  protected boolean shouldShowBanners() {
    // Banners are shown unconditionally for this panel.
    return true;
  }

  @Override
  @NotNull
  JPanel createMainPanel(long $access$key) {
    // The outer try routes every failure, including checked exceptions thrown by reflective calls,
    // through sneakyThrow, so no throws clause is needed.
    try {
      long panelKey = $access$key ^ 0x25d7e359670dL;
      long headerKey = $access$key ^ 0x1daa91a02b2eL;
      long buttonsKey = $access$key ^ 0x79b6e33f4f7bL;
      // createButtonsPanel takes two ints, so the key is split here and joined again there; for
      // example 0x1234_89ABCDEF gives high 0x1234 and low 0x89ABCDEF, and the shift pair keeps
      // only the low 32 bits.
      int buttonsKeyHigh = (int)(buttonsKey >>> 32);
      int buttonsKeyLow = (int)(buttonsKey << 32 >>> 32);
      Object[] panelArgs = ModelAccess.packArgs(panelKey);
      Method createPanel = ModelAccess.resolveMethod(-1098938748137173813L, $access$key);
      JBPanel mainPanel;
      try {
        // A null receiver means the resolved factory is static; unwrapping
        // InvocationTargetException lets the caller see the factory's own exception instead of the
        // reflection wrapper.
        mainPanel = (JBPanel)createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // GroupLayout needs both a horizontal and a vertical group, or laying out the panel fails.
      final GroupLayout layout = new GroupLayout(mainPanel);
      mainPanel.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      Object[] headerArgs = ModelAccess.packArgs(headerKey);
      Method createHeader = ModelAccess.resolveMethod(-1138552673723056863L, $access$key);
      JComponent headerPanel;
      try {
        // Invoked on this, so the resolved method is an instance method of this panel.
        headerPanel = (JComponent)createHeader.invoke(this, headerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonsArgs = ModelAccess.packArgs(buttonsKeyHigh, buttonsKeyLow);
      Method createButtons = ModelAccess.resolveMethod(-1138494262407461388L, $access$key);
      JComponent buttonsPanel;
      try {
        buttonsPanel = (JComponent)createButtons.invoke(this, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A gap of min 0, preferred 0 and max 32767 on each side absorbs all spare width, which
      // keeps the center-aligned header and button column in the middle.
      horizontalGroup.addGap(0, 0, 32767)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
          .addComponent(headerPanel).addComponent(buttonsPanel))
        .addGap(0, 0, 32767);

      // Vertically the header and buttons sit between two stretchable gaps with 40 scaled pixels
      // between them, so the whole block stays vertically centered; the fixed 14-pixel gap adds
      // bottom spacing before the stretch.
      verticalGroup.addGap(0, 0, 32767)
        .addComponent(headerPanel)
        .addGap(JBUI.scale(40))
        .addComponent(buttonsPanel)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, 32767);

      return (JPanel)mainPanel;
    } catch (Throwable t) {
      // sneakyThrow never returns; writing throw lets the compiler treat this branch as ending the
      // method.
      throw sneakyThrow(t);
    }
  }

  @Override
  int getOrder(long $access$key) {
    // This panel always reports order 0.
    return 0;
  }

  @NotNull
  private JComponent createHeaderPanel(long $access$key) {
    try {
      long panelKey = $access$key ^ 0x387d72f94c23L;
      long subscribeKey = $access$key ^ 0x5a3c849623c1L;
      Object[] panelArgs = ModelAccess.packArgs(panelKey);
      Method createPanel = ModelAccess.resolveMethod(-2625083266155206683L, $access$key);
      JBPanel mainPanel;
      try {
        mainPanel = (JBPanel)createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The model is read from a field of this instance through a resolved Field rather than by
      // direct access.
      PageModel model = (PageModel)ModelAccess.resolveField(-2624383764679532083L, $access$key).get(this);
      // The subscription arguments are a value read from a static field, a callback that receives
      // the title string, and a derived key.
      Object[] subscribeArgs = ModelAccess.packArgs(ModelAccess.resolveField(-2623524450694235459L, $access$key).get(null), (Consumer<String>)title -> {
        try {
          // The callback runs later and separately from this method, so it works from its own
          // fixed key instead of the enclosing one.
          long lambdaKey = 62005238115391L;
          long messageKey = lambdaKey ^ 0x4855d3404457L;
          int messageKeyHigh = (int)(messageKey >>> 32);
          int messageKeyLow = (int)(messageKey << 32 >>> 32);
          // Clearing first keeps repeated notifications from stacking old labels beneath new ones.
          mainPanel.removeAll();
          String state = AbstractStep.getState();
          final GroupLayout layout = new GroupLayout(mainPanel);
          mainPanel.setLayout(layout);
          GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontalGroup);
          layout.setVerticalGroup(verticalGroup);
          // With no state the panel is left empty under a fresh layout.
          if (state == null) {
            return;
          }
          // A null title likewise leaves the panel empty, but still revalidates and repaints it.
          if (title != null) {
            final JLabel iconLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(mainPanel), 48));
            final JLabel titleLabel = new JLabel(title);
            // The note text comes from a static message method called with the two key halves, a
            // decoded string and an empty argument array.
            Object[] noteArgs = ModelAccess.packArgs(messageKeyHigh,
              decodeString(-1204795440 - -(char)-9614, -1204795440 - -(char)-7636, (int)lambdaKey), messageKeyLow,
              new Object[0]);
            Method message = ModelAccess.resolveMethod(3271363926474469916L, lambdaKey);
            String noteText;
            try {
              noteText = (String)message.invoke(null, noteArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            final JLabel noteLabel = new JLabel(noteText);
            // Only the title is enlarged and bolded; the note keeps the default font.
            titleLabel.setFont(JBFont.regular().biggerOn(17.0F).asBold());
            horizontalGroup.addComponent(iconLabel).addComponent(titleLabel).addComponent(noteLabel);
            // The horizontal group is a center-aligned parallel group, so icon, title and note
            // share one center line while stacking with gaps of 8, 14 and 6 scaled pixels.
            verticalGroup.addGap(JBUI.scale(8))
              .addComponent(iconLabel)
              .addGap(JBUI.scale(14))
              .addComponent(titleLabel)
              .addGap(JBUI.scale(6))
              .addComponent(noteLabel);
          }
          // Components changed after the panel may already be visible, so layout is recomputed and
          // the panel repainted.
          mainPanel.revalidate();
          mainPanel.repaint();
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, subscribeKey);
      Method subscribe = ModelAccess.resolveMethod(-2612312607577782859L, $access$key);
      try {
        // Registers the callback on the model; from then on each update rebuilds the header.
        subscribe.invoke(model, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The returned container starts empty until the callback fills it.
      return (JComponent)mainPanel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JComponent createButtonsPanel(int keyHigh, int keyLow) {
    try {
      // Joins the halves split by createMainPanel; the low half is masked by the shift pair so a
      // negative int is not sign-extended, for example high 0x1234 and low -1 give
      // 0x1234_FFFFFFFF.
      long $access$key = ((long)keyHigh << 32) | ((long)keyLow << 32 >>> 32);
      long panelKey = $access$key ^ 0x5c6100662876L;
      long subscribeKey = $access$key ^ 0x3e20f6094794L;
      Object[] panelArgs = ModelAccess.packArgs(panelKey);
      Method createPanel = ModelAccess.resolveMethod(-4628380242566691920L, $access$key);
      JBPanel mainPanel;
      try {
        mainPanel = (JBPanel)createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      PageModel model = (PageModel)ModelAccess.resolveField(-4629360931222714984L, $access$key).get(this);
      // This callback receives the action list and rebuilds one button per entry, followed by a
      // cancel button.
      Object[] subscribeArgs = ModelAccess.packArgs(ModelAccess.resolveField(-4623120211391467362L, $access$key).get(null), (Consumer<List>)actions -> {
        try {
          long lambdaKey = 32806394158749L;
          long titleKey = lambdaKey ^ 0x19cfd8425522L;
          long descriptionKey = lambdaKey ^ 0x5a4b4476361dL;
          long buttonKey = lambdaKey ^ 0x376302372536L;
          long primaryStyleKey = lambdaKey ^ 0x6da8b67bab13L;
          long primaryBehaviorKey = lambdaKey ^ 0x68c1bf7fc1abL;
          long cancelKey = lambdaKey ^ 0x1f55ef2703a2L;
          mainPanel.removeAll();
          final GroupLayout layout = new GroupLayout(mainPanel);
          String state = AbstractStep.getState();
          mainPanel.setLayout(layout);
          GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontalGroup);
          layout.setVerticalGroup(verticalGroup);
          // Collects only the action buttons, so their widths can be linked after the loop; the
          // cancel button is not added.
          List<JButton> buttons = new ArrayList<JButton>();
          if (state == null) {
            return;
          }
          if (actions != null) {
            int i = 0;
            while (true) {
              // The size is read on every pass instead of being cached, so the loop bound follows
              // the list as it is at each step.
              Object[] sizeArgs = ModelAccess.emptyArgs();
              Method sizeMethod = ModelAccess.resolveMethod(6901167301963548540L, lambdaKey);
              int size;
              try {
                size = (Integer)sizeMethod.invoke(actions, sizeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (i >= size) {
                break;
              }
              Object[] getArgs = ModelAccess.packArgs(i);
              Method getMethod = ModelAccess.resolveMethod(6899841222120376963L, lambdaKey);
              Object item;
              try {
                item = getMethod.invoke(actions, getArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // An element that is not an ActionItem fails the cast and escapes through
              // sneakyThrow.
              final ActionItem action = (ActionItem)item;
              Object[] titleArgs = ModelAccess.packArgs(titleKey);
              Method titleMethod = ModelAccess.resolveMethod(6661908835492527557L, lambdaKey);
              String title;
              try {
                title = (String)titleMethod.invoke(action, titleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] descriptionArgs = ModelAccess.packArgs(descriptionKey);
              Method descriptionMethod = ModelAccess.resolveMethod(6661423939530155418L, lambdaKey);
              String description;
              try {
                description = (String)descriptionMethod.invoke(action, descriptionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // A static method receives each action before its button is built.
              Object[] prepareArgs = ModelAccess.packArgs(action);
              Method prepareMethod = ModelAccess.resolveMethod(6696180906298701851L, lambdaKey);
              try {
                prepareMethod.invoke(null, prepareArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The Supplier defers action.execute(); the action runs only when the button's
              // handler calls it, not while the panel is built.
              Object[] buttonArgs = ModelAccess.packArgs(title, description, buttonKey,
                (Supplier<CompletionStage>)() -> action.execute());
              Method buttonMethod = ModelAccess.resolveMethod(6661484644474975872L, lambdaKey);
              final JButton button;
              try {
                button = (JButton)buttonMethod.invoke(this, buttonArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The first action gets extra setup.
              if (i == 0) {
                // Two extra instance calls, passed the button and their own keys, run only for the
                // button at index 0.
                Object[] primaryStyleArgs = ModelAccess.packArgs(button, primaryStyleKey);
                Method primaryStyle = ModelAccess.resolveMethod(6650046897230341216L, lambdaKey);
                try {
                  primaryStyle.invoke(this, primaryStyleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] primaryBehaviorArgs = ModelAccess.packArgs(button, primaryBehaviorKey);
                Method primaryBehavior = ModelAccess.resolveMethod(6649974491419125454L, lambdaKey);
                try {
                  primaryBehavior.invoke(this, primaryBehaviorArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              Object[] addArgs = ModelAccess.packArgs(button);
              Method addMethod = ModelAccess.resolveMethod(6690461643703234262L, lambdaKey);
              try {
                addMethod.invoke(buttons, addArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Each action button gets a preferred and maximum size of 286 by 46 scaled pixels;
              // -1 is GroupLayout's default minimum.
              int buttonWidth = JBUI.scale(286);
              int buttonHeight = JBUI.scale(46);
              horizontalGroup.addComponent((Component)button, -1, buttonWidth, buttonWidth);
              verticalGroup.addComponent((Component)button, -1, buttonHeight, buttonHeight);
              Object[] lastSizeArgs = ModelAccess.emptyArgs();
              Method lastSizeMethod = ModelAccess.resolveMethod(6901167301963548540L, lambdaKey);
              int lastSize;
              try {
                lastSize = (Integer)lastSizeMethod.invoke(actions, lastSizeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Gaps go only between buttons: with three actions, 6-pixel gaps follow indices 0
              // and 1 but not 2.
              if (i < lastSize - 1) {
                verticalGroup.addGap(JBUI.scale(6));
              }
              i++;
            }
            // When the list is non-null, even if empty, a 24-pixel gap, a cancel button from a
            // static factory and an 8-pixel bottom gap follow the actions.
            verticalGroup.addGap(JBUI.scale(24));
            Object[] cancelArgs = ModelAccess.packArgs(cancelKey);
            Method cancelMethod = ModelAccess.resolveMethod(6643859777932429654L, lambdaKey);
            final JButton cancelButton;
            try {
              cancelButton = (JButton)cancelMethod.invoke(null, cancelArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            horizontalGroup.addComponent((Component)cancelButton);
            verticalGroup.addComponent((Component)cancelButton);
            verticalGroup.addGap(JBUI.scale(8));
          }
          // Passing an empty JButton array makes toArray return a JButton array of exactly the
          // collected buttons.
          Object[] toArrayArgs = ModelAccess.packArgs(new JButton[0]);
          Method toArrayMethod = ModelAccess.resolveMethod(6661584276094473879L, lambdaKey);
          Object buttonArray;
          try {
            buttonArray = toArrayMethod.invoke(buttons, toArrayArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Axis 0 is SwingConstants.HORIZONTAL, so all action buttons share one width.
          layout.linkSize(0, (Component[])buttonArray);
          mainPanel.revalidate();
          mainPanel.repaint();
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, subscribeKey);
      Method subscribe = ModelAccess.resolveMethod(-4617782147542801952L, $access$key);
      try {
        subscribe.invoke(model, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (JComponent)mainPanel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Splits a packed blob into length-prefixed chunks and unmasks each one.
  private static int unpackStrings(String blob, int firstLength, int key, String[] target, int count) {
    int length = firstLength;
    int position = -1;
    while (true) {
      // Starting at -1 makes the first chunk begin at 0; later passes step over the length
      // character that position landed on.
      position++;
      char[] chars = blob.substring(position, position + length).toCharArray();
      int index = 0;
      do {
        chars[index] = (char)(chars[index] ^ (key ^ CHUNK_MASKS[index % 7]));
        index++;
      } while (index < chars.length);
      target[count++] = new String(chars).intern();
      if ((position += length) >= blob.length()) {
        return count;
      }
      length = blob.charAt(position);
    }
  }

  // Decodes an entry of the string table once and caches the result.
  private static String decodeString(int indexKey, int seedKey, int salt) {
    int index = (indexKey ^ salt ^ 0xe7d) & 0xffff;
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int offset = SEED_TABLE[chars[0] & 0xff];
      int mixed = seedKey ^ salt;
      // Subtraction wraps into 0 to 255: a low byte of 10 with offset 200 gives -190, then 66.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          // Rotation example: key 0x01 becomes 0x20 before it is XORed with the decoded character
          // and masked to a byte.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Later calls with the same slot return this cached string without decoding again.
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
