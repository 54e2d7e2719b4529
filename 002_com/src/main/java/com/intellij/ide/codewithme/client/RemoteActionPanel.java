/*
 * Builds a remote-session panel that shows help links and starts a launch, routing almost every
 * field access and method call through ModelAccess lookups keyed by a long constant paired with a
 * per-call key. The constructor assembles a 64-bit key from two ints, creates a RemoteSession from
 * the same collaborators it hands to the superclass, and then invokes a further setup method
 * reflectively. addHelpLinks fills link sections with ExternalLink values whose URLs come from an
 * ActionPresenter. launch builds a launch future under a lock and attaches a callback that reports
 * success or failure. Display strings come from decodeString, which decodes and caches entries
 * prepared by the static initializer.
 */
package com.intellij.ide.codewithme.client;

import com.intellij.client.session.LaunchResult;
import com.intellij.icons.AllIcons;
import com.intellij.ide.codewithme.SessionHost;
import com.intellij.ide.consent.Channel;
import com.intellij.ide.dialogs.ActionPresenter;
import com.intellij.ide.dialogs.AgreementSource;
import com.intellij.ide.dialogs.RemoteSession;
import com.intellij.ide.dialogs.SessionContext;
import com.jetbrains.codeWithMe.model.ModelAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Every reflective call in this class catches InvocationTargetException and rethrows its target.
 * That way the callee's own exception, not the reflection wrapper, reaches sneakyThrow and then
 * the caller.
 */
public class RemoteActionPanel extends RemoteBasePanel implements Launchable {
  private final @NotNull Executor executor;
  /**
   * Not final, unlike executor. The shown methods read session state only through reflective field
   * lookups, never through this name directly.
   */
  private @NotNull RemoteSession session;

