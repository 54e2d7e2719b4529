/*
 * Implements ErrorReporter by sending each call, through reflection, to a handler chosen at call
 * time. Methods and fields come from ModelAccess, looked up by a fixed constant and the caller's
 * key. Most public methods first invoke a finder on this instance with the host and a salted copy
 * of the key, then invoke a second method on the returned handler with the caller's arguments and
 * the unsalted key. The String methods also pass a small index to a static method when the result
 * is null and the key's sign selects the check. findMatchingHandler walks the sessions reachable
 * from this instance's fields, comparing project hosts with the given host. Message strings come
 * from a table unpacked once in the static block and decoded on demand by decodeString.
 */
package com.intellij.ide.remote.session;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.intellij.account.actions.ActionFilter;
import com.intellij.ide.remote.ClientProject;
import com.intellij.ide.remote.ErrorReporter;
import com.intellij.ide.remote.ReportResult;
import com.intellij.ide.remote.SessionHost;
import com.intellij.ide.dialogs.ActionPresenter;
import com.intellij.ide.dialogs.ErrorReportHandler;
import com.jetbrains.codeWithMe.model.ModelAccess;

/**
 * Keeps no state between calls beyond the two final fields. Every failure, checked or not, leaves
 * through sneakyThrow unchanged, apart from having reflection's InvocationTargetException wrapper
 * removed.
 */
class RemoteServiceProxy implements ErrorReporter {

  /**
   * Set once in the constructor and final, so it refers to the same handler for the life of the
   * instance.
   */
  final ErrorReportHandler defaultMessages;
  /**
   * Registry supplied by the creator; final and assigned only in the constructor.
   */
  final SessionRegistry registry;
  /**
   * Holds the pieces produced by the static block's XOR pass, eleven entries, indexed by
   * decodeString.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: an entry stays null until decodeString first computes it,
   * after which the interned result is returned directly.
   */
  private static final String[] decodedStrings;

