/*
 * SessionTracker wraps an AgreementGroup and forwards each interface call to a method found at run
 * time through ModelAccess. Each forwarding method reads an owner object from a field chosen by a
 * long identifier and the caller's seed, packs its arguments with ModelAccess.args, and invokes a
 * Method fetched the same way. InvocationTargetException is unwrapped so callers see the original
 * exception, which rethrow passes on unchecked. A static int state, set to 108 while the class
 * initializes, drives computeMode, and that mode picks branches in currentActionEvent and
 * resolveFor. Message text comes from a small string table that the static initializer fills and
 * decodeString decodes lazily into a cache of the same size.
 */
package com.intellij.ide.codewithme.session.client.proxy;

import com.intellij.ide.codewithme.eventlog.EventEntry;
import com.intellij.ide.eventlog.ItemRenderer;
import com.intellij.ide.dialogs.SessionContext;
import com.intellij.ide.codewithme.client.AccessCallback;
import com.intellij.ide.codewithme.client.ActionHandler;
import com.intellij.ide.codewithme.client.AgreementGroup;
import com.intellij.ide.codewithme.client.ContainerNode;
import com.intellij.ide.codewithme.client.Guard;
import com.intellij.ide.codewithme.session.client.Handle;
import com.intellij.ide.codewithme.client.LicenseActions;
import com.intellij.ide.codewithme.client.OnboardingModel;
import com.intellij.ide.codewithme.client.PageModel;
import com.intellij.ide.codewithme.client.SharingSettings;
import com.jetbrains.codeWithMe.model.ModelAccess;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base for proxies around one AgreementGroup; subclasses supply the type M and the instance, while
 * every interface method here delegates by reflection instead of calling target directly.
 */
@SuppressWarnings("all")
public abstract class SessionTracker<M extends AgreementGroup> implements AgreementGroup {
  /**
   * The wrapped group given to the constructor; it is final, so a proxy can never be pointed at
   * another group after construction.
   */
  protected final M target;
  /**
   * One value shared by every instance and subclass, written by setState and read by getState,
   * computeMode and throwFormatted; any nonzero value makes computeMode return 0.
   */
  private static int psi$state;
  /**
   * Four encoded entries built by the static initializer; decodeString reads the slot chosen by
   * its computed cache index.
   */
  private static final String[] rawStrings;
  /**
   * Same length as rawStrings so both arrays use one index; a slot stays null until decodeString
   * first decodes the matching raw entry.
   */
  private static final String[] CACHE;

