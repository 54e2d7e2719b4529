/*
 * Builds a modal wizard dialog on DialogWrapper, with almost every step done by reflective calls
 * that ModelAccess resolves from a long id and a per-method long key. The constructors set the
 * title from a resolved lookup, store the handler, session and model, disable Cancel, and then run
 * a resolved initialization method. init() registers updateOkButtonText as a Boolean listener and
 * hides the Cancel button. createSouthPanel replaces the default button row with a toolbar and a
 * horizontal box. OK, Cancel and the form's runnable each pass a numeric code to a resolved
 * method. A static twelve-entry string table is unpacked once and decoded lazily.
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.remote.common.DialogResult;
import com.intellij.ide.codewithme.client.ActionHandler;
import com.intellij.ide.remote.dialogs.components.StateListPanel;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBBox;
import com.jetbrains.codeWithMe.model.ModelAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Most calls go through ModelAccess, which resolves methods and fields from encoded ids.
public class WizardDialog extends DialogWrapper {
   /**
    * Assigned once in the second constructor from its first argument; elsewhere the class reads
    * its instance state through ModelAccess field lookups, not by these names.
    */
   private final ActionHandler host;
   /**
    * The same session is passed to both constructors; the first constructor also hands it to the
    * RemoteCallProxy it creates.
    */
   private final ClientSession controller;
   /**
    * Either the model given to the second constructor directly, or the RemoteCallProxy that the
    * first constructor builds and passes on.
    */
   private final LicenseModel presenter;
   /**
    * Raw table entries produced by the static initializer; decodeString reads them by slot index
    * and never changes them.
    */
   private static final String[] encodedStrings;
   /**
    * Lazy cache with the same twelve slots as the raw table; a null slot means that entry has not
    * been decoded yet.
    */
   private static final String[] decodedStrings;

   // Unpacks the encoded string table.
   static {
      // Holds twelve slots, filled in order through count++ across both passes, so a pass that
      // yields more entries than slots would overflow the array.
      String[] decoded = new String[12];
      int count = 0;
      // The first pass reads this text. The first chunk length is fixed at 28, and offset starts
      // at -1 so that the increment at the top of the loop lands on index 0.
      String packed = "";
      int packedLength = ""
         .length();
      char chunkLength = '\u001c';
      int offset = -1;
      // Each outer iteration cuts one chunk, transforms it in place and stores it. After each
      // chunk the next character gives the following chunk's length, which is why offset is
      // advanced once more before the next substring is taken.
      chunks:
      while (true) {
         // The first pass uses key 47. The hand-over at the bottom switches to key 3 for every
         // chunk of the second pass.
         int key = 47;
         offset++;
         String chunk = packed.substring(offset, offset + chunkLength);
         // Stage -1 selects the first-pass branch of the switch below; stage 0 selects the
         // second-pass branch, which publishes the table when its text is used up.
         int stage = -1;
         while (true) {
            int currentStage = stage;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int position = 0;
            int end = charCount;
            char[] buffer = chars;
            int currentKey = key;
            int pending;
            // pending alternates between two steps: checking whether the chunk is finished, and
            // transforming the next character. A chunk of length 1 starts at 0 so that its single
            // character is transformed before the end check.
            if (charCount <= 1) {
               pending = 0;
            } else {
               pending = 1;
            }
            while (true) {
               if (pending != 0) {
                  if (end <= position) {
                     // Once every character is transformed, the chunk is interned so that equal
                     // entries share one String instance.
                     String value = new String(buffer).intern();
                     switch (currentStage) {
                        // Second pass: the entry is stored, then either the next length character
                        // is read and the loop continues with key 3, or the whole array is
                        // published as encodedStrings with a fresh empty cache, which ends the
                        // initializer.
                        case 0:
                           decoded[count++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              break;
                           }
                           encodedStrings = decoded;
                           decodedStrings = new String[12];
                           break chunks;
                        // First pass: the entry is stored, then either the loop continues with the
                        // next chunk and key 47, or, when the text runs out, the second text is
                        // loaded with a fixed first chunk of 16 characters.
                        default:
                           decoded[count++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              continue chunks;
                           }
                           packed = "";
                           packedLength = ""
                              .length();
                           chunkLength = '\u0010';
                           offset = -1;
                           break;
                     }
                     // Reached after the switch in the second pass and at the hand-over from the
                     // first pass; the stage is reset to 0 so that the next finished chunk takes
                     // the second-pass branch.
                     key = 3;
                     offset++;
                     chunk = packed.substring(offset, offset + chunkLength);
                     stage = 0;
                     break;
                  }
                  pending = 0;
                  continue;
               }
               int mixKey = currentKey;
               char[] target = buffer;
               int index = position;
               while (true) {
                  char original = target[index];
                  int salt;
                  // The salt cycles over seven values by character position. With key 47, position
                  // 0 is XORed with 47 ^ 34 = 13, and position 7 uses salt 34 again.
                  switch (position % 7) {
                     case 0:
                        salt = 34;
                        break;
                     case 1:
                        salt = 39;
                        break;
                     case 2:
                        salt = 106;
                        break;
                     case 3:
                        salt = 29;
                        break;
                     case 4:
                        salt = 57;
                        break;
                     case 5:
                        salt = 57;
                        break;
                     default:
                        salt = 95;
                        break;
                  }
                  // XOR with key ^ salt is its own inverse, so applying the same key and position
                  // salt again would restore the input character.
                  target[index] = (char) (original ^ (mixKey ^ salt));
                  position++;
                  // Both keys, 47 and 3, are non-zero, so this loop always exits after one
                  // character and returns to the end check. The reassignments below run only for a
                  // zero key.
                  if (currentKey != 0) {
                     pending = 1;
                     break;
                  }
                  mixKey = currentKey;
                  target = buffer;
                  index = currentKey;
               }
            }
         }
      }
   }

   /**
    * Derives everything from one long. key ^ constant is split into a high half (>>> 32) and a low
    * half (<< 32 >>> 32 keeps the low 32 bits) for the proxy, and a second XOR gives the key for
    * the other constructor.
    */
   WizardDialog(ActionHandler host, ClientSession session, long key) {
      this(host, session, new RemoteCallProxy(session, (int) ((key ^ 0x2d4744e3524cL) >>> 32),
         (int) ((key ^ 0x2d4744e3524cL) << 32 >>> 32)), key ^ 0x1fbeda72cba9L);
   }

   /**
    * The true argument is DialogWrapper's canBeParent flag. The key is XORed again below for the
    * title lookup and passed unchanged to ModelAccess.method.
    */
   WizardDialog(ActionHandler host, ClientSession session, LicenseModel model, long key) {
      super(true);
      long titleKey = key ^ 0x300550bccbcaL;
      // Same split as the first constructor: the high 32 bits and the low 32 bits of titleKey
      // become two int arguments around the decoded string.
      int high = (int) (titleKey >>> 32);
      int low = (int) (titleKey << 32 >>> 32);
      try {
         // The resolved title method takes the high half, a decoded table entry, the low half and
         // an empty varargs array, and is invoked statically with a null receiver.
         Object[] titleArgs = ModelAccess.args(high, decodeString(1003340850 - 2997, 1003340850 - 8476, (int) key), low,
            new Object[0]);
         Method titleMethod = ModelAccess.method(-6702692735675712127L, key);
         String title;
         try {
            title = (String) titleMethod.invoke(null, titleArgs);
         } catch (InvocationTargetException e) {
            // Unwrapping InvocationTargetException makes the exception thrown by the reflective
            // target itself propagate, not the reflection wrapper. Every reflective call in this
            // class follows this pattern.
            throw e.getTargetException();
         }
         setTitle(title);
         // The fields are assigned only after the title is set, but before the resolved
         // initialization call below, so that call can read them.
         this.host = host;
         this.controller = session;
         this.presenter = model;
         // Cancel is disabled before initialization runs. init() later hides its button as well,
         // so the user cannot cancel through the standard Cancel control.
         getCancelAction().setEnabled(false);
         Object[] initArgs = ModelAccess.noArgs();
         Method initMethod = ModelAccess.method(-6778153787281011076L, key);
         try {
            // Invoked on this dialog with no arguments, after every final field is assigned.
            initMethod.invoke(this, initArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable undeclared) {
         // Any Throwable, checked ones included, leaves the constructor unchanged. The throw in
         // front of rethrow tells the compiler that this path ends, which the final-field rules
         // require.
         throw rethrow(undeclared);
      }
   }

   @Override
   protected void init() {
      try {
         // A fixed per-method key. Each ModelAccess lookup in this method uses it, and listenerKey
         // is derived from it by XOR.
         long key = 78432273215444L;
         long listenerKey = key ^ 0x26f2d65f55f8L;
         // super.init() builds the dialog's components, which calls createCenterPanel and
         // createSouthPanel, so those overrides run before the listener below is registered.
         super.init();
         Object target = ModelAccess.field(-5937727038148314018L, key).get(this);
         // The registration receives a static shared value, updateOkButtonText as a Consumer of
         // Boolean, and the derived key. The OK text is then refreshed each time the target
         // reports a Boolean.
         Object[] args = ModelAccess.args(ModelAccess.field(-5936913870247818102L, key).get(null),
            (Consumer<Boolean>) this::updateOkButtonText, listenerKey);
         Method method = ModelAccess.method(-5942975485636758644L, key);
         try {
            // The listener is registered on an object read from a field of this dialog, not on the
            // dialog itself.
            method.invoke(target, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // This must run after super.init(), because only then does getButton have a button for
         // the Cancel action. Hiding it complements the disabled action set in the constructor.
         getButton(getCancelAction()).setVisible(false);
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   @Override
   public void show() {
      try {
         // Before the base show(), a field of this dialog and a derived key are passed to a static
         // resolved method, so that step completes before the dialog is displayed.
         long key = 95768664631802L;
         Object[] args = ModelAccess.args(ModelAccess.field(7761834615743195259L, key).get(this),
            key ^ 0x64c7f18eaa76L);
         Method method = ModelAccess.method(7758246563599325164L, key);
         try {
            method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // For a modal DialogWrapper this call blocks until the dialog closes.
         super.show();
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   @Override
   @Nullable
   protected Border createContentPaneBorder() {
      // Returning null asks DialogWrapper for no border around the content pane. createSouthPanel
      // sets its own default border on the button row.
      return null;
   }

   @Override
   public void doCancelAction() {
      try {
         // Passes code 1 and a derived key to a method resolved on this dialog. Because
         // super.doCancelAction() is not called, any closing is left to the resolved method.
         long key = 5585944982623L;
         Object[] args = ModelAccess.args(1, key ^ 0x27611f85869eL);
         Method method = ModelAccess.method(3895049005170893601L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   @Override
   protected void doOKAction() {
      try {
         // Passes code 0 and a derived key to a method resolved on this dialog. super.doOKAction()
         // is not called, so closing depends on the resolved method.
         long key = 8433951629719L;
         Object[] args = ModelAccess.args(0, key ^ 0x25de25715356L);
         Method method = ModelAccess.method(-2033941678535477527L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   @Override
   @NotNull
   protected JPanel createSouthPanel(@NotNull List<? extends JButton> buttons,
         @NotNull List<? extends JButton> additionalButtons, boolean hasSecondary) {
      try {
         // componentKey goes to the method that builds the leftmost component; toolbarKey goes to
         // ActionToolbar2. Both are XOR variants of the fixed key.
         long key = 94548601575224L;
         long componentKey = key ^ 0x39ff5543403eL;
         long toolbarKey = key ^ 0x2295d37b6665L;
         // When flowKey is null, both lists are checked, with codes 0 and 1. When it is not null,
         // only buttons is checked, with code 1.
         String flowKey = NotificationUtil.getKey();
         List<? extends JButton> checked = buttons;
         if (flowKey == null) {
            if (checked == null) {
               Object[] args = ModelAccess.args(0);
               Method method = ModelAccess.method(-7677345998293201725L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            checked = additionalButtons;
         }
         // A null list is reported through a static method resolved with a numeric code. Code 2 is
         // used later for a null panel.
         if (checked == null) {
            Object[] args = ModelAccess.args(1);
            Method method = ModelAccess.method(-7677345998293201725L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // The base panel is built first and then cleared below, so only its container and layout
         // are kept. Buttons from the first list end up nowhere in the final panel.
         JPanel panel = super.createSouthPanel(buttons, additionalButtons, hasSecondary);
         JBBox box = JBBox.createHorizontalBox();
         // The component comes from a method on this dialog, with a strut of 20 pixels separating
         // it from the additional buttons.
         Object[] componentArgs = ModelAccess.args(componentKey);
         Method componentMethod = ModelAccess.method(-7677091807820960199L, key);
         JComponent component;
         try {
            component = (JComponent) componentMethod.invoke(this, componentArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         box.add(component);
         box.add(Box.createHorizontalStrut(20));
         Object[] iteratorArgs = ModelAccess.noArgs();
         Method iteratorMethod = ModelAccess.method(-7606602838178742422L, key);
         Iterator iterator;
         try {
            // additionalButtons is walked through a reflectively resolved iterator, hasNext and
            // next, each resolved again on every pass. The effect is that of a for-each loop over
            // the list.
            iterator = (Iterator) iteratorMethod.invoke(additionalButtons, iteratorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         while (true) {
            Object[] hasNextArgs = ModelAccess.noArgs();
            Method hasNextMethod = ModelAccess.method(-7608172027192517277L, key);
            boolean hasNext;
            try {
               hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (hasNext) {
               Object[] nextArgs = ModelAccess.noArgs();
               Method nextMethod = ModelAccess.method(-7608267292189534147L, key);
               Object next;
               try {
                  next = nextMethod.invoke(iterator, nextArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               JButton button = (JButton) next;
               box.add(button);
               // With flowKey set, the loop stops after the first button and the rebuild below is
               // skipped, so the base panel from super is returned unchanged.
               if (flowKey != null) {
                  break;
               }
               continue;
            }
            // Runs only once the list is exhausted. The base panel is emptied and refilled with
            // the toolbar and the box, each placed under a decoded layout constraint.
            panel.removeAll();
            panel.add(new ActionToolbar2(toolbarKey,
                  (ActionHandler) ModelAccess.field(-7677258441829071694L, key).get(this)),
               decodeString(-808439760 + -(char) -23734, -808439760 - 23170, (int) key));
            panel.add(box, decodeString(-808439760 + -(char) -23733, 808439760 + 14261, (int) key));
            // createDefaultBorder replaces the border that createContentPaneBorder left out, so
            // only the button row gets padding.
            panel.setBorder(createDefaultBorder());
            break;
         }
         // Reports code 2 through the same resolved method if no panel is available.
         if (panel == null) {
            Object[] args = ModelAccess.args(2);
            Method method = ModelAccess.method(-7677345998293201725L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return panel;
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   @Override
   @Nullable
   protected JComponent createCenterPanel() {
      try {
         // Three fields of this dialog and a derived key are passed to a static factory, and its
         // JPanel becomes the center area that DialogWrapper.init() places.
         long key = 108696693893069L;
         Object[] args = ModelAccess.args(ModelAccess.field(-1909014722775829433L, key).get(this),
            ModelAccess.field(-1909342934707493300L, key).get(this), key ^ 0x5a619ea37819L,
            ModelAccess.field(-1900739096257745731L, key).get(this));
         Method method = ModelAccess.method(-1900567524101643234L, key);
         try {
            return (JPanel) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   /**
    * Builds a form panel in four steps, all keyed by XOR variants of the key argument: look up a
    * ComponentHolder, attach the OK runnable supplier, wrap it in a StateListPanel, then attach
    * applySettings as a listener.
    */
   private JComponent createFormComponent(long key) {
      try {
         long lookupKey = key ^ 0x436a6b2332fcL;
         long actionKey = key ^ 0x64ba85a223ccL;
         long panelKey = key ^ 0x29aa30fbbf5fL;
         long listenerKey = key ^ 0x63c85fcffae3L;
         Object source = ModelAccess.field(-3077401241506315124L, key).get(this);
         // The lookup runs on the value of a field of this dialog, with a static shared value as
         // its selector.
         Object[] lookupArgs = ModelAccess.args(lookupKey, ModelAccess.field(-3074101808155801751L, key).get(null));
         Method lookupMethod = ModelAccess.method(-3077784103227539326L, key);
         Object found;
         try {
            found = lookupMethod.invoke(source, lookupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         ComponentHolder form = (ComponentHolder) found;
         // createRunnable is supplied lazily as a Supplier, so the form asks for the Runnable when
         // it needs it, not at build time.
         Object[] actionArgs = ModelAccess.args(actionKey, ModelAccess.field(-3073899593920582628L, key).get(null),
            (Supplier<Runnable>) this::createRunnable);
         Method actionMethod = ModelAccess.method(-3073964887451806623L, key);
         try {
            actionMethod.invoke(form, actionArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] panelArgs = ModelAccess.args(form, panelKey);
         Method panelMethod = ModelAccess.method(-3073711716720798274L, key);
         StateListPanel touchResponder;
         try {
            // Called statically with the form and panelKey; its result must be a StateListPanel,
            // or the cast throws ClassCastException.
            touchResponder = (StateListPanel) panelMethod.invoke(null, panelArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // applySettings is registered on the panel as a Runnable. The panel is returned only
         // after the listener call succeeds.
         Object[] listenerArgs = ModelAccess.args(listenerKey, (Runnable) this::applySettings);
         Method listenerMethod = ModelAccess.method(-3073830323226003859L, key);
         try {
            listenerMethod.invoke(touchResponder, listenerArgs);
            return touchResponder;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   /**
    * Closes with result after up to three steps: an optional confirmation, an apply step that
    * passes the session, a shared value and a DialogResult to a static method, and a finish step
    * on the session. A declined confirmation returns early, and the dialog stays open.
    */
   private void closeWithResult(int result, long key) {
      try {
         // Five XOR variants of key. stateKey serves both handler queries; the others go to the
         // confirm, apply, store and finish calls.
         long stateKey = key ^ 0xd1d7a6e573bL;
         long confirmKey = key ^ 0x599246268c44L;
         long applyKey = key ^ 0x69099a9e0565L;
         long storeKey = key ^ 0x7bd06e2841f5L;
         long finishKey = key ^ 0x2cd8f76b4e27L;
         // A non-null flowKey skips all checks: control jumps past the confirmed block straight to
         // the apply step, then finish, then close.
         String flowKey = NotificationUtil.getKey();
         done:
         {
            finish:
            {
               apply:
               {
                  confirmed:
                  {
                     if (flowKey != null) {
                        break apply;
                     }
                     // The handler is queried with stateKey and a static value. A true answer
                     // breaks out of confirmed and ends up on the same apply, finish and close
                     // path as a non-null flowKey.
                     Object handler = ModelAccess.field(-5724759472620510901L, key).get(this);
                     Object[] stateArgs = ModelAccess.args(stateKey,
                        ModelAccess.field(-5724429810663222881L, key).get(null));
                     Method stateMethod = ModelAccess.method(-5724411726623267515L, key);
                     Object state;
                     try {
                        state = stateMethod.invoke(handler, stateArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     if ((Boolean) state) {
                        break confirmed;
                     }
                     ClientSession session;
                     Object value;
                     store:
                     {
                        reload:
                        {
                           boolean accepted;
                           checked:
                           {
                              // Confirmation is asked through a static method given a field of
                              // this dialog and the root pane, which can serve as the parent of
                              // any prompt.
                              Object[] confirmArgs = ModelAccess.args(confirmKey,
                                 ModelAccess.field(-5724948027248348352L, key).get(this), getRootPane());
                              Method confirmMethod = ModelAccess.method(-5723771591506420494L, key);
                              try {
                                 accepted = (Boolean) confirmMethod.invoke(null, confirmArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              if (flowKey != null) {
                                 break checked;
                              }
                              // A declined confirmation returns without closing, applying or
                              // storing anything.
                              if (!accepted) {
                                 return;
                              }
                              session = (ClientSession) ModelAccess.field(-5724948027248348352L, key).get(this);
                              value = flowKey;
                              // A key of zero or less skips validation and goes straight to the
                              // store step, with value still equal to flowKey. For example, key 0
                              // stores, then passes 531 as non-negative and runs finish before
                              // closing.
                              if (key <= 0L) {
                                 break store;
                              }
                              if (value != null) {
                                 break reload;
                              }
                              // With a positive key and a null flowKey, the session is asked to
                              // validate itself. Its Boolean answer replaces the confirmation
                              // result in accepted.
                              Object[] validArgs = ModelAccess.noArgs();
                              Method validMethod = ModelAccess.method(-5724542939395878487L, key);
                              try {
                                 accepted = (Boolean) validMethod.invoke(session, validArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                           }
                           // Valid session: the apply step runs with a DialogResult read from the
                           // handler. A negative key then closes directly, otherwise finish runs
                           // before closing.
                           if (accepted) {
                              Object target = ModelAccess.field(-5724948027248348352L, key).get(this);
                              Object shared = ModelAccess.field(-5527980431319409687L, key).get(null);
                              Object source = ModelAccess.field(-5724759472620510901L, key).get(this);
                              Object[] resultArgs = ModelAccess.args(stateKey,
                                 ModelAccess.field(-5723711990846067405L, key).get(null));
                              Method resultMethod = ModelAccess.method(-5724411726623267515L, key);
                              Object dialogResult;
                              try {
                                 dialogResult = resultMethod.invoke(source, resultArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              Object[] applyArgs = ModelAccess.args(applyKey, target, shared,
                                 (DialogResult) dialogResult);
                              Method applyMethod = ModelAccess.method(-5724123502815600863L, key);
                              try {
                                 applyMethod.invoke(null, applyArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              if (key < 0L) {
                                 break done;
                              }
                              if (flowKey == null) {
                                 break finish;
                              }
                           }
                           // An invalid session falls through to here. The session is read again
                           // and the shared static value becomes the value to store.
                           session = (ClientSession) ModelAccess.field(-5724948027248348352L, key).get(this);
                        }
                        value = ModelAccess.field(-5527980431319409687L, key).get(null);
                     }
                     // The store step receives the session and either flowKey or the shared value,
                     // depending on which branch led here.
                     Object[] storeArgs = ModelAccess.args(storeKey, session, value);
                     Method storeMethod = ModelAccess.method(-5724636142093215326L, key);
                     try {
                        storeMethod.invoke(null, storeArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     // After storing, a non-negative key runs finish before closing, while a
                     // negative key closes immediately.
                     if (key >= 0L) {
                        if (flowKey != null) {
                           break confirmed;
                        }
                        break finish;
                     }
                     break done;
                  }
               }
               // Shared apply step, reached when flowKey is set or when the handler's first query
               // returned true. It repeats the apply sequence from the validated branch.
               Object target = ModelAccess.field(-5724948027248348352L, key).get(this);
               Object shared = ModelAccess.field(-5527980431319409687L, key).get(null);
               Object source = ModelAccess.field(-5724759472620510901L, key).get(this);
               Object[] resultArgs = ModelAccess.args(stateKey,
                  ModelAccess.field(-5723711990846067405L, key).get(null));
               Method resultMethod = ModelAccess.method(-5724411726623267515L, key);
               Object dialogResult;
               try {
                  dialogResult = resultMethod.invoke(source, resultArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] applyArgs = ModelAccess.args(applyKey, target, shared, (DialogResult) dialogResult);
               Method applyMethod = ModelAccess.method(-5724123502815600863L, key);
               try {
                  applyMethod.invoke(null, applyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            // The finish step receives the session field and finishKey. Paths that break to done
            // skip it.
            Object[] finishArgs = ModelAccess.args(ModelAccess.field(-5724948027248348352L, key).get(this), finishKey);
            Method finishMethod = ModelAccess.method(-5724178653210678717L, key);
            try {
               finishMethod.invoke(null, finishArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // close(result) runs on every path that does not return early, after whichever of the
         // apply, store and finish steps that path chose.
         close(result);
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   /**
    * Obtains a resolved instance, derives a text value from a field of this dialog through a
    * static method, and hands the shared static value and that text to the instance. Every step is
    * keyed by an XOR variant of the fixed key.
    */
   private void applySettings() {
      try {
         long key = 5235316559669L;
         long instanceKey = key ^ 0x62b1b2d9eee4L;
         long textKey = key ^ 0x2ac95bb27672L;
         long applyKey = key ^ 0x2ae2fd7c5bfeL;
         Object[] instanceArgs = ModelAccess.args(instanceKey);
         Method instanceMethod = ModelAccess.method(1061837158020263744L, key);
         Object instance;
         try {
            instance = instanceMethod.invoke(null, instanceArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object shared = ModelAccess.field(1061879336577787421L, key).get(null);
         Object[] textArgs = ModelAccess.args(textKey, ModelAccess.field(971008543866510527L, key).get(this));
         Method textMethod = ModelAccess.method(971406114894679117L, key);
         Object text;
         try {
            text = textMethod.invoke(null, textArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] applyArgs = ModelAccess.args(applyKey, shared, text);
         Method applyMethod = ModelAccess.method(971444584366964854L, key);
         try {
            applyMethod.invoke(instance, applyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   /**
    * Hands the form a Runnable bound to this dialog. Running it triggers runOkAction.
    */
   private Runnable createRunnable() {
      return this::runOkAction;
   }

   private void runOkAction() {
      try {
         long key = 120300328986631L;
         // Same shape as doOKAction: code 0 and a derived key go to a method resolved on this
         // dialog, reached through the form's runnable rather than the OK button.
         Object[] args = ModelAccess.args(0, key ^ 0x4f1c11a19ac6L);
         Method method = ModelAccess.method(3050509334750904185L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   /**
    * result must not be null, because the if statement unboxes it and a null would throw
    * NullPointerException before any text is set.
    */
   private void updateOkButtonText(Boolean result) {
      try {
         long key = 36937808469656L;
         long messageKey = key ^ 0x51a92b82b6f0L;
         // Same high and low 32-bit split as the constructor's title lookup, used for the message
         // chosen when result is true.
         int high = (int) (messageKey >>> 32);
         int low = (int) (messageKey << 32 >>> 32);
         long textKey = key ^ 0x52070e62298cL;
         String text;
         if (result) {
            Object[] args = ModelAccess.args(high,
               decodeString(1089715980 + 1592, 1089715980 + 11813, (int) key), low, new Object[0]);
            Method method = ModelAccess.method(-2323538736848355141L, key);
            try {
               text = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } else {
            // For false, the text comes from a static method given a field of this dialog and
            // textKey, not from the message lookup.
            Object[] args = ModelAccess.args(ModelAccess.field(-2533866378562396391L, key).get(this), textKey);
            Method method = ModelAccess.method(-2533942249539571083L, key);
            try {
               text = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // Both branches end here, so the OK button always shows text matching the latest reported
         // value.
         setOKButtonText(text);
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   // Reports a null argument (0, 1) or a null result (2).
   private static void throwFormattedError(int message) {
      // A fixed seed feeds every decodeString call, so each message and argument maps to one fixed
      // slot of the table.
      long key = 115775081242268L;
      String flowKey = NotificationUtil.getKey();
      String format;
      // Code 2 gets its own format; codes 0 and 1 share a second one and differ only in their
      // first argument.
      if (message == 2) {
         format = decodeString(-57146520 + -(char) -16862, -57146520 + -(char) -4521, (int) key);
      } else {
         format = decodeString(-57146520 + -(char) -16863, 57146520 + (char) -26656, (int) key);
      }
      int size;
      // With flowKey set, the argument array is as long as the code itself. Otherwise code 2 gets
      // two slots and codes 0 and 1 get three.
      if (flowKey != null) {
         size = message;
      } else if (message == 2) {
         size = 2;
      } else {
         size = 3;
      }
      Object[] args = new Object[size];
      if (flowKey == null) {
         // Each code picks its own first argument. Codes other than 1 and 2 fall into default, so
         // code 0 uses the default entry.
         switch (message) {
            case 1:
               args[0] = decodeString(-57146520 + -(char) -16860, -57146520 + -(char) -23022, (int) key);
               break;
            case 2:
               args[0] = decodeString(-57146520 + -(char) -16867, -57146520 + -(char) -18872, (int) key);
               break;
            default:
               args[0] = decodeString(-57146520 + -(char) -16861, -57146520 + -(char) -31845, (int) key);
               break;
         }
      }
      second:
      {
         // For codes 0 and 1, a null flowKey breaks out right after setting the second argument.
         // Code 2, or a set flowKey, reaches the alternate second argument below.
         if (message != 2) {
            args[1] = decodeString(-57146520 + -(char) -16866, -57146520 + -(char) -26102, (int) key);
            if (flowKey == null) {
               break second;
            }
         }
         args[1] = decodeString(-57146520 + -(char) -16865, 57146520 + (char) -6968, (int) key);
      }
      if (message != 2) {
         // Only codes 0 and 1 fill the third slot. Code 2's array has just two.
         args[2] = decodeString(-57146520 + -(char) -16864, 57146520 + (char) -24119, (int) key);
      }
      // String.format fills the chosen format with the collected arguments before the exception is
      // built.
      String text = String.format(format, args);
      RuntimeException exception;
      // Code 2, a null result, becomes IllegalStateException. Codes 0 and 1, null arguments,
      // become IllegalArgumentException. The method never returns normally.
      if (message == 2) {
         exception = new IllegalStateException(text);
      } else {
         exception = new IllegalArgumentException(text);
      }
      throw exception;
   }

   // Decodes and caches an entry of the string table.
   private static String decodeString(int id, int salt, int seed) {
      // The slot index is the low 16 bits of id ^ seed ^ 0x1bdf, so callers must pass an id and
      // seed that land within the twelve slots.
      int index = (id ^ seed ^ 0x1bdf) & 0xffff;
      // Each slot is decoded at most once per successful check. Later calls return the cached,
      // interned string.
      if (decodedStrings[index] == null) {
         char[] chars = encodedStrings[index].toCharArray();
         int shift;
         // The low byte of the entry's first character selects one of 256 offsets. The first
         // character itself is then transformed with the rest.
         switch (chars[0] & 0xff) {
            case 0:
               shift = 61;
               break;
            case 1:
               shift = 255;
               break;
            case 2:
               shift = 140;
               break;
            case 3:
               shift = 200;
               break;
            case 4:
               shift = 2;
               break;
            case 5:
               shift = 80;
               break;
            case 6:
               shift = 89;
               break;
            case 7:
               shift = 233;
               break;
            case 8:
               shift = 85;
               break;
            case 9:
               shift = 205;
               break;
            case 10:
               shift = 139;
               break;
            case 11:
               shift = 184;
               break;
            case 12:
               shift = 38;
               break;
            case 13:
               shift = 126;
               break;
            case 14:
               shift = 123;
               break;
            case 15:
               shift = 35;
               break;
            case 16:
               shift = 154;
               break;
            case 17:
               shift = 87;
               break;
            case 18:
               shift = 169;
               break;
            case 19:
               shift = 67;
               break;
            case 20:
               shift = 1;
               break;
            case 21:
               shift = 217;
               break;
            case 22:
               shift = 160;
               break;
            case 23:
               shift = 100;
               break;
            case 24:
               shift = 207;
               break;
            case 25:
               shift = 124;
               break;
            case 26:
               shift = 238;
               break;
            case 27:
               shift = 143;
               break;
            case 28:
               shift = 27;
               break;
            case 29:
               shift = 53;
               break;
            case 30:
               shift = 52;
               break;
            case 31:
               shift = 23;
               break;
            case 32:
               shift = 167;
               break;
            case 33:
               shift = 156;
               break;
            case 34:
               shift = 103;
               break;
            case 35:
               shift = 213;
               break;
            case 36:
               shift = 130;
               break;
            case 37:
               shift = 137;
               break;
            case 38:
               shift = 46;
               break;
            case 39:
               shift = 24;
               break;
            case 40:
               shift = 91;
               break;
            case 41:
               shift = 66;
               break;
            case 42:
               shift = 141;
               break;
            case 43:
               shift = 165;
               break;
            case 44:
               shift = 235;
               break;
            case 45:
               shift = 8;
               break;
            case 46:
               shift = 171;
               break;
            case 47:
               shift = 231;
               break;
            case 48:
               shift = 254;
               break;
            case 49:
               shift = 41;
               break;
            case 50:
               shift = 142;
               break;
            case 51:
               shift = 243;
               break;
            case 52:
               shift = 186;
               break;
            case 53:
               shift = 197;
               break;
            case 54:
               shift = 177;
               break;
            case 55:
               shift = 92;
               break;
            case 56:
               shift = 216;
               break;
            case 57:
               shift = 55;
               break;
            case 58:
               shift = 42;
               break;
            case 59:
               shift = 174;
               break;
            case 60:
               shift = 208;
               break;
            case 61:
               shift = 215;
               break;
            case 62:
               shift = 16;
               break;
            case 63:
               shift = 102;
               break;
            case 64:
               shift = 62;
               break;
            case 65:
               shift = 185;
               break;
            case 66:
               shift = 51;
               break;
            case 67:
               shift = 164;
               break;
            case 68:
               shift = 180;
               break;
            case 69:
               shift = 206;
               break;
            case 70:
               shift = 147;
               break;
            case 71:
               shift = 79;
               break;
            case 72:
               shift = 210;
               break;
            case 73:
               shift = 117;
               break;
            case 74:
               shift = 96;
               break;
            case 75:
               shift = 134;
               break;
            case 76:
               shift = 116;
               break;
            case 77:
               shift = 244;
               break;
            case 78:
               shift = 47;
               break;
            case 79:
               shift = 178;
               break;
            case 80:
               shift = 58;
               break;
            case 81:
               shift = 195;
               break;
            case 82:
               shift = 18;
               break;
            case 83:
               shift = 175;
               break;
            case 84:
               shift = 95;
               break;
            case 85:
               shift = 249;
               break;
            case 86:
               shift = 146;
               break;
            case 87:
               shift = 36;
               break;
            case 88:
               shift = 168;
               break;
            case 89:
               shift = 212;
               break;
            case 90:
               shift = 131;
               break;
            case 91:
               shift = 22;
               break;
            case 92:
               shift = 189;
               break;
            case 93:
               shift = 152;
               break;
            case 94:
               shift = 151;
               break;
            case 95:
               shift = 15;
               break;
            case 96:
               shift = 158;
               break;
            case 97:
               shift = 75;
               break;
            case 98:
               shift = 172;
               break;
            case 99:
               shift = 246;
               break;
            case 100:
               shift = 112;
               break;
            case 101:
               shift = 11;
               break;
            case 102:
               shift = 182;
               break;
            case 103:
               shift = 82;
               break;
            case 104:
               shift = 59;
               break;
            case 105:
               shift = 191;
               break;
            case 106:
               shift = 0;
               break;
            case 107:
               shift = 33;
               break;
            case 108:
               shift = 10;
               break;
            case 109:
               shift = 239;
               break;
            case 110:
               shift = 248;
               break;
            case 111:
               shift = 12;
               break;
            case 112:
               shift = 98;
               break;
            case 113:
               shift = 86;
               break;
            case 114:
               shift = 104;
               break;
            case 115:
               shift = 30;
               break;
            case 116:
               shift = 76;
               break;
            case 117:
               shift = 56;
               break;
            case 118:
               shift = 88;
               break;
            case 119:
               shift = 148;
               break;
            case 120:
               shift = 237;
               break;
            case 121:
               shift = 196;
               break;
            case 122:
               shift = 69;
               break;
            case 123:
               shift = 122;
               break;
            case 124:
               shift = 145;
               break;
            case 125:
               shift = 125;
               break;
            case 126:
               shift = 3;
               break;
            case 127:
               shift = 153;
               break;
            case 128:
               shift = 105;
               break;
            case 129:
               shift = 7;
               break;
            case 130:
               shift = 107;
               break;
            case 131:
               shift = 90;
               break;
            case 132:
               shift = 40;
               break;
            case 133:
               shift = 252;
               break;
            case 134:
               shift = 187;
               break;
            case 135:
               shift = 84;
               break;
            case 136:
               shift = 34;
               break;
            case 137:
               shift = 32;
               break;
            case 138:
               shift = 232;
               break;
            case 139:
               shift = 222;
               break;
            case 140:
               shift = 136;
               break;
            case 141:
               shift = 241;
               break;
            case 142:
               shift = 49;
               break;
            case 143:
               shift = 144;
               break;
            case 144:
               shift = 64;
               break;
            case 145:
               shift = 54;
               break;
            case 146:
               shift = 245;
               break;
            case 147:
               shift = 93;
               break;
            case 148:
               shift = 170;
               break;
            case 149:
               shift = 181;
               break;
            case 150:
               shift = 109;
               break;
            case 151:
               shift = 63;
               break;
            case 152:
               shift = 121;
               break;
            case 153:
               shift = 226;
               break;
            case 154:
               shift = 133;
               break;
            case 155:
               shift = 230;
               break;
            case 156:
               shift = 193;
               break;
            case 157:
               shift = 129;
               break;
            case 158:
               shift = 43;
               break;
            case 159:
               shift = 225;
               break;
            case 160:
               shift = 250;
               break;
            case 161:
               shift = 247;
               break;
            case 162:
               shift = 44;
               break;
            case 163:
               shift = 29;
               break;
            case 164:
               shift = 176;
               break;
            case 165:
               shift = 211;
               break;
            case 166:
               shift = 21;
               break;
            case 167:
               shift = 166;
               break;
            case 168:
               shift = 113;
               break;
            case 169:
               shift = 106;
               break;
            case 170:
               shift = 132;
               break;
            case 171:
               shift = 72;
               break;
            case 172:
               shift = 198;
               break;
            case 173:
               shift = 94;
               break;
            case 174:
               shift = 73;
               break;
            case 175:
               shift = 138;
               break;
            case 176:
               shift = 99;
               break;
            case 177:
               shift = 201;
               break;
            case 178:
               shift = 81;
               break;
            case 179:
               shift = 120;
               break;
            case 180:
               shift = 179;
               break;
            case 181:
               shift = 9;
               break;
            case 182:
               shift = 25;
               break;
            case 183:
               shift = 229;
               break;
            case 184:
               shift = 209;
               break;
            case 185:
               shift = 6;
               break;
            case 186:
               shift = 190;
               break;
            case 187:
               shift = 253;
               break;
            case 188:
               shift = 83;
               break;
            case 189:
               shift = 135;
               break;
            case 190:
               shift = 65;
               break;
            case 191:
               shift = 77;
               break;
            case 192:
               shift = 101;
               break;
            case 193:
               shift = 150;
               break;
            case 194:
               shift = 48;
               break;
            case 195:
               shift = 37;
               break;
            case 196:
               shift = 199;
               break;
            case 197:
               shift = 115;
               break;
            case 198:
               shift = 251;
               break;
            case 199:
               shift = 13;
               break;
            case 200:
               shift = 114;
               break;
            case 201:
               shift = 219;
               break;
            case 202:
               shift = 163;
               break;
            case 203:
               shift = 202;
               break;
            case 204:
               shift = 194;
               break;
            case 205:
               shift = 155;
               break;
            case 206:
               shift = 218;
               break;
            case 207:
               shift = 57;
               break;
            case 208:
               shift = 224;
               break;
            case 209:
               shift = 127;
               break;
            case 210:
               shift = 119;
               break;
            case 211:
               shift = 17;
               break;
            case 212:
               shift = 188;
               break;
            case 213:
               shift = 26;
               break;
            case 214:
               shift = 149;
               break;
            case 215:
               shift = 203;
               break;
            case 216:
               shift = 157;
               break;
            case 217:
               shift = 159;
               break;
            case 218:
               shift = 240;
               break;
            case 219:
               shift = 111;
               break;
            case 220:
               shift = 183;
               break;
            case 221:
               shift = 118;
               break;
            case 222:
               shift = 39;
               break;
            case 223:
               shift = 192;
               break;
            case 224:
               shift = 161;
               break;
            case 225:
               shift = 60;
               break;
            case 226:
               shift = 78;
               break;
            case 227:
               shift = 74;
               break;
            case 228:
               shift = 45;
               break;
            case 229:
               shift = 20;
               break;
            case 230:
               shift = 214;
               break;
            case 231:
               shift = 228;
               break;
            case 232:
               shift = 108;
               break;
            case 233:
               shift = 220;
               break;
            case 234:
               shift = 14;
               break;
            case 235:
               shift = 28;
               break;
            case 236:
               shift = 50;
               break;
            case 237:
               shift = 223;
               break;
            case 238:
               shift = 221;
               break;
            case 239:
               shift = 71;
               break;
            case 240:
               shift = 5;
               break;
            case 241:
               shift = 128;
               break;
            case 242:
               shift = 242;
               break;
            case 243:
               shift = 97;
               break;
            case 244:
               shift = 4;
               break;
            case 245:
               shift = 227;
               break;
            case 246:
               shift = 68;
               break;
            case 247:
               shift = 234;
               break;
            case 248:
               shift = 19;
               break;
            case 249:
               shift = 162;
               break;
            case 250:
               shift = 70;
               break;
            case 251:
               shift = 236;
               break;
            case 252:
               shift = 204;
               break;
            case 253:
               shift = 173;
               break;
            case 254:
               shift = 31;
               break;
            default:
               shift = 110;
               break;
         }
         int mixed;
         // The even-position key is the low byte of salt ^ seed minus the offset, wrapped into 0
         // to 255. For example, a low byte of 0x34 (52) with offset 61 gives 52 - 61 + 256 = 247.
         int evenKey = ((mixed = salt ^ seed) & 0xff) - shift;
         if (evenKey < 0) {
            evenKey += 256;
         }
         // The odd-position key comes from the second byte of salt ^ seed. With a second byte of
         // 0x12 (18) and offset 61, it is 18 - 61 + 256 = 213.
         int oddKey = ((mixed & 0xffff) >>> 8) - shift;
         if (oddKey < 0) {
            oddKey += 256;
         }
         // Characters alternate between the two keys. Each key depends on the characters already
         // decoded, so the loop must run in order from index 0.
         for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (i % 2 == 0) {
               // The key never exceeds 255, so only the low byte of each character changes. The
               // high byte passes through unchanged.
               chars[i] = (char) (c ^ evenKey);
               // The key is rotated right by 3 within 8 bits, then mixed with the decoded
               // character. For example, 247 (11110111) rotates to 254 (11111110) before the XOR.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (c ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }
         // Interning makes equal decoded entries share one instance, matching what the static
         // initializer does for raw entries.
         decodedStrings[index] = new String(chars).intern();
      }
      return decodedStrings[index];
   }

   // Rethrows a checked throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // T is erased, so this unchecked cast throws the original throwable as it is, checked or
      // not. Callers write throw rethrow(x) only so the compiler sees the path end, because this
      // method never returns.
      throw (T) thrown;
   }
}
