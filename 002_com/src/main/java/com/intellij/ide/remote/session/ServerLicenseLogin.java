/*
 * Reports the outcome of a license ticket request and stores any ticket it obtained. activate
 * reads a stored failure from a Ref and, when a boolean flag is set, tries once more to fetch a
 * ticket. It then builds a message string chosen by the failure's type and asks a component check
 * which of two paths to take. One path stops a context and either shows or expires an error
 * notification, or hands a failure to the context. The other stores two parts of the ticket on an
 * owner object. Members are reached through MemberHandles lookups keyed by long constants and a
 * seed, and text comes from a lazily decoded static string table.
 */
package com.intellij.ide.remote.session;

import com.intellij.ide.remote.ConnectionInfo;
import com.intellij.ide.remote.ConnectionListener;
import com.intellij.ide.dialogs.ApplicationConsumer;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.MemberHandles;
import com.jetbrains.crypt.CertificateSource;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * The constructor stores its five arguments directly. activate and reset never touch these fields
 * by name: every field read and method call goes through a MemberHandles lookup keyed by a long
 * constant and a seed.
 */
class ServerLicenseLogin implements ApplicationConsumer {
  /**
   * Raw Ref type, so any content compiles; whoever reads it must cast what get returns, and a
   * wrong type only fails at that cast.
   */
  final Ref errorRef;
  final boolean allowOldTicketReuse;
  final String serverUrl;
  final Ref newLicenseRef;
  final ActionComponent actionComponent;
  /**
   * Filled exactly once by the static initializer with one entry per processed chunk; decodeString
   * reads entries from it by index.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings, created with the same length. A null slot means that entry
   * has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table; entries are decoded lazily by decodeString.
  static {
    // count is both the number of chunks stored so far and the next free slot, so the table holds
    // one entry per chunk, up to three.
    String[] encoded = new String[3];
    int count = 0;
    String text = "";
    int textLength = "".length();
    // Length of the first chunk. Each later chunk's length is read from the single character that
    // comes right before that chunk.
    char step = 80;
    int offset = -1;
    outer: while (true) {
      // Moves past the length character that precedes each chunk; starting from -1, the first
      // chunk begins at offset 0.
      offset++;
      char[] chunk = text.substring(offset, offset + step).toCharArray();
      int chunkLength = chunk.length;
      int keyIndex = 0;
      int chunkEnd = chunkLength;
      char[] chunkCopy = chunk;
      int mask = 27;
      int hasMore;
      // Chunks longer than one character start with the completion check; shorter ones go straight
      // to transforming their single character. Either way, the loop then alternates between
      // transforming one character and checking whether the chunk is done.
      if (chunkLength <= 1) {
        hasMore = 0;
      } else {
        hasMore = 1;
      }
      while (true) {
        if (hasMore == 0) {
          int mask2 = mask;
          char[] chars = chunkCopy;
          int index = keyIndex;
          while (true) {
            char[] chars2 = chars;
            int index2 = index;
            int mask3 = mask2;
            char ch = chars[index];
            int keyByte;
            // The key byte cycles with period seven over the chunk position, so position 7 reuses
            // the key byte of position 0. Each character is XORed with that key byte combined with
            // the fixed mask.
            switch (keyIndex % 7) {
              case 0:
                keyByte = 115;
                break;
              case 1:
                keyByte = 69;
                break;
              case 2:
                keyByte = 72;
                break;
              case 3:
                keyByte = 55;
                break;
              case 4:
                keyByte = 54;
                break;
              case 5:
                keyByte = 82;
                break;
              default:
                keyByte = 10;
                break;
            }
            chars2[index2] = (char) (ch ^ (mask3 ^ keyByte));
            keyIndex++;
            // mask is set to 27 and never changes, so this break is always taken and each pass of
            // the outer loop transforms exactly one character.
            if (mask != 0) {
              break;
            }
            mask2 = mask;
            chars = chunkCopy;
            index = mask;
          }
          // Switches back to the completion check, which runs before the next character is
          // transformed.
          hasMore = 1;
          continue;
        }
        int limit = chunkEnd;
        char[] chars = chunkCopy;
        int index3 = mask;
        chunkEnd = limit;
        // keyIndex counts transformed characters, so reaching the chunk length means every
        // character in the chunk has been processed.
        if (limit <= keyIndex) {
          // Interning makes equal decoded entries share one String instance.
          String decoded = new String(chunkCopy).intern();
          int limit2 = chunkEnd;
          encoded[count++] = decoded;
          // Steps past the finished chunk; if text remains, the character at the new offset gives
          // the next chunk's length.
          if ((offset += step) < textLength) {
            step = text.charAt(offset);
            break;
          }
          // The arrays are published only after the last chunk, so decodeString sees a complete
          // table, with its cache sized to match.
          encodedStrings = encoded;
          decodedStrings = new String[3];
          break outer;
        }
        hasMore = 0;
      }
    }
  }

  ServerLicenseLogin(ActionComponent actionComponent, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this.actionComponent = actionComponent;
    this.errorRef = errorRef;
    this.allowOldTicketReuse = allowOldTicketReuse;
    this.serverUrl = serverUrl;
    this.newLicenseRef = newLicenseRef;
  }

  @Override
  public void activate(Application application) {
    try {
      // Fields and methods are reached through reflection handles keyed by this seed.
      long seed = 73091247215309L;
      // Each key is the seed XORed with its own constant. Some keys are split into two 32-bit
      // halves that are passed as separate arguments. For example, 0x0000000100000002 gives high
      // 1, while shifting left then unsigned right by 32 clears the upper half and gives low 2.
      long fetchKey = seed ^ 0x7e3707130553L;
      int fetchKeyHigh = (int) (fetchKey >>> 32);
      int fetchKeyLow = (int) (fetchKey << 32 >>> 32);
      long formatKey = seed ^ 0x36cbf4607d2dL;
      int formatKeyHigh = (int) (formatKey >>> 32);
      int formatKeyLow = (int) (formatKey << 32 >>> 32);
      long messageKey = seed ^ 0x32488aa2faa5L;
      int messageKeyHigh = (int) (messageKey >>> 32);
      int messageKeyLow = (int) (messageKey << 32 >>> 32);
      long detailKey = seed ^ 0x324ded3486bL;
      int detailKeyHigh = (int) (detailKey >>> 32);
      int detailKeyLow = (int) (detailKey << 32 >>> 32);
      long describeKey = seed ^ 0x7ff9c7f29763L;
      int describeKeyHigh = (int) (describeKey >>> 32);
      int describeKeyLow = (int) (describeKey << 32 >>> 32);
      long checkKey = seed ^ 0x48c6ecfca324L;
      long acceptKey = seed ^ 0x64cbe4f513dfL;
      long stopKey = seed ^ 0x671d5a88ed22L;
      long applyKey = seed ^ 0x38482f460018L;
      long notifyKey = seed ^ 0xc7da26a21e4L;
      long expireKey = seed ^ 0x2051f73883f3L;
      long handledKey = seed ^ 0x32af4a40b514L;
      long infoKey = seed ^ 0x324809ddc93bL;
      long failKey = seed ^ 0x7ea228a7cfffL;
      int failKeyHigh = (int) (failKey >>> 32);
      int failKeyLow = (int) (failKey << 32 >>> 32);
      long firstPartKey = seed ^ 0x3dfa7240c3cdL;
      long secondPartKey = seed ^ 0x260faeaee32eL;
      long storeKey = seed ^ 0x4c3a76dc2d30L;

      // Reads an object from a field of this, then a field of that object. Both are resolved by
      // handle key, not by name.
      Object owner = MemberHandles.field(-7967066566364495479L, seed).get(this);
      Object progress = MemberHandles.field(-8011629960241420235L, seed).get(owner);
      // The call gets one boolean argument, false. It must run before the failure is read, since
      // everything after it depends on the current state.
      Object[] progressArgs = MemberHandles.args(false);
      Method progressMethod = MemberHandles.method(-7804042378316998969L, seed);
      try {
        progressMethod.invoke(progress, progressArgs);
      } catch (InvocationTargetException e) {
        // Rethrows the exception that the invoked method itself raised, instead of the reflection
        // wrapper. The outer catch lets checked exceptions pass through unchanged.
        throw e.getTargetException();
      }
      // The failure may be null. Null falls through every instanceof test below, leaves the
      // message null, and is what selects the notification-expiry branch later.
      ProtocolException failure = (ProtocolException) ((Ref) MemberHandles.field(-7967088296111766721L, seed).get(this)).get();
      String licenseCertificate = null;
      // A refetch is attempted only when the boolean field is true and the failure is a
      // ServerTicketException or a RetryableTicketException. For any other failure the whole block
      // is skipped.
      if (MemberHandles.field(-7966903740869503481L, seed).getBoolean(this)
          && (failure instanceof ServerTicketException || failure instanceof RetryableTicketException)) {
        // Both start as null. If the fetch throws one of the two caught exceptions, ticket stays
        // null and only errorMessage is filled.
        TicketResult ticket = null;
        String errorMessage = null;
        try {
          Object fetchOwner = MemberHandles.field(-7967066566364495479L, seed).get(this);
          Object[] fetchArgs = MemberHandles.args(fetchKeyHigh,
                                                  MemberHandles.field(-7966990758785518866L, seed).get(this), fetchKeyLow);
          Method fetch = MemberHandles.method(-8011206909914080608L, seed);
          try {
            ticket = (TicketResult) fetch.invoke(fetchOwner, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (ProxyException e) {
          Object[] noArgs = MemberHandles.noArgs();
          Method describe = MemberHandles.method(-7967327432614116892L, seed);
          try {
            errorMessage = (String) describe.invoke(e, noArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (TicketMessageException e) {
          errorMessage = e.getMessage();
        }
        ((Ref) MemberHandles.field(-7967403415633020650L, seed).get(this)).set(ticket);
        // Only a failed refetch for a ServerTicketException builds the message here, and it
        // includes errorMessage. A RetryableTicketException still reaches the type chain below.
        if (ticket == null && failure instanceof ServerTicketException) {
          Object[] formatArgs = MemberHandles.args(formatKeyHigh, formatKeyLow, failure, errorMessage);
          Method format = MemberHandles.method(-8011319826836478538L, seed);
          try {
            licenseCertificate = (String) format.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Picks a message builder by the failure's runtime type. If the failure is null or matches
      // none of the four types, licenseCertificate stays null, and later no notification is shown
      // and no CertificateSource is built.
      if (licenseCertificate == null) {
        if (failure instanceof ServerTicketException) {
          // The same static format call as in the refetch branch, but with no extra detail. It
          // runs when there was no refetch, or when the refetch produced a message-less result.
          Object[] formatArgs = MemberHandles.args(formatKeyHigh, formatKeyLow, failure, null);
          Method format = MemberHandles.method(-8011319826836478538L, seed);
          try {
            licenseCertificate = (String) format.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else if (failure instanceof TicketDeniedException) {
          // A localized reason is looked up by a key taken from the decoded string table, with an
          // empty parameter array, and then passed to the same format call.
          Object[] messageArgs = MemberHandles.args(messageKeyHigh,
                                                    decodeString(506192340 + 21638, -506192340 - 32380, (int) seed), messageKeyLow, new Object[0]);
          Method message = MemberHandles.method(-7812546653995725586L, seed);
          Object reason;
          try {
            reason = message.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] formatArgs = MemberHandles.args(formatKeyHigh, formatKeyLow, failure, reason);
          Method format = MemberHandles.method(-8011319826836478538L, seed);
          try {
            licenseCertificate = (String) format.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else if (failure instanceof TicketUnavailableException) {
          // Same steps as the denied branch, but with a different table entry for the reason key.
          Object[] messageArgs = MemberHandles.args(messageKeyHigh,
                                                    decodeString(506192340 + 21639, 506192340 + 24960, (int) seed), messageKeyLow, new Object[0]);
          Method message = MemberHandles.method(-7812546653995725586L, seed);
          Object reason;
          try {
            reason = message.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] formatArgs = MemberHandles.args(formatKeyHigh, formatKeyLow, failure, reason);
          Method format = MemberHandles.method(-8011319826836478538L, seed);
          try {
            licenseCertificate = (String) format.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else if (failure instanceof RetryableTicketException) {
          // The message is the exception's own text combined with details obtained from the
          // exception. It goes through a separate static describe call rather than format.
          RetryableTicketException retryable = (RetryableTicketException) failure;
          String message = retryable.getMessage();
          Object[] detailArgs = MemberHandles.args(detailKeyHigh, detailKeyLow);
          Method detail = MemberHandles.method(-8010924079618851714L, seed);
          Object details;
          try {
            details = detail.invoke(retryable, detailArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] describeArgs = MemberHandles.args(describeKeyHigh, message, describeKeyLow, details);
          Method describe = MemberHandles.method(-7967194993148529046L, seed);
          try {
            licenseCertificate = (String) describe.invoke(null, describeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Reads the ticket back from the Ref written above. If the refetch block was skipped, this
      // is whatever the Ref already held.
      TicketResult ticket = (TicketResult) ((Ref) MemberHandles.field(-7967403415633020650L, seed).get(this)).get();
      ActionComponent component = (ActionComponent) MemberHandles.field(-7967066566364495479L, seed).get(this);
      Object[] checkArgs = MemberHandles.args(checkKey);
      // The Boolean returned here decides the whole rest of the method. True takes the reporting
      // path, which always returns. False falls through to storing the ticket.
      Method check = MemberHandles.method(-7967240649605082242L, seed);
      boolean active;
      try {
        active = (Boolean) check.invoke(component, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (active) {
        Object acceptOwner = MemberHandles.field(-7967066566364495479L, seed).get(this);
        // Passes the ticket, which may be null, to the owner before the context is stopped.
        Object[] acceptArgs = MemberHandles.args(acceptKey, ticket);
        Method accept = MemberHandles.method(-7832565516351190938L, seed);
        try {
          accept.invoke(acceptOwner, acceptArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        component = (ActionComponent) MemberHandles.field(-7967066566364495479L, seed).get(this);
        // The context is read from a field of the component object and stopped before any
        // notification or failure report is made.
        Object context = MemberHandles.field(-8010326283124062957L, seed).get(component);
        Object[] stopArgs = MemberHandles.args(stopKey);
        Method stop = MemberHandles.method(-7841457775903964972L, seed);
        try {
          stop.invoke(context, stopArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The same localized lookup as above, with a third table entry. The result becomes the
        // notification title, the first half of the CertificateSource, and the text that
        // matchesNotification compares against titles.
        Object[] titleArgs = MemberHandles.args(messageKeyHigh,
                                                decodeString(506192340 + 21636, 506192340 + 18068, (int) seed), messageKeyLow, new Object[0]);
        Method titleMessage = MemberHandles.method(-7812546653995725586L, seed);
        String errorReason;
        try {
          errorReason = (String) titleMessage.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a ticket, the ticket is applied to the owner, and then at most one of two
        // notification actions runs. Without a ticket, the failure is reported through the
        // connection context instead.
        if (ticket != null) {
          Object applyOwner = MemberHandles.field(-7967066566364495479L, seed).get(this);
          Object[] applyArgs = MemberHandles.args(applyKey, ticket);
          Method apply = MemberHandles.method(-8003027009481098552L, seed);
          try {
            apply.invoke(applyOwner, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          NotificationType type = NotificationType.ERROR;
          // Example: a TicketDeniedException with a ticket shows an ERROR notification. A
          // RetryableTicketException with a ticket shows nothing and expires nothing, because its
          // failure is not null.
          if (licenseCertificate != null && !(failure instanceof RetryableTicketException)) {
            Object[] notifyArgs = MemberHandles.args(errorReason, licenseCertificate, type, notifyKey);
            Method notify = MemberHandles.method(-8057694743060759158L, seed);
            try {
              notify.invoke(null, notifyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (failure == null) {
            // Expires earlier error notifications that carry the same title.
            Object[] expireArgs = MemberHandles.args(expireKey,
                                                     (Predicate<Notification>) notification -> matchesNotification(type, errorReason, notification));
            Method expire = MemberHandles.method(-8033085859385127178L, seed);
            try {
              expire.invoke(null, expireArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } else {
          ActionComponent listenerOwner = (ActionComponent) MemberHandles.field(-7967066566364495479L, seed).get(this);
          // When the listener field holds a ConnectionListener that reports the case as handled,
          // the method returns without calling the context's failure method.
          if (MemberHandles.field(-8010231151176716848L, seed).get(listenerOwner) instanceof ConnectionListener) {
            listenerOwner = (ActionComponent) MemberHandles.field(-7967066566364495479L, seed).get(this);
            ConnectionListener listener = (ConnectionListener) MemberHandles.field(-8010231151176716848L, seed).get(listenerOwner);
            Object[] handledArgs = MemberHandles.args(handledKey);
            Method handledCheck = MemberHandles.method(-7968747566531925854L, seed);
            boolean handled;
            try {
              handled = (Boolean) handledCheck.invoke(listener, handledArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (handled) {
              return;
            }
          }
          listenerOwner = (ActionComponent) MemberHandles.field(-7967066566364495479L, seed).get(this);
          // Both the context and the listener are read again through handles. The listener is not
          // type-checked on this path; its connection info is fetched reflectively.
          CodeWithMeContext codeWithMeContext = (CodeWithMeContext) MemberHandles.field(-8010326283124062957L, seed).get(listenerOwner);
          Object infoOwner = MemberHandles.field(-7967066566364495479L, seed).get(this);
          Object infoListener = MemberHandles.field(-8010231151176716848L, seed).get(infoOwner);
          Object[] infoArgs = MemberHandles.args(infoKey);
          Method info = MemberHandles.method(-7819748924078940857L, seed);
          ConnectionInfo connectionInfo;
          try {
            connectionInfo = (ConnectionInfo) info.invoke(infoListener, infoArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Without a message there is no CertificateSource, and the failure call receives null in
          // that position.
          CertificateSource certificate = licenseCertificate != null ? new CertificateSource<>(errorReason, licenseCertificate) : null;
          // The argument order interleaves the split key halves with the real values. It must
          // match what the handle-resolved method expects.
          Object[] failArgs = MemberHandles.args(application, failKeyHigh, connectionInfo, failKeyLow, certificate);
          Method fail = MemberHandles.method(-8012544168191596178L, seed);
          try {
            fail.invoke(codeWithMeContext, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The reporting path ends here in every case, so a ticket is stored only when the
        // component check returned false.
        return;
      }
      // Nothing is stored when no ticket exists.
      if (ticket == null) {
        return;
      }
      // Two values are read from the ticket and stored together on the owner object in a single
      // call, with the derived key between them.
      Object hostOrigin = MemberHandles.field(-7967066566364495479L, seed).get(this);
      Object[] firstPartArgs = MemberHandles.args(firstPartKey);
      Method firstPartMethod = MemberHandles.method(-8003657428114112513L, seed);
      Object firstPart;
      try {
        firstPart = firstPartMethod.invoke(ticket, firstPartArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondPartArgs = MemberHandles.args(secondPartKey);
      Method secondPartMethod = MemberHandles.method(-8003676928697824631L, seed);
      Object secondPart;
      try {
        secondPart = secondPartMethod.invoke(ticket, secondPartArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = MemberHandles.args(firstPart, storeKey, secondPart);
      Method store = MemberHandles.method(-8005130147618415932L, seed);
      try {
        store.invoke(hostOrigin, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      // rethrowUnchecked never returns. The throw only satisfies the compiler.
      throw rethrowUnchecked(undeclared);
    }
  }

  @Override
  public void reset(long seed) {
    try {
      long firstPartKey = seed ^ 0x6d0b5b1230a8L;
      long secondPartKey = seed ^ 0x76fe87fc104bL;
      long storeKey = seed ^ 0x1ccb5f8ede55L;
      Object owner = MemberHandles.field(7064489590625071852L, seed).get(this);
      Object progress = MemberHandles.field(7184833560950086480L, seed).get(owner);
      Object[] progressArgs = MemberHandles.args(false);
      Method progressMethod = MemberHandles.method(6978090389504845218L, seed);
      try {
        // The same progress signal with false as in activate, sent before the ticket is read.
        progressMethod.invoke(progress, progressArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      TicketResult ticket = (TicketResult) ((Ref) MemberHandles.field(7064819877317921395L, seed).get(this)).get();
      Object target = ticket;
      // For a non-negative seed, a missing ticket ends the call and the owner object becomes the
      // store target. For a negative seed both steps are skipped and the store call targets the
      // ticket itself.
      if (seed >= 0L) {
        if (target == null) {
          return;
        }
        target = MemberHandles.field(7064489590625071852L, seed).get(this);
      }
      Object[] firstPartArgs = MemberHandles.args(firstPartKey);
      Method firstPartMethod = MemberHandles.method(7172012128902417562L, seed);
      Object firstPart;
      try {
        firstPart = firstPartMethod.invoke(ticket, firstPartArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondPartArgs = MemberHandles.args(secondPartKey);
      Method secondPartMethod = MemberHandles.method(7172099832044648940L, seed);
      Object secondPart;
      try {
        secondPart = secondPartMethod.invoke(ticket, secondPartArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = MemberHandles.args(firstPart, storeKey, secondPart);
      // Both parts and the key go to whichever target the sign check selected.
      Method store = MemberHandles.method(7173460674658298273L, seed);
      try {
        store.invoke(target, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Filter used when expiring notifications. The type must match exactly before the title
   * comparison runs, so notifications of any other type are never selected.
   */
  private static boolean matchesNotification(NotificationType type, String errorMessage, Notification notification) {
    try {
      // A fixed seed, independent of the one used in activate, for resolving the comparison
      // handle.
      long seed = 90377296452671L;
      if (type != notification.getType()) {
        return false;
      }
      // A static method resolved by handle compares errorMessage with the notification's title,
      // and its Boolean result is unboxed and returned.
      Object[] compareArgs = MemberHandles.args(errorMessage, notification.getTitle());
      Method compare = MemberHandles.method(-7081077267889591550L, seed);
      try {
        return (Boolean) compare.invoke(null, compareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  private static Exception unwrap(Exception exception) {
    return exception;
  }

  /**
   * Returns the table entry selected by first and third, decoding it on first use with a key built
   * from second and third. All three arguments must come from the same call site, because changing
   * any one of them changes either the index or the key.
   */
  private static String decodeString(int first, int second, int third) {
    // Only the low 16 bits of first ^ third ^ constant are used as the index, so the result is
    // always between 0 and 65535 and must fall inside the table.
    int index = (first ^ third ^ 0xffffa497) & 0xffff;
    // Decoding happens once per entry. Later calls return the cached interned String without
    // recomputing it.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int baseShift;
      // The low byte of the first encoded character selects a shift value. Cases 0 to 254 plus the
      // default cover every byte value, so every entry gets a shift.
      switch (chars[0] & 255) {
        case 0:
          baseShift = 203;
          break;
        case 1:
          baseShift = 15;
          break;
        case 2:
          baseShift = 116;
          break;
        case 3:
          baseShift = 146;
          break;
        case 4:
          baseShift = 45;
          break;
        case 5:
          baseShift = 63;
          break;
        case 6:
          baseShift = 214;
          break;
        case 7:
          baseShift = 212;
          break;
        case 8:
          baseShift = 218;
          break;
        case 9:
          baseShift = 22;
          break;
        case 10:
          baseShift = 152;
          break;
        case 11:
          baseShift = 201;
          break;
        case 12:
          baseShift = 221;
          break;
        case 13:
          baseShift = 238;
          break;
        case 14:
          baseShift = 195;
          break;
        case 15:
          baseShift = 145;
          break;
        case 16:
          baseShift = 242;
          break;
        case 17:
          baseShift = 83;
          break;
        case 18:
          baseShift = 4;
          break;
        case 19:
          baseShift = 156;
          break;
        case 20:
          baseShift = 131;
          break;
        case 21:
          baseShift = 86;
          break;
        case 22:
          baseShift = 148;
          break;
        case 23:
          baseShift = 241;
          break;
        case 24:
          baseShift = 154;
          break;
        case 25:
          baseShift = 8;
          break;
        case 26:
          baseShift = 151;
          break;
        case 27:
          baseShift = 23;
          break;
        case 28:
          baseShift = 81;
          break;
        case 29:
          baseShift = 217;
          break;
        case 30:
          baseShift = 175;
          break;
        case 31:
          baseShift = 12;
          break;
        case 32:
          baseShift = 58;
          break;
        case 33:
          baseShift = 191;
          break;
        case 34:
          baseShift = 246;
          break;
        case 35:
          baseShift = 43;
          break;
        case 36:
          baseShift = 168;
          break;
        case 37:
          baseShift = 254;
          break;
        case 38:
          baseShift = 136;
          break;
        case 39:
          baseShift = 6;
          break;
        case 40:
          baseShift = 205;
          break;
        case 41:
          baseShift = 209;
          break;
        case 42:
          baseShift = 226;
          break;
        case 43:
          baseShift = 65;
          break;
        case 44:
          baseShift = 106;
          break;
        case 45:
          baseShift = 28;
          break;
        case 46:
          baseShift = 89;
          break;
        case 47:
          baseShift = 92;
          break;
        case 48:
          baseShift = 18;
          break;
        case 49:
          baseShift = 232;
          break;
        case 50:
          baseShift = 109;
          break;
        case 51:
          baseShift = 193;
          break;
        case 52:
          baseShift = 165;
          break;
        case 53:
          baseShift = 194;
          break;
        case 54:
          baseShift = 153;
          break;
        case 55:
          baseShift = 252;
          break;
        case 56:
          baseShift = 216;
          break;
        case 57:
          baseShift = 55;
          break;
        case 58:
          baseShift = 190;
          break;
        case 59:
          baseShift = 233;
          break;
        case 60:
          baseShift = 126;
          break;
        case 61:
          baseShift = 248;
          break;
        case 62:
          baseShift = 155;
          break;
        case 63:
          baseShift = 26;
          break;
        case 64:
          baseShift = 79;
          break;
        case 65:
          baseShift = 7;
          break;
        case 66:
          baseShift = 25;
          break;
        case 67:
          baseShift = 178;
          break;
        case 68:
          baseShift = 147;
          break;
        case 69:
          baseShift = 129;
          break;
        case 70:
          baseShift = 67;
          break;
        case 71:
          baseShift = 253;
          break;
        case 72:
          baseShift = 187;
          break;
        case 73:
          baseShift = 0;
          break;
        case 74:
          baseShift = 38;
          break;
        case 75:
          baseShift = 117;
          break;
        case 76:
          baseShift = 61;
          break;
        case 77:
          baseShift = 229;
          break;
        case 78:
          baseShift = 197;
          break;
        case 79:
          baseShift = 75;
          break;
        case 80:
          baseShift = 204;
          break;
        case 81:
          baseShift = 90;
          break;
        case 82:
          baseShift = 231;
          break;
        case 83:
          baseShift = 107;
          break;
        case 84:
          baseShift = 125;
          break;
        case 85:
          baseShift = 235;
          break;
        case 86:
          baseShift = 199;
          break;
        case 87:
          baseShift = 198;
          break;
        case 88:
          baseShift = 119;
          break;
        case 89:
          baseShift = 51;
          break;
        case 90:
          baseShift = 27;
          break;
        case 91:
          baseShift = 40;
          break;
        case 92:
          baseShift = 56;
          break;
        case 93:
          baseShift = 53;
          break;
        case 94:
          baseShift = 108;
          break;
        case 95:
          baseShift = 112;
          break;
        case 96:
          baseShift = 24;
          break;
        case 97:
          baseShift = 171;
          break;
        case 98:
          baseShift = 182;
          break;
        case 99:
          baseShift = 127;
          break;
        case 100:
          baseShift = 71;
          break;
        case 101:
          baseShift = 225;
          break;
        case 102:
          baseShift = 5;
          break;
        case 103:
          baseShift = 19;
          break;
        case 104:
          baseShift = 120;
          break;
        case 105:
          baseShift = 49;
          break;
        case 106:
          baseShift = 70;
          break;
        case 107:
          baseShift = 223;
          break;
        case 108:
          baseShift = 9;
          break;
        case 109:
          baseShift = 163;
          break;
        case 110:
          baseShift = 95;
          break;
        case 111:
          baseShift = 62;
          break;
        case 112:
          baseShift = 185;
          break;
        case 113:
          baseShift = 121;
          break;
        case 114:
          baseShift = 54;
          break;
        case 115:
          baseShift = 118;
          break;
        case 116:
          baseShift = 219;
          break;
        case 117:
          baseShift = 138;
          break;
        case 118:
          baseShift = 161;
          break;
        case 119:
          baseShift = 105;
          break;
        case 120:
          baseShift = 132;
          break;
        case 121:
          baseShift = 36;
          break;
        case 122:
          baseShift = 188;
          break;
        case 123:
          baseShift = 57;
          break;
        case 124:
          baseShift = 134;
          break;
        case 125:
          baseShift = 97;
          break;
        case 126:
          baseShift = 149;
          break;
        case 127:
          baseShift = 41;
          break;
        case 128:
          baseShift = 110;
          break;
        case 129:
          baseShift = 167;
          break;
        case 130:
          baseShift = 144;
          break;
        case 131:
          baseShift = 196;
          break;
        case 132:
          baseShift = 141;
          break;
        case 133:
          baseShift = 35;
          break;
        case 134:
          baseShift = 115;
          break;
        case 135:
          baseShift = 173;
          break;
        case 136:
          baseShift = 142;
          break;
        case 137:
          baseShift = 213;
          break;
        case 138:
          baseShift = 60;
          break;
        case 139:
          baseShift = 230;
          break;
        case 140:
          baseShift = 20;
          break;
        case 141:
          baseShift = 234;
          break;
        case 142:
          baseShift = 99;
          break;
        case 143:
          baseShift = 1;
          break;
        case 144:
          baseShift = 80;
          break;
        case 145:
          baseShift = 68;
          break;
        case 146:
          baseShift = 211;
          break;
        case 147:
          baseShift = 180;
          break;
        case 148:
          baseShift = 245;
          break;
        case 149:
          baseShift = 239;
          break;
        case 150:
          baseShift = 87;
          break;
        case 151:
          baseShift = 160;
          break;
        case 152:
          baseShift = 10;
          break;
        case 153:
          baseShift = 94;
          break;
        case 154:
          baseShift = 31;
          break;
        case 155:
          baseShift = 176;
          break;
        case 156:
          baseShift = 2;
          break;
        case 157:
          baseShift = 46;
          break;
        case 158:
          baseShift = 172;
          break;
        case 159:
          baseShift = 183;
          break;
        case 160:
          baseShift = 98;
          break;
        case 161:
          baseShift = 224;
          break;
        case 162:
          baseShift = 76;
          break;
        case 163:
          baseShift = 114;
          break;
        case 164:
          baseShift = 133;
          break;
        case 165:
          baseShift = 169;
          break;
        case 166:
          baseShift = 32;
          break;
        case 167:
          baseShift = 48;
          break;
        case 168:
          baseShift = 250;
          break;
        case 169:
          baseShift = 74;
          break;
        case 170:
          baseShift = 202;
          break;
        case 171:
          baseShift = 237;
          break;
        case 172:
          baseShift = 140;
          break;
        case 173:
          baseShift = 17;
          break;
        case 174:
          baseShift = 157;
          break;
        case 175:
          baseShift = 159;
          break;
        case 176:
          baseShift = 77;
          break;
        case 177:
          baseShift = 16;
          break;
        case 178:
          baseShift = 179;
          break;
        case 179:
          baseShift = 123;
          break;
        case 180:
          baseShift = 69;
          break;
        case 181:
          baseShift = 130;
          break;
        case 182:
          baseShift = 101;
          break;
        case 183:
          baseShift = 243;
          break;
        case 184:
          baseShift = 82;
          break;
        case 185:
          baseShift = 122;
          break;
        case 186:
          baseShift = 137;
          break;
        case 187:
          baseShift = 177;
          break;
        case 188:
          baseShift = 111;
          break;
        case 189:
          baseShift = 244;
          break;
        case 190:
          baseShift = 240;
          break;
        case 191:
          baseShift = 186;
          break;
        case 192:
          baseShift = 88;
          break;
        case 193:
          baseShift = 249;
          break;
        case 194:
          baseShift = 206;
          break;
        case 195:
          baseShift = 47;
          break;
        case 196:
          baseShift = 255;
          break;
        case 197:
          baseShift = 139;
          break;
        case 198:
          baseShift = 34;
          break;
        case 199:
          baseShift = 124;
          break;
        case 200:
          baseShift = 158;
          break;
        case 201:
          baseShift = 222;
          break;
        case 202:
          baseShift = 14;
          break;
        case 203:
          baseShift = 39;
          break;
        case 204:
          baseShift = 73;
          break;
        case 205:
          baseShift = 78;
          break;
        case 206:
          baseShift = 166;
          break;
        case 207:
          baseShift = 220;
          break;
        case 208:
          baseShift = 103;
          break;
        case 209:
          baseShift = 66;
          break;
        case 210:
          baseShift = 91;
          break;
        case 211:
          baseShift = 162;
          break;
        case 212:
          baseShift = 37;
          break;
        case 213:
          baseShift = 207;
          break;
        case 214:
          baseShift = 251;
          break;
        case 215:
          baseShift = 52;
          break;
        case 216:
          baseShift = 11;
          break;
        case 217:
          baseShift = 42;
          break;
        case 218:
          baseShift = 30;
          break;
        case 219:
          baseShift = 29;
          break;
        case 220:
          baseShift = 100;
          break;
        case 221:
          baseShift = 50;
          break;
        case 222:
          baseShift = 227;
          break;
        case 223:
          baseShift = 164;
          break;
        case 224:
          baseShift = 181;
          break;
        case 225:
          baseShift = 104;
          break;
        case 226:
          baseShift = 184;
          break;
        case 227:
          baseShift = 59;
          break;
        case 228:
          baseShift = 135;
          break;
        case 229:
          baseShift = 113;
          break;
        case 230:
          baseShift = 208;
          break;
        case 231:
          baseShift = 192;
          break;
        case 232:
          baseShift = 200;
          break;
        case 233:
          baseShift = 215;
          break;
        case 234:
          baseShift = 3;
          break;
        case 235:
          baseShift = 236;
          break;
        case 236:
          baseShift = 13;
          break;
        case 237:
          baseShift = 102;
          break;
        case 238:
          baseShift = 228;
          break;
        case 239:
          baseShift = 189;
          break;
        case 240:
          baseShift = 85;
          break;
        case 241:
          baseShift = 174;
          break;
        case 242:
          baseShift = 72;
          break;
        case 243:
          baseShift = 170;
          break;
        case 244:
          baseShift = 84;
          break;
        case 245:
          baseShift = 93;
          break;
        case 246:
          baseShift = 150;
          break;
        case 247:
          baseShift = 44;
          break;
        case 248:
          baseShift = 247;
          break;
        case 249:
          baseShift = 210;
          break;
        case 250:
          baseShift = 64;
          break;
        case 251:
          baseShift = 33;
          break;
        case 252:
          baseShift = 143;
          break;
        case 253:
          baseShift = 96;
          break;
        case 254:
          baseShift = 21;
          break;
        default:
          baseShift = 128;
          break;
      }
      int shift = baseShift;
      int mixed;
      // The key for even positions is the low byte of second ^ third minus the shift, wrapped into
      // 0 to 255. For example, a low byte of 10 with a shift of 40 gives -30, which wraps to 226.
      int keyLow = ((mixed = second ^ third) & 255) - shift;
      if (keyLow < 0) {
        keyLow += 256;
      }
      // The key for odd positions uses bits 8 to 15 of the same mixed value, minus the same shift
      // and wrapped the same way.
      int keyHigh = ((mixed & 65535) >>> 8) - shift;
      if (keyHigh < 0) {
        keyHigh += 256;
      }
      // Even and odd positions use separate keys. After each character, that position's key is
      // rotated right by 3 within 8 bits and XORed with the character just decoded. For example, a
      // key of 1 rotates to 32. Each output therefore depends on every earlier output in its half,
      // so a single wrong character corrupts the rest of that half.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int pos2 = pos;
        char current = chars[pos2];
        if (parity == 0) {
          chars[pos2] = (char) (current ^ keyLow);
          keyLow = ((keyLow >>> 3 | keyLow << 5) ^ chars[pos]) & 255;
        } else {
          chars[pos2] = (char) (current ^ keyHigh);
          keyHigh = ((keyHigh >>> 3 | keyHigh << 5) ^ chars[pos]) & 255;
        }
      }
      // Interning and caching make repeated lookups of one index return the identical String.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * T is inferred as RuntimeException at each call site, so any Throwable, checked ones included,
   * leaves without being declared. The method always throws and never returns a value.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