  // Unpacks the two blocks of the encoded string table.
  static {
    // Receives each unpacked piece in order; the pieces of both blocks together must not exceed
    // eleven, or the store below throws ArrayIndexOutOfBoundsException.
    String[] decoded = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first piece. Later lengths are read from the packed text itself, each stored
    // as one char just before its piece.
    char partLength = '*';
    // Starts at -1 because the loop increments before reading, so the first piece starts at index
    // 0 and, later, each length char is stepped over.
    int position = -1;
    // Base key for the current block, combined with the position mask below; the second block
    // switches it.
    int key = 92;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + partLength).toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask repeats every seven characters, so char i is XORed with key ^ mask(i % 7); with
        // key 92, i = 8 gives mask 99 and an XOR with 92 ^ 99 = 63.
        switch (i % 7) {
          case 0:
            mask = 61;
            break;
          case 1:
            mask = 99;
            break;
          case 2:
            mask = 11;
            break;
          case 3:
            mask = 105;
            break;
          case 4:
            mask = 120;
            break;
          case 5:
            mask = 12;
            break;
          default:
            mask = 120;
            break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      // Interned, so equal pieces share one String instance.
      decoded[count++] = new String(chars).intern();
      // After skipping past the piece, position points at the next length char if the block has
      // more text, and that char becomes the next piece's length.
      if ((position += partLength) < packedLength) {
        partLength = packed.charAt(position);
        continue;
      }
      // The block is used up: the first time this is reached, the state is reloaded for the second
      // block; the second time, the loop stops.
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      // The second block's first length is given here rather than read from its text, just as for
      // the first block.
      partLength = '\u0014';
      position = -1;
      key = 89;
      lastBlock = true;
    }
    encodedStrings = decoded;
    // Left all null so decodeString fills entries on demand.
    decodedStrings = new String[11];
  }

  /**
   * Only stores both collaborators, so every handler lookup happens per call rather than at
   * construction.
   */
  RemoteServiceProxy(SessionRegistry registry, ErrorReportHandler defaultMessages) {
    this.registry = registry;
    this.defaultMessages = defaultMessages;
  }

  /**
   * Two-step dispatch. A finder is invoked on this with (key ^ constant, host, input) and yields
   * the handler. A second method is then invoked on that handler with host, the unchanged key,
   * input and ok, and its ReportResult is returned as is.
   */
  @Override
  public ReportResult showReportDialog(SessionHost host, long specific, boolean input, boolean ok) {
    try {
      // Each method salts the key with its own constant before the finder call, so the finder
      // never sees the caller's raw key.
      long finderKey = specific ^ 0xd604d462bcfL;
      // XOR with zero leaves the value unchanged: forwardedKey always equals specific.
      long forwardedKey = specific ^ 0L;
      // The finder arguments (salted key, host, flag) have the same shape as findMatchingHandler's
      // parameters (salo, host, ign).
      Object[] handlerArgs = ModelAccess.args(finderKey, host, input);
      // The Method is looked up from ModelAccess by a fixed constant together with the caller's
      // key.
      Method finder = ModelAccess.method(-258636012076057344L, specific);
      Object handler;
      try {
        handler = finder.invoke(this, handlerArgs);
      } catch (InvocationTargetException e) {
        // Unwraps reflection's wrapper so that callers see the handler's own exception rather than
        // InvocationTargetException.
        throw e.getTargetException();
      }
      Object[] callArgs = ModelAccess.args(host, forwardedKey, input, ok);
      Method call = ModelAccess.method(-26762858824575168L, specific);
      try {
        // Method.invoke on an instance method with a null handler throws NullPointerException, so
        // the finder must return an object.
        return (ReportResult) call.invoke(handler, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Everything else, including the unwrapped target exception, is rethrown unchecked, so the
      // interface method needs no throws clause.
      throw sneakyThrow(t);
    }
  }

  /**
   * Same two-step dispatch as showReportDialog with its own constants. The handler's Boolean is
   * unboxed on return, so a null result fails with NullPointerException.
   */
  @Override
  public boolean showConfirmDialog(SessionHost host, long project, boolean reset, boolean product) {
    try {
      long finderKey = project ^ 0x434d15fe475aL;
      long forwardedKey = project ^ 0L;
      Object[] handlerArgs = ModelAccess.args(finderKey, host, reset);
      Method finder = ModelAccess.method(-7999398134257200747L, project);
      Object handler;
      try {
        handler = finder.invoke(this, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ModelAccess.args(host, forwardedKey, reset, product);
      Method call = ModelAccess.method(-7842049465498048060L, project);
      try {
        return (Boolean) call.invoke(handler, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Takes the key as two ints and rebuilds the long. It then forwards the key to the handler,
   * split again into high and low halves, and discards the handler's return value.
   */
  @Override
  public void showMessage(SessionHost host, int keyHigh, int keyLow, boolean searchAll, boolean option) {
    try {
      // The low half is masked by shifting left then unsigned right 32 bits; without this, a
      // negative keyLow would sign-extend over the high half. For example, keyHigh 1 and keyLow -1
      // give 0x1_FFFFFFFF, whereas a plain OR would give -1.
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long finderKey = key ^ 0x2ca3bcf69bb4L;
      long forwardedKey = key ^ 0L;
      // Splitting reverses the join: the high int is the top 32 bits and the low int the bottom
      // 32, so (forwardedHigh, forwardedLow) equals (keyHigh, keyLow).
      int forwardedHigh = (int) (forwardedKey >>> 32);
      int forwardedLow = (int) (forwardedKey << 32 >>> 32);
      Object[] handlerArgs = ModelAccess.args(finderKey, host, searchAll);
      Method finder = ModelAccess.method(5481446072245390715L, key);
      Object handler;
      try {
        handler = finder.invoke(this, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The handler gets both halves plus both flags, while only searchAll went to the finder.
      Object[] callArgs = ModelAccess.args(host, forwardedHigh, forwardedLow, searchAll, option);
      Method call = ModelAccess.method(5748211100610541626L, key);
      try {
        call.invoke(handler, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Here the finder receives the host and the salted key as two int halves instead of a long and a
   * flag. The handler gets the whole long key, and the result is void.
   */
  @Override
  public void showErrorDialog(SessionHost host, long action) {
    try {
      long finderKey = action ^ 0x4700ac63ddd2L;
      // The high half comes from an unsigned shift and the low half from dropping the top bits;
      // for example, 0x0000_1234_8000_0000 splits into 0x1234 and 0x80000000, which is negative as
      // an int.
      int finderHigh = (int) (finderKey >>> 32);
      int finderLow = (int) (finderKey << 32 >>> 32);
      long forwardedKey = action ^ 0L;
      Object[] handlerArgs = ModelAccess.args(host, finderHigh, finderLow);
      Method finder = ModelAccess.method(-167735297423517469L, action);
      Object handler;
      try {
        handler = finder.invoke(this, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ModelAccess.args(host, forwardedKey);
      Method call = ModelAccess.method(-115433528161559830L, action);
      try {
        call.invoke(handler, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The key comes first here, and the handler takes (key, host, throwable) in that order. If the
   * count or types of the arguments do not fit the resolved method, Method.invoke throws
   * IllegalArgumentException.
   */
  @Override
  public void showThrowableDialog(long key, SessionHost host, ThrowableInfo throwable) {
    try {
      long finderKey = key ^ 0x51498a835847L;
      int finderHigh = (int) (finderKey >>> 32);
      int finderLow = (int) (finderKey << 32 >>> 32);
      long forwardedKey = key ^ 0L;
      Object[] handlerArgs = ModelAccess.args(host, finderHigh, finderLow);
      Method finder = ModelAccess.method(8662959668662263158L, key);
      Object handler;
      try {
        handler = finder.invoke(this, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ModelAccess.args(forwardedKey, host, throwable);
      Method call = ModelAccess.method(8656066001401000734L, key);
      try {
        call.invoke(handler, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the handler's raw List unchanged; the ActionFilter argument is only forwarded, never
   * inspected here.
   */
  @Override
  public List collectDetails(SessionHost host, ActionFilter host2, long p1) {
    try {
      long finderKey = p1 ^ 0x770db22c8642L;
      int finderHigh = (int) (finderKey >>> 32);
      int finderLow = (int) (finderKey << 32 >>> 32);
      long forwardedKey = p1 ^ 0L;
      Object[] handlerArgs = ModelAccess.args(host, finderHigh, finderLow);
      Method finder = ModelAccess.method(-6468253528534449293L, p1);
      Object handler;
      try {
        handler = finder.invoke(this, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ModelAccess.args(host, host2, forwardedKey);
      Method call = ModelAccess.method(-6489137255524421436L, p1);
      try {
        return (List) call.invoke(handler, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds the long key from its halves and salts it for the finder. It forwards the unsalted
   * halves to the handler, placed around host in the order (high, host, low, option).
   */
  @Override
  public String getProductText(int keyHigh, SessionHost host, int keyLow, boolean option) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long finderKey = key ^ 0x7caca87336bcL;
      int finderHigh = (int) (finderKey >>> 32);
      int finderLow = (int) (finderKey << 32 >>> 32);
      long forwardedKey = key ^ 0L;
      int forwardedHigh = (int) (forwardedKey >>> 32);
      int forwardedLow = (int) (forwardedKey << 32 >>> 32);
      Object[] handlerArgs = ModelAccess.args(host, finderHigh, finderLow);
      Method finder = ModelAccess.method(1639923855081747341L, key);
      Object handler;
      try {
        handler = finder.invoke(this, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ModelAccess.args(forwardedHigh, host, forwardedLow, option);
      Method call = ModelAccess.method(1516151395932340452L, key);
      try {
        return (String) call.invoke(handler, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Works like showReportDialog but returns a String; the searchAll flag goes to both the finder
   * and the handler call.
   */
  @Override
  public String getSupportText(SessionHost host, long key, boolean searchAll) {
    try {
      long finderKey = key ^ 0x1342d98e20f6L;
      long forwardedKey = key ^ 0L;
      Object[] handlerArgs = ModelAccess.args(finderKey, host, searchAll);
      Method finder = ModelAccess.method(-625932417879951815L, key);
      Object handler;
      try {
        handler = finder.invoke(this, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ModelAccess.args(host, forwardedKey, searchAll);
      Method call = ModelAccess.method(-852315767558762601L, key);
      try {
        return (String) call.invoke(handler, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Skips the finder. The call target is read from a field of this instance located through
   * ModelAccess, and the presenter method is invoked on it with the key alone.
   */
  @Override
  public ActionPresenter getPresenter(long key) {
    try {
      long forwardedKey = key ^ 0L;
      // Field.get returns the field's current value on each call, so a change to that field takes
      // effect on the next call.
      Object target = ModelAccess.field(-5156173999594805225L, key).get(this);
      Object[] callArgs = ModelAccess.args(forwardedKey);
      Method call = ModelAccess.method(-5155558954913060871L, key);
      try {
        return (ActionPresenter) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the handler's String. When the key is zero or more and the result is null, a static
   * method is first invoked with index 0; if that call returns normally, the null is still
   * returned.
   */
  @Override
  @NotNull
  public String getReportUrl(@Nullable long key, @Nullable SessionHost host) {
    try {
      long finderKey = key ^ 0x24c66cec4ddcL;
      int finderHigh = (int) (finderKey >>> 32);
      int finderLow = (int) (finderKey << 32 >>> 32);
      long forwardedKey = key ^ 0L;
      try {
        Object[] handlerArgs = ModelAccess.args(host, finderHigh, finderLow);
        Method finder = ModelAccess.method(7900006870315256045L, key);
        Object handler;
        try {
          handler = finder.invoke(this, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The handler takes (key, host), the reverse of the order the finder's arguments used.
        Object[] callArgs = ModelAccess.args(forwardedKey, host);
        Method call = ModelAccess.method(7900031382128448119L, key);
        String s;
        try {
          s = (String) call.invoke(handler, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // a null result is reported through a static helper
        if (key >= 0L && s == null) {
          Object[] errorArgs = ModelAccess.args(0);
          Method reportNull = ModelAccess.method(7900121499843633894L, key);
          try {
            // A null receiver is how Method.invoke calls a static method; for an instance method
            // it would throw NullPointerException.
            reportNull.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return s;
      } catch (IllegalStateException e) {
        throw identity(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same shape as getReportUrl, but the null check looks at keyLow alone, so only a negative low
   * half triggers the index 1 report. For example, keyLow 5 with a null result returns null
   * without any report.
   */
  @Override
  @NotNull
  public String getDescription(@Nullable SessionHost host, int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long finderKey = key ^ 0xf9d0cd6bbadL;
      int finderHigh = (int) (finderKey >>> 32);
      int finderLow = (int) (finderKey << 32 >>> 32);
      long forwardedKey = key ^ 0L;
      int forwardedHigh = (int) (forwardedKey >>> 32);
      int forwardedLow = (int) (forwardedKey << 32 >>> 32);
      try {
        Object[] handlerArgs = ModelAccess.args(host, finderHigh, finderLow);
        Method finder = ModelAccess.method(-7218323252103102820L, key);
        Object handler;
        try {
          handler = finder.invoke(this, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = ModelAccess.args(host, forwardedHigh, forwardedLow);
        Method call = ModelAccess.method(-7219260740661948713L, key);
        String s;
        try {
          s = (String) call.invoke(handler, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keyLow < 0 && s == null) {
          Object[] errorArgs = ModelAccess.args(1);
          Method reportNull = ModelAccess.method(-7218155303779314537L, key);
          try {
            reportNull.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return s;
      } catch (IllegalStateException e) {
        throw identity(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same as getReportUrl with its own constants: a null result with a key of zero or more passes
   * index 2 to the static reporter.
   */
  @Override
  @NotNull
  public String getNotice(@Nullable long key, @Nullable SessionHost host) {
    try {
      long finderKey = key ^ 0x7e11ad9adab9L;
      int finderHigh = (int) (finderKey >>> 32);
      int finderLow = (int) (finderKey << 32 >>> 32);
      long forwardedKey = key ^ 0L;
      try {
        Object[] handlerArgs = ModelAccess.args(host, finderHigh, finderLow);
        Method finder = ModelAccess.method(-376282893376299128L, key);
        Object handler;
        try {
          handler = finder.invoke(this, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = ModelAccess.args(forwardedKey, host);
        Method call = ModelAccess.method(-377163589855113602L, key);
        String s;
        try {
          s = (String) call.invoke(handler, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && s == null) {
          Object[] errorArgs = ModelAccess.args(2);
          Method reportNull = ModelAccess.method(-376186418668653181L, key);
          try {
            reportNull.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return s;
      } catch (IllegalStateException e) {
        throw identity(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns name unchanged when RemoteSession.isActive() is false. Otherwise name is checked first
   * and the handler's result then replaces it. The final check uses keyLow <= 0, so a zero low
   * half also triggers the index 4 report.
   */
  @Override
  @NotNull
  public String getEndpoint(@Nullable int keyHigh, @NotNull int keyLow, @Nullable SessionHost host, @NotNull String name) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long finderKey = key ^ 0x326c0a58a772L;
      int finderHigh = (int) (finderKey >>> 32);
      int finderLow = (int) (finderKey << 32 >>> 32);
      long forwardedKey = key ^ 0L;
      int forwardedHigh = (int) (forwardedKey >>> 32);
      int forwardedLow = (int) (forwardedKey << 32 >>> 32);
      // Read once, so the handler branch and the null checks below all see the same state for this
      // call.
      boolean active = RemoteSession.isActive();
      try {
        String result = name;
        if (active) {
          // a null argument is reported before the call
          if (result == null) {
            Object[] errorArgs = ModelAccess.args(3);
            Method reportNull = ModelAccess.method(-8715371209330538424L, key);
            try {
              reportNull.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] handlerArgs = ModelAccess.args(host, finderHigh, finderLow);
          Method finder = ModelAccess.method(-8715484740536393149L, key);
          Object handler;
          try {
            handler = finder.invoke(this, handlerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The handler gets name itself; result still holds that same reference at this point.
          Object[] callArgs = ModelAccess.args(forwardedHigh, forwardedLow, host, name);
          Method call = ModelAccess.method(-8714539673550910845L, key);
          try {
            result = (String) call.invoke(handler, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (keyLow <= 0 && result == null) {
          Object[] errorArgs = ModelAccess.args(4);
          // Looked up with the same constant and key as the pre-call check; only the index
          // differs, 3 before the call versus 4 after it.
          Method reportNull = ModelAccess.method(-8715371209330538424L, key);
          try {
            reportNull.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw identity(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Like getPresenter, the target comes from a field rather than from the finder. The text travels
   * between the two key halves, and a null result with a negative keyLow triggers the index 5
   * report.
   */
  @Override
  @NotNull
  public String getSubject(int keyHigh, String text, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long forwardedKey = key ^ 0L;
      int forwardedHigh = (int) (forwardedKey >>> 32);
      int forwardedLow = (int) (forwardedKey << 32 >>> 32);
      try {
        // The field is read again on every call, so no target is cached in this method.
        Object target = ModelAccess.field(-2799634079622723261L, key).get(this);
        Object[] callArgs = ModelAccess.args(forwardedHigh, text, forwardedLow);
        Method call = ModelAccess.method(-2799492777334913032L, key);
        String s;
        try {
          s = (String) call.invoke(target, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keyLow < 0 && s == null) {
          Object[] errorArgs = ModelAccess.args(5);
          Method reportNull = ModelAccess.method(-2799884731013032352L, key);
          try {
            reportNull.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return s;
      } catch (IllegalStateException e) {
        throw identity(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Resolves a handler in at most two finder calls. The first runs with the flag false. A second,
   * with the flag true, runs only when the state is active and the first result is the very object
   * held in a field of this instance.
   */
  private ErrorReporter findRemoteImpl(SessionHost host, int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long finderKey = key ^ 0x13eda3c4f7d8L;
      // Sampled before the first lookup, so the retry decision uses the state from the start of
      // the call.
      boolean active = RemoteSession.isActive();
      Object[] firstArgs = ModelAccess.args(finderKey, host, false);
      Method finder = ModelAccess.method(2341376369819640087L, key);
      ErrorReporter res;
      try {
        res = (ErrorReporter) finder.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!active) {
        return res;
      }
      // This is a reference comparison, not equals, so a distinct handler that is merely equal to
      // the field's value is returned without a retry.
      if (res != (ErrorReportHandler) ModelAccess.field(2341738127398826009L, key).get(this)) {
        return res;
      }
      // only the default handler matched: look again with the flag set
      Object[] retryArgs = ModelAccess.args(finderKey, host, true);
      Method retryFinder = ModelAccess.method(2341376369819640087L, key);
      try {
        return (ErrorReporter) retryFinder.invoke(this, retryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Walks the sessions reachable from this instance and returns the handler of the first one whose
   * host matches; a null host returns a field value at once. With ign set, a positive key and an
   * active state, every project of a session is compared; otherwise only its main project is, or
   * the flag alone decides.
   */
  private ErrorReporter findMatchingHandler(long salo, SessionHost host, boolean ign) {
    try {
      // Four salted keys are derived up front, one each for the projects, host, handler and
      // main-project calls below.
      long projectsKey = salo ^ 0x629d35789e96L;
      long hostKey = salo ^ 0x277fb484bbc5L;
      long handlerKey = salo ^ 0x4e047bb48820L;
      long mainProjectKey = salo ^ 0x1a9f1c0d22d0L;
      boolean active = RemoteSession.isActive();
      // From here on host is non-null, so the host.equals calls below cannot throw
      // NullPointerException.
      if (host == null) {
        return (ErrorReportHandler) ModelAccess.field(-2907190628005935167L, salo).get(this);
      }
      // Takes two hops: a field of this yields an owner object, and a field of that owner yields
      // the session collection whose values are then iterated.
      Object owner = ModelAccess.field(-2907138523005248256L, salo).get(this);
      Object sessions = ModelAccess.field(-2901719528248106984L, salo).get(owner);
      Object[] valuesArgs = ModelAccess.noArgs();
      Method valuesMethod = ModelAccess.method(-2901579474706609753L, salo);
      Object values;
      try {
        values = valuesMethod.invoke(sessions, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ModelAccess.noArgs();
      Method iteratorMethod = ModelAccess.method(-3105851679307258774L, salo);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Iteration runs through reflectively resolved hasNext and next methods; the same two
      // constants also serve the project iterator further down.
      while (true) {
        Object[] hasNextArgs = ModelAccess.noArgs();
        Method hasNextMethod = ModelAccess.method(-3106069813192089620L, salo);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = ModelAccess.noArgs();
        Method nextMethod = ModelAccess.method(-3105984994503386446L, salo);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each element must be a RemoteSession, or the cast throws ClassCastException.
        RemoteSession session = (RemoteSession) next;
        // Starts as ign and is replaced by the main-project comparison only when the key is
        // positive and the state is active.
        boolean matches = ign;
        if (salo > 0L && active) {
          if (ign) {
            // compare against every project of the session
            Object[] projectsArgs = ModelAccess.args(projectsKey);
            // Projects are fetched with their own salted key, separate from the host and handler
            // keys.
            Method projectsMethod = ModelAccess.method(-3167812588538121941L, salo);
            Iterable projects;
            try {
              projects = (Iterable) projectsMethod.invoke(session, projectsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // This iterator comes from Iterable.iterator() directly, while its hasNext and next
            // are still called reflectively.
            Iterator projectIterator = projects.iterator();
            while (true) {
              Object[] moreArgs = ModelAccess.noArgs();
              Method moreMethod = ModelAccess.method(-3106069813192089620L, salo);
              boolean more;
              try {
                more = (Boolean) moreMethod.invoke(projectIterator, moreArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!more) {
                break;
              }
              Object[] projectArgs = ModelAccess.noArgs();
              Method projectMethod = ModelAccess.method(-3105984994503386446L, salo);
              Object element;
              try {
                element = projectMethod.invoke(projectIterator, projectArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              ClientProject proj = (ClientProject) element;
              Object[] hostArgs = ModelAccess.args(hostKey);
              Method hostMethod = ModelAccess.method(-3167715616834932775L, salo);
              SessionHost theirHost;
              try {
                theirHost = (SessionHost) hostMethod.invoke(proj, hostArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The first matching project wins, and the handler returned belongs to the session,
              // not to the project.
              if (host.equals(theirHost)) {
                Object[] handlerArgs = ModelAccess.args(handlerKey);
                Method handlerMethod = ModelAccess.method(-3108162333699031971L, salo);
                try {
                  return (ErrorReporter) handlerMethod.invoke(session, handlerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            // No project of this session matched, so the search moves on to the next session.
            continue;
          }
          Object[] mainArgs = ModelAccess.args(mainProjectKey);
          Method mainMethod = ModelAccess.method(-3167170342303361336L, salo);
          Object mainProject;
          try {
            mainProject = mainMethod.invoke(session, mainArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Uses the same host lookup as for each project in the ign branch.
          Object[] hostArgs = ModelAccess.args(hostKey);
          Method hostMethod = ModelAccess.method(-3167715616834932775L, salo);
          SessionHost mainHost;
          try {
            mainHost = (SessionHost) hostMethod.invoke(mainProject, hostArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          matches = host.equals(mainHost);
        }
        // With a key of zero or below, matches always equals ign and no handler is returned inside
        // the loop. A true flag walks every session, while a false one stops at the first; either
        // way control reaches the fallback.
        if (salo <= 0L) {
          if (!matches) {
            break;
          }
          continue;
        }
        if (matches) {
          Object[] handlerArgs = ModelAccess.args(handlerKey);
          Method handlerMethod = ModelAccess.method(-3108162333699031971L, salo);
          try {
            return (ErrorReporter) handlerMethod.invoke(session, handlerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // When inactive with a positive key, only the first session is examined, and a false flag
        // ends the search.
        if (!active) {
          break;
        }
      }
      while (true) {
        // Reached when there are no sessions, when none matched, or when the loop broke early.
        Object fallback = (ErrorReportHandler) ModelAccess.field(-2907190628005935167L, salo).get(this);
        // For a key of zero or more, the field value itself is the result.
        if (salo >= 0L) {
          return (ErrorReporter) fallback;
        }
        // a negative key treats the fallback as a session
        RemoteSession session = (RemoteSession) fallback;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a message from decoded strings with String.format and always throws:
   * IllegalArgumentException for index 3 and IllegalStateException for every other index.
   */
  private static void throwFormattedError(int index) {
    long l = 134399407299788L;
    // The active state decides both the argument count and whether the switch below falls through.
    boolean active = RemoteSession.isActive();
    String key2;
    // Index 3 uses its own format string; all other indexes share one.
    if (index != 3)
      key2 = decodeString(1290646290 + (char) -27396, 1290646290 + 23013, (int) l);
    else
      key2 = decodeString(1290646290 + (char) -27395, 1290646290 + (char) -16758, (int) l);

    Object[] objArr;

    {
      // When active, the array holds three arguments for index 3 and two otherwise; for example,
      // index 5 gives two slots, filled at 0 and 1.
      int len = index;
      if (active)
        len = index == 3 ? 3 : 2;

      objArr = new Object[len];

      if (active) {
        if (index == 3)
          objArr[0] = decodeString(1290646290 + (char) -27397, 1290646290 + (char) -13601, (int) l);
        else
          objArr[0] = decodeString(1290646290 + (char) -27398, -1290646290 + -(char) -21692, (int) l);
      }

      // When active, each case stores its own text in slot 1 and breaks. When inactive, control
      // falls through to case 5, so each later case overwrites slot 1 and the last write wins.
      switch (index) {
        default:
          objArr[1] = decodeString(1290646290 + (char) -27400, 1290646290 + 28942, (int) l);
          if (active)
            break;
        case 1:
          objArr[1] = decodeString(1290646290 + (char) -27399, -1290646290 + -(char) -18817, (int) l);
          if (active)
            break;
        case 2:
          objArr[1] = decodeString(1290646290 + (char) -27402, 1290646290 + (char) -29541, (int) l);
          if (active)
            break;
        case 3:
          objArr[1] = decodeString(1290646290 + (char) -27401, -1290646290 + -(char) -27440, (int) l);
          if (active)
            break;
        case 4:
          objArr[1] = decodeString(1290646290 + (char) -27404, -1290646290 + -(char) -22778, (int) l);
          if (active)
            break;
        case 5:
          objArr[1] = decodeString(1290646290 + (char) -27403, -1290646290 - 20924, (int) l);
      }

      // Slot 2 is filled for index 3, the only active case sized to hold it, and whenever the
      // state is inactive.
      if (index == 3 || !active)
        objArr[2] = decodeString(1290646290 + (char) -27406, -1290646290 - 26044, (int) l);
    }

    // String.format throws an IllegalFormatException if the format needs more arguments than are
    // supplied, and it ignores any extra arguments.
    String s = String.format(key2, objArr);
    if (index == 3)
      throw new IllegalArgumentException(s);
    else
      throw new IllegalStateException(s);
  }

  /**
   * Returns its argument unchanged, so the thrown exception keeps its original type and stack
   * trace.
   */
  private static IllegalStateException identity(IllegalStateException illegalStateException) {
    return illegalStateException;
  }

  /**
   * Returns the table entry selected by id and key, decoding it and caching it on first use.
   */
  private static String decodeString(int id, int seed, int key) {
    // The index mixes id with key and a constant and keeps 16 bits; it must fall within the
    // table's eleven entries, or the array access throws.
    final int k = (id ^ key ^ 0x54c2) & 0xffff;
    if (decodedStrings[k] == null) {
      char[] res = encodedStrings[k].toCharArray();
      // The first char's low byte picks v through the switch below, which has a case for each
      // value from 0 to 254 and a default for 255, so every byte maps to exactly one v.
      int l = res[0] & 0xff;
      int k2, v;

      switch (l) {
        case 0:
          v = 206;
          break;
        case 1:
          v = 14;
          break;
        case 2:
          v = 15;
          break;
        case 3:
          v = 202;
          break;
        case 4:
          v = 56;
          break;
        case 5:
          v = 67;
          break;
        case 6:
          v = 125;
          break;
        case 7:
          v = 185;
          break;
        case 8:
          v = 5;
          break;
        case 9:
          v = 122;
          break;
        case 10:
          v = 74;
          break;
        case 11:
          v = 48;
          break;
        case 12:
          v = 243;
          break;
        case 13:
          v = 253;
          break;
        case 14:
          v = 240;
          break;
        case 15:
          v = 61;
          break;
        case 16:
          v = 169;
          break;
        case 17:
          v = 79;
          break;
        case 18:
          v = 8;
          break;
        case 19:
          v = 153;
          break;
        case 20:
          v = 141;
          break;
        case 21:
          v = 89;
          break;
        case 22:
          v = 193;
          break;
        case 23:
          v = 17;
          break;
        case 24:
          v = 152;
          break;
        case 25:
          v = 109;
          break;
        case 26:
          v = 212;
          break;
        case 27:
          v = 77;
          break;
        case 28:
          v = 35;
          break;
        case 29:
          v = 32;
          break;
        case 30:
          v = 177;
          break;
        case 31:
          v = 238;
          break;
        case 32:
          v = 134;
          break;
        case 33:
          v = 41;
          break;
        case 34:
          v = 225;
          break;
        case 35:
          v = 75;
          break;
        case 36:
          v = 200;
          break;
        case 37:
          v = 24;
          break;
        case 38:
          v = 7;
          break;
        case 39:
          v = 64;
          break;
        case 40:
          v = 245;
          break;
        case 41:
          v = 136;
          break;
        case 42:
          v = 39;
          break;
        case 43:
          v = 86;
          break;
        case 44:
          v = 156;
          break;
        case 45:
          v = 149;
          break;
        case 46:
          v = 181;
          break;
        case 47:
          v = 147;
          break;
        case 48:
          v = 106;
          break;
        case 49:
          v = 214;
          break;
        case 50:
          v = 216;
          break;
        case 51:
          v = 18;
          break;
        case 52:
          v = 53;
          break;
        case 53:
          v = 107;
          break;
        case 54:
          v = 43;
          break;
        case 55:
          v = 83;
          break;
        case 56:
          v = 208;
          break;
        case 57:
          v = 232;
          break;
        case 58:
          v = 195;
          break;
        case 59:
          v = 26;
          break;
        case 60:
          v = 148;
          break;
        case 61:
          v = 57;
          break;
        case 62:
          v = 133;
          break;
        case 63:
          v = 247;
          break;
        case 64:
          v = 204;
          break;
        case 65:
          v = 180;
          break;
        case 66:
          v = 111;
          break;
        case 67:
          v = 103;
          break;
        case 68:
          v = 135;
          break;
        case 69:
          v = 174;
          break;
        case 70:
          v = 126;
          break;
        case 71:
          v = 52;
          break;
        case 72:
          v = 91;
          break;
        case 73:
          v = 224;
          break;
        case 74:
          v = 20;
          break;
        case 75:
          v = 97;
          break;
        case 76:
          v = 138;
          break;
        case 77:
          v = 201;
          break;
        case 78:
          v = 72;
          break;
        case 79:
          v = 113;
          break;
        case 80:
          v = 151;
          break;
        case 81:
          v = 210;
          break;
        case 82:
          v = 162;
          break;
        case 83:
          v = 217;
          break;
        case 84:
          v = 179;
          break;
        case 85:
          v = 128;
          break;
        case 86:
          v = 175;
          break;
        case 87:
          v = 101;
          break;
        case 88:
          v = 159;
          break;
        case 89:
          v = 78;
          break;
        case 90:
          v = 59;
          break;
        case 91:
          v = 168;
          break;
        case 92:
          v = 25;
          break;
        case 93:
          v = 137;
          break;
        case 94:
          v = 29;
          break;
        case 95:
          v = 51;
          break;
        case 96:
          v = 80;
          break;
        case 97:
          v = 108;
          break;
        case 98:
          v = 60;
          break;
        case 99:
          v = 46;
          break;
        case 100:
          v = 98;
          break;
        case 101:
          v = 22;
          break;
        case 102:
          v = 55;
          break;
        case 103:
          v = 104;
          break;
        case 104:
          v = 119;
          break;
        case 105:
          v = 251;
          break;
        case 106:
          v = 250;
          break;
        case 107:
          v = 132;
          break;
        case 108:
          v = 199;
          break;
        case 109:
          v = 183;
          break;
        case 110:
          v = 114;
          break;
        case 111:
          v = 28;
          break;
        case 112:
          v = 242;
          break;
        case 113:
          v = 34;
          break;
        case 114:
          v = 161;
          break;
        case 115:
          v = 94;
          break;
        case 116:
          v = 171;
          break;
        case 117:
          v = 237;
          break;
        case 118:
          v = 235;
          break;
        case 119:
          v = 143;
          break;
        case 120:
          v = 246;
          break;
        case 121:
          v = 207;
          break;
        case 122:
          v = 81;
          break;
        case 123:
          v = 73;
          break;
        case 124:
          v = 167;
          break;
        case 125:
          v = 87;
          break;
        case 126:
          v = 130;
          break;
        case 127:
          v = 166;
          break;
        case 128:
          v = 197;
          break;
        case 129:
          v = 19;
          break;
        case 130:
          v = 241;
          break;
        case 131:
          v = 63;
          break;
        case 132:
          v = 146;
          break;
        case 133:
          v = 229;
          break;
        case 134:
          v = 189;
          break;
        case 135:
          v = 220;
          break;
        case 136:
          v = 90;
          break;
        case 137:
          v = 23;
          break;
        case 138:
          v = 21;
          break;
        case 139:
          v = 142;
          break;
        case 140:
          v = 13;
          break;
        case 141:
          v = 84;
          break;
        case 142:
          v = 9;
          break;
        case 143:
          v = 173;
          break;
        case 144:
          v = 192;
          break;
        case 145:
          v = 228;
          break;
        case 146:
          v = 223;
          break;
        case 147:
          v = 145;
          break;
        case 148:
          v = 105;
          break;
        case 149:
          v = 93;
          break;
        case 150:
          v = 150;
          break;
        case 151:
          v = 254;
          break;
        case 152:
          v = 194;
          break;
        case 153:
          v = 68;
          break;
        case 154:
          v = 234;
          break;
        case 155:
          v = 190;
          break;
        case 156:
          v = 164;
          break;
        case 157:
          v = 176;
          break;
        case 158:
          v = 248;
          break;
        case 159:
          v = 10;
          break;
        case 160:
          v = 182;
          break;
        case 161:
          v = 4;
          break;
        case 162:
          v = 120;
          break;
        case 163:
          v = 44;
          break;
        case 164:
          v = 123;
          break;
        case 165:
          v = 188;
          break;
        case 166:
          v = 157;
          break;
        case 167:
          v = 49;
          break;
        case 168:
          v = 102;
          break;
        case 169:
          v = 30;
          break;
        case 170:
          v = 198;
          break;
        case 171:
          v = 244;
          break;
        case 172:
          v = 71;
          break;
        case 173:
          v = 116;
          break;
        case 174:
          v = 203;
          break;
        case 175:
          v = 54;
          break;
        case 176:
          v = 92;
          break;
        case 177:
          v = 95;
          break;
        case 178:
          v = 140;
          break;
        case 179:
          v = 155;
          break;
        case 180:
          v = 76;
          break;
        case 181:
          v = 209;
          break;
        case 182:
          v = 65;
          break;
        case 183:
          v = 158;
          break;
        case 184:
          v = 213;
          break;
        case 185:
          v = 227;
          break;
        case 186:
          v = 239;
          break;
        case 187:
          v = 1;
          break;
        case 188:
          v = 139;
          break;
        case 189:
          v = 249;
          break;
        case 190:
          v = 124;
          break;
        case 191:
          v = 12;
          break;
        case 192:
          v = 69;
          break;
        case 193:
          v = 47;
          break;
        case 194:
          v = 255;
          break;
        case 195:
          v = 218;
          break;
        case 196:
          v = 50;
          break;
        case 197:
          v = 16;
          break;
        case 198:
          v = 2;
          break;
        case 199:
          v = 42;
          break;
        case 200:
          v = 221;
          break;
        case 201:
          v = 82;
          break;
        case 202:
          v = 131;
          break;
        case 203:
          v = 117;
          break;
        case 204:
          v = 187;
          break;
        case 205:
          v = 184;
          break;
        case 206:
          v = 172;
          break;
        case 207:
          v = 144;
          break;
        case 208:
          v = 31;
          break;
        case 209:
          v = 37;
          break;
        case 210:
          v = 100;
          break;
        case 211:
          v = 38;
          break;
        case 212:
          v = 115;
          break;
        case 213:
          v = 165;
          break;
        case 214:
          v = 178;
          break;
        case 215:
          v = 129;
          break;
        case 216:
          v = 36;
          break;
        case 217:
          v = 205;
          break;
        case 218:
          v = 85;
          break;
        case 219:
          v = 66;
          break;
        case 220:
          v = 0;
          break;
        case 221:
          v = 3;
          break;
        case 222:
          v = 211;
          break;
        case 223:
          v = 163;
          break;
        case 224:
          v = 191;
          break;
        case 225:
          v = 110;
          break;
        case 226:
          v = 127;
          break;
        case 227:
          v = 226;
          break;
        case 228:
          v = 186;
          break;
        case 229:
          v = 33;
          break;
        case 230:
          v = 170;
          break;
        case 231:
          v = 118;
          break;
        case 232:
          v = 99;
          break;
        case 233:
          v = 96;
          break;
        case 234:
          v = 6;
          break;
        case 235:
          v = 27;
          break;
        case 236:
          v = 154;
          break;
        case 237:
          v = 62;
          break;
        case 238:
          v = 70;
          break;
        case 239:
          v = 11;
          break;
        case 240:
          v = 121;
          break;
        case 241:
          v = 252;
          break;
        case 242:
          v = 231;
          break;
        case 243:
          v = 112;
          break;
        case 244:
          v = 219;
          break;
        case 245:
          v = 45;
          break;
        case 246:
          v = 88;
          break;
        case 247:
          v = 222;
          break;
        case 248:
          v = 230;
          break;
        case 249:
          v = 236;
          break;
        case 250:
          v = 196;
          break;
        case 251:
          v = 160;
          break;
        case 252:
          v = 58;
          break;
        case 253:
          v = 40;
          break;
        case 254:
          v = 233;
          break;
        default:
          v = 215;
      }

      int k1 = v;
      // Both starting keys subtract v from one byte of seed ^ key and wrap into 0..255; for
      // example, a byte of 10 with v = 20 gives -10, which becomes 246.
      k2 = ((seed ^ key) & 0xff) - k1;
      if (k2 < 0) {
        k2 += 256;
      }
      // Masking to 16 bits and shifting right by 8 selects the second-lowest byte.
      int k3 = (((seed ^ key) & 0xffff) >>> 8) - k1;
      if (k3 < 0) {
        k3 += 256;
      }

      // Even positions use k2 and odd positions use k3, so the two streams advance independently.
      for (int j = 0; j < res.length; j++) {
        int k4 = j % 2;
        if (k4 == 0) {
          // XOR is applied first, so the key update below uses the decoded char, and each later
          // char in this stream depends on every earlier one.
          res[j] ^= k2;
          // Rotates the 8-bit key right by three and mixes in the char just produced; the final &
          // 0xff drops the bits shifted above bit 7. For example, k2 = 1 rotates to 32 before the
          // XOR.
          k2 = ((k2 >>> 3 | k2 << 5)
                ^ res[j]) & 0xff;
        } else {
          res[j] ^= k3;
          k3 = ((k3 >>> 3 | k3 << 5)
                ^ res[j]) & 0xff;
        }
      }

      // Stored interned, so later calls with the same index skip decoding.
      decodedStrings[k] = new String(res).intern();
    }
    return decodedStrings[k];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so it never fails at runtime. The declared
    // RuntimeException return lets callers write throw sneakyThrow(t), so Java treats that path as
    // ending there.
    throw (T) thrown;
  }
}
