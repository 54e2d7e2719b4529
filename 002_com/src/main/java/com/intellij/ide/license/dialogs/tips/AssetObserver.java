/*
 * Builds the subscription tips for a session dialog, tracks which tips are switched on, and starts
 * the load of a subscription form from the tips that are on. The constructor does most of the
 * setup. It checks whether the given host is the source's current host and whether that host
 * passes a trust check. It builds the tip participants, gives each tip id an entry in the options
 * map, and records a subscription flag. Last, it pushes derived option values through one
 * reflectively resolved setter. Afterwards, setOption and isOptionEnabled read and write the same
 * options map, and loadSubscriptionFormAsync turns the enabled ids into a load request and reports
 * the outcome from a completion callback. Almost every field read and call goes through
 * ModelAccess. Each method XORs a long key with constants to get the keys for its individual
 * calls. Dialog strings come from a cached string table that the static initializer fills.
 */
package com.intellij.ide.license.dialogs.tips;

import com.intellij.cloud.api.LoadResult;
import com.intellij.ide.codewithme.client.AccessCallback;
import com.intellij.ide.codewithme.client.Guard;
import com.intellij.ide.codewithme.client.LicenseItem;
import com.intellij.ide.codewithme.client.Participant;
import com.intellij.ide.license.SessionHost;
import com.intellij.ide.consent.Bootstrap;
import com.intellij.ide.consent.Channel;
import com.intellij.ide.dialogs.AgreementSource;
import com.intellij.ide.dialogs.RemoteSession;
import com.intellij.ide.dialogs.SessionContext;
import com.intellij.ide.license.events.ResultKind;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.ModelAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

// Fields and methods are mostly reached through ModelAccess, which resolves them from numeric keys at runtime.
public class AssetObserver extends BaseSession implements AccessCallback {
  /**
   * Assigned only at the end of the static initializer, after the string table is stored, and read
   * later through ModelAccess when loadSubscriptionFormAsync logs its error.
   */
  private static final Logger LOG;
  /**
   * True when the host passed to the constructor equals the host that the source reports as
   * current. The check uses equals, not identity.
   */
  private final boolean isHost;
  /**
   * Result of the source's trust check for the constructor's host, stored once during
   * construction.
   */
  private final boolean isTrusted;
  /**
   * Executor handed in by the caller and stored unchanged. The constructor does not use it itself.
   */
  @NotNull
  private final Executor executor;
  /**
   * Not final because the constructor assigns it through a reflective field set rather than a
   * plain assignment, and a final field could not be written that way.
   */
  @NotNull
  private RemoteSession session;
  /**
   * Either passed in directly or, through the public constructor, taken from getApplicationInfo.
   * buildTipList reads it reflectively for the subscription form id and tip availability.
   */
  @NotNull
  private final ApplicationInfoEx appInfo;
  /**
   * Maps a tip id to whether it is switched on. Insertion order is kept, so the ids collected in
   * loadSubscriptionFormAsync follow the order in which the entries were first put.
   */
  private final Map<String, Boolean> options = new LinkedHashMap<>();
  /**
   * The list returned by the tip builder during construction. Its entries are the ones whose ids
   * seed the options map.
   */
  private final List<Participant> participants;
  /**
   * Set once from a static subscription check during construction and never changed after that.
   */
  private final boolean hasSubscription;
  /**
   * Holds the still-encoded strings, indexed by the slot that decryptString computes. It is
   * assigned together with decodedStrings at the end of the static initializer.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache that parallels encryptedStrings. A slot stays null until decryptString first
   * decodes it, and later calls with the same slot return the cached interned value.
   */
  private static final String[] decodedStrings;

