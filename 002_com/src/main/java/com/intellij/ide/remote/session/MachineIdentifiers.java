/*
 * Builds a machine identifier string from a device id, and picks one of two decoded prefixes based
 * on a reflected check on the host. The rest of the class turns hardware data into a pair of
 * strings and tests it: queryIoKitPair reads IOKit service properties, queryWmiPair runs a WMI
 * query, readFilePair reads two files, queryDeviceParams picks a reader through an OS-ordinal
 * table, and matchesSystemInfo tests the pair against decoded lists and prefixes. Most calls go
 * through methods and fields looked up by a numeric handle plus the caller's stamp. String
 * literals come from a table that the static initializer unpacks and decodeString decrypts on
 * demand. The stamp has to travel unchanged down each call chain, because every handle, key and
 * table index is mixed with it.
 */
package com.intellij.ide.remote.session;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.jetbrains.codeWithMe.model.ModelAccess;
import com.sun.jna.Native;
import com.sun.jna.platform.mac.IOKit;
import com.sun.jna.platform.mac.IOKitUtil;
import com.sun.jna.platform.win32.COM.WbemcliUtil;
import com.sun.jna.platform.win32.Ole32;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A holder with only static members. Its methods call one another through reflection handles, so a
 * direct call inside the class is not the only way a method here is reached.
 */
final class MachineIdentifiers {

  /**
   * Assigned last in the static initializer, after both string arrays exist.
   */
  private static final Logger logger;
  /**
   * Holds 27 entries that are still masked by the second layer that decodeString removes.
   * decodeString indexes it by a 16-bit value, and that index must land in 0..26.
   */
  private static final String[] encodedStrings;
  /**
   * Same length as encodedStrings. A null slot means that entry has not been decoded yet; once
   * filled, the slot is returned as is on later calls.
   */
  private static final String[] decodedCache;