  // Decodes the packed string table and sets the initial state.
  static {
    // The table has four slots, and count is the next free one, so the packed sources together
    // must yield at most four parts.
    String[] decoded = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The state is set before any decoding, so computeMode returns 0 from class initialization
    // onward unless setState(0) is called later.
    setState(108);
    // A char constant gives the first part's length, and it widens to int when added to position;
    // every later length is read from the packed text itself.
    char partLength = '*';
    int position = -1;
    // The outer loop handles the first source; each pass restarts with key 41 and stage -1, and
    // the labelled continue returns here for the next part.
    outer:
    while (true) {
      int key = 41;
      position++;
      // Parts are laid out as part, length char, part, length char and so on; starting position at
      // -1 and incrementing it skips nothing for the first part and skips the length char for
      // every later one.
      String part = packed.substring(position, position + partLength);
      int stage = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int j = 0;
        do {
          int mask;
          // The mask cycles through seven fixed values by character index, so characters seven
          // apart share a mask.
          switch (j % 7) {
            case 0: mask = 90; break;
            case 1: mask = 66; break;
            case 2: mask = 82; break;
            case 3: mask = 52; break;
            case 4: mask = 63; break;
            case 5: mask = 22; break;
            default: mask = 109; break;
          }
          // XOR with key ^ mask is its own inverse, so the same key and mask encode and decode a
          // character.
          chars[j] = (char) (chars[j] ^ (key ^ mask));
          j++;
        } while (j < chars.length);
        // Interning makes equal decoded strings share one instance.
        String value = new String(chars).intern();
        // Stage 0 marks the second source; once its last part is stored, break outer ends all
        // decoding.
        if (stage == 0) {
          decoded[count++] = value;
          if ((position += partLength) < packedLength) {
            partLength = packed.charAt(position);
          } else {
            break outer;
          }
        } else {
          // First-source path: if more parts remain, the next length char is read and the outer
          // loop restarts with the first key; otherwise the second source is set up below.
          decoded[count++] = value;
          if ((position += partLength) < packedLength) {
            partLength = packed.charAt(position);
            continue outer;
          }
          packed = "";
          packedLength = "".length();
          partLength = '\t';
          position = -1;
        }
        // The second source uses a different key and stage 0, so the branch above handles its
        // parts until the text runs out.
        key = 58;
        position++;
        part = packed.substring(position, position + partLength);
        stage = 0;
      }
    }
    // Assigned only after both sources are read; CACHE gets the same four slots so indexes line
    // up.
    rawStrings = decoded;
    CACHE = new String[4];
  }

  /**
   * Stores the wrapped group; the class is abstract, so only subclass constructors reach this.
   */
  protected SessionTracker(M target) {
    this.target = target;
  }

  @Nullable
  protected ActionEvent currentActionEvent(long seed) {
    try {
      int mode = computeMode();
      AWTEvent event = EventQueue.getCurrentEvent();

      // With mode 0, which holds while the state is nonzero, only an ActionEvent is returned; with
      // mode 100 the event is returned after a cast alone, and a null event still gives null.
      if (mode != 0 || event instanceof ActionEvent) {
        return (ActionEvent) event;
      }

      return null;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public @NotNull SessionContext currentState(long seed) {
    try {
      Object owner = ModelAccess.field(-3089362245847113989L, seed).get(this);
      Object[] args = ModelAccess.args(seed);
      Method method = ModelAccess.method(-3259753275507347488L, seed);
      SessionContext result;
      try {
        result = (SessionContext) method.invoke(owner, args);
      } catch (InvocationTargetException e) {
        // Unwrapping the reflective wrapper lets callers see the delegate's own exception type
        // instead of InvocationTargetException.
        throw e.getTargetException();
      }
      // The static report call runs only for a positive seed with a null result; a zero or
      // negative seed returns a null result as is.
      if (seed > 0L && result == null) {
        Object[] reportArgs = ModelAccess.args(0);
        Method reportMethod = ModelAccess.method(-3036759718541584198L, seed);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return result;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @NotNull
  protected EventEntry lookupResult(int index, int value) {
    try {
      // The two halves form the lookup seed.
      long seed = (long) index << 32 | (long) value << 32 >>> 32;
      // The derived seed is the only argument passed to the state method; the original seed still
      // selects the fields and methods.
      long stateSeed = seed ^ 0x2292cc9b08bdL;
      // This is a static int array indexed by enum ordinal, like the map javac emits for a switch
      // on an enum; it turns each SessionContext constant into case 1 or 2.
      int[] switchMap = (int[]) ModelAccess.field(-2493096559468182303L, seed).get(null);
      Object[] stateArgs = ModelAccess.args(stateSeed);
      Method stateMethod = ModelAccess.method(-2493046755583140596L, seed);
      SessionContext state;
      try {
        state = (SessionContext) stateMethod.invoke(this, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EventEntry result;
      // A null state throws NullPointerException here; a constant whose map entry is neither 1 nor
      // 2 reaches the IncompatibleClassChangeError below.
      switch (switchMap[state.ordinal()]) {
        case 1:
          result = (EventEntry) ModelAccess.field(-2634955860976820244L, seed).get(null);
          break;
        case 2:
          result = (EventEntry) ModelAccess.field(-2863520537542119197L, seed).get(null);
          break;
        default:
          throw new IncompatibleClassChangeError();
      }

      // A null result is reported only for a nonnegative index; a negative index returns null
      // without the report call.
      if (index >= 0 && result == null) {
        Object[] reportArgs = ModelAccess.args(1);
        Method reportMethod = ModelAccess.method(-2493197923072471033L, seed);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return result;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Nullable
  public ItemRenderer resolveTarget(long seed) {
    try {
      Object[] args = ModelAccess.args(ModelAccess.field(2833725490089979016L, seed).get(this), seed ^ 0x7ac58d358500L);
      Method method = ModelAccess.method(2836413605197089637L, seed);
      try {
        return (ItemRenderer) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Nullable
  protected static ItemRenderer resolveFor(@Nullable AgreementGroup group, long seed) {
    try {
      // Computed up front because all three nested-resolution branches pass it to the child
      // lookup.
      long childSeed = seed ^ 0x4e5410ee43ffL;
      int mode = computeMode();
      boolean match = group instanceof LicenseActions;

      // Each stage returns when the previous test matched and otherwise tests the next type.
      // Stages two to five also need a positive seed, so with mode 0 and seed 0 only the first and
      // sixth stages run.
      if (mode == 0) {
        if (match) {
          return (ItemRenderer) ModelAccess.field(-6381882971410158581L, seed).get(null);
        }
        match = group instanceof SharingSettings;
      }

      // Example: mode 0, seed 5, group is a PageModel only; it fails LicenseActions,
      // SharingSettings and AccessCallback, then the fourth stage returns its static renderer.
      if (seed > 0L && mode == 0) {
        if (match) {
          return (ItemRenderer) ModelAccess.field(-6383491918937059711L, seed).get(null);
        }
        match = group instanceof AccessCallback;
      }

      if (seed > 0L && mode == 0) {
        if (match) {
          return (ItemRenderer) ModelAccess.field(-6381956131502744568L, seed).get(null);
        }
        match = group instanceof PageModel;
      }

      if (seed > 0L && mode == 0) {
        if (match) {
          return (ItemRenderer) ModelAccess.field(-6584021801293032397L, seed).get(null);
        }
        match = group instanceof OnboardingModel;
      }

      // An OnboardingModel is not mapped directly; a child group is fetched from it and resolved
      // in turn.
      if (seed > 0L && mode == 0) {
        if (match) {
          // Resolve the nested group instead.
          Object[] args = ModelAccess.args(childSeed, ModelAccess.field(-6596428891986659399L, seed).get(null));
          Method method = ModelAccess.method(-6608312735630741119L, seed);
          Object child;
          try {
            child = method.invoke(group, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The child is cast to AgreementGroup before the static resolver is called with the
          // original seed, so a child of another type throws ClassCastException.
          Object[] resolveArgs = ModelAccess.args((AgreementGroup) child, seed);
          Method resolveMethod = ModelAccess.method(-6747362144990392731L, seed);
          try {
            return (ItemRenderer) resolveMethod.invoke(null, resolveArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        match = group instanceof ActionHandler;
      }

      // This stage runs even for a non-positive seed. Example: mode 0, seed -1, group a
      // SharingSettings; the first stage sets match for SharingSettings, stages two to five are
      // skipped, and the child path here runs for a SharingSettings instead of an ActionHandler.
      if (mode == 0) {
        if (match) {
          Object[] args = ModelAccess.args(childSeed, ModelAccess.field(-6571652084309007751L, seed).get(null));
          Method method = ModelAccess.method(-6608312735630741119L, seed);
          Object child;
          try {
            child = method.invoke(group, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resolveArgs = ModelAccess.args((AgreementGroup) child, seed);
          Method resolveMethod = ModelAccess.method(-6747362144990392731L, seed);
          try {
            return (ItemRenderer) resolveMethod.invoke(null, resolveArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // With a negative seed and no match, the group itself is returned cast to ItemRenderer.
        if (seed < 0L) {
          return (ItemRenderer) group;
        }
        // Reached only with mode 0 and seed 0 or above; the last type tested is ContainerNode.
        match = group instanceof ContainerNode;
      }

      // With mode 100 every stage is skipped, so match still holds the LicenseActions test; a
      // LicenseActions group then takes the child path below, and anything else returns null.
      if (!match) {
        return null;
      }

      // The child path uses the same method identifiers as the other two nested branches; only the
      // static field passed as an argument differs.
      Object[] args = ModelAccess.args(childSeed, ModelAccess.field(-6596816979343394993L, seed).get(null));
      Method method = ModelAccess.method(-6608312735630741119L, seed);
      Object child;
      try {
        child = method.invoke(group, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resolveArgs = ModelAccess.args((AgreementGroup) child, seed);
      Method resolveMethod = ModelAccess.method(-6747362144990392731L, seed);
      try {
        return (ItemRenderer) resolveMethod.invoke(null, resolveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public void setProperty(Guard key, Object value, long seed) {
    try {
      Object owner = ModelAccess.field(6893457756169770097L, seed).get(this);
      Object[] args = ModelAccess.args(key, value, seed);
      Method method = ModelAccess.method(6462593463036759233L, seed);
      try {
        method.invoke(owner, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public Object getProperty(long seed, Guard key) {
    try {
      Object owner = ModelAccess.field(-2185267539010672009L, seed).get(this);
      Object[] args = ModelAccess.args(seed, key);
      Method method = ModelAccess.method(-1750280947738840450L, seed);
      try {
        return method.invoke(owner, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public Handle createWithFunction(Guard key, Guard type, long seed, Function f) {
    try {
      Object owner = ModelAccess.field(8906467682207477825L, seed).get(this);
      Object[] args = ModelAccess.args(key, type, seed, f);
      Method method = ModelAccess.method(8890787530350200375L, seed);
      try {
        return (Handle) method.invoke(owner, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public Handle createWithBiFunction(Guard key, Guard type, Guard type2, long seed, BiFunction f) {
    try {
      Object owner = ModelAccess.field(-6153794800479248062L, seed).get(this);
      Object[] args = ModelAccess.args(key, type, type2, seed, f);
      Method method = ModelAccess.method(-6169525473509169546L, seed);
      try {
        return (Handle) method.invoke(owner, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public Handle createWithConsumer(Guard key, Consumer consumer, long seed) {
    try {
      Object owner = ModelAccess.field(-109757583800420959L, seed).get(this);
      Object[] args = ModelAccess.args(key, consumer, seed);
      Method method = ModelAccess.method(-540878654908176780L, seed);
      try {
        return (Handle) method.invoke(owner, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public Handle createWithConsumerPair(Guard key, Guard type, long seed, Consumer consumer) {
    try {
      Object owner = ModelAccess.field(-4044752968751346683L, seed).get(this);
      Object[] args = ModelAccess.args(key, type, seed, consumer);
      Method method = ModelAccess.method(-4471298282236812593L, seed);
      try {
        return (Handle) method.invoke(owner, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Always ends in IllegalStateException with a message formatted from decoded table entries; it
   * never returns normally.
   */
  private static void throwFormatted(int index) {
    long key = 138739096377898L;
    int state = getState();

    // The low 32 bits of key serve as the flow value for every lookup, so all entries here share
    // one decoding key.
    String format = decodeString(-1232193384, -1232186039, (int) key);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = decodeString(-1232193383, 1232177700, (int) key);
    // The second format argument is set only while the state is nonzero, and index 1 picks a
    // different entry than any other index; with state 0 it stays null.
    if (state != 0) {
      switch (index) {
        case 1:
          formatArgs[1] = decodeString(-1232193381, 1232176642, (int) key);
          break;
        default:
          formatArgs[1] = decodeString(-1232193382, -1232202838, (int) key);
          break;
      }
    }
    String formatted = String.format(format, formatArgs);

    throw new IllegalStateException(formatted);
  }

  public static void setState(int state) {
    // Writes the plain static field that every instance and computeMode read.
    try {
      psi$state = state;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public static int getState() {
    try {
      return psi$state;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Returns 100 only when the state is 0 and returns 0 otherwise; after class initialization sets
   * 108, it returns 0 until setState(0) runs.
   */
  public static int computeMode() {
    try {
      int state = getState();

      if (state == 0) {
        return 100;
      } else {
        return 0;
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Decodes one rawStrings entry on first use and caches it; later calls that map to the same slot
   * return the cached string even if their offset differs.
   */
  private static String decodeString(int index, int offset, int flow) {
    // Only the low 16 bits are kept, and the result must fall in 0..3 for the four-slot arrays or
    // the lookup throws ArrayIndexOutOfBoundsException.
    int cacheIndex = ((index ^ flow) ^ 25266) & 65535;

    if (CACHE[cacheIndex] == null) {
      char[] chars = rawStrings[cacheIndex].toCharArray();
      int shift;
      // The low byte of the still-encoded first char selects a shift from a fixed 256-entry table;
      // default covers the one remaining value.
      switch (chars[0] & 0xff) {
        case 0: shift = 75; break;
        case 1: shift = 236; break;
        case 2: shift = 7; break;
        case 3: shift = 54; break;
        case 4: shift = 237; break;
        case 5: shift = 221; break;
        case 6: shift = 33; break;
        case 7: shift = 214; break;
        case 8: shift = 86; break;
        case 9: shift = 189; break;
        case 10: shift = 19; break;
        case 11: shift = 184; break;
        case 12: shift = 83; break;
        case 13: shift = 57; break;
        case 14: shift = 197; break;
        case 15: shift = 245; break;
        case 16: shift = 77; break;
        case 17: shift = 79; break;
        case 18: shift = 252; break;
        case 19: shift = 182; break;
        case 20: shift = 71; break;
        case 21: shift = 81; break;
        case 22: shift = 119; break;
        case 23: shift = 172; break;
        case 24: shift = 232; break;
        case 25: shift = 152; break;
        case 26: shift = 47; break;
        case 27: shift = 206; break;
        case 28: shift = 78; break;
        case 29: shift = 26; break;
        case 30: shift = 11; break;
        case 31: shift = 160; break;
        case 32: shift = 94; break;
        case 33: shift = 1; break;
        case 34: shift = 211; break;
        case 35: shift = 192; break;
        case 36: shift = 135; break;
        case 37: shift = 229; break;
        case 38: shift = 191; break;
        case 39: shift = 251; break;
        case 40: shift = 217; break;
        case 41: shift = 234; break;
        case 42: shift = 73; break;
        case 43: shift = 82; break;
        case 44: shift = 215; break;
        case 45: shift = 148; break;
        case 46: shift = 151; break;
        case 47: shift = 61; break;
        case 48: shift = 247; break;
        case 49: shift = 84; break;
        case 50: shift = 102; break;
        case 51: shift = 163; break;
        case 52: shift = 213; break;
        case 53: shift = 198; break;
        case 54: shift = 64; break;
        case 55: shift = 240; break;
        case 56: shift = 34; break;
        case 57: shift = 246; break;
        case 58: shift = 154; break;
        case 59: shift = 130; break;
        case 60: shift = 255; break;
        case 61: shift = 62; break;
        case 62: shift = 138; break;
        case 63: shift = 216; break;
        case 64: shift = 174; break;
        case 65: shift = 24; break;
        case 66: shift = 139; break;
        case 67: shift = 233; break;
        case 68: shift = 248; break;
        case 69: shift = 185; break;
        case 70: shift = 4; break;
        case 71: shift = 136; break;
        case 72: shift = 249; break;
        case 73: shift = 65; break;
        case 74: shift = 125; break;
        case 75: shift = 201; break;
        case 76: shift = 146; break;
        case 77: shift = 55; break;
        case 78: shift = 70; break;
        case 79: shift = 88; break;
        case 80: shift = 0; break;
        case 81: shift = 91; break;
        case 82: shift = 15; break;
        case 83: shift = 133; break;
        case 84: shift = 37; break;
        case 85: shift = 29; break;
        case 86: shift = 203; break;
        case 87: shift = 17; break;
        case 88: shift = 35; break;
        case 89: shift = 196; break;
        case 90: shift = 253; break;
        case 91: shift = 142; break;
        case 92: shift = 111; break;
        case 93: shift = 132; break;
        case 94: shift = 143; break;
        case 95: shift = 58; break;
        case 96: shift = 181; break;
        case 97: shift = 175; break;
        case 98: shift = 48; break;
        case 99: shift = 118; break;
        case 100: shift = 100; break;
        case 101: shift = 230; break;
        case 102: shift = 97; break;
        case 103: shift = 6; break;
        case 104: shift = 117; break;
        case 105: shift = 168; break;
        case 106: shift = 108; break;
        case 107: shift = 16; break;
        case 108: shift = 85; break;
        case 109: shift = 36; break;
        case 110: shift = 38; break;
        case 111: shift = 177; break;
        case 112: shift = 25; break;
        case 113: shift = 63; break;
        case 114: shift = 67; break;
        case 115: shift = 112; break;
        case 116: shift = 238; break;
        case 117: shift = 39; break;
        case 118: shift = 110; break;
        case 119: shift = 5; break;
        case 120: shift = 190; break;
        case 121: shift = 156; break;
        case 122: shift = 13; break;
        case 123: shift = 45; break;
        case 124: shift = 40; break;
        case 125: shift = 30; break;
        case 126: shift = 222; break;
        case 127: shift = 76; break;
        case 128: shift = 153; break;
        case 129: shift = 124; break;
        case 130: shift = 99; break;
        case 131: shift = 43; break;
        case 132: shift = 149; break;
        case 133: shift = 202; break;
        case 134: shift = 120; break;
        case 135: shift = 104; break;
        case 136: shift = 87; break;
        case 137: shift = 2; break;
        case 138: shift = 200; break;
        case 139: shift = 103; break;
        case 140: shift = 114; break;
        case 141: shift = 41; break;
        case 142: shift = 244; break;
        case 143: shift = 8; break;
        case 144: shift = 223; break;
        case 145: shift = 92; break;
        case 146: shift = 56; break;
        case 147: shift = 224; break;
        case 148: shift = 80; break;
        case 149: shift = 147; break;
        case 150: shift = 166; break;
        case 151: shift = 140; break;
        case 152: shift = 95; break;
        case 153: shift = 89; break;
        case 154: shift = 186; break;
        case 155: shift = 225; break;
        case 156: shift = 66; break;
        case 157: shift = 179; break;
        case 158: shift = 159; break;
        case 159: shift = 74; break;
        case 160: shift = 27; break;
        case 161: shift = 228; break;
        case 162: shift = 106; break;
        case 163: shift = 226; break;
        case 164: shift = 129; break;
        case 165: shift = 28; break;
        case 166: shift = 134; break;
        case 167: shift = 122; break;
        case 168: shift = 169; break;
        case 169: shift = 116; break;
        case 170: shift = 46; break;
        case 171: shift = 50; break;
        case 172: shift = 68; break;
        case 173: shift = 14; break;
        case 174: shift = 207; break;
        case 175: shift = 137; break;
        case 176: shift = 170; break;
        case 177: shift = 96; break;
        case 178: shift = 176; break;
        case 179: shift = 194; break;
        case 180: shift = 150; break;
        case 181: shift = 9; break;
        case 182: shift = 69; break;
        case 183: shift = 98; break;
        case 184: shift = 31; break;
        case 185: shift = 128; break;
        case 186: shift = 49; break;
        case 187: shift = 204; break;
        case 188: shift = 12; break;
        case 189: shift = 199; break;
        case 190: shift = 235; break;
        case 191: shift = 164; break;
        case 192: shift = 205; break;
        case 193: shift = 32; break;
        case 194: shift = 52; break;
        case 195: shift = 161; break;
        case 196: shift = 165; break;
        case 197: shift = 141; break;
        case 198: shift = 18; break;
        case 199: shift = 42; break;
        case 200: shift = 72; break;
        case 201: shift = 231; break;
        case 202: shift = 60; break;
        case 203: shift = 101; break;
        case 204: shift = 126; break;
        case 205: shift = 183; break;
        case 206: shift = 195; break;
        case 207: shift = 93; break;
        case 208: shift = 127; break;
        case 209: shift = 167; break;
        case 210: shift = 51; break;
        case 211: shift = 131; break;
        case 212: shift = 107; break;
        case 213: shift = 59; break;
        case 214: shift = 22; break;
        case 215: shift = 90; break;
        case 216: shift = 250; break;
        case 217: shift = 21; break;
        case 218: shift = 44; break;
        case 219: shift = 212; break;
        case 220: shift = 23; break;
        case 221: shift = 144; break;
        case 222: shift = 53; break;
        case 223: shift = 209; break;
        case 224: shift = 145; break;
        case 225: shift = 239; break;
        case 226: shift = 157; break;
        case 227: shift = 158; break;
        case 228: shift = 220; break;
        case 229: shift = 20; break;
        case 230: shift = 243; break;
        case 231: shift = 178; break;
        case 232: shift = 10; break;
        case 233: shift = 227; break;
        case 234: shift = 219; break;
        case 235: shift = 188; break;
        case 236: shift = 155; break;
        case 237: shift = 187; break;
        case 238: shift = 242; break;
        case 239: shift = 208; break;
        case 240: shift = 180; break;
        case 241: shift = 123; break;
        case 242: shift = 171; break;
        case 243: shift = 113; break;
        case 244: shift = 173; break;
        case 245: shift = 241; break;
        case 246: shift = 3; break;
        case 247: shift = 193; break;
        case 248: shift = 218; break;
        case 249: shift = 121; break;
        case 250: shift = 210; break;
        case 251: shift = 109; break;
        case 252: shift = 162; break;
        case 253: shift = 105; break;
        case 254: shift = 254; break;
        default: shift = 115; break;
      }
      // The low byte and the next byte of offset ^ flow, each minus the shift and wrapped into
      // 0..255, seed the two keys; for example, a low byte of 3 with shift 10 gives -7, then 249.
      int mixed = offset ^ flow;
      int low = (mixed & 0xff) - shift;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - shift;
      if (high < 0) {
        high += 256;
      }
      // Even and odd positions use separate rolling keys.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ low);
          // The key is rotated right by 3 within 8 bits and mixed with the char just decoded, so
          // each later char depends on every earlier one at the same parity.
          low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and stored so later calls skip decoding; the cached text depends on the offset
      // and flow of the first call for this slot.
      CACHE[cacheIndex] = new String(chars).intern();
    }

    return CACHE[cacheIndex];
  }

  /**
   * T is inferred as an unchecked type at each call site and the cast is erased, so any Throwable,
   * checked or not, leaves unchanged. The declared return type lets callers write throw
   * rethrow(e), although the method never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable error) throws T {
    throw (T) error;
  }
}