  // Unpacks the encrypted string table in chunks and sets up the logger.
  static {
    // Sized to 21 to match the cache array created below. The index field counts how many chunks
    // have been stored so far.
    String[] strings = new String[21];
    int index = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // The first chunk length is a char constant used as a number. Each following chunk takes its
    // length from the char just past the previous chunk.
    char chunkLength = '5';
    int offset = -1;
    outer: while (true) {
      // Each pass has its own base key. It is combined with a position-dependent mask when every
      // character of a chunk is XORed.
      int key = 114;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int previousStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentKey = key;
        int pending;
        // A chunk of zero or one character skips the XOR loop and is stored as is. Longer chunks
        // go through the per-character loop first.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int savedLimit = limit;
            char[] savedBuffer = buffer;
            int savedKey = currentKey;
            limit = savedLimit;
            // Once position reaches the chunk length, every character is transformed, so the chunk
            // is interned and stored.
            if (savedLimit <= position) {
              String value = new String(buffer).intern();
              int finalLimit = limit;
              // Stage -1 is the first pass and stage 0 is the second. Only the second pass, once
              // it runs out of input, publishes both arrays and creates the logger.
              switch (currentStage) {
                case 0:
                  strings[index++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encryptedStrings = strings;
                  decodedStrings = new String[21];
                  LOG = Logger.getInstance(AssetObserver.class);
                  break outer;
                default:
                  strings[index++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  // Switching to the second pass resets the input, its length, the starting chunk
                  // length and the offset. This keeps the second pass independent of where the
                  // first pass stopped.
                  chunkLength = '\u0015';
                  offset = -1;
                  break;
              }
              key = 15;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int savedKey = currentKey;
          char[] savedBuffer = buffer;
          int savedPosition = position;
          while (true) {
            char[] target = savedBuffer;
            int targetIndex = savedPosition;
            int xorKey = savedKey;
            char current = savedBuffer[savedPosition];
            int mask;
            // The mask repeats every seven characters. For example, positions 0 and 7 use the same
            // mask, and position 8 uses the mask of position 1.
            switch (position % 7) {
              case 0:
                mask = 27;
                break;
              case 1:
                mask = 52;
                break;
              case 2:
                mask = 66;
                break;
              case 3:
                mask = 102;
                break;
              case 4:
                mask = 113;
                break;
              case 5:
                mask = 67;
                break;
              default:
                mask = 84;
                break;
            }
            // The character is XORed with the pass key and the position mask together, so the same
            // input char decodes differently at different positions.
            target[targetIndex] = (char) (current ^ (xorKey ^ mask));
            position++;
            if (currentKey != 0) {
              pending = 1;
              break;
            }
            savedKey = currentKey;
            savedBuffer = buffer;
            savedPosition = currentKey;
          }
        }
      }
    }
  }

  /**
   * Derives each reflective call's key from the incoming key by XOR with a fixed constant, so one
   * key from the caller drives every lookup below. Field assignments come before any reflective
   * read of those fields.
   */
  AssetObserver(@NotNull SessionHost host,
                @NotNull AgreementSource source,
                @NotNull Channel channel,
                @NotNull Executor executor,
                @NotNull ApplicationInfoEx appInfo,
                @NotNull long key,
                @NotNull SessionContext context) {
    // The base class gets its own derived key rather than the raw one.
    super(host, source, key ^ 0x683bf6463ed7L, channel, context);
    long hostKey = key ^ 0x292520bd6a53L;
    long trustKey = key ^ 0x1bfcd3dd72bfL;
    long sessionKey = key ^ 0x3b9e96b7d47L;
    // The session key is split into its upper and lower 32 bits for RemoteSession. For example,
    // 0x0000000100000002 gives a high half of 1 and a low half of 2.
    int sessionKeyHigh = (int) (sessionKey >>> 32);
    // Shifting left and then unsigned right by 32 clears the upper half, which leaves only the low
    // 32 bits.
    int sessionKeyLow = (int) (sessionKey << 32 >>> 32);
    long tipsKey = key ^ 0x4ff89ced64b4L;
    long subscriptionKey = key ^ 0x401b653cc2d8L;
    long stateKey = key ^ 0x2cb71f856adaL;
    try {
      // Each reflective call below follows the same pattern. It builds the arguments, resolves the
      // method from its numeric key, invokes it, and rethrows the invoked method's own exception
      // instead of the InvocationTargetException wrapper.
      Object[] hostArgs = ModelAccess.args(hostKey);
      Method currentHostGetter = ModelAccess.method(-1076279140131744359L, key);
      SessionHost currentHost;
      try {
        currentHost = (SessionHost) currentHostGetter.invoke(source, hostArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // equals is used here, so an equal but distinct SessionHost instance still counts as the
      // current host.
      isHost = host.equals(currentHost);
      Object[] trustArgs = ModelAccess.args(host, trustKey);
      Method trustCheck = ModelAccess.method(-945567843897323203L, key);
      boolean trusted;
      try {
        trusted = (Boolean) trustCheck.invoke(source, trustArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      isTrusted = trusted;
      this.executor = executor;
      // The session field is set through ModelAccess rather than this.session, so the value is
      // written by reflection.
      RemoteSession remoteSession = new RemoteSession(channel, source, host, sessionKeyHigh, sessionKeyLow);
      ModelAccess.field(-948547132635943036L, key).set(this, remoteSession);
      this.appInfo = appInfo;
      // The tip builder is invoked on this with a key, the host and the source, the same parameter
      // shape as buildTipList.
      Object[] tipsArgs = ModelAccess.args(tipsKey, host, source);
      Method tipsBuilder = ModelAccess.method(-950257041412732437L, key);
      List tips;
      try {
        tips = (List) tipsBuilder.invoke(this, tipsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Must be assigned before the forEach below, because that loop reads this list back through
      // a reflective field get.
      participants = tips;
      // Every tip starts out disabled in the options map.
      ((List) ModelAccess.field(-948149523460194970L, key).get(this))
          .forEach((Consumer<Participant>) tip -> {
        try {
          long lambdaKey = 20120369087959L;
          // The lambda uses its own fixed key for lookups instead of the constructor's key, so it
          // does not depend on captured key state.
          Object optionsMap = ModelAccess.field(-4071899071813039042L, lambdaKey).get(this);
          Object[] idArgs = ModelAccess.noArgs();
          Method idGetter = ModelAccess.method(-4072368557021271902L, lambdaKey);
          Object tipId;
          try {
            tipId = idGetter.invoke(tip, idArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          // Every tip id is inserted with false. A tip whose id repeats keeps a single entry.
          Object[] putArgs = ModelAccess.args(tipId, Boolean.valueOf(false));
          Method put = ModelAccess.method(-4303127806469859041L, lambdaKey);
          try {
            put.invoke(optionsMap, putArgs);
            return;
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      });
      // The subscription check is a static method, so it is invoked with a null receiver.
      Object[] subscriptionArgs = ModelAccess.args(subscriptionKey, host, source);
      Method subscriptionCheck = ModelAccess.method(-1076003071389276644L, key);
      boolean subscribed;
      try {
        subscribed = (Boolean) subscriptionCheck.invoke(null, subscriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      hasSubscription = subscribed;
      // Runs last because the state update reads boolean fields of this object reflectively, and
      // those fields must already hold their constructor values.
      Object[] stateArgs = ModelAccess.args(stateKey);
      Method stateUpdater = ModelAccess.method(-950178089775048751L, key);
      try {
        stateUpdater.invoke(this, stateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Any exception, checked or not, leaves the constructor through rethrowUnchecked, so callers
      // see the original exception type undeclared.
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Public entry point. It takes the key before the executor, fetches application info with one
   * derived key, and forwards a second derived key to the full constructor.
   */
  public AssetObserver(@NotNull SessionHost host,
                       @NotNull AgreementSource source,
                       @NotNull Channel channel,
                       @NotNull long key,
                       @NotNull Executor executor,
                       @NotNull SessionContext context) {
    this(host, source, channel, executor, getApplicationInfo(key ^ 0x6524a6f548d0L), key ^ 0x129fa703d489L, context);
  }

  /**
   * Pushes three option values through the same reflective setter on this, in a fixed order: a
   * first option with a parsed field value, a hide option with a day count or null, and a
   * subscription option with a boolean. The values chosen depend on whether Guard.marker() returns
   * null.
   */
  private void updateSubscriptionState(long key) {
    try {
      long hideKey = key ^ 0x14b130ac15aL;
      String marker = Guard.marker();
      // The option object is read from a static field, so the receiver passed to get is null.
      Object firstOption = ModelAccess.field(-7490173303799594739L, key).get(null);
      Object[] parseArgs = ModelAccess.args(ModelAccess.field(-7490238524575737924L,
          key).get(this));
      Method parse = ModelAccess.method(-7479492049420018669L, key);
      Object parsed;
      try {
        parsed = parse.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first setter call passes the parsed value and the hide key. Later calls reuse the same
      // method key, so all three updates go through one method.
      Object[] applyArgs = ModelAccess.args(firstOption, parsed, hideKey);
      Method apply = ModelAccess.method(-7207772528903398150L, key);
      String flowMarker;
      try {
        apply.invoke(this, applyArgs);
        flowMarker = marker;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Guard hideOption;
      Integer hideDays;
      // With a null marker, the flag read below maps false to null and true to 30. With a non-null
      // marker, the flag is passed on as 0 or 1.
      daysResolved: {
        int days;
        try {
          hideOption = (Guard) ModelAccess.field(-7482916124994823259L, key).get(null);
          // For example, a true flag gives days 1. With a null marker that becomes 30, and with a
          // non-null marker it stays 1.
          days = ModelAccess.field(-7489717233316939515L, key).getBoolean(this) ? 1 : 0;
          if (flowMarker == null) {
            if (days == 0) {
              hideDays = null;
              break daysResolved;
            }
            days = 30;
          }
        } catch (IllegalStateException e) {
          throw unwrapException(e);
        }
        // The int is boxed here, so hideDays is null only on the branch that breaks out early.
        hideDays = days;
      }
      Guard subscriptionOption;
      boolean enabled;
      // With a null marker, enabled becomes the first flag OR the second flag. For example, false
      // then true gives true. With a non-null marker, the first flag's value is used directly.
      enabledResolved: {
        enabledSet: {
          IllegalStateException failure;
          IllegalStateException rethrown;
          failed: {
            try {
              Object[] hideArgs = ModelAccess.args(hideOption, hideDays, hideKey);
              Method hide = ModelAccess.method(-7207772528903398150L, key);
              try {
                hide.invoke(this, hideArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              subscriptionOption = (Guard) ModelAccess.field(-7490091804362927990L, key).get(null);
              // The first flag is the same field that drove the hide day count above.
              enabled = ModelAccess.field(-7489717233316939515L, key).getBoolean(this);
              if (flowMarker != null) {
                break enabledResolved;
              }
              if (enabled) {
                break enabledSet;
              }
            } catch (IllegalStateException e) {
              try {
                throw unwrapException(e);
              } catch (IllegalStateException inner) {
                failure = inner;
                break failed;
              }
            }
            try {
              try {
                // Read only when the first flag was false and the marker is null, so the second
                // flag is a fallback.
                enabled = ModelAccess.field(-7489675035893222465L, key).getBoolean(this);
                if (flowMarker != null) {
                  break enabledResolved;
                }
              } catch (IllegalStateException e) {
                failure = e;
                break failed;
              }
              if (enabled) {
                break enabledSet;
              }
            } catch (IllegalStateException e) {
              rethrown = e;
              throw unwrapException(rethrown);
            }
            // Reached only when both flags are false, which gives an explicit false.
            enabled = false;
            break enabledResolved;
          }
          try {
            throw unwrapException(failure);
          } catch (IllegalStateException e) {
            rethrown = e;
          }
          throw unwrapException(rethrown);
        }
        // Both early breaks to enabledSet mean one of the flags was true.
        enabled = true;
      }
      // Boolean.valueOf boxes the result so it can go through the reflective argument array with
      // the option and the hide key.
      Object[] enabledArgs = ModelAccess.args(subscriptionOption, Boolean.valueOf(enabled), hideKey);
      Method applyEnabled = ModelAccess.method(-7207772528903398150L, key);
      try {
        applyEnabled.invoke(this, enabledArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Fails at once if the loader reports the lazy state. Otherwise it gathers the ids whose option
   * is true, records a usage event, and picks one of two load calls depending on whether the
   * loader's mode equals a static Bootstrap value. The returned stage completes after the
   * completion callback has reported the result or error.
   */
  @Override
  public CompletionStage<Void> loadSubscriptionFormAsync() {
    try {
      // This method starts from a fixed key rather than a parameter, and every per-call key below
      // is derived from it by XOR.
      long key = 27569785911973L;
      long loaderKey = key ^ 0x367be6e45f5fL;
      long lazyKey = key ^ 0x7b39bc675de2L;
      long usageKey = key ^ 0x13f5ee5ee159L;
      long modeKey = key ^ 0x6c11ba243d15L;
      // The mode key is split into high and low 32-bit halves in the same way the constructor
      // splits the session key.
      int modeKeyHigh = (int) (modeKey >>> 32);
      int modeKeyLow = (int) (modeKey << 32 >>> 32);
      long defaultLoadKey = key ^ 0x18cdc780fccL;
      long selectedLoadKey = key ^ 0x6d8e8c562e23L;
      Object[] loaderArgs = ModelAccess.args(loaderKey,
          ModelAccess.field(-5130409878981000978L, key).get(null));
      Method loaderGetter = ModelAccess.method(-4960760233076260223L, key);
      Object loaderResult;
      try {
        loaderResult = loaderGetter.invoke(this, loaderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseItem loader = (LicenseItem) loaderResult;
      // The check runs on the loader object returned above, not on this.
      Object[] lazyArgs = ModelAccess.args(lazyKey);
      Method lazyCheck = ModelAccess.method(-5117964086331576283L, key);
      boolean lazy;
      try {
        lazy = (Boolean) lazyCheck.invoke(loader, lazyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // In the lazy state the message is logged as an error and the same message is thrown as an
      // IllegalStateException, so no load is started.
      if (lazy) {
        String message = decryptString(390850740 - 10098, 390850740 - 8009, (int) key);
        ((Logger) ModelAccess.field(-5183840100338992264L, key).get(null)).error(message);
        throw new IllegalStateException(message);
      }
      // Collects the ids of all enabled options.
      Object optionsMap = ModelAccess.field(-5183715732370803892L, key).get(this);
      // The id collection is a chain of reflective calls: entries of the options map, a stream
      // over them, a filter, a map, and a collect.
      Object[] entrySetArgs = ModelAccess.noArgs();
      Method entrySet = ModelAccess.method(-4955866028680713487L, key);
      Object entries;
      try {
        entries = entrySet.invoke(optionsMap, entrySetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ModelAccess.noArgs();
      Method stream = ModelAccess.method(-5117698394774200397L, key);
      Object entryStream;
      try {
        entryStream = stream.invoke(entries, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Keeps only entries whose value is Boolean true. Because setOption and the constructor
      // store non-null Booleans, each value can be unboxed.
      Object[] filterArgs = ModelAccess.args((Predicate<Map.Entry>) entry -> {
        try {
          long lambdaKey = 22645996399492L;
          Object[] valueArgs = ModelAccess.noArgs();
          Method valueGetter = ModelAccess.method(3033339866368877875L, lambdaKey);
          Object value;
          try {
            value = valueGetter.invoke(entry, valueArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          return (Boolean) value;
        } catch (Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      });
      Method filter = ModelAccess.method(-5142897951913500595L, key);
      Object enabledEntries;
      try {
        enabledEntries = filter.invoke(entryStream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Turns each kept entry into its String key, which is the tip id.
      Object[] mapArgs = ModelAccess.args((Function<Map.Entry, String>) entry -> {
        try {
          long lambdaKey = 115514257051466L;
          Object[] keyArgs = ModelAccess.noArgs();
          Method keyGetter = ModelAccess.method(1068567645861108570L, lambdaKey);
          Object entryKey;
          try {
            entryKey = keyGetter.invoke(entry, keyArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          return (String) entryKey;
        } catch (Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      });
      Method map = ModelAccess.method(-4945545177742076763L, key);
      Object enabledKeys;
      try {
        enabledKeys = map.invoke(enabledEntries, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectArgs = ModelAccess.noArgs();
      // For example, a map {a=false, b=true, c=true} yields the ids [b, c], in map order.
      Method toList = ModelAccess.method(-5142041755123344494L, key);
      List enabledIds;
      try {
        enabledIds = (List) toList.invoke(enabledKeys, collectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The usage report and the mode lookup share one try block, so a failure in either goes
      // through the same unwrap and rethrow.
      boolean bootstrapMode;
      try {
        Object usageEvent = ModelAccess.field(-5116099637535354468L, key).get(null);
        Object[] usageDataArgs = ModelAccess.noArgs();
        Method usageData = ModelAccess.method(-5132000158696924673L, key);
        Object usageValue;
        try {
          usageValue = usageData.invoke(null, usageDataArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] usageArgs = ModelAccess.args(usageEvent, usageValue, usageKey);
        Method usageReport = ModelAccess.method(-4901099828967047943L, key);
        try {
          usageReport.invoke(this, usageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The loader receives the two halves of the mode key as separate int arguments.
        Object[] modeArgs = ModelAccess.args(modeKeyHigh, modeKeyLow);
        Method modeGetter = ModelAccess.method(-5116650828009775720L, key);
        Object mode;
        try {
          mode = modeGetter.invoke(loader, modeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The mode is compared by reference with the static Bootstrap value.
        bootstrapMode = mode == (Bootstrap) ModelAccess.field(-4906630248541859488L, key)
            .get(null);
      } catch (IllegalStateException e) {
        throw unwrapException(e);
      }
      boolean useDefault = bootstrapMode;
      CompletableFuture future;
      // The load call and the attachment of the callback happen while holding the monitor of an
      // AgreementSource read from this, so two callers on the same source do not interleave those
      // steps.
      synchronized ((AgreementSource) ModelAccess.field(-5116411554834440015L, key)
          .get(this)) {
        CompletableFuture loadFuture;
        // In bootstrap mode the default load ignores the collected ids. Otherwise the ids are
        // passed to a second load method.
        if (useDefault) {
          Object client = ModelAccess.field(-5183876948583668387L, key).get(this);
          Object[] loadArgs = ModelAccess.args(defaultLoadKey);
          Method load = ModelAccess.method(-5127890786300231313L, key);
          try {
            loadFuture = (CompletableFuture) load.invoke(client, loadArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object client = ModelAccess.field(-5183876948583668387L, key).get(this);
          // The enabled id list goes to the client together with its own derived key.
          Object[] loadArgs = ModelAccess.args(selectedLoadKey, enabledIds);
          Method load = ModelAccess.method(-5127404244849623062L, key);
          try {
            loadFuture = (CompletableFuture) load.invoke(client, loadArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        CompletableFuture pending = loadFuture;
        // The callback takes both the load result and the failure, so it runs in both cases. It
        // always returns null, which suits the Void type of the stage.
        Object[] completionArgs = ModelAccess.args((BiFunction<LoadResult, Throwable, Void>) (result, error) -> {
          try {
            long callbackKey = 42687120090720L;
            long stateKey = callbackKey ^ 0x5ecc04cc8c84L;
            long eventKey = callbackKey ^ 0x2c3427b47d9cL;
            long resetKey = callbackKey ^ 0x4920337d0caeL;
            long errorKey = callbackKey ^ 0x673f8453f20fL;
            // Which report path runs depends on the marker and on whether the load failed. It does
            // not depend on whether the result is null.
            String marker = Guard.marker();
            reportError: {
              IllegalStateException reportFailure;
              reportEmpty: {
                IllegalStateException stateFailure;
                IllegalStateException stateRethrown;
                failed: {
                  try {
                    // A non-null marker skips straight to the error report. That report is then
                    // built from whatever error value was passed, which may be null.
                    if (marker != null) {
                      break reportError;
                    }
                    // On failure, an empty result event is reported first, and then the error
                    // event.
                    if (error != null) {
                      break reportEmpty;
                    }
                  } catch (IllegalStateException stateError) {
                    try {
                      throw unwrapException(stateError);
                    } catch (IllegalStateException inner) {
                      stateFailure = inner;
                      break failed;
                    }
                  }
                  ResultKind state;
                  stateChosen: {
                    otherState: {
                      try {
                        try {
                          // The state set on success depends on which load was issued. Bootstrap
                          // mode picks one static ResultKind and the selective load picks the
                          // other.
                          if (!useDefault) {
                            break otherState;
                          }
                        } catch (IllegalStateException stateError) {
                          stateFailure = stateError;
                          break failed;
                        }
                        state = (ResultKind) ModelAccess.field(2599589203507728721L,
                            callbackKey).get(null);
                        break stateChosen;
                      } catch (IllegalStateException stateError) {
                        stateRethrown = stateError;
                        throw unwrapException(stateRethrown);
                      }
                    }
                    state = (ResultKind) ModelAccess.field(2595888659973089803L,
                        callbackKey).get(null);
                  }
                  try {
                    // On success, three steps run in order: set the state, report the described
                    // result, and call a reset with a static event and null.
                    Object[] stateArgs = ModelAccess.args(state, stateKey);
                    Method stateSetter = ModelAccess.method(2595290166400032529L, callbackKey);
                    try {
                      stateSetter.invoke(this, stateArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    Object resultEvent = ModelAccess.field(2610620750500580697L, callbackKey)
                        .get(null);
                    Object[] describeArgs = ModelAccess.args(result);
                    Method describe = ModelAccess.method(2610989520433343580L, callbackKey);
                    Object description;
                    try {
                      description = describe.invoke(null, describeArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    Object[] eventArgs = ModelAccess.args(resultEvent, description, eventKey);
                    Method report = ModelAccess.method(2827966369257644092L, callbackKey);
                    try {
                      report.invoke(this, eventArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    // The reset gets the same static field that the error path later uses as its
                    // event, plus null.
                    Object[] resetArgs = ModelAccess.args(resetKey,
                        ModelAccess.field(2594323920838160863L, callbackKey).get(null),
                        null);
                    Method reset = ModelAccess.method(2595411972924138911L, callbackKey);
                    try {
                      reset.invoke(this, resetArgs);
                    } catch (InvocationTargetException invocationError) {
                      throw invocationError.getTargetException();
                    }
                    // With a null marker, success returns here and does not fall through to the
                    // error report.
                    if (marker != null) {
                      break reportEmpty;
                    }
                    return null;
                  } catch (IllegalStateException stateError) {
                    reportFailure = stateError;
                    throw unwrapException(reportFailure);
                  }
                }
                try {
                  throw unwrapException(stateFailure);
                } catch (IllegalStateException stateError) {
                  stateRethrown = stateError;
                }
                throw unwrapException(stateRethrown);
              }
              // Describes a null result so that the result event is still emitted on the failure
              // path.
              try {
                Object resultEvent = ModelAccess.field(2610620750500580697L, callbackKey).get(null);
                Object[] describeArgs = ModelAccess.args(null);
                Method describe = ModelAccess.method(2610989520433343580L, callbackKey);
                Object description;
                try {
                  description = describe.invoke(null, describeArgs);
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
                Object[] eventArgs = ModelAccess.args(resultEvent, description, eventKey);
                Method report = ModelAccess.method(2827966369257644092L, callbackKey);
                try {
                  report.invoke(this, eventArgs);
                  break reportError;
                } catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
              } catch (IllegalStateException stateError) {
                reportFailure = stateError;
              }
              throw unwrapException(reportFailure);
            }
            // The error event's description is built from the load's Throwable and its own derived
            // key.
            Object errorEvent = ModelAccess.field(2594323920838160863L, callbackKey).get(null);
            Object[] errorArgs = ModelAccess.args(error, errorKey);
            Method describeError = ModelAccess.method(2595341239247009143L, callbackKey);
            Object errorDescription;
            try {
              errorDescription = describeError.invoke(null, errorArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            Object[] eventArgs = ModelAccess.args(errorEvent, errorDescription, eventKey);
            Method report = ModelAccess.method(2827966369257644092L, callbackKey);
            try {
              report.invoke(this, eventArgs);
              return null;
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
          }
        }, ModelAccess.field(-5183686617025170366L, key).get(this));
        // The callback and a value read from this are passed to the reflectively resolved
        // completion method. The stage it returns is what this method hands back.
        Method handle = ModelAccess.method(-5132077116417547730L, key);
        try {
          future = (CompletableFuture) handle.invoke(pending, completionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The future is taken from inside the synchronized block, after the callback has been
      // attached.
      return future;
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Stores the flag under the id in the options map. An id that is already present is overwritten,
   * and a new id is added at the end of the insertion order.
   */
  @Override
  public void setOption(String id, long key, boolean enabled) {
    try {
      Object optionsMap = ModelAccess.field(-2040454903967880979L, key).get(this);
      Object[] putArgs = ModelAccess.args(id, Boolean.valueOf(enabled));
      Method put = ModelAccess.method(-2262121743434957364L, key);
      try {
        put.invoke(optionsMap, putArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * An id that was never stored reads as null, and Boolean.TRUE.equals(null) is false, so unknown
   * ids count as disabled.
   */
  @Override
  public boolean isOptionEnabled(long key, String id) {
    try {
      Boolean expected = Boolean.TRUE;
      Object optionsMap = ModelAccess.field(4885221568052643976L, key).get(this);
      Object[] getArgs = ModelAccess.args(id);
      Method get = ModelAccess.method(4667576010843605243L, key);
      Object value;
      try {
        value = get.invoke(optionsMap, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return expected.equals(value);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Returns the boolean field read through ModelAccess with the caller's key. Each failure is
   * rethrown unchecked.
   */
  @Override
  public boolean isSubscribed(long key) {
    try {
      return ModelAccess.field(7299158297286928984L, key).getBoolean(this);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Builds two participants, one with a host-specific text and one with a general text, and then
   * chooses a list. If neither flag field is true, the list is empty. If only the second flag is
   * true, it holds both tips. If the first flag is true, the list is empty when there is no
   * subscription form id, and otherwise holds the general tip, preceded by the host tip when tips
   * are available. This trace assumes a null marker and a positive key.
   */
  @NotNull
  private List buildTipList(@NotNull long key, @NotNull SessionHost host, @NotNull AgreementSource source) {
    try {
      long hostKey = key ^ 0x302ac96c0c60L;
      long formatKey = key ^ 0x18d30206fca0L;
      // The format key is split into its two 32-bit halves, and they surround the format string in
      // the message call's arguments.
      int formatKeyHigh = (int) (formatKey >>> 32);
      int formatKeyLow = (int) (formatKey << 32 >>> 32);
      String marker = Guard.marker();
      String hostTipTitle = decryptString(1769445000 + 22694, -1769445000 - 23715, (int) key);
      String hostTipFormat = decryptString(1769445000 + 22693, -1769445000 - 18236, (int) key);
      Object[] formatValues = new Object[1];
      // The host's display name is looked up on the source and is the only value substituted into
      // the host tip format.
      Object[] nameArgs = ModelAccess.args(host, hostKey);
      Method nameGetter = ModelAccess.method(-7662106979841356418L, key);
      String hostName;
      try {
        hostName = (String) nameGetter.invoke(source, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      formatValues[0] = hostName;
      // The argument order is high half, format, low half, then the substitution array.
      Object[] hostTextArgs = ModelAccess.args(formatKeyHigh, hostTipFormat, formatKeyLow, formatValues);
      Method message = ModelAccess.method(-7669233591992251669L, key);
      String hostTipText;
      try {
        hostTipText = (String) message.invoke(null, hostTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each Participant is built from a title string and a text string.
      Participant hostTip = new Participant(hostTipTitle, hostTipText);
      String generalTipTitle = decryptString(1769445000 + 22692, -1769445000 - -5763, (int) key);
      // The general tip uses an empty substitution array, so its format takes no values.
      Object[] generalTextArgs = ModelAccess.args(formatKeyHigh, decryptString(1769445000 + 22691, -1769445000 - 844, (int) key), formatKeyLow,
          new Object[0]);
      Method generalMessage = ModelAccess.method(-7669233591992251669L, key);
      String generalTipText;
      try {
        generalTipText = (String) generalMessage.invoke(null, generalTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Participant generalTip = new Participant(generalTipTitle, generalTipText);
      IllegalStateException failure;
      IllegalStateException rethrown;
      failed: {
        Object infoOwner;
        formIdCheck: {
          appInfoLookup: {
            boolean showTips;
            flagsRead: {
              flagSet: {
                IllegalStateException emptyFailure;
                IllegalStateException emptyRethrown;
                emptyListFailed: {
                  IllegalStateException secondFailure;
                  secondFlagFailed: {
                    IllegalStateException firstFailure;
                    firstFlagFailed: {
                      // The first flag is checked first. If it is true, control moves to the form
                      // id and availability checks.
                      try {
                        showTips = ModelAccess.field(-7610715496451819669L, key)
                            .getBoolean(this);
                        if (marker != null) {
                          break flagsRead;
                        }
                        if (showTips) {
                          break flagSet;
                        }
                      } catch (IllegalStateException e) {
                        try {
                          throw unwrapException(e);
                        } catch (IllegalStateException inner) {
                          firstFailure = inner;
                          break firstFlagFailed;
                        }
                      }
                      // The second flag is consulted only when the first is false. If it is true,
                      // the result is the fixed two-tip list below.
                      try {
                        try {
                          showTips = ModelAccess.field(-7610740927663882799L, key)
                              .getBoolean(this);
                          if (key <= 0L || marker != null) {
                            break flagsRead;
                          }
                        } catch (IllegalStateException e) {
                          firstFailure = e;
                          break firstFlagFailed;
                        }
                        if (showTips) {
                          break flagSet;
                        }
                      } catch (IllegalStateException e) {
                        secondFailure = e;
                        break secondFlagFailed;
                      }
                      // Both flags false gives an empty list from a static factory. That list is
                      // returned before application info is read.
                      try {
                        List list;
                        Object[] emptyArgs = ModelAccess.noArgs();
                        Method emptyListFactory = ModelAccess.method(-7689401133886848610L,
                            key);
                        try {
                          list = (List) emptyListFactory.invoke(null, emptyArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        return list;
                      } catch (IllegalStateException e) {
                        emptyFailure = e;
                        break emptyListFailed;
                      }
                    }
                    try {
                      throw unwrapException(firstFailure);
                    } catch (IllegalStateException e) {
                      secondFailure = e;
                    }
                  }
                  try {
                    throw unwrapException(secondFailure);
                  } catch (IllegalStateException e) {
                    emptyFailure = e;
                  }
                }
                try {
                  throw unwrapException(emptyFailure);
                } catch (IllegalStateException e) {
                  emptyRethrown = e;
                }
                throw unwrapException(emptyRethrown);
              }
              // The first flag is read again here. Its value decides whether the application info
              // path runs or the fixed two-tip list is returned.
              try {
                infoOwner = this;
                if (key <= 0L) {
                  break formIdCheck;
                }
                if (marker != null) {
                  break appInfoLookup;
                }
                showTips = ModelAccess.field(-7610715496451819669L, key).getBoolean(infoOwner);
              } catch (IllegalStateException e) {
                throw unwrapException(e);
              }
            }
            defaultTips: {
              List list;
              IllegalStateException listFailure;
              try {
                // When the first flag is true, the application info path runs instead of the fixed
                // list.
                if (showTips) {
                  break defaultTips;
                }
                // Host tip first, then general tip.
                Object[] listArgs = ModelAccess.args(hostTip, generalTip);
                Method listFactory = ModelAccess.method(-7610932851687189249L, key);
                try {
                  list = (List) listFactory.invoke(null, listArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                return list;
              } catch (IllegalStateException e) {
                try {
                  throw unwrapException(e);
                } catch (IllegalStateException inner) {
                  listFailure = inner;
                  throw unwrapException(listFailure);
                }
              }
            }
            infoOwner = this;
          }
          try {
            // infoOwner switches from this to the application info read from this object's field,
            // and that object supplies the subscription form id and tip availability.
            infoOwner = ModelAccess.field(-7610597083751892435L, key).get(infoOwner);
          } catch (IllegalStateException e) {
            failure = e;
            break failed;
          }
        }
        buildTips: {
          List list;
          try {
            // The form id is only tested for null here. When it is null, an empty list is returned
            // and no tips are built.
            Object subscriptionFormId = ((ApplicationInfoEx) infoOwner).getSubscriptionFormId();
            InvocationTargetException invocationFailure;
            // The null check on the form id applies only when the key is zero or positive.
            if (key >= 0L) {
              if (subscriptionFormId != null) {
                break buildTips;
              }
              Object[] emptyArgs = ModelAccess.noArgs();
              Method emptyListFactory = ModelAccess.method(-7689401133886848610L, key);
              try {
                subscriptionFormId = emptyListFactory.invoke(null, emptyArgs);
              } catch (InvocationTargetException e) {
                invocationFailure = e;
                throw invocationFailure.getTargetException();
              }
            }
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              list = (List) subscriptionFormId;
            } catch (InvocationTargetException e) {
              invocationFailure = e;
              throw invocationFailure.getTargetException();
            }
            return list;
          } catch (IllegalStateException e) {
            failure = e;
            break failed;
          }
        }
        // A fresh mutable list is built per call, so callers do not share tip lists.
        ArrayList tips = new ArrayList<>();
        tipsAdded: {
          addGeneralTip: {
            IllegalStateException addFailure;
            try {
              // Tip availability on the application info decides whether the host tip is added
              // ahead of the general tip.
              boolean tipsAvailable = ((ApplicationInfoEx) ModelAccess.field(-7610597083751892435L,
                  key).get(this)).areSubscriptionTipsAvailable();
              if (key <= 0L || marker != null) {
                break tipsAdded;
              }
              // When tips are not available, only the general tip is added.
              if (!tipsAvailable) {
                break addGeneralTip;
              }
            } catch (IllegalStateException e) {
              try {
                throw unwrapException(e);
              } catch (IllegalStateException inner) {
                addFailure = inner;
                throw unwrapException(addFailure);
              }
            }
            try {
              // The host tip is added first, and the break then falls through to add the general
              // tip, which gives [host, general].
              Object[] addArgs = ModelAccess.args(hostTip);
              Method add = ModelAccess.method(-7668808678656857390L, key);
              try {
                add.invoke(tips, addArgs);
                break addGeneralTip;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalStateException e) {
              addFailure = e;
            }
            throw unwrapException(addFailure);
          }
          // The general tip is added on both paths that reach here.
          Object[] addArgs = ModelAccess.args(generalTip);
          Method add = ModelAccess.method(-7668808678656857390L, key);
          try {
            ((Boolean) add.invoke(tips, addArgs)).booleanValue();
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return tips;
      }
      try {
        throw unwrapException(failure);
      } catch (IllegalStateException e) {
        rethrown = e;
      }
      throw unwrapException(rethrown);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Returns the running application's ApplicationInfo when an application exists. When there is
   * none and the marker is null, it returns the shadow instance instead. The result is cast to
   * ApplicationInfoEx.
   */
  private static ApplicationInfoEx getApplicationInfo(long key) {
    String marker = Guard.marker();
    ApplicationInfo info = null;
    String flowMarker = marker;
    // ApplicationInfo.getInstance is called only when ApplicationManager reports a running
    // application.
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    ApplicationInfo result;
    done: {
      found: {
        try {
          result = info;
          // A non-null marker returns the looked-up value as is, which is null when no application
          // was running.
          if (flowMarker != null) {
            break done;
          }
          if (result != null) {
            break found;
          }
        } catch (IllegalStateException e) {
          throw unwrapException(e);
        }
        // Without a running application fall back to the shadow instance.
        info = ApplicationInfoImpl.getShadowInstance();
      }
      result = info;
    }
    // The cast assumes the info object is an ApplicationInfoEx.
    return (ApplicationInfoEx) result;
  }

  /**
   * Returns its argument unchanged. The catch blocks that call it therefore rethrow the same
   * exception object.
   */
  private static IllegalStateException unwrapException(IllegalStateException exception) {
    return exception;
  }

  /**
   * Maps an id and a salt to one string of the table, decoding it on the first request and serving
   * the cache afterwards. Callers must pass values whose computed slot falls inside the 21-entry
   * table.
   */
  private static String decryptString(int id, int salt, int key) {
    // The slot is the id XOR the int key XOR a constant, cut to 16 bits. The same id and key
    // always give the same slot.
    int index = (id ^ key ^ 0x7be7) & 0xffff;
    // Each slot is decoded at most once per successful store. Later calls skip straight to the
    // cached value.
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      // The low byte of the first encoded character selects a base value from a fixed 256-way
      // table. That base offsets both rolling keys.
      switch (chars[0] & 0xff) {
        case 0: shift = 99; break;
        case 1: shift = 43; break;
        case 2: shift = 75; break;
        case 3: shift = 58; break;
        case 4: shift = 160; break;
        case 5: shift = 191; break;
        case 6: shift = 97; break;
        case 7: shift = 152; break;
        case 8: shift = 253; break;
        case 9: shift = 24; break;
        case 10: shift = 78; break;
        case 11: shift = 163; break;
        case 12: shift = 48; break;
        case 13: shift = 217; break;
        case 14: shift = 57; break;
        case 15: shift = 20; break;
        case 16: shift = 145; break;
        case 17: shift = 225; break;
        case 18: shift = 185; break;
        case 19: shift = 153; break;
        case 20: shift = 16; break;
        case 21: shift = 189; break;
        case 22: shift = 8; break;
        case 23: shift = 255; break;
        case 24: shift = 123; break;
        case 25: shift = 111; break;
        case 26: shift = 11; break;
        case 27: shift = 91; break;
        case 28: shift = 68; break;
        case 29: shift = 117; break;
        case 30: shift = 161; break;
        case 31: shift = 223; break;
        case 32: shift = 168; break;
        case 33: shift = 187; break;
        case 34: shift = 128; break;
        case 35: shift = 17; break;
        case 36: shift = 175; break;
        case 37: shift = 0; break;
        case 38: shift = 137; break;
        case 39: shift = 140; break;
        case 40: shift = 236; break;
        case 41: shift = 95; break;
        case 42: shift = 27; break;
        case 43: shift = 235; break;
        case 44: shift = 89; break;
        case 45: shift = 107; break;
        case 46: shift = 125; break;
        case 47: shift = 2; break;
        case 48: shift = 138; break;
        case 49: shift = 13; break;
        case 50: shift = 136; break;
        case 51: shift = 4; break;
        case 52: shift = 183; break;
        case 53: shift = 105; break;
        case 54: shift = 178; break;
        case 55: shift = 63; break;
        case 56: shift = 114; break;
        case 57: shift = 32; break;
        case 58: shift = 64; break;
        case 59: shift = 76; break;
        case 60: shift = 122; break;
        case 61: shift = 100; break;
        case 62: shift = 84; break;
        case 63: shift = 50; break;
        case 64: shift = 124; break;
        case 65: shift = 92; break;
        case 66: shift = 55; break;
        case 67: shift = 151; break;
        case 68: shift = 3; break;
        case 69: shift = 206; break;
        case 70: shift = 143; break;
        case 71: shift = 244; break;
        case 72: shift = 227; break;
        case 73: shift = 196; break;
        case 74: shift = 59; break;
        case 75: shift = 209; break;
        case 76: shift = 150; break;
        case 77: shift = 93; break;
        case 78: shift = 200; break;
        case 79: shift = 98; break;
        case 80: shift = 184; break;
        case 81: shift = 246; break;
        case 82: shift = 34; break;
        case 83: shift = 188; break;
        case 84: shift = 88; break;
        case 85: shift = 146; break;
        case 86: shift = 56; break;
        case 87: shift = 35; break;
        case 88: shift = 248; break;
        case 89: shift = 177; break;
        case 90: shift = 186; break;
        case 91: shift = 219; break;
        case 92: shift = 127; break;
        case 93: shift = 195; break;
        case 94: shift = 202; break;
        case 95: shift = 162; break;
        case 96: shift = 170; break;
        case 97: shift = 10; break;
        case 98: shift = 60; break;
        case 99: shift = 250; break;
        case 100: shift = 38; break;
        case 101: shift = 166; break;
        case 102: shift = 87; break;
        case 103: shift = 62; break;
        case 104: shift = 1; break;
        case 105: shift = 109; break;
        case 106: shift = 83; break;
        case 107: shift = 154; break;
        case 108: shift = 237; break;
        case 109: shift = 18; break;
        case 110: shift = 226; break;
        case 111: shift = 229; break;
        case 112: shift = 81; break;
        case 113: shift = 86; break;
        case 114: shift = 180; break;
        case 115: shift = 96; break;
        case 116: shift = 193; break;
        case 117: shift = 197; break;
        case 118: shift = 141; break;
        case 119: shift = 26; break;
        case 120: shift = 25; break;
        case 121: shift = 212; break;
        case 122: shift = 131; break;
        case 123: shift = 22; break;
        case 124: shift = 132; break;
        case 125: shift = 165; break;
        case 126: shift = 190; break;
        case 127: shift = 157; break;
        case 128: shift = 252; break;
        case 129: shift = 69; break;
        case 130: shift = 9; break;
        case 131: shift = 116; break;
        case 132: shift = 238; break;
        case 133: shift = 94; break;
        case 134: shift = 71; break;
        case 135: shift = 220; break;
        case 136: shift = 31; break;
        case 137: shift = 29; break;
        case 138: shift = 6; break;
        case 139: shift = 85; break;
        case 140: shift = 134; break;
        case 141: shift = 232; break;
        case 142: shift = 7; break;
        case 143: shift = 40; break;
        case 144: shift = 201; break;
        case 145: shift = 129; break;
        case 146: shift = 15; break;
        case 147: shift = 66; break;
        case 148: shift = 194; break;
        case 149: shift = 199; break;
        case 150: shift = 30; break;
        case 151: shift = 173; break;
        case 152: shift = 33; break;
        case 153: shift = 82; break;
        case 154: shift = 144; break;
        case 155: shift = 155; break;
        case 156: shift = 49; break;
        case 157: shift = 242; break;
        case 158: shift = 53; break;
        case 159: shift = 182; break;
        case 160: shift = 240; break;
        case 161: shift = 52; break;
        case 162: shift = 214; break;
        case 163: shift = 243; break;
        case 164: shift = 247; break;
        case 165: shift = 118; break;
        case 166: shift = 120; break;
        case 167: shift = 21; break;
        case 168: shift = 148; break;
        case 169: shift = 176; break;
        case 170: shift = 211; break;
        case 171: shift = 198; break;
        case 172: shift = 39; break;
        case 173: shift = 106; break;
        case 174: shift = 77; break;
        case 175: shift = 65; break;
        case 176: shift = 14; break;
        case 177: shift = 51; break;
        case 178: shift = 204; break;
        case 179: shift = 158; break;
        case 180: shift = 119; break;
        case 181: shift = 171; break;
        case 182: shift = 70; break;
        case 183: shift = 47; break;
        case 184: shift = 174; break;
        case 185: shift = 210; break;
        case 186: shift = 112; break;
        case 187: shift = 216; break;
        case 188: shift = 44; break;
        case 189: shift = 12; break;
        case 190: shift = 239; break;
        case 191: shift = 5; break;
        case 192: shift = 222; break;
        case 193: shift = 79; break;
        case 194: shift = 67; break;
        case 195: shift = 115; break;
        case 196: shift = 61; break;
        case 197: shift = 108; break;
        case 198: shift = 164; break;
        case 199: shift = 205; break;
        case 200: shift = 130; break;
        case 201: shift = 254; break;
        case 202: shift = 203; break;
        case 203: shift = 42; break;
        case 204: shift = 28; break;
        case 205: shift = 19; break;
        case 206: shift = 73; break;
        case 207: shift = 172; break;
        case 208: shift = 147; break;
        case 209: shift = 45; break;
        case 210: shift = 169; break;
        case 211: shift = 23; break;
        case 212: shift = 102; break;
        case 213: shift = 156; break;
        case 214: shift = 41; break;
        case 215: shift = 228; break;
        case 216: shift = 72; break;
        case 217: shift = 37; break;
        case 218: shift = 230; break;
        case 219: shift = 241; break;
        case 220: shift = 90; break;
        case 221: shift = 224; break;
        case 222: shift = 167; break;
        case 223: shift = 233; break;
        case 224: shift = 221; break;
        case 225: shift = 231; break;
        case 226: shift = 159; break;
        case 227: shift = 207; break;
        case 228: shift = 251; break;
        case 229: shift = 139; break;
        case 230: shift = 149; break;
        case 231: shift = 234; break;
        case 232: shift = 113; break;
        case 233: shift = 179; break;
        case 234: shift = 192; break;
        case 235: shift = 215; break;
        case 236: shift = 245; break;
        case 237: shift = 104; break;
        case 238: shift = 249; break;
        case 239: shift = 181; break;
        case 240: shift = 135; break;
        case 241: shift = 74; break;
        case 242: shift = 142; break;
        case 243: shift = 46; break;
        case 244: shift = 54; break;
        case 245: shift = 36; break;
        case 246: shift = 103; break;
        case 247: shift = 208; break;
        case 248: shift = 133; break;
        case 249: shift = 80; break;
        case 250: shift = 110; break;
        case 251: shift = 213; break;
        case 252: shift = 101; break;
        case 253: shift = 126; break;
        case 254: shift = 218; break;
        default: shift = 121; break;
      }
      // The base is subtracted from two bytes of salt XOR key to start the even and odd keys.
      int base = shift;
      int mixed;
      // Results below zero wrap by adding 256. For example, a low byte of 10 with a base of 20
      // gives -10, which becomes 246.
      int evenKey = ((mixed = salt ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd key uses the second byte, bits 8 to 15, of the same mixed value.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys fed by the decoded characters.
      for (int i = 0; i < chars.length; i++) {
        // Even indexes use the even key and odd indexes use the odd key. Each key evolves from its
        // own characters only.
        int parity = i % 2;
        int position = i;
        char current = chars[position];
        if (parity == 0) {
          chars[position] = (char) (current ^ evenKey);
          // The update rotates the 8-bit key right by 3 and XORs in the decoded character. For
          // example, key 1 rotates to 32, and 32 XOR 65 gives 97.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The decoded text is interned before caching, so equal strings share one instance.
      decodedStrings[index] = new String(chars).intern();
    }
    // Returns the cached slot, whether it was filled on this call or an earlier one.
    return decodedStrings[index];
  }

  /**
   * Throws any Throwable without declaring it. The cast to the type variable T is erased, so
   * checked exceptions pass through unchanged, and the RuntimeException return type lets callers
   * write throw in front of the call.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // This line always throws, so the method never returns normally.
    throw (T) thrown;
  }
}
