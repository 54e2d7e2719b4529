/*
 * Opens consent and feedback dialogs, reaching almost every collaborator through ModelAccess,
 * which looks up a Method or Field from a constant long plus a caller-supplied key; the result is
 * then invoked reflectively and any InvocationTargetException is unwrapped. Public entry points
 * take a key, sometimes split into high and low int halves, check a String argument, fetch a
 * version through a no-arg call and hand everything to private builders that return a
 * DialogWrapper, which buildDialog sizes and titles before it is shown. The future-returning entry
 * points either run a remote Task on the application executor or return a CompletableFuture at
 * once and build the dialog later on the Swing event thread with a ResultHandler attached. Strings
 * come from a packed table decoded in two passes: the static initializer fills encodedStrings, and
 * decodeString finishes single entries and caches them in decodedStrings. Most methods pass any
 * caught Throwable to rethrow, so it leaves unchanged.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.Flag;
import com.intellij.ide.dialogs.AssetLocator;
import com.intellij.ide.remote.session.Handle;
import com.intellij.ide.remote.session.NodeUpdate;
import com.intellij.ide.remote.session.RequestContext;
import com.intellij.ide.remote.session.Task;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jetbrains.codeWithMe.model.ModelAccess;

/**
 * Shows the consent and feedback dialogs. Most calls are dispatched through {@link ModelAccess}
 * by numeric keys.
 */
public final class ConsentDialogs {
  /**
   * Table produced by the static initializer's first pass, assigned once in its final branch;
   * decodeString reads entry slot from here and applies the second pass to a copy of its chars.
   */
  private static final String[] encodedStrings;
  /**
   * Cache of fully decoded strings, the same length (15) as the table; a null slot means that
   * entry has not been requested yet and will be decoded on first use.
   */
  private static final String[] decodedStrings;

  // First decoding pass over the packed string table; decodeString finishes each entry on demand.
  static {
    // One slot per decoded segment; cacheIndex advances once per segment, so the two packed inputs
    // together must hold at most 15 segments.
    String[] decodedCache = new String[15];
    int cacheIndex = 0;
    // The packed input is read as length-prefixed segments: currentChar holds the length of the
    // next segment, and after a segment decodeIndex lands on the char that gives the following
    // length, which the increment at the top of the loop then steps past. Starting at -1 makes
    // that first increment land on 0, because the first length comes from currentChar rather than
    // from a prefix char.
    String targetString = "";
    int targetLength = "".length();
    char currentChar = '\u0012';
    int decodeIndex = -1;
    outer:
    while (true) {
      // keyByte is 11 for every segment of the first input and 87 for the second. Each char is
      // XORed with keyByte ^ mask, where mask cycles through seven values by position % 7; for
      // example position 8 gives 8 % 7 = 1 and so mask 61.
      int keyByte = 11;
      decodeIndex++;
      String substring = targetString.substring(decodeIndex, decodeIndex + currentChar);
      // -1 marks the first packed input and 0 the second; the flag decides whether running out of
      // input switches inputs or publishes the finished table.
      int stage = -1;
      while (true) {
        char[] chars = substring.toCharArray();
        int position = 0;
        // The body runs once before the length test, so it touches chars[0] even for an empty
        // segment; every segment must therefore be at least one char long.
        do {
          int mask;
          switch (position % 7) {
            case 0:
              mask = 80;
              break;
            case 1:
              mask = 61;
              break;
            case 2:
              mask = 27;
              break;
            case 3:
              mask = 37;
              break;
            case 4:
              mask = 16;
              break;
            case 5:
              mask = 7;
              break;
            default:
              mask = 117;
              break;
          }
          chars[position] = (char) (chars[position] ^ (keyByte ^ mask));
          position++;
        } while (position < chars.length);
        // Interning makes equal decoded strings share one instance.
        String decoded = new String(chars).intern();
        // Second input: store the segment, then either read the next length and fall through to
        // decode it with keyByte 87, or publish decodedCache as encodedStrings, allocate the empty
        // cache of the same size, and leave both loops.
        if (stage == 0) {
          decodedCache[cacheIndex++] = decoded;
          if ((decodeIndex += currentChar) < targetLength) {
            currentChar = targetString.charAt(decodeIndex);
          } else {
            encodedStrings = decodedCache;
            decodedStrings = new String[15];
            break outer;
          }
        } else {
          // First input: store the segment and, while input remains, continue outer, which resets
          // keyByte to 11 and stage to -1 for the next segment.
          decodedCache[cacheIndex++] = decoded;
          if ((decodeIndex += currentChar) < targetLength) {
            currentChar = targetString.charAt(decodeIndex);
            continue outer;
          }
          // First input exhausted: switch to the second packed input, whose first segment length
          // is 20, and reset the position to -1 so the increment below lands on 0.
          targetString = "";
          targetLength = "".length();
          currentChar = '\u0014';
          decodeIndex = -1;
        }
        // Reached both on the switch above and for each further segment of the second input;
        // setting stage to 0 sends the next decoded segment to the publishing branch.
        keyByte = 87;
        decodeIndex++;
        substring = targetString.substring(decodeIndex, decodeIndex + currentChar);
        stage = 0;
      }
    }
  }