  // Fields and methods are reached through reflective lookups keyed by the long values below.
  public RemoteActionPanel(@NotNull int keyHigh,
                           @NotNull SessionHost host,
                           @NotNull AgreementSource agreement,
                           @NotNull Channel channel,
                           @NotNull Executor executor,
                           @NotNull SessionContext context,
                           int keyLow) {
    // The combined key has to be computed inline here because super(...) must be the first
    // statement. The value is the same as key below, XORed with a fixed constant before it is
    // passed to the superclass.
    super(host, agreement, ((long) keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ 0x40c1f4d491a4L, channel, context);
    // Places keyHigh in the upper 32 bits and keyLow, zero-extended, in the lower 32. The left
    // shift followed by an unsigned right shift by 32 clears the sign extension of a negative
    // keyLow. For keyHigh = 1 and keyLow = -1 the result is 0x00000001FFFFFFFF, not -1.
    long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
    long sessionKey = key ^ 0x2b43ebf9d234L;
    // Splits sessionKey into a high and a low int, in the same order the constructor receives its
    // own key halves, so RemoteSession gets a key pair in that layout.
    int sessionKeyHigh = (int) (sessionKey >>> 32);
    int sessionKeyLow = (int) (sessionKey << 32 >>> 32);
    long linksKey = key ^ 0x3e4604c77740L;
    try {
      // The final field is assigned inside the try block. It still counts as definitely assigned
      // because the only path out of the catch is a throw.
      this.executor = executor;
      RemoteSession newSession = new RemoteSession(channel, agreement, host, sessionKeyHigh, sessionKeyLow);
      // Stores the new session through a field handle looked up with key. The lookup therefore
      // depends on the key the caller supplied.
      ModelAccess.field(6682610315554248248L, key).set(this, newSession);
      Object[] linksArgs = ModelAccess.args(linksKey);
      // Looks up an instance method with the same key and invokes it on this, with linksKey
      // wrapped as its argument list. This call runs during construction, so it sees only the
      // fields assigned above.
      Method addLinks = ModelAccess.method(6682257931300343770L, key);
      try {
        addLinks.invoke(this, linksArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflection wrapper so the invoked method's own exception propagates.
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // sneakyThrow rethrows any Throwable unchanged, checked or not. The throw keyword here only
      // satisfies the compiler, since sneakyThrow never returns normally.
      throw sneakyThrow(t);
    }
  }

  /**
   * Sets the link sections in a fixed order. It hides one section, sets two links that share the
   * primary URL, disables one section and clears another, optionally re-enables the disabled one,
   * and finally sets a third link using the secondary URL. Every handle and derived key below
   * comes from key, so it must be the value the lookups were built for.
   */
  private void addHelpLinks(long key) {
    try {
      // Each derived key is key XORed with its own constant, so one input key yields a distinct
      // value for each callee.
      long setKey = key ^ 0x3b400ada73b3L;
      long hostKey = key ^ 0x6862aa275285L;
      long messageKey = key ^ 0x419798be4027L;
      // messageKey is split into two ints that surround the decoded string in each message
      // lookup's argument list.
      int messageKeyHigh = (int) (messageKey >>> 32);
      int messageKeyLow = (int) (messageKey << 32 >>> 32);
      long linkKey = key ^ 0x3509de0f35e0L;
      long checkKey = key ^ 0x60a166df9e16L;

      // Sets a static section constant to false through the shared setter handle. The same method
      // constant is used for every set step below, always with setKey as the last argument.
      Object[] hideArgs = ModelAccess.args(ModelAccess.field(3170503192182880562L, key).get(null), Boolean.valueOf(false), setKey);
      Method hide = ModelAccess.method(2959396130182688275L, key);
      try {
        hide.invoke(this, hideArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Reads a session value from this and asks it for a host value using hostKey. The next three
      // calls reduce that host value to a URL string.
      Object sessionValue = ModelAccess.field(3032315053214216795L, key).get(this);
      Object[] hostArgs = ModelAccess.args(hostKey);
      Method lookupHost = ModelAccess.method(3170040308620665447L, key);
      Object hostValue;
      try {
        hostValue = lookupHost.invoke(sessionValue, hostArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = ModelAccess.args(hostValue);
      // A static wrap step, then a map step with ActionPresenter::getPrimaryUrl, then a fallback
      // step with a default argument. The final result is cast to String, so the chain must yield
      // a String or the cast throws ClassCastException.
      Method wrap = ModelAccess.method(3008657555350383141L, key);
      Object wrapped;
      try {
        wrapped = wrap.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ModelAccess.args((Function<ActionPresenter, String>) ActionPresenter::getPrimaryUrl);
      Method map = ModelAccess.method(3017152124924989802L, key);
      Object mapped;
      try {
        mapped = map.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ModelAccess.args("");
      Method fallback = ModelAccess.method(3093773380455137710L, key);
      Object primaryValue;
      try {
        primaryValue = fallback.invoke(mapped, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String primaryUrl = (String) primaryValue;

      Object firstSection = ModelAccess.field(3170057489605248868L, key).get(null);
      // The three message ids in this method differ only in the char-cast constant (-1707, -1708,
      // -1709). Because of that, the arguments select consecutive ids before key is mixed in by
      // decodeString.
      Object[] firstMessageArgs = ModelAccess.args(messageKeyHigh,
              decodeString(-204600270 - -(char) -1707, -204469200 + -(char) -24931, (int) key), messageKeyLow, new Object[0]);
      Method firstMessage = ModelAccess.method(2960608690085279340L, key);
      String firstText;
      try {
        firstText = (String) firstMessage.invoke(null, firstMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first link gets the primary URL and the external-link arrow icon. linkKey is shared by
      // all three links.
      Object[] firstSetArgs = ModelAccess.args(firstSection,
              new ExternalLink(firstText, AllIcons.Ide.External_link_arrow, linkKey, primaryUrl), setKey);
      Method firstSet = ModelAccess.method(2959396130182688275L, key);
      try {
        firstSet.invoke(this, firstSetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The guard value is captured once, here. It later decides whether the optional step runs at
      // all.
      String guard = Guard.current();
      Object secondSection = ModelAccess.field(3170174808648449409L, key).get(null);
      Object[] secondMessageArgs = ModelAccess.args(messageKeyHigh,
              decodeString(-204600270 - -(char) -1708, -204469200 + -(char) -20234, (int) key), messageKeyLow, new Object[0]);
      Method secondMessage = ModelAccess.method(2960608690085279340L, key);
      String secondText;
      try {
        secondText = (String) secondMessage.invoke(null, secondMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondSetArgs = ModelAccess.args(secondSection,
              new ExternalLink(secondText, AllIcons.Ide.External_link_arrow, linkKey, primaryUrl), setKey);
      Method secondSet = ModelAccess.method(2959396130182688275L, key);
      try {
        secondSet.invoke(this, secondSetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Disables a section by setting it to false. The optional block below may set the same
      // section constant to true again, so this step must come first.
      Object[] disableArgs = ModelAccess.args(ModelAccess.field(3170200355881673079L, key).get(null), Boolean.valueOf(false), setKey);
      Method disable = ModelAccess.method(2959396130182688275L, key);
      try {
        disable.invoke(this, disableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Sets to null the section that later receives the third link. If the method returns early
      // at the optional step, that section is left empty.
      Object[] clearArgs = ModelAccess.args(ModelAccess.field(3169694288339981779L, key).get(null), null, setKey);
      Method clear = ModelAccess.method(2959396130182688275L, key);
      String guardValue;
      try {
        clear.invoke(this, clearArgs);
        // Copies the guard captured earlier so the optional block can test it after the clear step
        // has run.
        guardValue = guard;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // For a positive key and a null guard, a static check with checkKey decides the outcome.
      // False returns at once; true re-enables the disabled section and continues. For a positive
      // key and a non-null guard, the whole block is skipped and the third link is still added.
      optionalSection:
      {
        Object flag = guardValue;
        if (key > 0L) {
          if (flag != null) {
            break optionalSection;
          }
          Object[] checkArgs = ModelAccess.args(checkKey);
          Method check = ModelAccess.method(2969413749823073940L, key);
          try {
            flag = check.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The flag is unboxed, so a null flag throws NullPointerException, which the outer catch
        // rethrows.
        boolean enabled = (Boolean) flag;
        if (!enabled) {
          // Returning here leaves the third section cleared and the earlier section disabled.
          return;
        }
        // Uses the same section constant that was disabled above, now with true.
        Object[] enableArgs = ModelAccess.args(ModelAccess.field(3170200355881673079L, key).get(null), Boolean.valueOf(true), setKey);
        Method enable = ModelAccess.method(2959396130182688275L, key);
        try {
          enable.invoke(this, enableArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // This is the section cleared earlier; it now receives the third link.
      Object thirdSection = ModelAccess.field(3169694288339981779L, key).get(null);
      Object[] thirdMessageArgs = ModelAccess.args(messageKeyHigh,
              decodeString(-204600270 - -(char) -1709, -204469200 + -(char) -21412, (int) key), messageKeyLow, new Object[0]);
      Method thirdMessage = ModelAccess.method(2960608690085279340L, key);
      String thirdText;
      try {
        thirdText = (String) thirdMessage.invoke(null, thirdMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // Runs the session-to-host lookup chain again instead of reusing the earlier host value, so
      // the host is read fresh at this point. Only the mapping function changes, to
      // getSecondaryUrl.
      Object thirdSessionValue = ModelAccess.field(3032315053214216795L, key).get(this);
      Object[] thirdHostArgs = ModelAccess.args(hostKey);
      Method thirdLookupHost = ModelAccess.method(3170040308620665447L, key);
      Object thirdHostValue;
      try {
        thirdHostValue = thirdLookupHost.invoke(thirdSessionValue, thirdHostArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdWrapArgs = ModelAccess.args(thirdHostValue);
      Method thirdWrap = ModelAccess.method(3008657555350383141L, key);
      Object thirdWrapped;
      try {
        thirdWrapped = thirdWrap.invoke(null, thirdWrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdMapArgs = ModelAccess.args((Function<ActionPresenter, String>) ActionPresenter::getSecondaryUrl);
      Method thirdMap = ModelAccess.method(3017152124924989802L, key);
      Object thirdMapped;
      try {
        thirdMapped = thirdMap.invoke(thirdWrapped, thirdMapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdFallbackArgs = ModelAccess.args("");
      Method thirdFallback = ModelAccess.method(3093773380455137710L, key);
      Object secondaryUrl;
      try {
        secondaryUrl = thirdFallback.invoke(thirdMapped, thirdFallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The fallback result is cast to String here, with the same ClassCastException rule as the
      // primary URL.
      Object[] thirdSetArgs = ModelAccess.args(thirdSection, new ExternalLink(thirdText, icon, linkKey, (String) secondaryUrl), setKey);
      Method thirdSet = ModelAccess.method(2959396130182688275L, key);
      try {
        thirdSet.invoke(this, thirdSetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Any failure in this method, including reflective lookup errors, leaves through sneakyThrow
      // without being wrapped.
      throw sneakyThrow(t);
    }
  }

  /**
   * Collects launch options, applies one setting, resets a section, then starts the launch and
   * registers a completion callback. The method returns as soon as the callback is registered;
   * results arrive later, through the callback.
   */
  @Override
  public void launch() {
    try {
      // A fixed key is used here rather than a caller-supplied one. All derived keys and
      // reflective lookups in this method depend on it.
      long key = 27481755926371L;
      long checkKey = key ^ 0x379669e35a99L;
      long applyKey = key ^ 0x7507dc674005L;
      long setKey = key ^ 0x12186159e49fL;
      long buildKey = key ^ 0x105286bdac69L;
      int buildKeyHigh = (int) (buildKey >>> 32);
      int buildKeyLow = (int) (buildKey << 32 >>> 32);
      List options;
      // There are two outcomes. When the first check returns true, options is a list built from
      // one decoded string, and break selectOptions skips the empty-list branch. Otherwise options
      // comes from a no-argument list factory.
      selectOptions:
      {
        // The check is an instance method called with checkKey and a static field value. Its
        // result is unboxed, so it must return a non-null Boolean.
        Object[] firstCheckArgs = ModelAccess.args(checkKey, ModelAccess.field(-4840302512201339362L, key).get(null));
        Method firstCheck = ModelAccess.method(-4692232716717127865L, key);
        Object firstEnabled;
        try {
          firstEnabled = firstCheck.invoke(this, firstCheckArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if ((Boolean) firstEnabled) {
          Object[] listArgs = ModelAccess.args(decodeString(-1739823180 - -10996, 1739823180 - 11342, (int) key));
          Method listOf = ModelAccess.method(-4749730693613955574L, key);
          try {
            options = (List) listOf.invoke(null, listArgs);
            break selectOptions;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] emptyArgs = ModelAccess.noArgs();
        Method emptyList = ModelAccess.method(-4691991648902878667L, key);
        try {
          options = (List) emptyList.invoke(null, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List selectedOptions = options;

      // The second check uses the same method with a different static field. Its result is passed
      // only to the static apply step that follows.
      Object[] secondCheckArgs = ModelAccess.args(checkKey, ModelAccess.field(-4840532642557888933L, key).get(null));
      Method secondCheck = ModelAccess.method(-4692232716717127865L, key);
      Object secondEnabled;
      try {
        secondEnabled = secondCheck.invoke(this, secondCheckArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArgs = ModelAccess.args((Boolean) secondEnabled, applyKey);
      Method apply = ModelAccess.method(-4686075264886062536L, key);
      try {
        apply.invoke(null, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Sets a section to a freshly created value before the launch starts, through the instance
      // setter looked up with setKey.
      Object section = ModelAccess.field(-4811542520797047718L, key).get(null);
      Object[] valueArgs = ModelAccess.noArgs();
      Method createValue = ModelAccess.method(-4827444394739622855L, key);
      Object value;
      try {
        value = createValue.invoke(null, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setArgs = ModelAccess.args(section, value, setKey);
      Method set = ModelAccess.method(-4738408849269589697L, key);
      try {
        set.invoke(this, setArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Building the future and registering the callback both happen while holding the monitor of
      // an AgreementSource read from this. Launches on panels that share that object are therefore
      // serialized up to the point of registration. The cast throws if the field holds another
      // type.
      synchronized ((AgreementSource) ModelAccess.field(-4811855262998289033L, key).get(this)) {
        Object sessionValue = ModelAccess.field(-4840963109193763244L, key).get(this);
        // build receives the options chosen above, placed between the two halves of buildKey. It
        // is invoked on a session value read from this.
        Object[] buildArgs = ModelAccess.args(buildKeyHigh, selectedOptions, buildKeyLow);
        Method build = ModelAccess.method(-4840936093771584513L, key);
        Object future;
        try {
          future = build.invoke(sessionValue, buildArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // This callback runs when the future completes. It receives the result and the error, only
        // one of which is expected to be set.
        Object[] callbackArgs = ModelAccess.args((BiConsumer<LaunchResult, Throwable>) (result, error) -> {
          try {
            // The callback uses its own fixed key, independent of the key in launch.
            long callbackKey = 20920419079837L;
            long statusKey = callbackKey ^ 0x6b1830487c79L;
            long sectionKey = callbackKey ^ 0x19e013308d61L;
            long finishKey = callbackKey ^ 0x7cf407f9fc53L;
            long errorKey = callbackKey ^ 0x52ebb0d702f2L;
            // The guard is read each time the callback runs, not when it is registered.
            String guard = Guard.current();
            // There are three paths. A non-null guard jumps past both blocks straight to the error
            // report. A non-null error skips the success steps, resets the result section, then
            // falls through to the error report. Otherwise the success steps run and the callback
            // returns at the end of the inner block.
            reportError:
            {
              resetResult:
              {
                if (guard != null) {
                  break reportError;
                }
                if (error != null) {
                  break resetResult;
                }
                // The success path starts by updating a status from a static field value, using
                // statusKey.
                Object[] statusArgs = ModelAccess.args(ModelAccess.field(-3099805648193463562L, callbackKey).get(null), statusKey);
                Method updateStatus = ModelAccess.method(-3100333121127419924L, callbackKey);
                try {
                  updateStatus.invoke(this, statusArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Converts the launch result with a static method and shows it in the result
                // section.
                Object resultSection = ModelAccess.field(-3114243086845395548L, callbackKey).get(null);
                Object[] convertArgs = ModelAccess.args(result);
                Method convert = ModelAccess.method(-3116160029251167071L, callbackKey);
                Object resultValue;
                try {
                  resultValue = convert.invoke(null, convertArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] showArgs = ModelAccess.args(resultSection, resultValue, sectionKey);
                Method show = ModelAccess.method(-2899260731413327679L, callbackKey);
                try {
                  show.invoke(this, showArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Finishes by passing finishKey, a static field value and null to an instance
                // method. That static field constant is the same one later used as the error
                // section.
                Object[] finishArgs = ModelAccess.args(finishKey,
                        ModelAccess.field(-3099085637079301854L, callbackKey).get(null), null);
                Method finish = ModelAccess.method(-3100177883130981022L, callbackKey);
                try {
                  finish.invoke(this, finishArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The guard was already known to be null when this path was entered, so execution
                // always reaches the return below.
                if (guard != null) {
                  break resetResult;
                }
                return;
              }
              // The same converter is called with null, and the value it returns replaces whatever
              // the result section showed before.
              Object resetSection = ModelAccess.field(-3114243086845395548L, callbackKey).get(null);
              Object[] resetConvertArgs = ModelAccess.args((Object) null);
              Method resetConvert = ModelAccess.method(-3116160029251167071L, callbackKey);
              Object resetValue;
              try {
                resetValue = resetConvert.invoke(null, resetConvertArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] resetShowArgs = ModelAccess.args(resetSection, resetValue, sectionKey);
              Method resetShow = ModelAccess.method(-2899260731413327679L, callbackKey);
              try {
                resetShow.invoke(this, resetShowArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Reached on the error path and also whenever a guard is present. In the guard case,
            // error may be null, and the converter receives whatever error holds.
            Object errorSection = ModelAccess.field(-3099085637079301854L, callbackKey).get(null);
            Object[] errorConvertArgs = ModelAccess.args(error, errorKey);
            Method errorConvert = ModelAccess.method(-3100248067170269814L, callbackKey);
            Object errorValue;
            try {
              errorValue = errorConvert.invoke(null, errorConvertArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorShowArgs = ModelAccess.args(errorSection, errorValue, sectionKey);
            Method errorShow = ModelAccess.method(-2899260731413327679L, callbackKey);
            try {
              errorShow.invoke(this, errorShowArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, ModelAccess.field(-4840870870296079615L, key).get(this));
        // The completion method is looked up by constant and invoked on the future returned by
        // build.
        Method whenComplete = ModelAccess.method(-4827332676014574151L, key);
        try {
          whenComplete.invoke(future, callbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      // Exceptions from any step before registration leave launch through sneakyThrow, unwrapped.
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the cached plain string for a slot, decoding it on first use. id and key pick the
   * slot, so (id ^ key ^ 0x2dc8) & 0xffff must fall within the 12-entry arrays or
   * ArrayIndexOutOfBoundsException is thrown. seed combined with key sets the starting cipher
   * keys.
   */
  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0x2dc8) & 0xffff;
    // A slot is decoded only while its cache entry is null; later calls skip straight to the
    // return.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int mask;
      // The mask comes from a fixed lookup indexed by the low byte of the encoded string's first
      // character. An empty encoded string would throw at chars[0].
      switch (chars[0] & 0xff) {
        case 0: mask = 83; break;
        case 1: mask = 50; break;
        case 2: mask = 163; break;
        case 3: mask = 96; break;
        case 4: mask = 88; break;
        case 5: mask = 68; break;
        case 6: mask = 3; break;
        case 7: mask = 49; break;
        case 8: mask = 216; break;
        case 9: mask = 229; break;
        case 10: mask = 100; break;
        case 11: mask = 35; break;
        case 12: mask = 246; break;
        case 13: mask = 183; break;
        case 14: mask = 82; break;
        case 15: mask = 26; break;
        case 16: mask = 228; break;
        case 17: mask = 141; break;
        case 18: mask = 10; break;
        case 19: mask = 181; break;
        case 20: mask = 192; break;
        case 21: mask = 214; break;
        case 22: mask = 173; break;
        case 23: mask = 98; break;
        case 24: mask = 226; break;
        case 25: mask = 203; break;
        case 26: mask = 130; break;
        case 27: mask = 125; break;
        case 28: mask = 40; break;
        case 29: mask = 39; break;
        case 30: mask = 234; break;
        case 31: mask = 171; break;
        case 32: mask = 62; break;
        case 33: mask = 102; break;
        case 34: mask = 250; break;
        case 35: mask = 51; break;
        case 36: mask = 188; break;
        case 37: mask = 210; break;
        case 38: mask = 112; break;
        case 39: mask = 137; break;
        case 40: mask = 196; break;
        case 41: mask = 27; break;
        case 42: mask = 178; break;
        case 43: mask = 207; break;
        case 44: mask = 1; break;
        case 45: mask = 46; break;
        case 46: mask = 254; break;
        case 47: mask = 248; break;
        case 48: mask = 235; break;
        case 49: mask = 61; break;
        case 50: mask = 139; break;
        case 51: mask = 161; break;
        case 52: mask = 227; break;
        case 53: mask = 148; break;
        case 54: mask = 204; break;
        case 55: mask = 142; break;
        case 56: mask = 147; break;
        case 57: mask = 211; break;
        case 58: mask = 144; break;
        case 59: mask = 36; break;
        case 60: mask = 177; break;
        case 61: mask = 45; break;
        case 62: mask = 239; break;
        case 63: mask = 215; break;
        case 64: mask = 164; break;
        case 65: mask = 110; break;
        case 66: mask = 91; break;
        case 67: mask = 123; break;
        case 68: mask = 175; break;
        case 69: mask = 134; break;
        case 70: mask = 8; break;
        case 71: mask = 153; break;
        case 72: mask = 124; break;
        case 73: mask = 29; break;
        case 74: mask = 251; break;
        case 75: mask = 74; break;
        case 76: mask = 22; break;
        case 77: mask = 107; break;
        case 78: mask = 198; break;
        case 79: mask = 57; break;
        case 80: mask = 60; break;
        case 81: mask = 104; break;
        case 82: mask = 108; break;
        case 83: mask = 53; break;
        case 84: mask = 116; break;
        case 85: mask = 244; break;
        case 86: mask = 223; break;
        case 87: mask = 80; break;
        case 88: mask = 70; break;
        case 89: mask = 38; break;
        case 90: mask = 81; break;
        case 91: mask = 15; break;
        case 92: mask = 176; break;
        case 93: mask = 193; break;
        case 94: mask = 54; break;
        case 95: mask = 180; break;
        case 96: mask = 90; break;
        case 97: mask = 129; break;
        case 98: mask = 157; break;
        case 99: mask = 69; break;
        case 100: mask = 2; break;
        case 101: mask = 156; break;
        case 102: mask = 122; break;
        case 103: mask = 252; break;
        case 104: mask = 94; break;
        case 105: mask = 202; break;
        case 106: mask = 247; break;
        case 107: mask = 103; break;
        case 108: mask = 208; break;
        case 109: mask = 9; break;
        case 110: mask = 162; break;
        case 111: mask = 194; break;
        case 112: mask = 58; break;
        case 113: mask = 187; break;
        case 114: mask = 200; break;
        case 115: mask = 59; break;
        case 116: mask = 93; break;
        case 117: mask = 4; break;
        case 118: mask = 111; break;
        case 119: mask = 136; break;
        case 120: mask = 143; break;
        case 121: mask = 37; break;
        case 122: mask = 149; break;
        case 123: mask = 218; break;
        case 124: mask = 71; break;
        case 125: mask = 5; break;
        case 126: mask = 34; break;
        case 127: mask = 197; break;
        case 128: mask = 167; break;
        case 129: mask = 24; break;
        case 130: mask = 172; break;
        case 131: mask = 95; break;
        case 132: mask = 114; break;
        case 133: mask = 155; break;
        case 134: mask = 32; break;
        case 135: mask = 230; break;
        case 136: mask = 224; break;
        case 137: mask = 43; break;
        case 138: mask = 72; break;
        case 139: mask = 85; break;
        case 140: mask = 169; break;
        case 141: mask = 237; break;
        case 142: mask = 245; break;
        case 143: mask = 16; break;
        case 144: mask = 97; break;
        case 145: mask = 66; break;
        case 146: mask = 231; break;
        case 147: mask = 73; break;
        case 148: mask = 225; break;
        case 149: mask = 127; break;
        case 150: mask = 13; break;
        case 151: mask = 41; break;
        case 152: mask = 92; break;
        case 153: mask = 168; break;
        case 154: mask = 146; break;
        case 155: mask = 150; break;
        case 156: mask = 236; break;
        case 157: mask = 21; break;
        case 158: mask = 121; break;
        case 159: mask = 233; break;
        case 160: mask = 79; break;
        case 161: mask = 117; break;
        case 162: mask = 217; break;
        case 163: mask = 47; break;
        case 164: mask = 30; break;
        case 165: mask = 131; break;
        case 166: mask = 255; break;
        case 167: mask = 76; break;
        case 168: mask = 165; break;
        case 169: mask = 75; break;
        case 170: mask = 84; break;
        case 171: mask = 44; break;
        case 172: mask = 78; break;
        case 173: mask = 67; break;
        case 174: mask = 23; break;
        case 175: mask = 206; break;
        case 176: mask = 42; break;
        case 177: mask = 14; break;
        case 178: mask = 241; break;
        case 179: mask = 31; break;
        case 180: mask = 221; break;
        case 181: mask = 55; break;
        case 182: mask = 243; break;
        case 183: mask = 99; break;
        case 184: mask = 7; break;
        case 185: mask = 119; break;
        case 186: mask = 154; break;
        case 187: mask = 19; break;
        case 188: mask = 126; break;
        case 189: mask = 120; break;
        case 190: mask = 20; break;
        case 191: mask = 109; break;
        case 192: mask = 132; break;
        case 193: mask = 195; break;
        case 194: mask = 106; break;
        case 195: mask = 182; break;
        case 196: mask = 101; break;
        case 197: mask = 86; break;
        case 198: mask = 12; break;
        case 199: mask = 133; break;
        case 200: mask = 6; break;
        case 201: mask = 158; break;
        case 202: mask = 89; break;
        case 203: mask = 185; break;
        case 204: mask = 191; break;
        case 205: mask = 0; break;
        case 206: mask = 220; break;
        case 207: mask = 11; break;
        case 208: mask = 135; break;
        case 209: mask = 65; break;
        case 210: mask = 184; break;
        case 211: mask = 17; break;
        case 212: mask = 189; break;
        case 213: mask = 140; break;
        case 214: mask = 213; break;
        case 215: mask = 25; break;
        case 216: mask = 209; break;
        case 217: mask = 128; break;
        case 218: mask = 33; break;
        case 219: mask = 170; break;
        case 220: mask = 151; break;
        case 221: mask = 240; break;
        case 222: mask = 105; break;
        case 223: mask = 190; break;
        case 224: mask = 253; break;
        case 225: mask = 174; break;
        case 226: mask = 201; break;
        case 227: mask = 115; break;
        case 228: mask = 222; break;
        case 229: mask = 152; break;
        case 230: mask = 113; break;
        case 231: mask = 63; break;
        case 232: mask = 48; break;
        case 233: mask = 56; break;
        case 234: mask = 232; break;
        case 235: mask = 179; break;
        case 236: mask = 219; break;
        case 237: mask = 18; break;
        case 238: mask = 186; break;
        case 239: mask = 87; break;
        case 240: mask = 249; break;
        case 241: mask = 205; break;
        case 242: mask = 145; break;
        case 243: mask = 64; break;
        case 244: mask = 28; break;
        case 245: mask = 238; break;
        case 246: mask = 77; break;
        case 247: mask = 159; break;
        case 248: mask = 160; break;
        case 249: mask = 199; break;
        case 250: mask = 52; break;
        case 251: mask = 242; break;
        case 252: mask = 138; break;
        case 253: mask = 118; break;
        case 254: mask = 212; break;
        default: mask = 166; break;
      }
      int combined;
      // evenKey is the low byte of seed ^ key minus the mask, wrapped into 0..255. For example, a
      // low byte of 0x10 with a mask of 0x30 gives 16 - 48 = -32, and adding 256 yields 224.
      int evenKey = ((combined = seed ^ key) & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey is derived the same way, from the second byte of seed ^ key.
      int oddKey = ((combined & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each character is decoded, its key
      // is rotated right by three bits within a byte and XORed with the decoded character, so each
      // output depends on all earlier characters of the same parity. For example, a key of 1
      // rotates to 32 before the mix.
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The interned result is stored in the cache, so every later call for this slot returns the
      // same instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Holds the strings produced by the static initializer, indexed by the slot decodeString
   * computes. It is assigned only once both passes finish.
   */
  private static final String[] encodedStrings;
  /**
   * A lazily filled cache of the same length as encodedStrings; a null entry means that slot has
   * not been decoded yet.
   */
  private static final String[] decodedStrings;

  static {
    // Has room for 12 entries. count grows by one per chunk across both passes, so the data must
    // hold at most 12 chunks in total.
    String[] strings = new String[12];
    int count = 0;
    String data = "";
    int dataLength = ""
            .length();
    // The first chunk's length is given here. Each later chunk's length is the character stored
    // just before that chunk in the data.
    char chunkLength = '\u0019';
    int offset = -1;
    decoding:
    while (true) {
      // The key for the first pass is reset to 114 on every round of the outer loop. The second
      // pass uses 38, set at the bottom of the inner loop.
      int xorKey = 114;
      // offset starts at -1, so the increment reaches 0 for the first chunk, and on later rounds
      // it steps past the length character. For example, the first chunk covers 0..24, offset
      // becomes 25 where the next length is read, and the next chunk starts at 26.
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // A state of -1 selects the default branch, used for the first pass. The second pass sets
      // the state to 0 before looping back.
      int nextState = -1;
      while (true) {
        int state = nextState;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int end = charCount;
        char[] buffer = chars;
        int chunkKey = xorKey;
        int checkEnd;
        // Either way, character 0 is decoded before the next end check. For chunks longer than one
        // character, the code first confirms that index is below end.
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (end <= index) {
              String decoded = new String(buffer).intern();
              // Each completed chunk is interned and appended to strings. The branch then decides
              // whether to read another chunk, switch to the second data source, or finish.
              switch (state) {
                case 0:
                  strings[count++] = decoded;
                  // In state 0, when more data remains, break leaves the switch and falls through
                  // to the code below. That code reloads key 38 and the next chunk, so the second
                  // pass continues with its own key.
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  // Only after the second pass is exhausted are both arrays published and the
                  // outer loop left.
                  encodedStrings = strings;
                  decodedStrings = new String[12];
                  break decoding;
                default:
                  strings[count++] = decoded;
                  // In the first pass, when more data remains, continue decoding restarts the
                  // outer loop. That reapplies key 114 and skips the length character.
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue decoding;
                  }
                  // The first pass is done. The code loads the second data source with an initial
                  // chunk length of 24 and resets offset, so the increment below lands on 0.
                  data = "";
                  dataLength = ""
                          .length();
                  chunkLength = '\u0018';
                  offset = -1;
                  break;
              }
              xorKey = 38;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              nextState = 0;
              break;
            }
            // If index has not reached end, the flag is cleared so the next iteration decodes
            // another character.
            checkEnd = 0;
            continue;
          }
          int charKey = chunkKey;
          char[] target = buffer;
          int at = index;
          while (true) {
            char current = target[at];
            int mask;
            // The mask cycles with a period of 7 over the character index. Each character is XORed
            // with chunkKey ^ mask; for example, with key 114 at index 0 the XOR value is 114 ^ 30
            // = 108.
            switch (index % 7) {
              case 0:
                mask = 30;
                break;
              case 1:
                mask = 62;
                break;
              case 2:
                mask = 48;
                break;
              case 3:
                mask = 7;
                break;
              case 4:
                mask = 87;
                break;
              case 5:
                mask = 46;
                break;
              default:
                mask = 28;
                break;
            }
            target[at] = (char) (current ^ (charKey ^ mask));
            index++;
            // Both pass keys, 114 and 38, are non-zero, so exactly one character is decoded before
            // control returns to the end check.
            if (chunkKey != 0) {
              checkEnd = 1;
              break;
            }
            charKey = chunkKey;
            target = buffer;
            at = chunkKey;
          }
        }
      }
    }
  }
}