  // Unpacks the string table: two chunked sources, each chunk xor-decoded with a rolling mask.
  static {
    // The size must match decodedCache and the range of indices that decodeString computes.
    String[] strings = new String[27];
    int index = 0;
    String source = "";
    int sourceLength = source.length();
    char chunk = 25;
    // pos starts at -1 so that the pos++ before each substring skips the length character. For the
    // very first chunk, the starting chunk value stands in for that character.
    int pos = -1;
    process:
    while (true) {
      int key = 106;
      pos++;
      String part = source.substring(pos, pos + chunk);
      // mode -1 marks the first source and mode 0 the second. The switch below uses it to decide
      // how to move to the next chunk.
      int mode = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int j = 0;
        // a chunk of at most one character is decoded once before the end check
        boolean checkEnd = chars.length > 1;
        while (true) {
          if (checkEnd && j >= chars.length) {
            break;
          }
          // Each position is xored with key xor one of seven constants, cycling on j % 7. For
          // example, with key 106, j = 0 uses 106 ^ 2 = 104 and j = 8 uses 106 ^ 41 = 67.
          chars[j] = (char) (chars[j] ^ (key ^ ((j % 7) == 0 ? 2 : (j % 7) == 1 ? 41 : (j % 7) == 2 ? 91 : (j % 7) == 3 ? 19 : (j % 7) == 4 ? 40 : (j % 7) == 5 ? 45 : 8)));
          j++;
          checkEnd = true;
        }
        String done = new String(chars).intern();
        switch (mode) {
        case 0:
          strings[index++] = done;
          if ((pos += chunk) < sourceLength) {
            chunk = source.charAt(pos);
            break;
          }
          break process;
        // In the first source, another chunk restarts the outer loop, which resets key to 106.
        // When this source runs out, the state is set to the start of the second source with a
        // first chunk length of 10.
        default:
          strings[index++] = done;
          if ((pos += chunk) < sourceLength) {
            chunk = source.charAt(pos);
            continue process;
          }
          source = "";
          sourceLength = source.length();
          chunk = 10;
          pos = -1;
          break;
        }
        // Reached only when decoding continues in the second source. pos++ steps past the length
        // character, or moves from -1 to 0 after a source switch.
        key = 60;
        pos++;
        part = source.substring(pos, pos + chunk);
        mode = 0;
      }
    }
    encodedStrings = strings;
    decodedCache = new String[27];
    logger = Logger.getInstance(MachineIdentifiers.class);
  }

  static String getMachineIdentifier(String deviceId, long stamp) {
    try {
      long key = stamp ^ 0x6af07221a33eL;
      // Read once, so that the empty-id check and the anonymization below see the same state.
      boolean active = CodeWithMeContext.isActive();

      String anonymizedId = deviceId;
      if (active) {
        // An empty id is rejected only in the active state. Otherwise it passes through and is
        // appended as is.
        if (deviceId.isEmpty()) {
          throw new IllegalArgumentException(decodeString(-994420040, -994432451, (int)stamp));
        }
        // When inactive, the raw deviceId is used unchanged as the id part.
        anonymizedId = MachineIdManager.INSTANCE.getAnonymizedMachineId(deviceId);
      }

      String deviceIdPart = anonymizedId;
      if (active) {
        // A null result from the anonymizer is replaced by a decoded placeholder, so the
        // concatenation never appends "null".
        if (anonymizedId == null) {
          deviceIdPart = decodeString(-994420039, -994412035, (int)stamp);
        }
        else {
          // the UTF-8 bytes go through a reflected factory, its result is turned into a string
          Object encoded = invoke(ModelAccess.method(1535899866852875063L, stamp), null,
                                  ModelAccess.args(anonymizedId.getBytes(StandardCharsets.UTF_8)));
          // A no-argument method called on the object built from the id's UTF-8 bytes. Its String
          // result becomes the appended part.
          deviceIdPart = (String)invoke(ModelAccess.method(1561053633901485716L, stamp), encoded, ModelAccess.noArgs());
        }
      }

      boolean matches = (Boolean)invoke(ModelAccess.method(1535953463219721394L, stamp), null, ModelAccess.args(key));
      // The result is always one of two decoded prefixes followed by the id part. The reflected
      // boolean check alone chooses the prefix.
      return (matches ? decodeString(-994420038, 994432086, (int)stamp) : decodeString(-994420037, 994415746, (int)stamp)) + deviceIdPart;
    }
    catch (Throwable e) {
      // Rethrows the original exception without wrapping it, including checked ones that this
      // method does not declare.
      throw sneakyThrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static boolean matchesSystemInfo(long stamp) {
    try {
      long key = stamp ^ 0x3497c72f6404L;
      // This flag, not CodeWithMeContext.isActive, controls whether an absent pair ends the check
      // early.
      boolean needsKey = CodeWithMeContext.isEnabledForStage();
      Pair<String, String> deviceParams =
        (Pair<String, String>)invoke(ModelAccess.method(-5301210566577318946L, stamp), null, ModelAccess.args(key));

      // with the flag set the pair itself is cast to a string
      Object firstValue = deviceParams;
      if (!needsKey) {
        // With the flag clear, a missing pair is treated as no match rather than as an error.
        if (deviceParams == null) return false;
        firstValue = deviceParams.first;
      }
      String first = (String)firstValue;
      String second = deviceParams.second;

      // Six decoded values are passed to a reflected factory. The reflected predicate that follows
      // tests first against the result, and a true answer ends the check at once.
      Object firstSet = invoke(ModelAccess.method(-5301244214953395800L, stamp), null, ModelAccess.args(
        decodeString(-1231292030, 1231302279, (int)stamp),
        decodeString(-1231292029, 1231309392, (int)stamp),
        decodeString(-1231292032, -1231313395, (int)stamp),
        decodeString(-1231292031, -1231295597, (int)stamp),
        decodeString(-1231292018, 1231313294, (int)stamp),
        decodeString(-1231292017, 1231300253, (int)stamp)));
      if ((Boolean)invoke(ModelAccess.method(-5321121966615575377L, stamp), firstSet, ModelAccess.args(first))) return true;

      // Same pattern with four decoded values, tested against second. The same predicate handle is
      // used for both tests.
      Object secondSet = invoke(ModelAccess.method(-5292470543245960002L, stamp), null, ModelAccess.args(
        decodeString(-1231292020, -1231318980, (int)stamp),
        decodeString(-1231292019, -1231308607, (int)stamp),
        decodeString(-1231292022, -1231305117, (int)stamp),
        decodeString(-1231292021, -1231306867, (int)stamp)));
      if ((Boolean)invoke(ModelAccess.method(-5321121966615575377L, stamp), secondSet, ModelAccess.args(second))) return true;

      // The prefix tests that follow depend on the sign of stamp. If stamp < 0, both blocks are
      // skipped, and the result is whether first starts with the first prefix.
      boolean matches = first.startsWith(decodeString(-1231292024, 1231315663, (int)stamp));
      // With stamp = 0, only this block runs: the result is true if first and second both match
      // their prefixes; otherwise the result is whether first starts with the next prefix.
      if (stamp >= 0) {
        if (matches && second.startsWith(decodeString(-1231292023, -1231311221, (int)stamp))) return true;
        matches = first.startsWith(decodeString(-1231292010, -1231319475, (int)stamp));
      }
      // With stamp > 0, a matching first is accepted when second has the given prefix or contains
      // the given text. Otherwise the final answer is just whether second starts with the last
      // prefix.
      if (stamp > 0) {
        if (matches) {
          if (second.startsWith(decodeString(-1231292009, 1231308620, (int)stamp))) return true;
          if (second.contains(decodeString(-1231292012, 1231294344, (int)stamp))) return true;
        }
        matches = second.startsWith(decodeString(-1231292011, 1231319061, (int)stamp));
      }
      return matches;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static Pair<String, String> queryDeviceParams(long stamp) {
    try {
      // Each reader gets its own seed: stamp xored with a distinct constant. Two of the seeds are
      // also split into 32-bit halves for readers that take two ints.
      final long MAC_IOKIT_SEED = stamp ^ 0x74bf403b485L;
      final long WINDOWS_REGISTRY_SEED = stamp ^ 0x1dc4cfb7a663L;
      final int WINDOWS_REGISTRY_SEED_HIGH = (int)(WINDOWS_REGISTRY_SEED >>> 32);
      // The shift left and then the unsigned shift right keep only the low 32 bits. For example, a
      // seed of 0x100000002 gives HIGH 1 and LOW 2, and the readers rebuild the seed as (HIGH <<
      // 32) | (LOW & 0xffffffff).
      final int WINDOWS_REGISTRY_SEED_LOW = (int)(WINDOWS_REGISTRY_SEED << 32 >>> 32);
      final long LINUX_FILES_SEED = stamp ^ 0x38e4129e67e9L;
      final int LINUX_FILES_SEED_HIGH = (int)(LINUX_FILES_SEED >>> 32);
      final int LINUX_FILES_SEED_LOW = (int)(LINUX_FILES_SEED << 32 >>> 32);

      try {
        // A static int array fetched by reflection maps OS.CURRENT.ordinal() to a case number. A
        // value other than 1, 2 or 3 yields null. An ordinal past the array's end throws, and the
        // catch below handles it.
        switch (((int[])ModelAccess.field(-3284998017360925202L, stamp).get(null))[OS.CURRENT.ordinal()]) {
          case 1:
            return (Pair<String, String>)invoke(ModelAccess.method(-3285072930848364642L, stamp), null,
                                                ModelAccess.args(MAC_IOKIT_SEED));
          case 2:
            return (Pair<String, String>)invoke(ModelAccess.method(-3284858885178209775L, stamp), null,
                                                ModelAccess.args(WINDOWS_REGISTRY_SEED_HIGH, WINDOWS_REGISTRY_SEED_LOW));
          case 3:
            return (Pair<String, String>)invoke(ModelAccess.method(-3284936188825491045L, stamp), null,
                                                ModelAccess.args(LINUX_FILES_SEED_HIGH, LINUX_FILES_SEED_LOW));
          default:
            return null;
        }
      }
      catch (Throwable e) {
        ((Logger)ModelAccess.field(-3285248847572154539L, stamp).get(null)).debug(e);
        return null;
      }
    }
    catch (Throwable e) {
      // Reached only if handling the inner failure itself throws, such as the logger lookup.
      throw sneakyThrow(e);
    }
  }

  private static Pair<String, String> queryWmiPair(long stamp) throws Exception {
    boolean needsKey = CodeWithMeContext.isEnabledForStage();

    // COM must be initialized on the calling thread before a WMI query can run. Apartment-threaded
    // mode is requested.
    Ole32.INSTANCE.CoInitializeEx(null, Ole32.COINIT_APARTMENTTHREADED);

    WbemcliUtil.WmiQuery<WmiProperties> query =
      new WbemcliUtil.WmiQuery<>(decodeString(-2051593965, 2051581708, (int)stamp), WmiProperties.class);
    // Waits up to 2000 ms for the query to return.
    WbemcliUtil.WmiResult<WmiProperties> queryResult = query.execute(2000);

    // with the flag set the result itself is cast to a string
    Object first = queryResult;
    if (!needsKey) {
      // With the flag clear, an empty result set gives null instead of reading row 0.
      if (queryResult.getResultCount() <= 0) {
        return null;
      }
      // The column to read comes from a reflected static field, and only the first row is used.
      first = queryResult.getValue((WmiProperties)ModelAccess.field(7416646312890559436L, stamp).get(null), 0);
    }
    // The second column is read from row 0 regardless of the flag.
    Object second = queryResult.getValue((WmiProperties)ModelAccess.field(7416834238627724857L, stamp).get(null), 0);

    // With the flag clear, a non-string value in either column gives null instead of a failing
    // cast.
    if (!(needsKey) && !(first instanceof String)) {
      return null;
    }
    String firstStr = (String)first;

    if (!(needsKey) && !(second instanceof String)) {
      return null;
    }
    String secondStr = (String)second;

    return new Pair<>(firstStr, secondStr);
  }

  private static Pair<String, String> queryIoKitPair(int HIGH, int LOW) {
    // Rebuilds the seed from the two halves. Masking LOW stops sign extension from overwriting
    // HIGH.
    long stamp = ((long)HIGH << 32) | (((long)LOW << 32) >>> 32);

    // Uses CodeWithMeContext.isActive, unlike the WMI reader, which uses the stage flag.
    boolean needsKey = CodeWithMeContext.isActive();

    IOKit.IOService ioService = IOKitUtil.getMatchingService(decodeString(-1107084300, 1107090456, (int)stamp));

    // A missing service returns null early only when the flag is set.
    if (needsKey && ioService == null) {
      return null;
    }
    final byte[] first = ioService.getByteArrayProperty(decodeString(-1107084297, -1107091774, (int)stamp));
    // With the flag set, a missing property becomes null without calling Native.toString.
    // Otherwise the bytes are decoded as UTF-8.
    final String firstStr = needsKey && first == null ? null : Native.toString(first, StandardCharsets.UTF_8);
    final byte[] second = ioService.getByteArrayProperty(decodeString(-1107084298, 1107077338, (int)stamp));
    final String secondStr = needsKey && second == null ? null : Native.toString(second, StandardCharsets.UTF_8);

    // Releases the service object once both properties have been copied into Java strings.
    ioService.release();

    String checked = firstStr;
    // Chooses which value must be non-null. With the flag set and LOW <= 0, first must be present
    // and second is the one tested; otherwise first is tested. For example, LOW = 5 tests first
    // only.
    if (LOW <= 0 && needsKey) {
      if (firstStr == null) {
        return null;
      }
      checked = secondStr;
    }
    if (checked != null) {
      return new Pair<>(firstStr, secondStr);
    }

    return null;
  }

  private static Pair<String, String> readFilePair(int HIGH, int LOW) throws Exception {
    long stamp = ((long)HIGH << 32) | (((long)LOW << 32) >>> 32);

    // Both files are resolved inside one directory whose path is decoded.
    Path directory = Path.of(decodeString(1663761011, -1663757368, (int)stamp));
    // Files.readString decodes the file as UTF-8 and throws if the file is missing or unreadable.
    // Nothing here catches that, so the exception reaches the caller through the throws clause.
    String first = Files.readString(directory.resolve(decodeString(1663761010, -1663735462, (int)stamp)))
      .trim();
    String second = Files.readString(directory.resolve(decodeString(1663761009, -1663752013, (int)stamp)))
      .trim();

    return new Pair<>(first, second);
  }

  // Calls a reflected method and rethrows whatever the target threw.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping means callers see the target's own exception. Reflection errors such as
      // IllegalAccessException pass through unchanged.
      throw e.getTargetException();
    }
  }

  /**
   * At a call site with no throws clause, T is inferred as RuntimeException, so the compiler asks
   * for no declaration. At runtime the cast is erased and the original Throwable propagates. The
   * return type lets callers write "throw sneakyThrow(e)", so the compiler sees the method end
   * there.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  // Decrypts a table entry on first use and caches it.
  private static String decodeString(int n1, int n2, int stamp) {
    // The low 16 bits of n1 ^ stamp ^ 0x4d0d select the table entry. Callers pass n1 values built
    // so that the result falls in 0..26 for their stamp.
    int index = (n1 ^ stamp ^ 0x4d0d) & 65535;
    if (decodedCache[index] == null) {
        char[] arr = encodedStrings[index].toCharArray();
        int k = 0;
        // The low byte of n2 ^ stamp seeds the key for even positions, and the next byte seeds the
        // key for odd positions.
        int mixed = n2 ^ stamp;
        int l = (mixed & 65535) >>> 8;
        // The low byte of the entry's first character is mapped through a fixed table to a value
        // m, which is subtracted from both seeds.
        int m = switch (arr[0] & 255) {
          case 0: yield 235;
          case 1: yield 170;
          case 2: yield 91;
          case 3: yield 113;
          case 4: yield 126;
          case 5: yield 187;
          case 6: yield 185;
          case 7: yield 5;
          case 8: yield 123;
          case 9: yield 46;
          case 10: yield 140;
          case 11: yield 4;
          case 12: yield 243;
          case 13: yield 167;
          case 14: yield 143;
          case 15: yield 244;
          case 16: yield 236;
          case 17: yield 168;
          case 18: yield 112;
          case 19: yield 217;
          case 20: yield 122;
          case 21: yield 242;
          case 22: yield 9;
          case 23: yield 182;
          case 24: yield 110;
          case 25: yield 6;
          case 26: yield 180;
          case 27: yield 64;
          case 28: yield 95;
          case 29: yield 186;
          case 30: yield 173;
          case 31: yield 89;
          case 32: yield 72;
          case 33: yield 138;
          case 34: yield 232;
          case 35: yield 32;
          case 36: yield 246;
          case 37: yield 55;
          case 38: yield 131;
          case 39: yield 94;
          case 40: yield 224;
          case 41: yield 158;
          case 42: yield 149;
          case 43: yield 65;
          case 44: yield 213;
          case 45: yield 238;
          case 46: yield 50;
          case 47: yield 61;
          case 48: yield 43;
          case 49: yield 92;
          case 50: yield 2;
          case 51: yield 172;
          case 52: yield 85;
          case 53: yield 253;
          case 54: yield 120;
          case 55: yield 199;
          case 56: yield 174;
          case 57: yield 223;
          case 58: yield 205;
          case 59: yield 160;
          case 60: yield 31;
          case 61: yield 103;
          case 62: yield 93;
          case 63: yield 206;
          case 64: yield 121;
          case 65: yield 125;
          case 66: yield 197;
          case 67: yield 155;
          case 68: yield 241;
          case 69: yield 63;
          case 70: yield 69;
          case 71: yield 37;
          case 72: yield 209;
          case 73: yield 100;
          case 74: yield 157;
          case 75: yield 154;
          case 76: yield 23;
          case 77: yield 204;
          case 78: yield 129;
          case 79: yield 105;
          case 80: yield 163;
          case 81: yield 134;
          case 82: yield 181;
          case 83: yield 52;
          case 84: yield 38;
          case 85: yield 231;
          case 86: yield 212;
          case 87: yield 33;
          case 88: yield 141;
          case 89: yield 198;
          case 90: yield 175;
          case 91: yield 247;
          case 92: yield 18;
          case 93: yield 68;
          case 94: yield 137;
          case 95: yield 166;
          case 96: yield 169;
          case 97: yield 90;
          case 98: yield 227;
          case 99: yield 208;
          case 100: yield 251;
          case 101: yield 14;
          case 102: yield 176;
          case 103: yield 228;
          case 104: yield 87;
          case 105: yield 51;
          case 106: yield 188;
          case 107: yield 189;
          case 108: yield 75;
          case 109: yield 62;
          case 110: yield 25;
          case 111: yield 17;
          case 112: yield 237;
          case 113: yield 7;
          case 114: yield 99;
          case 115: yield 146;
          case 116: yield 109;
          case 117: yield 80;
          case 118: yield 59;
          case 119: yield 218;
          case 120: yield 164;
          case 121: yield 135;
          case 122: yield 203;
          case 123: yield 97;
          case 124: yield 159;
          case 125: yield 13;
          case 126: yield 136;
          case 127: yield 73;
          case 128: yield 19;
          case 129: yield 101;
          case 130: yield 27;
          case 131: yield 11;
          case 132: yield 81;
          case 133: yield 215;
          case 134: yield 171;
          case 135: yield 108;
          case 136: yield 39;
          case 137: yield 248;
          case 138: yield 177;
          case 139: yield 151;
          case 140: yield 147;
          case 141: yield 74;
          case 142: yield 28;
          case 143: yield 196;
          case 144: yield 226;
          case 145: yield 3;
          case 146: yield 20;
          case 147: yield 133;
          case 148: yield 162;
          case 149: yield 250;
          case 150: yield 234;
          case 151: yield 210;
          case 152: yield 200;
          case 153: yield 45;
          case 154: yield 40;
          case 155: yield 36;
          case 156: yield 0;
          case 157: yield 127;
          case 158: yield 161;
          case 159: yield 183;
          case 160: yield 245;
          case 161: yield 106;
          case 162: yield 207;
          case 163: yield 148;
          case 164: yield 230;
          case 165: yield 130;
          case 166: yield 21;
          case 167: yield 41;
          case 168: yield 221;
          case 169: yield 98;
          case 170: yield 66;
          case 171: yield 118;
          case 172: yield 78;
          case 173: yield 84;
          case 174: yield 102;
          case 175: yield 195;
          case 176: yield 190;
          case 177: yield 239;
          case 178: yield 35;
          case 179: yield 67;
          case 180: yield 60;
          case 181: yield 193;
          case 182: yield 77;
          case 183: yield 156;
          case 184: yield 240;
          case 185: yield 8;
          case 186: yield 249;
          case 187: yield 119;
          case 188: yield 107;
          case 189: yield 49;
          case 190: yield 128;
          case 191: yield 34;
          case 192: yield 117;
          case 193: yield 150;
          case 194: yield 144;
          case 195: yield 165;
          case 196: yield 145;
          case 197: yield 53;
          case 198: yield 104;
          case 199: yield 54;
          case 200: yield 194;
          case 201: yield 225;
          case 202: yield 16;
          case 203: yield 233;
          case 204: yield 111;
          case 205: yield 83;
          case 206: yield 29;
          case 207: yield 179;
          case 208: yield 48;
          case 209: yield 229;
          case 210: yield 76;
          case 211: yield 26;
          case 212: yield 71;
          case 213: yield 191;
          case 214: yield 115;
          case 215: yield 82;
          case 216: yield 220;
          case 217: yield 124;
          case 218: yield 47;
          case 219: yield 139;
          case 220: yield 152;
          case 221: yield 153;
          case 222: yield 116;
          case 223: yield 57;
          case 224: yield 132;
          case 225: yield 142;
          case 226: yield 79;
          case 227: yield 214;
          case 228: yield 44;
          case 229: yield 88;
          case 230: yield 24;
          case 231: yield 216;
          case 232: yield 219;
          case 233: yield 42;
          case 234: yield 222;
          case 235: yield 96;
          case 236: yield 1;
          case 237: yield 254;
          case 238: yield 255;
          case 239: yield 56;
          case 240: yield 201;
          case 241: yield 22;
          case 242: yield 58;
          case 243: yield 30;
          case 244: yield 192;
          case 245: yield 114;
          case 246: yield 12;
          case 247: yield 211;
          case 248: yield 10;
          case 249: yield 184;
          case 250: yield 252;
          case 251: yield 70;
          case 252: yield 15;
          case 253: yield 202;
          case 254: yield 178;

          default: yield 86;
        };
        // Subtraction modulo 256. For example, a low byte of 10 with m = 30 gives -20, and adding
        // 256 gives 236.
        int n = (mixed & 255) - m;
        if (n < 0) {
          n += 256;
        }
        // Same subtraction for the odd-position seed, written as a single conditional expression.
        int n4 = (l -= m) < 0 ? 256 + l : l;
        // Even and odd positions each keep their own running key. After each character, its key is
        // rotated right by 3 bits within a byte and xored with the decoded character. For example,
        // a key of 1 rotates to 32 before that xor.
        while (k < arr.length) {
          if (k % 2 == 0) {
            arr[k] = (char) (arr[k] ^ n);
            n = (n >>> 3 | n << 5) ^ arr[k];
            // The mask keeps the key in 0..255 even when n << 5 or the character sets higher bits.
            n &= 255;
          } else {
            arr[k] = (char) (arr[k] ^ n4);
            n4 = (n4 >>> 3 | n4 << 5) ^ arr[k];
            n4 &= 255;
          }
          k++;
        }
        // Interning makes repeated lookups return the same String instance as the constants built
        // in the static initializer.
        decodedCache[index] = new String(arr).intern();
    }
    return decodedCache[index];
  }}