  /**
   * Forwards node and id to a static method together with the key split into two ints and the
   * value of a static field. A null id first triggers a reflective call with index 0; the indices
   * passed this way across the class match the cases throwFormatted switches on.
   */
  public static void runAction(NodeUpdate node, @NotNull @NlsSafe long key, @NotNull @NlsSafe String id) {
    try {
      // The XORed key is split for a callee that takes two ints. mixedKey >>> 32 keeps the upper
      // half; << 32 >>> 32 clears the upper half so the cast keeps the lower bits. For mixedKey
      // 0x180000000, high is 1 and low is 0x80000000, which as an int is -2147483648.
      long mixedKey = key ^ 0x722f47d573acL;
      int high = (int) (mixedKey >>> 32);
      int low = (int) (mixedKey << 32 >>> 32);
      try {
        if (id == null) {
          Object[] args = ModelAccess.args(0);
          Method method = ModelAccess.method(-2642696490539791769L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            // Unwrapping makes callers see the target's own throwable rather than the reflection
            // wrapper; every reflective call in this class follows this pattern.
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // Argument order is node, high, low, the static field value, id; the resolved method must
      // accept exactly this sequence.
      Object[] args = ModelAccess.args(node, high, low,
          ModelAccess.field(-2642104134488686739L, key).get(null), id);
      Method method = ModelAccess.method(-2642194991198515002L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Any Throwable, checked or not, leaves through rethrow unchanged, so runAction declares no
      // checked exceptions.
      throw rethrow(t);
    }
  }

  /**
   * Looks up a Consent using a key derived from the caller's key and, for a non-negative key,
   * builds the dialog from version, a second derived key and that consent, then shows it.
   */
  public static void showConsentDialog(@NotNull @NlsSafe long key, @NotNull @NlsSafe String version) {
    try {
      // Each downstream call gets its own key, formed by XORing the caller's key with a fixed
      // constant; the callee receives that derived value, not the caller's key.
      long consentKey = key ^ 0x7aacb1a596eaL;
      long dialogKey = key ^ 0x1a16bd76e08eL;
      try {
        if (version == null) {
          Object[] args = ModelAccess.args(1);
          Method method = ModelAccess.method(7940423372808781574L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The single long argument and Consent result match findEapConsent's signature.
      Object[] args = ModelAccess.args(consentKey);
      Method method = ModelAccess.method(7941288417262226952L, key);
      Consent consent;
      try {
        consent = (Consent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = consent;
      // With a non-negative key, a missing consent ends the call quietly with no dialog, and a
      // present one is passed on in the order (version, dialogKey, consent) that
      // createConsentDialog declares.
      if (key >= 0L) {
        if (result == null) {
          return;
        }
        Object[] dialogArgs = ModelAccess.args(version, dialogKey, consent);
        Method dialogMethod = ModelAccess.method(7941390694563950948L, key);
        try {
          result = dialogMethod.invoke(null, dialogArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dialog = (DialogWrapper) result;
      // hideSplash runs before show so the splash does not sit over the dialog.
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Fetches a version through a no-arg static call, then passes node, the key split into two
   * halves, context and that version to a static method, matching showDialog's parameter list.
   */
  public static void runWithContext(NodeUpdate node, long key, Context context) {
    try {
      // Same split as in runAction; showDialog reassembles the two halves into one long.
      long mixedKey = key ^ 0x2a8ca1ba1106L;
      int high = (int) (mixedKey >>> 32);
      int low = (int) (mixedKey << 32 >>> 32);
      Object[] args = ModelAccess.noArgs();
      Method method = ModelAccess.method(-5044737010059059244L, key);
      Object version;
      try {
        version = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The version is fetched here rather than taken from the caller, so callers of
      // runWithContext never supply it.
      Object[] showArgs = ModelAccess.args(node, high, low, context, version);
      Method showMethod = ModelAccess.method(-5044223978195602836L, key);
      try {
        showMethod.invoke(null, showArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rebuilds the long key from its two halves, rejects a null version through index 2, builds the
   * dialog from node, context, version and a derived key, hides the splash and shows the dialog.
   */
  public static void showDialog(NodeUpdate node, int high, @NotNull @NlsSafe int low, Context context,
      @NotNull @NlsSafe String version) {
    try {
      // The low half must be zero-extended before the OR, or its sign bits would overwrite the
      // high half. With high 1 and low -2147483648, (long) low is 0xFFFFFFFF80000000; << 32 >>> 32
      // turns it into 0x80000000, and the OR with 1 << 32 gives 0x180000000, the value runAction
      // split.
      long key = (long) high << 32 | (long) low << 32 >>> 32;
      long dialogKey = key ^ 0x7f9370334be7L;
      try {
        if (version == null) {
          Object[] args = ModelAccess.args(2);
          Method method = ModelAccess.method(-6269235375065974325L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The (node, context, version, long) order matches createDialog's parameters.
      Object[] args = ModelAccess.args(node, context, version, dialogKey);
      Method method = ModelAccess.method(-6270989298974049198L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Hidden only once the dialog object exists, so the splash stays up during construction.
      SplashManagerKt.hideSplash();
      dialog.show();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Channel counterpart of runWithContext: fetches a version through a no-arg call, then forwards
   * a derived key, channel, mandatory, message and version in the order showWrapper declares.
   */
  public static void runTask(long key, Channel channel, @Nullable boolean mandatory, @Nullable String message) {
    try {
      long showKey = key ^ 0x37a018413adfL;
      Object[] args = ModelAccess.noArgs();
      Method method = ModelAccess.method(1119253748041279905L, key);
      Object version;
      try {
        version = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // mandatory is a primitive boolean and is boxed for the argument array, so the Nullable
      // annotation on it has no effect.
      Object[] showArgs = ModelAccess.args(showKey, channel, mandatory, message, version);
      Method showMethod = ModelAccess.method(1120136105654739578L, key);
      try {
        showMethod.invoke(null, showArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a dialog for channel, configures the channel with mandatory, a derived key and message
   * through a method on the channel itself, then shows the dialog. Unlike showDialog, this path
   * does not call hideSplash.
   */
  public static void showWrapper(long key, Channel channel, @Nullable boolean mandatory,
      @Nullable @NotNull @NlsSafe String message, @NotNull @NlsSafe String version) {
    try {
      long dialogKey = key ^ 0x2b392673c3dcL;
      long channelKey = key ^ 0x31ccf6cfb8a4L;
      try {
        if (version == null) {
          Object[] args = ModelAccess.args(3);
          Method method = ModelAccess.method(3842471775358526567L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The (channel, static field value, version, dialogKey) order matches createWindow's
      // parameters, so the static field supplies the dialog's Context.
      Object[] args = ModelAccess.args(channel,
          ModelAccess.field(3843184155082830003L, key).get(null), version, dialogKey);
      Method method = ModelAccess.method(3842266833108851917L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] channelArgs = ModelAccess.args(mandatory, channelKey, message);
      Method channelMethod = ModelAccess.method(3843205724503504740L, key);
      try {
        // Invoked on channel rather than statically; it runs after the dialog exists and before
        // show, so the channel is configured by the time the dialog appears.
        channelMethod.invoke(channel, channelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.show();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Starts a remote Task through a method on node, then returns a CompletableFuture that completes
   * with the Task's Handle, obtained on the application executor so the calling thread does not
   * block.
   */
  public static CompletableFuture requestFuture(@Nullable int high, @Nullable String message, NodeUpdate node,
      RequestContext context, int low, Map map) {
    try {
      // Same recombination as in showDialog; the derived requestKey is split again because the
      // node method takes it as two ints, in the order message, context, high, map, low.
      long key = (long) high << 32 | (long) low << 32 >>> 32;
      long requestKey = key ^ 0x3fc5a7582ee9L;
      Object[] args = ModelAccess.args(message, context, (int) (requestKey >>> 32), map,
          (int) (requestKey << 32 >>> 32));
      Method method = ModelAccess.method(-4484544574427148177L, key);
      Task task;
      try {
        task = (Task) method.invoke(node, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier runs later on the executor; it captures task, so each returned future waits
      // on its own Task.
      Object[] supplyArgs = ModelAccess.args((Supplier<Handle>) () -> {
        try {
          // The lambda uses its own fixed key for the lookup instead of the caller's key.
          long lambdaKey = 94585948946492L;
          Object[] resultArgs = ModelAccess.noArgs();
          Method resultMethod = ModelAccess.method(4724150134170620044L, lambdaKey);
          Object result;
          try {
            result = resultMethod.invoke(task, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (Handle) result;
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      // The arguments (Supplier, Executor) and CompletableFuture result match
      // CompletableFuture.supplyAsync.
      Method supplyMethod = ModelAccess.method(-4529847172372375302L, key);
      try {
        return (CompletableFuture) supplyMethod.invoke(null, supplyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rejects a null version through index 5, then forwards to a method with createFuture's
   * parameters, passing mandatory as true and message as null.
   */
  public static CompletableFuture scheduleFuture(long key, NodeUpdate node, @NotNull @NlsSafe RequestContext context,
      @NotNull @NlsSafe String version, Map map) {
    try {
      long futureKey = key ^ 0x4f2b88af9597L;
      try {
        if (version == null) {
          Object[] args = ModelAccess.args(5);
          Method method = ModelAccess.method(-6173483368632468633L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // Argument order node, context, mandatory, message, version, key, map must match
      // createFuture's parameter list exactly.
      Object[] args = ModelAccess.args(node, context, true, null, version, futureKey, map);
      Method method = ModelAccess.method(-6173414701618954957L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns an incomplete future at once and builds the dialog later on the Swing event thread.
   * This method never completes the future itself; completion must come through the ResultHandler
   * registered on the proxy.
   */
  private static CompletableFuture createFuture(NodeUpdate node, RequestContext context, boolean mandatory,
      @Nullable String message, @NotNull @NlsSafe String version, long key, Map map) {
    try {
      try {
        // The null check runs only for a positive key; with a zero or negative key a null version
        // reaches the dialog code.
        if (key > 0L && version == null) {
          Object[] args = ModelAccess.args(6);
          Method method = ModelAccess.method(4594848914364870384L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // Created before invokeLater so it can be returned immediately and also captured by the
      // lambda.
      CompletableFuture future = new CompletableFuture<>();
      // Dialog construction and showing are deferred to the event thread; a Throwable raised
      // inside the lambda is rethrown there and does not reach the returned future.
      SwingUtilities.invokeLater(() -> {
        try {
          // The lambda derives all of its keys from one fixed value instead of the caller's key.
          long lambdaKey = 19398175427583L;
          long handlerKey = lambdaKey ^ 0x83a69a5cd8dL;
          int high = (int) (handlerKey >>> 32);
          int low = (int) (handlerKey << 32 >>> 32);
          long callbackKey = lambdaKey ^ 0x2b9a7c22e697L;
          long showKey = lambdaKey ^ 0x52ad5263c96L;
          // A new proxy per call ties this dialog to the given node and context.
          RpcClientProxy proxy = new RpcClientProxy(node, context);
          // The handler holding the future is registered before the dialog is shown, so whatever
          // the dialog sends through the proxy can reach it; the same split of a derived key
          // supplies its two ints.
          Object[] callbackArgs = ModelAccess.args(new ResultHandler(high, future, low), callbackKey);
          Method callbackMethod = ModelAccess.method(759629274255582911L, lambdaKey);
          try {
            callbackMethod.invoke(proxy, callbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The (long, proxy, boolean, String, String) order matches runTask's parameters, so the
          // proxy is passed in as the Channel.
          Object[] showArgs = ModelAccess.args(showKey, proxy, mandatory, message, version);
          Method showMethod = ModelAccess.method(703326049148396595L, lambdaKey);
          try {
            showMethod.invoke(null, showArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      return future;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the version name from the shadow ApplicationInfoImpl instance; matches the no-arg call
   * the entry points use to fetch a version.
   */
  @NlsSafe
  private static String getAppVersion() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Returns true when the handle or either value read from it is null; otherwise asks a method on
   * the handle, given two ints split from a derived key, and returns its Boolean.
   */
  private static boolean checkCondition(Handle handle, long key) {
    try {
      long argsKey = key ^ 0x7cb3e3a73838L;
      int high = (int) (argsKey >>> 32);
      int low = (int) (argsKey << 32 >>> 32);
      // Every branch below tests whether flags is null; the handle is only inspected on that path.
      Flag[] flags = ClientSession2.getFlags();
      Object value = handle;
      // A null handle short-circuits to true before any method is invoked on it.
      if (flags == null) {
        if (value == null) {
          return true;
        }
        Object[] args = ModelAccess.noArgs();
        Method method = ModelAccess.method(6786555298438918986L, key);
        try {
          value = method.invoke(handle, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For a positive key the value read from the handle is treated as an AssetLocator, and a
      // further no-arg call on it yields the String checked below.
      if (key > 0L) {
        if (flags == null) {
          if (value == null) {
            return true;
          }
          Object[] args = ModelAccess.noArgs();
          Method method = ModelAccess.method(6786555298438918986L, key);
          try {
            value = method.invoke(handle, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        AssetLocator locator = (AssetLocator) value;
        Object[] args = ModelAccess.noArgs();
        Method method = ModelAccess.method(6726578968779473114L, key);
        try {
          value = method.invoke(locator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A null string also counts as a match, so callers cannot tell a missing value from a
      // positive check.
      String text = (String) value;
      if (text == null) {
        return true;
      }
      // The split key halves are the only arguments, so the result depends on the handle and the
      // caller's key.
      Object[] args = ModelAccess.args(high, low);
      Method method = ModelAccess.method(6786596700237950215L, key);
      boolean result;
      try {
        result = (Boolean) method.invoke(handle, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the first consent from the EAP feedback consent list, or null when that list is empty.
   */
  @Nullable
  static Consent findEapConsent(long key) {
    try {
      Flag[] flags = ClientSession2.getFlags();
      // getConsents returns a pair; only its first element, the list, is used here.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
          .getFirst();
      Object[] args = ModelAccess.noArgs();
      Method method = ModelAccess.method(-309077534983859536L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(consents, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = iterator;
      Object[] hasNextArgs = flags;
      // With a non-negative key and a non-null flags array the method returns before reading any
      // element; with flags null it asks for a fresh empty argument array.
      if (key >= 0L) {
        if (hasNextArgs != null) {
          return (Consent) value;
        }
        hasNextArgs = ModelAccess.noArgs();
      }
      Method hasNextMethod = ModelAccess.method(-310656829795651399L, key);
      boolean hasNext;
      try {
        hasNext = (Boolean) hasNextMethod.invoke(value, hasNextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // An empty list gives null, which showConsentDialog treats as a reason to show nothing.
      if (!hasNext) {
        return null;
      }
      Object[] nextArgs = ModelAccess.noArgs();
      Method nextMethod = ModelAccess.method(-310742125227887129L, key);
      try {
        // Only the first element is read; any further consents in the list are ignored.
        value = nextMethod.invoke(iterator, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Consent) value;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rejects a null version through index 7, then builds a dialog from a new proxy for node, the
   * given context, version and a derived key.
   */
  private static DialogWrapper createDialog(NodeUpdate node, Context context, @NotNull @NlsSafe String version,
      long key) {
    try {
      long dialogKey = key ^ 0x54b69c141597L;
      try {
        if (version == null) {
          Object[] args = ModelAccess.args(7);
          Method method = ModelAccess.method(-2082831028152274388L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The proxy's RequestContext comes from a static field rather than from the caller, so every
      // dialog built here shares that context.
      Object[] args = ModelAccess.args(new RpcClientProxy(node,
          (RequestContext) ModelAccess.field(-2266441732632327941L, key).get(null)), context, version, dialogKey);
      Method method = ModelAccess.method(-2082625808877221242L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rejects a null version through index 8 when flags is null, then builds a ConsentDialog for
   * channel through a static call with buildDialog's (String, long, Supplier) parameters.
   */
  private static DialogWrapper createWindow(Channel channel, Context context, @NotNull @NlsSafe String version,
      long key) {
    try {
      long dialogKey = key ^ 0x4eb08704a6c6L;
      Flag[] flags = ClientSession2.getFlags();
      String title = version;
      // title equals version on both paths; the branch only adds the null check.
      if (flags == null) {
        try {
          if (title == null) {
            Object[] args = ModelAccess.args(8);
            Method method = ModelAccess.method(-680298074034772037L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        title = version;
      }
      // The Supplier defers construction, so the ConsentDialog is created only when the builder
      // asks for it, after its own checks. The XOR of two constants is a compile-time value passed
      // as the dialog's key.
      Object[] args = ModelAccess.args(title, dialogKey,
          (Supplier<DialogWrapper>) () -> new ConsentDialog(channel, 0x5a945451b69bL ^ 0x88c14895c1fL, context,
              version));
      Method method = ModelAccess.method(-681425261363134516L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * EAP counterpart of createWindow: after the same null check (index 9) it hands title, a derived
   * key and a Supplier of EapDialog to the builder.
   */
  private static DialogWrapper createConsentDialog(@NotNull @NlsSafe String version, long key, Consent consent) {
    try {
      long dialogKey = key ^ 0x40db77cddef5L;
      Flag[] flags = ClientSession2.getFlags();
      String title = version;
      if (flags == null) {
        try {
          if (title == null) {
            Object[] args = ModelAccess.args(9);
            Method method = ModelAccess.method(-8161623228359434360L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        title = version;
      }
      // consent and version are captured by the lambda and passed on unchanged to EapDialog when
      // the builder calls get.
      Object[] args = ModelAccess.args(title, dialogKey,
          (Supplier<DialogWrapper>) () -> new EapDialog(version, 0x563da988f087L ^ 0x756874dcdf94L, consent));
      Method method = ModelAccess.method(-8162746569528866817L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Validates version and supplier, obtains the dialog from the supplier, then applies fixed size,
   * background, title and close handling before returning it unshown.
   */
  private static DialogWrapper buildDialog(@NotNull @NlsSafe String version, @NotNull long key,
      @NotNull Supplier supplier) {
    try {
      Flag[] flags = ClientSession2.getFlags();
      try {
        // Runs only for a non-negative key; both this check and the supplier check use the same
        // lookup, differing only in index 10 versus 11.
        if (key >= 0L && version == null) {
          Object[] args = ModelAccess.args(10);
          Method method = ModelAccess.method(5785249965001589117L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object value = supplier;
      // The supplier is only invoked when flags is null; the no-arg call on it plays the role of
      // Supplier.get.
      if (flags == null) {
        try {
          if (value == null) {
            Object[] args = ModelAccess.args(11);
            Method method = ModelAccess.method(5785249965001589117L, key);
            try {
              method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        Object[] args = ModelAccess.noArgs();
        Method method = ModelAccess.method(6039268533538137238L, key);
        try {
          value = method.invoke(supplier, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dialog = (DialogWrapper) value;
      // Fixed 600 by 500 size; with setResizable(false) below, the user cannot change it.
      dialog.setSize(600, 500);
      // Both the content panel and the root pane get the theme background so no area of the window
      // shows a different color.
      dialog.getContentPanel().setBackground(JBColor.background());
      dialog.getRootPane().setBackground(JBColor.background());
      dialog.setResizable(false);
      // The title bundle key is decoded with (int) key as the seed, so the slot depends on the
      // caller's key; a key from a different derivation would select a different slot or one
      // outside the 15-entry table.
      dialog.setTitle(IdeBundle.message(decodeString(151647990 + 14273, -151647990 - 30566, (int) key),
          new Object[]{version}));
      // The listener receives the dialog so it can act on it when its window is closed.
      dialog.getWindow().addWindowListener(new WindowCloseListener(dialog));
      return dialog;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Waits on the Task through a method taking a timeout and a TimeUnit, and casts the result to a
   * Handle.
   */
  private static Handle awaitResult(Task task) {
    try {
      long key = 108716429874L;
      // The bound is 30000 milliseconds, that is 30 seconds.
      Object[] args = ModelAccess.args(30000L, TimeUnit.MILLISECONDS);
      Method method = ModelAccess.method(1403132187908223611L, key);
      Object result;
      try {
        result = method.invoke(task, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Handle) result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Turns a Handle into a stage: if the check on it succeeds, a dialog future is scheduled with a
   * message read from the handle; otherwise the handle itself is wrapped in a stage.
   */
  private static CompletionStage chainStage(NodeUpdate node, RequestContext context, String version, Map map,
      Handle handle) {
    try {
      long key = 112916881227825L;
      long checkKey = key ^ 0x4bea68f81c24L;
      long futureKey = key ^ 0x6f3abe1e7dcfL;
      Flag[] flags = ClientSession2.getFlags();
      Handle current = handle;
      // Both the check and the dialog path run only when flags is null.
      if (flags == null) {
        Object[] checkArgs = ModelAccess.args(current, checkKey);
        // The (Handle, long) arguments and Boolean result match checkCondition.
        Method checkMethod = ModelAccess.method(4758695457047007284L, key);
        boolean matches;
        try {
          matches = (Boolean) checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (matches) {
          Object[] messageArgs = ModelAccess.noArgs();
          Method messageMethod = ModelAccess.method(4759169954055296369L, key);
          Object message;
          try {
            message = messageMethod.invoke(handle, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Same parameter order as createFuture, with mandatory false so this dialog is optional,
          // unlike the one scheduleFuture requests.
          Object[] futureArgs = ModelAccess.args(node, context, false, message, version, futureKey, map);
          Method futureMethod = ModelAccess.method(4759038273096127851L, key);
          try {
            return (CompletableFuture) futureMethod.invoke(null, futureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        current = handle;
      }
      // A single-argument static call returning a CompletableFuture, the shape of
      // CompletableFuture.completedFuture, so a handle that fails the check is passed on as an
      // already completed stage.
      Object[] args = ModelAccess.args(current);
      Method method = ModelAccess.method(4758922027366542371L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Throws an IllegalArgumentException whose message is formatted from encoded strings chosen by index.
  private static void throwFormatted(int index) {
    long key = 88401583425072L;
    // The format and each part come from decodeString with a seed derived from this method's fixed
    // key.
    Flag[] flags = ClientSession2.getFlags();
    String format = decodeString(-1728420090 - 11281, 1728420090 + 17285, (int) key);
    Object[] formatArgs = new Object[3];
    if (flags == null) {
      // Index 11 picks its own first part; every other index, including 0, takes the default.
      switch (index) {
        case 11:
          formatArgs[0] = decodeString(-1728420090 - 11279, -1728420090 - 19368, (int) key);
          break;
        default:
          formatArgs[0] = decodeString(-1728420090 - 11280, 1728420090 - 5953, (int) key);
          break;
      }
    }
    formatArgs[1] = decodeString(-1728420090 - 11286, 1728420090 + 4766, (int) key);
    if (flags == null) {
      // Indices 7 and 8 share one part, as do 10 and 11; 0 and any unlisted index fall to the
      // default.
      switch (index) {
        case 1:
          formatArgs[2] = decodeString(-1728420090 - 11284, 1728420090 - 1269, (int) key);
          break;
        case 2:
          formatArgs[2] = decodeString(-1728420090 - 11283, -1728420090 - 18987, (int) key);
          break;
        case 3:
          formatArgs[2] = decodeString(-1728420090 - 11274, 1728420090 + 7631, (int) key);
          break;
        case 4:
          formatArgs[2] = decodeString(-1728420090 - 11273, 1728420090 + 24005, (int) key);
          break;
        case 5:
          formatArgs[2] = decodeString(-1728420090 - 11272, -1728420090 - -4383, (int) key);
          break;
        case 6:
          formatArgs[2] = decodeString(-1728420090 - 11271, 1728420090 + 5130, (int) key);
          break;
        case 7:
        case 8:
          formatArgs[2] = decodeString(-1728420090 - 11278, 1728420090 + 2290, (int) key);
          break;
        case 9:
          formatArgs[2] = decodeString(-1728420090 - 11277, -1728420090 - -3105, (int) key);
          break;
        case 10:
        case 11:
          formatArgs[2] = decodeString(-1728420090 - 11276, 1728420090 + 7211, (int) key);
          break;
        default:
          formatArgs[2] = decodeString(-1728420090 - 11285, -1728420090 - -2748, (int) key);
          break;
      }
    }
    // String.format fills the three parts into the decoded format; the method always ends by
    // throwing, so it never returns normally.
    String message = String.format(format, formatArgs);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged so callers can write throw passThrough(e) and rethrow the very
   * same exception object.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException illegalArgumentException) {
    return illegalArgumentException;
  }

  // Second decoding pass for one table entry, cached after the first request.
  private static String decodeString(int index, int key, int seed) {
    // The slot is index XOR seed XOR 0x7cc4, masked to 16 bits; callers must choose index and seed
    // so the result falls in 0 to 14, the bounds of both tables.
    int slot = (index ^ seed ^ 0x7cc4) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      // A first char whose low byte is 255 matches no case below and keeps this default of 192.
      char v = 192;

      // The first char's low byte selects the shift used for both keys; chars[0] itself is then
      // decoded at position 0 like every other char.
      switch (chars[0] & 0xff) {
        case 0:
          v = 71;
          break;
        case 1:
          v = 40;
          break;
        case 2:
          v = 113;
          break;
        case 3:
          v = 248;
          break;
        case 4:
          v = 66;
          break;
        case 5:
          v = 229;
          break;
        case 6:
          v = 86;
          break;
        case 7:
          v = 108;
          break;
        case 8:
          v = 18;
          break;
        case 9:
          v = 238;
          break;
        case 10:
          v = 41;
          break;
        case 11:
          v = 2;
          break;
        case 12:
          v = 9;
          break;
        case 13:
          v = 207;
          break;
        case 14:
          v = 78;
          break;
        case 15:
          v = 119;
          break;
        case 16:
          v = 162;
          break;
        case 17:
          v = 99;
          break;
        case 18:
          v = 187;
          break;
        case 19:
          v = 126;
          break;
        case 20:
          v = 174;
          break;
        case 21:
          v = 15;
          break;
        case 22:
          v = 245;
          break;
        case 23:
          v = 196;
          break;
        case 24:
          v = 115;
          break;
        case 25:
          v = 110;
          break;
        case 26:
          v = 73;
          break;
        case 27:
          v = 47;
          break;
        case 28:
          v = 236;
          break;
        case 29:
          v = 153;
          break;
        case 30:
          v = 151;
          break;
        case 31:
          v = 173;
          break;
        case 32:
          v = 141;
          break;
        case 33:
          v = 150;
          break;
        case 34:
          v = 212;
          break;
        case 35:
          v = 96;
          break;
        case 36:
          v = 93;
          break;
        case 37:
          v = 104;
          break;
        case 38:
          v = 175;
          break;
        case 39:
          v = 123;
          break;
        case 40:
          v = 180;
          break;
        case 41:
          v = 38;
          break;
        case 42:
          v = 147;
          break;
        case 43:
          v = 59;
          break;
        case 44:
          v = 132;
          break;
        case 45:
          v = 90;
          break;
        case 46:
          v = 94;
          break;
        case 47:
          v = 35;
          break;
        case 48:
          v = 163;
          break;
        case 49:
          v = 143;
          break;
        case 50:
          v = 60;
          break;
        case 51:
          v = 204;
          break;
        case 52:
          v = 26;
          break;
        case 53:
          v = 220;
          break;
        case 54:
          v = 216;
          break;
        case 55:
          v = 178;
          break;
        case 56:
          v = 218;
          break;
        case 57:
          v = 21;
          break;
        case 58:
          v = 89;
          break;
        case 59:
          v = 249;
          break;
        case 60:
          v = 24;
          break;
        case 61:
          v = 0;
          break;
        case 62:
          v = 92;
          break;
        case 63:
          v = 129;
          break;
        case 64:
          v = 3;
          break;
        case 65:
          v = 87;
          break;
        case 66:
          v = 161;
          break;
        case 67:
          v = 91;
          break;
        case 68:
          v = 154;
          break;
        case 69:
          v = 6;
          break;
        case 70:
          v = 145;
          break;
        case 71:
          v = 232;
          break;
        case 72:
          v = 172;
          break;
        case 73:
          v = 107;
          break;
        case 74:
          v = 83;
          break;
        case 75:
          v = 1;
          break;
        case 76:
          v = 70;
          break;
        case 77:
          v = 243;
          break;
        case 78:
          v = 199;
          break;
        case 79:
          v = 52;
          break;
        case 80:
          v = 14;
          break;
        case 81:
          v = 80;
          break;
        case 82:
          v = 25;
          break;
        case 83:
          v = 195;
          break;
        case 84:
          v = 138;
          break;
        case 85:
          v = 139;
          break;
        case 86:
          v = 62;
          break;
        case 87:
          v = 124;
          break;
        case 88:
          v = 67;
          break;
        case 89:
          v = 209;
          break;
        case 90:
          v = 168;
          break;
        case 91:
          v = 142;
          break;
        case 92:
          v = 120;
          break;
        case 93:
          v = 158;
          break;
        case 94:
          v = 197;
          break;
        case 95:
          v = 253;
          break;
        case 96:
          v = 11;
          break;
        case 97:
          v = 7;
          break;
        case 98:
          v = 8;
          break;
        case 99:
          v = 221;
          break;
        case 100:
          v = 43;
          break;
        case 101:
          v = 214;
          break;
        case 102:
          v = 219;
          break;
        case 103:
          v = 20;
          break;
        case 104:
          v = 97;
          break;
        case 105:
          v = 223;
          break;
        case 106:
          v = 194;
          break;
        case 107:
          v = 247;
          break;
        case 108:
          v = 215;
          break;
        case 109:
          v = 250;
          break;
        case 110:
          v = 44;
          break;
        case 111:
          v = 75;
          break;
        case 112:
          v = 79;
          break;
        case 113:
          v = 95;
          break;
        case 114:
          v = 76;
          break;
        case 115:
          v = 29;
          break;
        case 116:
          v = 227;
          break;
        case 117:
          v = 190;
          break;
        case 118:
          v = 181;
          break;
        case 119:
          v = 198;
          break;
        case 120:
          v = 17;
          break;
        case 121:
          v = 164;
          break;
        case 122:
          v = 58;
          break;
        case 123:
          v = 98;
          break;
        case 124:
          v = 4;
          break;
        case 125:
          v = 53;
          break;
        case 126:
          v = 121;
          break;
        case 127:
          v = 210;
          break;
        case 128:
          v = 118;
          break;
        case 129:
          v = 37;
          break;
        case 130:
          v = 160;
          break;
        case 131:
          v = 222;
          break;
        case 132:
          v = 137;
          break;
        case 133:
          v = 45;
          break;
        case 134:
          v = 85;
          break;
        case 135:
          v = 122;
          break;
        case 136:
          v = 135;
          break;
        case 137:
          v = 27;
          break;
        case 138:
          v = 225;
          break;
        case 139:
          v = 61;
          break;
        case 140:
          v = 112;
          break;
        case 141:
          v = 176;
          break;
        case 142:
          v = 77;
          break;
        case 143:
          v = 68;
          break;
        case 144:
          v = 102;
          break;
        case 145:
          v = 130;
          break;
        case 146:
          v = 10;
          break;
        case 147:
          v = 149;
          break;
        case 148:
          v = 155;
          break;
        case 149:
          v = 140;
          break;
        case 150:
          v = 69;
          break;
        case 151:
          v = 148;
          break;
        case 152:
          v = 72;
          break;
        case 153:
          v = 237;
          break;
        case 154:
          v = 34;
          break;
        case 155:
          v = 230;
          break;
        case 156:
          v = 152;
          break;
        case 157:
          v = 157;
          break;
        case 158:
          v = 22;
          break;
        case 159:
          v = 165;
          break;
        case 160:
          v = 182;
          break;
        case 161:
          v = 134;
          break;
        case 162:
          v = 226;
          break;
        case 163:
          v = 184;
          break;
        case 164:
          v = 156;
          break;
        case 165:
          v = 185;
          break;
        case 166:
          v = 217;
          break;
        case 167:
          v = 28;
          break;
        case 168:
          v = 251;
          break;
        case 169:
          v = 12;
          break;
        case 170:
          v = 100;
          break;
        case 171:
          v = 136;
          break;
        case 172:
          v = 125;
          break;
        case 173:
          v = 33;
          break;
        case 174:
          v = 57;
          break;
        case 175:
          v = 233;
          break;
        case 176:
          v = 252;
          break;
        case 177:
          v = 55;
          break;
        case 178:
          v = 105;
          break;
        case 179:
          v = 39;
          break;
        case 180:
          v = 127;
          break;
        case 181:
          v = 13;
          break;
        case 182:
          v = 231;
          break;
        case 183:
          v = 183;
          break;
        case 184:
          v = 240;
          break;
        case 185:
          v = 23;
          break;
        case 186:
          v = 65;
          break;
        case 187:
          v = 50;
          break;
        case 188:
          v = 131;
          break;
        case 189:
          v = 144;
          break;
        case 190:
          v = 208;
          break;
        case 191:
          v = 109;
          break;
        case 192:
          v = 166;
          break;
        case 193:
          v = 254;
          break;
        case 194:
          v = 241;
          break;
        case 195:
          v = 128;
          break;
        case 196:
          v = 16;
          break;
        case 197:
          v = 46;
          break;
        case 198:
          v = 49;
          break;
        case 199:
          v = 116;
          break;
        case 200:
          v = 246;
          break;
        case 201:
          v = 56;
          break;
        case 202:
          v = 111;
          break;
        case 203:
          v = 51;
          break;
        case 204:
          v = 36;
          break;
        case 205:
          v = 81;
          break;
        case 206:
          v = 186;
          break;
        case 207:
          v = 188;
          break;
        case 208:
          v = 170;
          break;
        case 209:
          v = 228;
          break;
        case 210:
          v = 234;
          break;
        case 211:
          v = 5;
          break;
        case 212:
          v = 239;
          break;
        case 213:
          v = 88;
          break;
        case 214:
          v = 84;
          break;
        case 215:
          v = 103;
          break;
        case 216:
          v = 201;
          break;
        case 217:
          v = 191;
          break;
        case 218:
          v = 19;
          break;
        case 219:
          v = 30;
          break;
        case 220:
          v = 193;
          break;
        case 221:
          v = 31;
          break;
        case 222:
          v = 202;
          break;
        case 223:
          v = 179;
          break;
        case 224:
          v = 106;
          break;
        case 225:
          v = 203;
          break;
        case 226:
          v = 206;
          break;
        case 227:
          v = 48;
          break;
        case 228:
          v = 189;
          break;
        case 229:
          v = 242;
          break;
        case 230:
          v = 200;
          break;
        case 231:
          v = 159;
          break;
        case 232:
          v = 169;
          break;
        case 233:
          v = 171;
          break;
        case 234:
          v = 235;
          break;
        case 235:
          v = 74;
          break;
        case 236:
          v = 146;
          break;
        case 237:
          v = 54;
          break;
        case 238:
          v = 255;
          break;
        case 239:
          v = 114;
          break;
        case 240:
          v = 211;
          break;
        case 241:
          v = 244;
          break;
        case 242:
          v = 213;
          break;
        case 243:
          v = 167;
          break;
        case 244:
          v = 63;
          break;
        case 245:
          v = 117;
          break;
        case 246:
          v = 101;
          break;
        case 247:
          v = 224;
          break;
        case 248:
          v = 133;
          break;
        case 249:
          v = 177;
          break;
        case 250:
          v = 32;
          break;
        case 251:
          v = 205;
          break;
        case 252:
          v = 64;
          break;
        case 253:
          v = 42;
          break;
        case 254:
          v = 82;
          break;
      }
      int shift = v;
      // Both the caller's key and the seed shape the keys, so the same slot decodes correctly only
      // with the pair its callers pass.
      int mixed = key ^ seed;
      // Low byte minus the shift, wrapped into 0 to 255; for example a low byte of 10 with a shift
      // of 40 gives -30, and adding 256 yields 226.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Same wrap applied to the second byte of the mixed value, giving a separate key for odd
      // positions.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions are decoded with separate rolling keys, so each key changes only
      // every second char.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          // Rotates the 8-bit key right by three, e.g. 1 becomes 32, then mixes in the char just
          // decoded; each step depends on the previous output, so decoding must run from position
          // 0 in order.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Cached once decoded, so later calls return the same interned string without repeating the
      // work.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original Throwable, checked or not, is thrown
    // unchanged; callers infer T as a runtime exception and need no throws clause, and the return
    // type lets them write throw rethrow(t).
    throw (T) thrown;
  }
}
