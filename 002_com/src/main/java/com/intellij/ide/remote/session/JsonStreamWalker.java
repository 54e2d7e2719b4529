/*
 * Walks a JSON byte array with a Jackson streaming parser and passes objects, arrays, fields and
 * scalar values to a JsonVisitor, whose boolean callbacks decide whether to descend into a
 * container and whether to keep going. Each hop between walk steps, and each visitor callback, is
 * a reflective call: the Method comes from ModelAccess.findMethod for a numeric id and a 64-bit
 * key, the arguments come from ModelAccess.packArgs, and an InvocationTargetException is unwrapped
 * so the callee's own throwable reaches the caller. The keys all derive from one incoming long by
 * XOR with fixed constants, and are often split into int halves for a call and rejoined on the
 * other side. walkJson owns the parser, closes it, and turns a StopWalkException thrown anywhere
 * below into a normal return. Report messages are built from a string table that is unpacked once
 * in the static initializer and decoded lazily.
 */
package com.intellij.ide.remote.session;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.ModelAccess;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class JsonStreamWalker {
  /**
   * Packs the bytes, the handler, a null and a key derived from jsonOptions, then invokes the
   * static Method found for a fixed id and returns its result unchanged.
   */
  public static Object invokeStatic(byte[] js, long jsonOptions, ArgHandler onError) throws Throwable {
    // The last argument is jsonOptions XORed with a constant, so the key the callee receives
    // changes whenever jsonOptions does.
    final Object[] methodArgs = ModelAccess.packArgs(js, onError, null, 0x5ea54eb8ee3L ^ jsonOptions);
    Method method = ModelAccess.findMethod(-213553762832931354L, jsonOptions);
    try {
      // A null receiver only works for a static method; for an instance method, Method.invoke
      // throws NullPointerException.
      return method.invoke(null, methodArgs);
    } catch (InvocationTargetException e) {
      // Unwrapping means callers see the callee's own exception type, such as IOException or
      // StopWalkException, rather than the reflection wrapper. Every reflective call below uses
      // the same pattern.
      throw e.getTargetException();
    }
  }
  
  /**
   * Wraps msg and onError in a CallbackHolder with a key derived from key, and invokes the static
   * Method for a fixed id. It expects a CallbackHolder back and reads a field of that holder
   * through ModelAccess.findField.
   */
  public static Object readString(byte[] js, final ArgHandler onError, final String msg, final long key) throws Throwable {
    final Object[] methodArgs = ModelAccess.packArgs(0x0076e27c2d27a2L ^ key, js, new CallbackHolder(0x3f31fe68cddbL ^ key, msg, onError));
    Method method = ModelAccess.findMethod(8430254316853415272L, key);
    CallbackHolder result;
    try {
      // The cast requires the invoked method to return a CallbackHolder; any other type fails here
      // with ClassCastException before the field is read.
      result = (CallbackHolder) method.invoke(null, methodArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // The field is found by its own id under the same key, and the String cast makes any
    // non-String field value fail with ClassCastException.
    return (String) ModelAccess.findField(8430373121898457762L, key).get(result);
  }
  
  /**
   * Makes two calls in sequence: a static method first produces an ArgsHolder from the bytes, the
   * handlers and onError, then an instance method is invoked on that holder and its result is
   * returned.
   */
  public static Object invokeWithParams(byte[] js, int schemaPathMostSignificantBits, int schemaPathLeastSignificantBits, final ArgHandler onError, final ArgHandler... handlers) throws Throwable {
    // Rejoins two int halves into one long. The high int is shifted into the upper 32 bits. The
    // low int is widened, shifted up and then logically shifted back down, which drops sign
    // extension. Example: hi = 1, lo = -1 gives 0x100000000 | 0xFFFFFFFF = 0x1FFFFFFFF.
    long jsonOptions = ((long)schemaPathMostSignificantBits << 32) | ((long)schemaPathLeastSignificantBits << 32) >>> 32;
    // Three keys come from jsonOptions with three different constants: key goes into the
    // ArgsHolder, key_2 is the first argument of the first call, and key_3 is the only argument of
    // the second call.
    final long key = 0x005eefe09c2e0dL ^ jsonOptions;
    final long key_2 = jsonOptions ^ 0x00557b84347180L;
    final long key_3 = jsonOptions ^ 0x0077b5621baea5L;
    final Object[] methodArgs = ModelAccess.packArgs(key_2, js, new ArgsHolder(handlers, onError, key));
    Method method = ModelAccess.findMethod(2511992897710660426L, jsonOptions);
    ArgsHolder argsHolder;
    try {
      argsHolder = (ArgsHolder) method.invoke(null, methodArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // The second Method is invoked with argsHolder as its receiver, so it must be an instance
    // method that the holder's runtime class accepts.
    Object[] final_args = ModelAccess.packArgs(key_3);
    Method method_2 = ModelAccess.findMethod(2512160016101480879L, jsonOptions);
    try {
      return method_2.invoke(argsHolder, final_args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }
  
  /**
   * Creates a fresh parser over sampleJson. When FeatureFlags.isEnabled() is false and the input
   * has at least one token, it hands the parser and visitor to a static walk method with a null
   * name. It returns the visitor it was given, so anything the visitor gathered is read from it by
   * the caller, including after an early stop.
   */
  public static JsonVisitor walkJson(long options, byte[] sampleJson, JsonVisitor visitor) throws Throwable {
    long visitorKey = options ^ 0x0058b019294658L;
    // The flag is read once and reused for the walk guard and for both close checks, so a change
    // while walking does not affect this call.
    boolean featuresEnabled = FeatureFlags.isEnabled();
    try {
      JsonFactory factory = new JsonFactory();
      JsonParser parser = factory.createParser(sampleJson);
      try {
        // nextToken positions the parser on the first token, because the walk methods start by
        // reading parser.currentToken(). An empty input returns null here and the walk method is
        // not invoked.
        if (!featuresEnabled && parser.nextToken() != null) {
          final Object[] final_args = ModelAccess.packArgs(null, visitorKey, parser, visitor);
          Method method_3 = ModelAccess.findMethod(6006517658198921152L, options);
          try {
            method_3.invoke(null, final_args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (Throwable e) {
        // close the parser and keep a close failure as suppressed
        if (options > 0 && (featuresEnabled || parser != null)) {
          try {
            parser.close();
          } catch (Throwable closeError) {
            // Keeping the close failure as suppressed leaves the walk's throwable as the primary
            // exception.
            e.addSuppressed(closeError);
          }
        }
        // A StopWalkException also passes through here after the close attempt and is then
        // swallowed by the outer catch.
        throw e;
      }
      // On normal completion the parser is closed, and an IOException from close propagates to the
      // caller.
      if (featuresEnabled || parser != null) {
        parser.close();
      }
    } catch (StopWalkException ignored) {
      // the visitor asked to stop the walk
    }
    return visitor;
  }
  
  /**
   * Requires the parser to sit on START_OBJECT. The visitor's start callback gets objectName and
   * decides the path: true advances into the object and runs a static field walker, false skips to
   * the matching END_OBJECT. At END_OBJECT the visitor's end callback decides between advancing
   * past it and stopping the whole walk. Any other token is passed to a static report method.
   */
  private static void walkObject(String objectName, long options, JsonParser parser, JsonVisitor visitor) throws IOException {
    try {
      final long objectStartKey = options ^ 0x001f3d4ffeee91L;
      final long key_5 = options ^ 0x004ebc3c79337bL;
      final long visitKey = options ^ 0x000ec8601d6331L;
      final long key_7 = options ^ 0x002bc3c0de79e3L;
      // key_7 is split into an int pair that the report method rejoins. Example: key_7 =
      // 0x0000000500000007 gives keyHi = 5 and keyLo = 7.
      final int keyHi = (int)(key_7 >>> 32);
      final int keyLo = (int)((key_7 << 32) >>> 32);
      boolean featuresEnabled = FeatureFlags.isEnabled();
      JsonToken next = parser.currentToken();
      if (!featuresEnabled && next == JsonToken.START_OBJECT) {
        final Object[] final_args = ModelAccess.packArgs(objectStartKey, objectName);
        Method method = ModelAccess.findMethod(1513788557231195759L, options);
        boolean descend;
        try {
          // The start callback is an instance method of the visitor; its boolean result drives
          // both the descend branch and the skip below.
          descend = (boolean) method.invoke(visitor, final_args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (descend) {
          // Moves from START_OBJECT to the first FIELD_NAME or END_OBJECT, so the field walker
          // starts inside the object.
          parser.nextToken();
          final Object[] final_args_2 = ModelAccess.packArgs(key_5, parser, visitor);
          Method method_5 = ModelAccess.findMethod(1513902763096260156L, options);
          try {
            method_5.invoke(null, final_args_2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!descend || featuresEnabled) {
          // From START_OBJECT, skipChildren lands on the matching END_OBJECT, so the end check
          // below sees the closing token on the skip path as well.
          parser.skipChildren();
        }
        // Re-read because descending or skipping has moved the parser.
        next = parser.currentToken();
        if (!featuresEnabled && next == JsonToken.END_OBJECT) {
          final Object[] final_args_8 = ModelAccess.packArgs(visitKey, objectName);
          Method method_14 = ModelAccess.findMethod(1513968177809521544L, options);
          boolean continueVisiting;
          try {
            continueVisiting = (boolean) method_14.invoke(visitor, final_args_8);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (continueVisiting) {
            // Advancing past END_OBJECT leaves the parser on the next sibling token for the
            // caller.
            parser.nextToken();
            if (!featuresEnabled) {
              return;
            }
          }
          // A false result from the end callback unwinds every nested walk up to walkJson, which
          // catches StopWalkException and returns normally.
          throw new StopWalkException();
        }
        final JsonToken jsonToken = next;
        // If the parser is not on END_OBJECT after the object's contents, that token is reported,
        // with the key passed as its two int halves.
        final Object[] final_args_12 = ModelAccess.packArgs(keyHi, jsonToken, keyLo);
        Method method_17 = ModelAccess.findMethod(1514027270910478974L, options);
        try {
          method_17.invoke(null, final_args_12);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!featuresEnabled) {
          return;
        }
      }
      // Reached when the entry token was not START_OBJECT, or when the flag is on. The token is
      // reported in the same way.
      final JsonToken json = next;
      final Object[] final_args_13 = ModelAccess.packArgs(keyHi, json, keyLo);
      Method method_18 = ModelAccess.findMethod(1514027270910478974L, options);
      try {
        method_18.invoke(null, final_args_13);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // The throw is needed because sneakyThrow never returns; it lets checked throwables escape a
      // method that declares only IOException.
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Handles the token the parser currently sits on. For FIELD_NAME it reads the name, advances to
   * the value and invokes a static method with the name, parser, visitor and the nameHi/nameLo
   * pair. Otherwise a token equal to the expected closing token ends the method, and any other
   * token is passed to a static report method with tokHi/tokLo. The loop repeats only while
   * FeatureFlags.isLenient() was true on entry.
   */
  private static void walkObjectFields(long options, JsonParser parser, JsonVisitor visitor) throws IOException {
    try {
      final long nameStartKey = options ^ 0x3221f9512cceL;
      final int nameHi = (int)(nameStartKey >>> 32);
      final int nameLo = (int)((nameStartKey << 32) >>> 32);
      final long token_start = options ^ 0x657ffca74a98L;
      final int tokHi = (int)(token_start >>> 32);
      final int tokLo = (int)((token_start << 32) >>> 32);
      boolean featuresEnabled = FeatureFlags.isLenient();
      do {
        JsonToken next = parser.currentToken();
        if (next == JsonToken.FIELD_NAME) {
          // The name is read while the parser still sits on FIELD_NAME, before nextToken moves it
          // to the value.
          String nameOfField = parser.getCurrentName();
          parser.nextToken();
          final Object[] final_args_2 = ModelAccess.packArgs(nameOfField, parser, visitor, nameHi, nameLo);
          Method method_27 = ModelAccess.findMethod(2772668005833215143L, options);
          try {
            method_27.invoke(null, final_args_2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With options non-negative and the lenient flag off, the method returns after a single
          // field.
          if (options >= 0 && !featuresEnabled) {
            return;
          }
        } else {
          JsonToken expected = JsonToken.END_OBJECT;
          // With positive options and the lenient flag on, END_OBJECT ends the walk here;
          // otherwise expected becomes END_ARRAY for the check below.
          if (options > 0 && featuresEnabled) {
            if (next == expected) {
              return;
            }
            expected = JsonToken.END_ARRAY;
          }
          if (next == expected && featuresEnabled) {
            return;
          }
          final JsonToken first = next;
          final Object[] final_args_7 = ModelAccess.packArgs(tokHi, first, tokLo);
          Method method_32 = ModelAccess.findMethod(2772433394635028741L, options);
          try {
            method_32.invoke(null, final_args_7);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } while (featuresEnabled);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Rejoins options and keyLow into one key, then branches on the current token. With the lenient
   * flag on, a scalar goes to a visitor callback along with its text. Container tokens go to
   * static walkers, and which one handles a token depends on keyLow and the flag. Any remaining
   * token is passed to a static method together with a decoded message prefix.
   */
  private static void walkValue(String jsonName, JsonParser parser, JsonVisitor visitor, int options, int keyLow) throws IOException {
    try {
      long options_2 = ((long)options << 32) | ((long)keyLow << 32) >>> 32;
      final long valueKey = options_2 ^ 0x10134369cdf0L;
      final long scalarKey = options_2 ^ 0x007c9dc5281fb5L;
      // XORs with the same constant that walkArray applies to keyStart, so if this value reaches
      // walkArray as keyStart, its keyStart_2 equals options_2 again.
      final long buniform = options_2 ^ 0x005c73e7d93e8dL;
      boolean featuresEnabled = FeatureFlags.isLenient();
      JsonToken json = parser.currentToken();
      if (featuresEnabled && json.isScalarValue()) {
        // getText gives the scalar's text; for example, the number 42 gives "42" and a JSON null
        // gives "null".
        final Object[] final_args = ModelAccess.packArgs(jsonName, parser.getText(), valueKey);
        Method method_34 = ModelAccess.findMethod(771849651894603082L, options_2);
        boolean continueVisiting;
        try {
          continueVisiting = (boolean) method_34.invoke(visitor, final_args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (continueVisiting) {
          // Advances past the scalar so the next field or the closing token is current when the
          // caller resumes.
          parser.nextToken();
          if (featuresEnabled) {
            return;
          }
        }
        throw new StopWalkException();
      }
      JsonToken expected = JsonToken.START_OBJECT;
      // Only with keyLow positive and the lenient flag on is START_OBJECT routed to its own
      // walker, and START_ARRAY then becomes the token for the next branch. Otherwise START_OBJECT
      // goes to the method below.
      if (keyLow > 0 && featuresEnabled) {
        if (json == expected) {
          final Object[] final_args_3 = ModelAccess.packArgs(jsonName, scalarKey, parser, visitor);
          Method method_38 = ModelAccess.findMethod(771887749946906157L, options_2);
          try {
            method_38.invoke(null, final_args_3);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        // A negative options value makes a token that is not START_OBJECT return here, without
        // being handled or reported.
        if (options < 0) {
          return;
        }
        expected = JsonToken.START_ARRAY;
      }
      if (json == expected) {
        final Object[] final_args_5 = ModelAccess.packArgs(jsonName, parser, visitor, buniform);
        Method method_42 = ModelAccess.findMethod(772083546388625912L, options_2);
        try {
          method_42.invoke(null, final_args_5);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (featuresEnabled) {
          return;
        }
      }
      JsonToken jsonToken = json;
      // The message is a decoded table entry followed by the token's enum name. The table slot
      // comes from the two constant sums and the low 32 bits of options_2.
      final Object[] final_args_2 = ModelAccess.packArgs(decodeString(509993370 + 12256, -509993370 - 9295, (int)options_2) + jsonToken.name());
      Method method_30 = ModelAccess.findMethod(771946433671568744L, options_2);
      try {
        method_30.invoke(null, final_args_2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Works like walkObject, but for arrays. If the visitor's start callback returns true, the
   * parser advances and a static element method is invoked repeatedly until END_ARRAY; if it
   * returns false, the array is skipped. The end callback then chooses between advancing and
   * stopping the walk, and any other token is reported.
   */
  private static void walkArray(String nameOfField, JsonParser parser, JsonVisitor visitor, long keyStart) throws IOException {
    try {
      final long key_nameHandle = keyStart ^ 0x002d94bf89592dL;
      // keyStart_2 travels to each element call as two int halves that are rejoined there.
      final long keyStart_2 = keyStart ^ 0x005c73e7d93e8dL;
      final int keyHandleHi = (int)(keyStart_2 >>> 32);
      final int keyHandleLo = (int)((keyStart_2 << 32) >>> 32);
      final long key_array_end = keyStart ^ 0x0029d6bd2294a3L;
      final long key_3 = keyStart ^ 0x00b2de22f58dbL;
      final int hi_keyStart = (int)(key_3 >>> 32);
      final int lo_keyStart = (int)((key_3 << 32) >>> 32);
      boolean featuresEnabled = FeatureFlags.isEnabled();
      JsonToken next = parser.currentToken();
      if (!featuresEnabled && next == JsonToken.START_ARRAY) {
        final Object[] final_args = ModelAccess.packArgs(key_nameHandle, nameOfField);
        Method method_3 = ModelAccess.findMethod(3763111343631001167L, keyStart);
        boolean initial;
        try {
          initial = (boolean) method_3.invoke(visitor, final_args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (initial) {
          parser.nextToken();
          // The loop ends only when the parser reaches END_ARRAY, so each element call must
          // advance the parser past its element.
          while (parser.currentToken() != JsonToken.END_ARRAY) {
            // Array elements have no field name, so null is passed as the name.
            final Object[] final_args_8 = ModelAccess.packArgs(null, parser, visitor, keyHandleHi, keyHandleLo);
            Method method_13 = ModelAccess.findMethod(3763057167617203940L, keyStart);
            try {
              method_13.invoke(null, final_args_8);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } else {
          // From START_ARRAY, skipChildren lands on the matching END_ARRAY, so the end check below
          // sees it on this path too.
          parser.skipChildren();
        }
        next = parser.currentToken();
        if (!featuresEnabled && next == JsonToken.END_ARRAY) {
          final Object[] final_args_21 = ModelAccess.packArgs(nameOfField, key_array_end);
          Method method_28 = ModelAccess.findMethod(3763185898030755175L, keyStart);
          boolean continueVisiting;
          try {
            continueVisiting = (boolean) method_28.invoke(visitor, final_args_21);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (continueVisiting) {
            // Moves past END_ARRAY so the caller continues from the token after the array.
            parser.nextToken();
            if (!featuresEnabled) {
              return;
            }
          }
          throw new StopWalkException();
        }
        final JsonToken tokenForElement = next;
        final Object[] final_args_26 = ModelAccess.packArgs(hi_keyStart, tokenForElement, lo_keyStart);
        Method method_33 = ModelAccess.findMethod(3763539421223103302L, keyStart);
        try {
          method_33.invoke(null, final_args_26);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!featuresEnabled) {
          return;
        }
      }
      final JsonToken tokenForElement = next;
      final Object[] final_args_31 = ModelAccess.packArgs(hi_keyStart, tokenForElement, lo_keyStart);
      Method method_38 = ModelAccess.findMethod(3763539421223103302L, keyStart);
      try {
        method_38.invoke(null, final_args_31);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Rejoins the int pair into the key, then invokes a static method with a decoded prefix followed
   * by the token's enum name.
   */
  private static void reportToken(int keyDepthHi, JsonToken token, int keyDepthLo) throws IOException {
    try {
      long keyDepth = ((long)keyDepthHi << 32) | ((long)keyDepthLo << 32) >>> 32;
      // (char) -27971 wraps to 37565 before it is added, so the first argument is 462452525.
      final Object[] final_args = ModelAccess.packArgs(decodeString(462414960 + (char) -27971, -462414960 - 8120, (int)keyDepth) + token.name());
      Method method_46 = ModelAccess.findMethod(7845506323132840766L, keyDepth);
      try {
        method_46.invoke(null, final_args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * The void return type notwithstanding, this method always throws WalkException and never
   * completes normally.
   */
  private static void throwError(String message) throws IOException {
    throw new WalkException(message);
  }
  
  /**
   * Returns its argument as it is, without following any cause chain.
   */
  private static Throwable unwrap(Throwable throwable) {
    return throwable;
  }
  
  /**
   * Holds the packed entries as they are unpacked; decodeString selects an entry by index.
   */
  private static final String[] encodedStrings;
  /**
   * A cache the same size as encodedStrings; each slot stays null until decodeString first decodes
   * that entry.
   */
  private static final String[] decodedStrings;
  
  // Unpacks the string table: length-prefixed chunks, each char XOR-masked by its position.
  static {
    // The table has room for two entries; a third chunk would throw
    // ArrayIndexOutOfBoundsException.
    String[] unpacked = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk's length comes from this constant. Each later length is read from the char
    // that follows the previous chunk.
    char chunkLength = '\u0011';
    // Starting at -1 makes the first increment land on 0. Later increments step over the length
    // char: a 17-char chunk covers 0 to 16, offset becomes 17 on the length char, and the next
    // chunk starts at 18.
    int offset = -1;
    while (true) {
      offset++;
      char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask depends on the char's position modulo 7, so equal chars in a chunk encode
        // differently unless their positions differ by a multiple of 7.
        switch (index % 7) {
          case 0: mask = 114; break;
          case 1: mask = 80; break;
          case 2: mask = 32; break;
          case 3: mask = 76; break;
          case 4: mask = 59; break;
          case 5: mask = 62; break;
          default: mask = 85; break;
        }
        chunk[index] = (char) (chunk[index] ^ (86 ^ mask));
        index++;
      } while (index < chunk.length);
      // Interning makes equal entries share a single String instance.
      unpacked[count++] = new String(chunk).intern();
      offset += chunkLength;
      // The loop ends once offset reaches the end of the packed text, so no length char is read
      // past it.
      if (offset >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(offset);
    }
    encodedStrings = unpacked;
    decodedStrings = new String[2];
  }
  
  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int initial, int newKey, int id) {
    // The slot comes from XORing initial, id and 0x1f88 and keeping the low 16 bits; with a
    // two-entry table, only results 0 and 1 are valid.
    int table_id = (initial ^ id ^ 0x1f88) & 0xffff;
    if (decodedStrings[table_id] == null) {
      char[] str_arr = encodedStrings[table_id].toCharArray();
      int key = 26;
      // The low byte of the entry's first char selects a starting key from the table below; a byte
      // of 255 has no case, so key stays 26.
      switch (str_arr[0] & 0xff) {
        case 0: key = 243; break;
        case 1: key = 194; break;
        case 2: key = 21; break;
        case 3: key = 4; break;
        case 4: key = 32; break;
        case 5: key = 92; break;
        case 6: key = 91; break;
        case 7: key = 77; break;
        case 8: key = 161; break;
        case 9: key = 72; break;
        case 10: key = 240; break;
        case 11: key = 149; break;
        case 12: key = 33; break;
        case 13: key = 11; break;
        case 14: key = 17; break;
        case 15: key = 152; break;
        case 16: key = 206; break;
        case 17: key = 70; break;
        case 18: key = 253; break;
        case 19: key = 137; break;
        case 20: key = 69; break;
        case 21: key = 97; break;
        case 22: key = 118; break;
        case 23: key = 102; break;
        case 24: key = 99; break;
        case 25: key = 35; break;
        case 26: key = 146; break;
        case 27: key = 166; break;
        case 28: key = 246; break;
        case 29: key = 100; break;
        case 30: key = 52; break;
        case 31: key = 120; break;
        case 32: key = 3; break;
        case 33: key = 163; break;
        case 34: key = 94; break;
        case 35: key = 64; break;
        case 36: key = 93; break;
        case 37: key = 128; break;
        case 38: key = 220; break;
        case 39: key = 5; break;
        case 40: key = 183; break;
        case 41: key = 204; break;
        case 42: key = 46; break;
        case 43: key = 154; break;
        case 44: key = 216; break;
        case 45: key = 40; break;
        case 46: key = 45; break;
        case 47: key = 223; break;
        case 48: key = 96; break;
        case 49: key = 196; break;
        case 50: key = 172; break;
        case 51: key = 249; break;
        case 52: key = 151; break;
        case 53: key = 130; break;
        case 54: key = 175; break;
        case 55: key = 12; break;
        case 56: key = 104; break;
        case 57: key = 109; break;
        case 58: key = 76; break;
        case 59: key = 245; break;
        case 60: key = 126; break;
        case 61: key = 89; break;
        case 62: key = 195; break;
        case 63: key = 237; break;
        case 64: key = 25; break;
        case 65: key = 250; break;
        case 66: key = 85; break;
        case 67: key = 75; break;
        case 68: key = 2; break;
        case 69: key = 121; break;
        case 70: key = 235; break;
        case 71: key = 229; break;
        case 72: key = 171; break;
        case 73: key = 197; break;
        case 74: key = 119; break;
        case 75: key = 140; break;
        case 76: key = 255; break;
        case 77: key = 101; break;
        case 78: key = 117; break;
        case 79: key = 181; break;
        case 80: key = 34; break;
        case 81: key = 156; break;
        case 82: key = 177; break;
        case 83: key = 186; break;
        case 84: key = 224; break;
        case 85: key = 129; break;
        case 86: key = 71; break;
        case 87: key = 20; break;
        case 88: key = 27; break;
        case 89: key = 84; break;
        case 90: key = 103; break;
        case 91: key = 141; break;
        case 92: key = 10; break;
        case 93: key = 164; break;
        case 94: key = 6; break;
        case 95: key = 162; break;
        case 96: key = 247; break;
        case 97: key = 38; break;
        case 98: key = 55; break;
        case 99: key = 144; break;
        case 100: key = 178; break;
        case 101: key = 157; break;
        case 102: key = 238; break;
        case 103: key = 239; break;
        case 104: key = 16; break;
        case 105: key = 148; break;
        case 106: key = 73; break;
        case 107: key = 203; break;
        case 108: key = 142; break;
        case 109: key = 226; break;
        case 110: key = 37; break;
        case 111: key = 74; break;
        case 112: key = 124; break;
        case 113: key = 184; break;
        case 114: key = 83; break;
        case 115: key = 39; break;
        case 116: key = 112; break;
        case 117: key = 42; break;
        case 118: key = 198; break;
        case 119: key = 107; break;
        case 120: key = 19; break;
        case 121: key = 61; break;
        case 122: key = 207; break;
        case 123: key = 54; break;
        case 124: key = 131; break;
        case 125: key = 222; break;
        case 126: key = 59; break;
        case 127: key = 227; break;
        case 128: key = 22; break;
        case 129: key = 211; break;
        case 130: key = 170; break;
        case 131: key = 158; break;
        case 132: key = 80; break;
        case 133: key = 160; break;
        case 134: key = 176; break;
        case 135: key = 209; break;
        case 136: key = 168; break;
        case 137: key = 0; break;
        case 138: key = 78; break;
        case 139: key = 231; break;
        case 140: key = 63; break;
        case 141: key = 123; break;
        case 142: key = 66; break;
        case 143: key = 134; break;
        case 144: key = 105; break;
        case 145: key = 210; break;
        case 146: key = 18; break;
        case 147: key = 28; break;
        case 148: key = 173; break;
        case 149: key = 115; break;
        case 150: key = 159; break;
        case 151: key = 232; break;
        case 152: key = 205; break;
        case 153: key = 201; break;
        case 154: key = 9; break;
        case 155: key = 212; break;
        case 156: key = 29; break;
        case 157: key = 98; break;
        case 158: key = 7; break;
        case 159: key = 188; break;
        case 160: key = 43; break;
        case 161: key = 82; break;
        case 162: key = 193; break;
        case 163: key = 248; break;
        case 164: key = 191; break;
        case 165: key = 62; break;
        case 166: key = 48; break;
        case 167: key = 116; break;
        case 168: key = 47; break;
        case 169: key = 242; break;
        case 170: key = 241; break;
        case 171: key = 68; break;
        case 172: key = 251; break;
        case 173: key = 88; break;
        case 174: key = 165; break;
        case 175: key = 108; break;
        case 176: key = 225; break;
        case 177: key = 234; break;
        case 178: key = 30; break;
        case 179: key = 169; break;
        case 180: key = 132; break;
        case 181: key = 138; break;
        case 182: key = 23; break;
        case 183: key = 190; break;
        case 184: key = 67; break;
        case 185: key = 58; break;
        case 186: key = 113; break;
        case 187: key = 215; break;
        case 188: key = 1; break;
        case 189: key = 36; break;
        case 190: key = 153; break;
        case 191: key = 254; break;
        case 192: key = 236; break;
        case 193: key = 136; break;
        case 194: key = 233; break;
        case 195: key = 180; break;
        case 196: key = 139; break;
        case 197: key = 122; break;
        case 198: key = 127; break;
        case 199: key = 14; break;
        case 200: key = 187; break;
        case 201: key = 90; break;
        case 202: key = 57; break;
        case 203: key = 111; break;
        case 204: key = 202; break;
        case 205: key = 174; break;
        case 206: key = 155; break;
        case 207: key = 106; break;
        case 208: key = 133; break;
        case 209: key = 31; break;
        case 210: key = 214; break;
        case 211: key = 50; break;
        case 212: key = 150; break;
        case 213: key = 135; break;
        case 214: key = 213; break;
        case 215: key = 145; break;
        case 216: key = 219; break;
        case 217: key = 86; break;
        case 218: key = 81; break;
        case 219: key = 167; break;
        case 220: key = 44; break;
        case 221: key = 189; break;
        case 222: key = 228; break;
        case 223: key = 87; break;
        case 224: key = 143; break;
        case 225: key = 182; break;
        case 226: key = 49; break;
        case 227: key = 230; break;
        case 228: key = 125; break;
        case 229: key = 200; break;
        case 230: key = 110; break;
        case 231: key = 199; break;
        case 232: key = 244; break;
        case 233: key = 221; break;
        case 234: key = 56; break;
        case 235: key = 51; break;
        case 236: key = 60; break;
        case 237: key = 179; break;
        case 238: key = 41; break;
        case 239: key = 218; break;
        case 240: key = 8; break;
        case 241: key = 13; break;
        case 242: key = 217; break;
        case 243: key = 192; break;
        case 244: key = 147; break;
        case 245: key = 65; break;
        case 246: key = 95; break;
        case 247: key = 79; break;
        case 248: key = 24; break;
        case 249: key = 114; break;
        case 250: key = 185; break;
        case 251: key = 53; break;
        case 252: key = 208; break;
        case 253: key = 15; break;
        case 254: key = 252; break;
      }
      int ki1 = 0;
      int ki2 = 0;
      // Two 8-bit keys come from newKey ^ id: its low byte and its second byte, each minus key and
      // wrapped into 0 to 255. Example: a low byte of 10 with key 26 gives -16, which becomes 240.
      int bits = newKey ^ id;
      ki1 = (bits & 0xff) - key;
      if (ki1 < 0) { ki1 += 256; }
      ki2 = ((bits & 0xffff) >>> 8) - key;
      if (ki2 < 0) { ki2 += 256; }
      // Chars at even positions use ki1 and chars at odd positions use ki2. After each XOR, that
      // key is rotated right by 3 within 8 bits and mixed with the just-produced char, so every
      // char depends on all earlier chars of the same parity.
      for (int i = 0; i < str_arr.length; i++) {
        if (i % 2 == 0) {
          str_arr[i] ^= ki1;
          ki1 = ((ki1 >>> 3) | (ki1 << 5)) ^ str_arr[i];
          ki1 &= 0xff;
        } else {
          str_arr[i] ^= ki2;
          ki2 = ((ki2 >>> 3) | (ki2 << 5)) ^ str_arr[i];
          ki2 &= 0xff;
        }
      }
      // Storing the decoded result in the cache means each entry is decoded at most once by a
      // single thread; later calls return the cached instance.
      decodedStrings[table_id] = new String(str_arr).intern();
    }
    return decodedStrings[table_id];
  }
  
  // Rethrows any throwable unchanged without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased and checks nothing at runtime, so the original throwable is thrown
    // as it is. The RuntimeException return type lets callers write throw sneakyThrow(t) to
    // satisfy flow analysis.
    throw (T) thrown;
  }
}
