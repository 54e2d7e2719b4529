/*
 * Keeps a registry of CodeWithMeContext entries and does almost all of its work through
 * reflection: each method asks ModelAccess for a Method or Field using a numeric constant plus the
 * long key it was given, calls it through invoke, and passes any Throwable to rethrow so checked
 * exceptions leave unchanged and undeclared. The constructor builds the shared host, connection,
 * provider and error-report store, and getInstance returns the registered instance or registers a
 * new one. The lookup methods read a container from a field of this object and either use its
 * first element or fall back to a default field. String constants come from a packed table that
 * decodeString decodes lazily and caches.
 */
package com.intellij.ide.remote.session;

import com.intellij.ide.remote.ClientProject;
import com.intellij.ide.remote.ClientSession2;
import com.intellij.ide.remote.ErrorReporter;
import com.intellij.ide.remote.EventInfo;
import com.intellij.ide.remote.SessionContext;
import com.intellij.ide.remote.SessionHost;
import com.intellij.ide.remote.SessionListener;
import com.intellij.ide.dialogs.ApplicationConsumer;
import com.intellij.ide.dialogs.ErrorReportHandler;
import com.intellij.ide.session.SessionEndpoint;
import com.jetbrains.codeWithMe.model.ModelAccess;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SessionRegistry extends ClientSession2 {
    /**
     * Created once in the static initializer from a decoded table entry, so it is set only after
     * the string table has been built.
     */
    public static final Key<String> SESSION_KEY;
    /**
     * Assigned once in the constructor from the same host as connection; its declared type matches
     * what findProvider returns.
     */
    private ClientProject provider;
    /**
     * Assigned in the constructor as a LocalConnection over the session host; its declared type
     * matches what findConnection returns.
     */
    private SessionContext connection;
    /**
     * Error-report store built in the constructor from the host's name wrapped in a
     * SessionEndpoint.
     */
    private ErrorReportHandler store;
    /**
     * Concurrent map keyed by string, created at the start of the constructor so it exists before
     * any reflective step runs.
     */
    private final ConcurrentMap<String, CodeWithMeContext> entries;
    /**
     * Packed table filled by the static initializer; decodeString selects an entry by index and
     * decodes it.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings: a null slot means that entry has not been decoded yet.
     */
    private static final String[] decodedStrings;

    // Unpacks the encrypted string table: segments are prefixed by their length
    static {
        // Truncated to int and passed as keySeed when SESSION_KEY is decoded at the end of this
        // block.
        long seed = 67182575695311L;
        // Holds up to 13 entries; each segment unpacked below fills the next slot.
        String[] strings = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first segment only; each later segment's length is read from the char just
        // before it.
        int segmentLength = 5;
        int position = -1;
        // XORed with the cycling mask below; the second block uses a different salt and starting
        // length.
        int salt = 12;
        boolean secondBlock = false;
        while (true) {
            // Starts at -1, so this increment puts the first segment at offset 0; later increments
            // skip the length char that precedes a segment.
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by position in the segment, so each char is
                // XORed with salt ^ mask; for example, with salt 12 the char at index 8 uses mask
                // 51, giving 12 ^ 51 = 63.
                switch (index % 7) {
                case 0: mask = 115; break;
                case 1: mask = 51; break;
                case 2: mask = 108; break;
                case 3: mask = 45; break;
                case 4: mask = 36; break;
                case 5: mask = 96; break;
                default: mask = 104; break;
                }
                chars[index] = (char) (chars[index] ^ (salt ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal decoded entries share one String instance.
            strings[count++] = new String(chars).intern();
            // If chars remain after this segment, the char at the new position gives the next
            // segment's length and the loop continues from there.
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            // When the first block is used up, the loop switches once to the second block; when
            // the second is used up too, unpacking stops.
            if (secondBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            segmentLength = 7;
            position = -1;
            salt = 32;
            secondBlock = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[13];
        // Builds the decodeString arguments from constant arithmetic and the seed above, so
        // SESSION_KEY always refers to the same table entry.
        SESSION_KEY = Key.create(decodeString(-697292400 - -(char) -13545, 697292400 - (char) -27931, (int) seed));
    }

    // Decrypts an entry of the string table once and caches it
    private static String decodeString(int combinedSeed, int obfuscationKey, int keySeed) {
        // Only the low 16 bits of the combined XOR become the table index; different seed pairs
        // that agree in those bits select the same entry.
        int idx = (combinedSeed ^ keySeed ^ 0xFFFFC169) & 0xFFFF;
        // Each entry is decoded on its first request only; later calls return the cached String.
        if (decodedStrings[idx] == null) {
            char[] encoded = encodedStrings[idx].toCharArray();
            int base = 0;
            // The low byte of the first encoded char picks a base value from a 256-way table;
            // cases 0 to 254 are listed, and 255 lands in the default.
            switch(encoded[0] & 0xFF) {
            case 0: base = 22; break;
            case 1: base = 198; break;
            case 2: base = 130; break;
            case 3: base = 119; break;
            case 4: base = 236; break;
            case 5: base = 244; break;
            case 6: base = 146; break;
            case 7: base = 34; break;
            case 8: base = 32; break;
            case 9: base = 213; break;
            case 10: base = 113; break;
            case 11: base = 5; break;
            case 12: base = 254; break;
            case 13: base = 222; break;
            case 14: base = 44; break;
            case 15: base = 203; break;
            case 16: base = 223; break;
            case 17: base = 248; break;
            case 18: base = 111; break;
            case 19: base = 117; break;
            case 20: base = 58; break;
            case 21: base = 209; break;
            case 22: base = 156; break;
            case 23: base = 49; break;
            case 24: base = 79; break;
            case 25: base = 170; break;
            case 26: base = 148; break;
            case 27: base = 82; break;
            case 28: base = 53; break;
            case 29: base = 126; break;
            case 30: base = 131; break;
            case 31: base = 226; break;
            case 32: base = 57; break;
            case 33: base = 163; break;
            case 34: base = 92; break;
            case 35: base = 99; break;
            case 36: base = 61; break;
            case 37: base = 80; break;
            case 38: base = 4; break;
            case 39: base = 251; break;
            case 40: base = 27; break;
            case 41: base = 52; break;
            case 42: base = 145; break;
            case 43: base = 120; break;
            case 44: base = 69; break;
            case 45: base = 159; break;
            case 46: base = 154; break;
            case 47: base = 16; break;
            case 48: base = 136; break;
            case 49: base = 98; break;
            case 50: base = 255; break;
            case 51: base = 96; break;
            case 52: base = 19; break;
            case 53: base = 173; break;
            case 54: base = 66; break;
            case 55: base = 200; break;
            case 56: base = 205; break;
            case 57: base = 100; break;
            case 58: base = 194; break;
            case 59: base = 180; break;
            case 60: base = 123; break;
            case 61: base = 169; break;
            case 62: base = 218; break;
            case 63: base = 23; break;
            case 64: base = 8; break;
            case 65: base = 75; break;
            case 66: base = 89; break;
            case 67: base = 161; break;
            case 68: base = 225; break;
            case 69: base = 59; break;
            case 70: base = 196; break;
            case 71: base = 35; break;
            case 72: base = 21; break;
            case 73: base = 17; break;
            case 74: base = 86; break;
            case 75: base = 56; break;
            case 76: base = 88; break;
            case 77: base = 81; break;
            case 78: base = 220; break;
            case 79: base = 185; break;
            case 80: base = 243; break;
            case 81: base = 188; break;
            case 82: base = 63; break;
            case 83: base = 160; break;
            case 84: base = 168; break;
            case 85: base = 247; break;
            case 86: base = 204; break;
            case 87: base = 114; break;
            case 88: base = 238; break;
            case 89: base = 71; break;
            case 90: base = 1; break;
            case 91: base = 3; break;
            case 92: base = 240; break;
            case 93: base = 153; break;
            case 94: base = 103; break;
            case 95: base = 134; break;
            case 96: base = 109; break;
            case 97: base = 186; break;
            case 98: base = 25; break;
            case 99: base = 42; break;
            case 100: base = 11; break;
            case 101: base = 157; break;
            case 102: base = 202; break;
            case 103: base = 128; break;
            case 104: base = 76; break;
            case 105: base = 10; break;
            case 106: base = 74; break;
            case 107: base = 40; break;
            case 108: base = 28; break;
            case 109: base = 83; break;
            case 110: base = 164; break;
            case 111: base = 6; break;
            case 112: base = 201; break;
            case 113: base = 172; break;
            case 114: base = 253; break;
            case 115: base = 106; break;
            case 116: base = 47; break;
            case 117: base = 97; break;
            case 118: base = 167; break;
            case 119: base = 215; break;
            case 120: base = 246; break;
            case 121: base = 192; break;
            case 122: base = 73; break;
            case 123: base = 140; break;
            case 124: base = 224; break;
            case 125: base = 241; break;
            case 126: base = 221; break;
            case 127: base = 24; break;
            case 128: base = 72; break;
            case 129: base = 227; break;
            case 130: base = 20; break;
            case 131: base = 152; break;
            case 132: base = 197; break;
            case 133: base = 115; break;
            case 134: base = 206; break;
            case 135: base = 7; break;
            case 136: base = 39; break;
            case 137: base = 13; break;
            case 138: base = 195; break;
            case 139: base = 177; break;
            case 140: base = 107; break;
            case 141: base = 232; break;
            case 142: base = 54; break;
            case 143: base = 37; break;
            case 144: base = 214; break;
            case 145: base = 155; break;
            case 146: base = 50; break;
            case 147: base = 191; break;
            case 148: base = 41; break;
            case 149: base = 68; break;
            case 150: base = 166; break;
            case 151: base = 230; break;
            case 152: base = 242; break;
            case 153: base = 190; break;
            case 154: base = 60; break;
            case 155: base = 237; break;
            case 156: base = 149; break;
            case 157: base = 87; break;
            case 158: base = 231; break;
            case 159: base = 233; break;
            case 160: base = 228; break;
            case 161: base = 110; break;
            case 162: base = 239; break;
            case 163: base = 105; break;
            case 164: base = 141; break;
            case 165: base = 30; break;
            case 166: base = 15; break;
            case 167: base = 249; break;
            case 168: base = 219; break;
            case 169: base = 135; break;
            case 170: base = 121; break;
            case 171: base = 178; break;
            case 172: base = 12; break;
            case 173: base = 31; break;
            case 174: base = 207; break;
            case 175: base = 181; break;
            case 176: base = 210; break;
            case 177: base = 250; break;
            case 178: base = 65; break;
            case 179: base = 151; break;
            case 180: base = 150; break;
            case 181: base = 67; break;
            case 182: base = 93; break;
            case 183: base = 245; break;
            case 184: base = 137; break;
            case 185: base = 252; break;
            case 186: base = 112; break;
            case 187: base = 129; break;
            case 188: base = 26; break;
            case 189: base = 193; break;
            case 190: base = 85; break;
            case 191: base = 212; break;
            case 192: base = 84; break;
            case 193: base = 2; break;
            case 194: base = 9; break;
            case 195: base = 124; break;
            case 196: base = 0; break;
            case 197: base = 64; break;
            case 198: base = 118; break;
            case 199: base = 143; break;
            case 200: base = 45; break;
            case 201: base = 171; break;
            case 202: base = 139; break;
            case 203: base = 48; break;
            case 204: base = 102; break;
            case 205: base = 127; break;
            case 206: base = 175; break;
            case 207: base = 122; break;
            case 208: base = 179; break;
            case 209: base = 182; break;
            case 210: base = 133; break;
            case 211: base = 43; break;
            case 212: base = 91; break;
            case 213: base = 116; break;
            case 214: base = 18; break;
            case 215: base = 46; break;
            case 216: base = 108; break;
            case 217: base = 144; break;
            case 218: base = 235; break;
            case 219: base = 62; break;
            case 220: base = 14; break;
            case 221: base = 208; break;
            case 222: base = 199; break;
            case 223: base = 174; break;
            case 224: base = 142; break;
            case 225: base = 189; break;
            case 226: base = 36; break;
            case 227: base = 165; break;
            case 228: base = 184; break;
            case 229: base = 77; break;
            case 230: base = 29; break;
            case 231: base = 38; break;
            case 232: base = 125; break;
            case 233: base = 162; break;
            case 234: base = 94; break;
            case 235: base = 158; break;
            case 236: base = 104; break;
            case 237: base = 132; break;
            case 238: base = 55; break;
            case 239: base = 183; break;
            case 240: base = 147; break;
            case 241: base = 187; break;
            case 242: base = 70; break;
            case 243: base = 217; break;
            case 244: base = 95; break;
            case 245: base = 33; break;
            case 246: base = 51; break;
            case 247: base = 216; break;
            case 248: base = 229; break;
            case 249: base = 78; break;
            case 250: base = 211; break;
            case 251: base = 176; break;
            case 252: base = 234; break;
            case 253: base = 101; break;
            case 254: base = 90; break;
            default: base = 138; break;
            }

            int v1 = base;
            // Only the lowest two bytes of this combined key matter: the low byte seeds the
            // even-position stream and the next byte seeds the odd-position stream.
            int key = (obfuscationKey ^ keySeed);
            // Both starting values subtract base modulo 256; for example, a key low byte of 16
            // with base 22 gives (16 - 22) & 0xFF = 250.
            int v2 = ((key & 0xFF) - v1) & 0xFF;
            int v3 = (((key & 0xFFFF) >>> 8) - v1) & 0xFF;

            // The whole array is decoded, including the first char that chose the base, and even
            // and odd positions use separate running keys.
            for (int i=0; i < encoded.length; i++) {
                if (i % 2 == 0) {
                    encoded[i] = (char)(encoded[i]^ v2);
                    // Rotates the 8-bit running key right by 3 and mixes in the just-decoded char,
                    // so each output depends on every earlier char at the same parity; for
                    // example, v2 = 1 rotates to 32 before the XOR.
                    v2 = (((v2 >>> 3) | (v2 << 5))^encoded[i]) & 0xFF;
                }
                else {
                    encoded[i] = (char)(encoded[i]^ v3);
                    v3 = (((v3 >>> 3) | (v3 << 5))^encoded[i]) & 0xFF;
                }
            }
            // Stored in the cache slot chosen by idx, so the decode above runs once per slot.
            decodedStrings[idx] = new String(encoded).intern();
        }
        return decodedStrings[idx];
    }

    /**
     * Construction order matters: the map first, then a static binding, then the host, which the
     * connection, provider and name lookup all depend on, and last a boolean flag on this object.
     */
    public SessionRegistry() {
        long key = 74186483163271L;
        // Each per-step key is the constructor's base key XORed with its own constant, and each is
        // passed to exactly one of the steps below.
        long hostKey = key ^ 0x4b9ddaed9f0fL;
        long connectionKey = key ^ 0x49acfa7db9f2L;
        long providerKey = key ^ 0x2996a0664e25L;
        long nameKey = key ^ 0x3abfabb8118dL;
        // Splits the 64-bit key into two ints: the upper half by an unsigned shift right, and the
        // lower half by shifting left then right by 32; for example, 0x0000000100000002L gives 1
        // and 2.
        int nameKeyHigh = (int) (nameKey >>> 32);
        int nameKeyLow = (int) (nameKey << 32 >>> 32);
        long endpointKey = key ^ 0x10513c129a3dL;
        long storeKey = key ^ 0x1a0aea616719L;
        try {
            this.entries = new ConcurrentHashMap<>();
            // The null target means a static field is written, and this happens before the host is
            // resolved.
            ModelAccess.field(-2208670487070476567L, key).set(null, new ModelBinding());
            Object[] hostArgs = ModelAccess.args(hostKey, ApplicationNamesInfo.getInstance().getLowercaseProductName());
            // Resolves the host through a static call that takes the IDE's lowercase product name.
            SessionHost sessionHost = (SessionHost) invoke(ModelAccess.method(-2122845065842093530L, key), null, hostArgs);
            // If the lookup yields no host, a static field supplies it instead, so the steps below
            // receive whatever that field holds.
            if (sessionHost == null) {
                sessionHost = (SessionHost) ModelAccess.field(-2122625768220369677L, key).get(null);
            }
            this.connection = new LocalConnection(connectionKey, sessionHost);
            this.provider = new ClientProject(providerKey, sessionHost);
            // Asks the host for a name, passing the two halves of nameKey as separate int
            // arguments.
            String name = (String) invoke(ModelAccess.method(-2163060073381069186L, key), sessionHost, ModelAccess.args(nameKeyHigh, nameKeyLow));
            this.store = new ErrorReportHandler(new SessionEndpoint(name, endpointKey), storeKey);
            // Set last, so this flag becomes true only when every earlier step has completed
            // without throwing.
            ModelAccess.field(-2209858938388531656L, key).setBoolean(this, true);
        } catch (Throwable throwable) {
            // Any failure, including an exception thrown inside a reflected call, leaves the
            // constructor as the original Throwable.
            throw rethrow(throwable);
        }
    }

    /**
     * Synchronized on the class, so two callers of this method cannot both see no instance and
     * each register a new one.
     */
    public static synchronized SessionRegistry getInstance(long codeWithMeClientDispatcher) {
        try {
            long existsKey = codeWithMeClientDispatcher ^ 0x40549b1af14eL;
            int existsKeyHigh = (int) (existsKey >>> 32);
            int existsKeyLow = (int) (existsKey << 32 >>> 32);
            long lookupKey = codeWithMeClientDispatcher ^ 0x37eec47db72eL;
            long registerKey = codeWithMeClientDispatcher ^ 0x5de3a30b0819L;
            ClientSession2 session;
            // Checks, through a static call, whether an instance is already registered; the key is
            // passed as two ints made from its high and low halves.
            boolean exists = (Boolean) invoke(ModelAccess.method(8623068563699014480L, codeWithMeClientDispatcher), null, ModelAccess.args(existsKeyHigh, existsKeyLow));
            if (exists) {
                session = (ClientSession2) invoke(ModelAccess.method(8416994930679671684L, codeWithMeClientDispatcher), null, ModelAccess.args(lookupKey));
            } else {
                // A new SessionRegistry is built only when no instance exists, and it is handed to
                // the registering call together with registerKey.
                Object[] registerArgs = ModelAccess.args(new SessionRegistry(), registerKey);
                session = (ClientSession2) invoke(ModelAccess.method(8622330718433030914L, codeWithMeClientDispatcher), null, registerArgs);
            }
            // Returns null when the registered or returned session is null or is some other
            // ClientSession2 subclass, because instanceof is false in both cases.
            if (!(session instanceof SessionRegistry)) {
                return null;
            }
            return (SessionRegistry) session;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Reads a target object from a field of this registry and calls a method on it with id and
     * connection; whatever that call returns is cast to CodeWithMeContext.
     */
    public CodeWithMeContext getOrCreateEntry(String id, Function connection, long session) {
        try {
            Object target = ModelAccess.field(5383568604229254421L, session).get(this);
            Object[] args = ModelAccess.args(id, connection);
            return (CodeWithMeContext) invoke(ModelAccess.method(5383135384731297531L, session), target, args);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Same pattern as getOrCreateEntry but with only the context id; the long argument comes first
     * here and selects both the field and the method.
     */
    public CodeWithMeContext getEntry(long project, String contextId) {
        try {
            Object target = ModelAccess.field(2606237640762643336L, project).get(this);
            Object[] args = ModelAccess.args(contextId);
            return (CodeWithMeContext) invoke(ModelAccess.method(2605350550845761515L, project), target, args);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The entry-removing call runs first; when it returns null, null is returned and no release
     * call is made.
     */
    public CodeWithMeContext removeEntry(String contextId, long session) {
        try {
            long releaseKey = session ^ 0x7b92dcc33c12L;
            Object target = ModelAccess.field(-8192310552956995092L, session).get(this);
            Object[] args = ModelAccess.args(contextId);
            CodeWithMeContext codeWithMeContext = (CodeWithMeContext) invoke(ModelAccess.method(-8193040592195316488L, session), target, args);
            if (codeWithMeContext == null) {
                return codeWithMeContext;
            }
            Object[] releaseArgs = ModelAccess.args(releaseKey);
            // The returned context is released with a key derived from session before it is handed
            // back to the caller.
            invoke(ModelAccess.method(-8193024587509604178L, session), codeWithMeContext, releaseArgs);
            return codeWithMeContext;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    @NotNull
    public Iterable listEntries(long project) {
        try {
            Object[] args = ModelAccess.noArgs();
            // A static call with no arguments supplies the entries; its result is cast to List and
            // returned as is.
            return (List) invoke(ModelAccess.method(5377526404203126391L, project), null, args);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public boolean isEmpty(long project) {
        try {
            Object target = ModelAccess.field(6395476715854212962L, project).get(this);
            Object[] args = ModelAccess.noArgs();
            // The reflected call's answer is negated, so isEmpty returns true exactly when that
            // call returns false.
            boolean result = (Boolean) invoke(ModelAccess.method(6395882140237150169L, project), target, args);
            return !result;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onEvent(@Nullable String source, @Nullable long key, @Nullable String message, EventInfo event) {}

    @Override
    public void addListener(@NotNull long key, @NotNull SessionListener listener) {}

    @Override
    public ErrorReporter openSession(long registry) {
        try {
            // Reads a field of this object and passes it as the single argument to a method
            // invoked on this same registry.
            Object[] args = ModelAccess.args(ModelAccess.field(6883556020320302237L, registry).get(this));
            return (ErrorReporter) invoke(ModelAccess.method(6883477078869896914L, registry), this, args);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Wraps this registry together with the given handler; it is private and is not called
     * directly anywhere in this class.
     */
    private ErrorReporter newSession(ErrorReportHandler errorReportHandler) {
        return new RemoteServiceProxy(this, errorReportHandler);
    }

    @Override
    @NotNull
    public ClientProject findProvider(long idHash) {
        try {
            // XOR with zero leaves the value unchanged, so providerKey equals idHash.
            long providerKey = idHash ^ 0L;
            Object container = ModelAccess.field(-762480623822044472L, idHash).get(this);
            Object values = invoke(ModelAccess.method(-762341678383010953L, idHash), container, ModelAccess.noArgs());
            // Gets an iterator from the values of a container held in a field of this object.
            Iterator iterator = (Iterator) invoke(ModelAccess.method(-705421623039490374L, idHash), values, ModelAccess.noArgs());
            Object hasMore = iterator;
            // The iterator's has-more check runs only for a non-negative idHash; its Boolean
            // result replaces hasMore for the test below.
            if (idHash >= 0L) {
                hasMore = invoke(ModelAccess.method(-705623229891199684L, idHash), hasMore, ModelAccess.noArgs());
            }
            if (!(Boolean) hasMore) {
                // With nothing to iterate, the registry's own provider field is returned.
                return (ClientProject) ModelAccess.field(-762281802188187724L, idHash).get(this);
            }
            // Only the first element is consulted: its provider is asked for and returned, and any
            // other elements are ignored.
            CodeWithMeContext context = (CodeWithMeContext) invoke(ModelAccess.method(-705576928603293598L, idHash), iterator, ModelAccess.noArgs());
            return (ClientProject) invoke(ModelAccess.method(-658675884943330280L, idHash), context, ModelAccess.args(providerKey));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public String getName(long codeWithMeHost) {
        try {
            long sessionKey = codeWithMeHost ^ 0x416a78c0fbc8L;
            long hostKey = codeWithMeHost ^ 0x167668ff0d7fL;
            long nameKey = codeWithMeHost ^ 0x1f80c9b0a783L;
            int nameKeyHigh = (int) (nameKey >>> 32);
            int nameKeyLow = (int) (nameKey << 32 >>> 32);
            // Three calls are chained: one on this returns a session, one on the session returns
            // its host, and one on the host returns its name.
            Object session = invoke(ModelAccess.method(6091051025085228235L, codeWithMeHost), this, ModelAccess.args(sessionKey));
            Object host = invoke(ModelAccess.method(6286620419443841283L, codeWithMeHost), session, ModelAccess.args(hostKey));
            String name = (String) invoke(ModelAccess.method(6338079174464555120L, codeWithMeHost), host, ModelAccess.args(nameKeyHigh, nameKeyLow));
            // The host's name is returned with a fixed decoded suffix appended; the suffix entry
            // is picked using codeWithMeHost.
            return name + decodeString(2131722480 - (char) -5872, -2131722480 - -(char) -9019, (int) codeWithMeHost);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    @NotNull
    public SessionContext findConnection(long project) {
        try {
            // XOR with zero leaves the value unchanged, so connectionKey equals project.
            long connectionKey = project ^ 0L;
            Object container = ModelAccess.field(-5814950271524775698L, project).get(this);
            Object values = invoke(ModelAccess.method(-5814811049118060207L, project), container, ModelAccess.noArgs());
            Iterator iterator = (Iterator) invoke(ModelAccess.method(-6047229678696637284L, project), values, ModelAccess.noArgs());
            Object hasMore = iterator;
            // As in findProvider, the has-more check runs only for a non-negative key, and its
            // Boolean result is what the next test reads.
            if (project >= 0L) {
                hasMore = invoke(ModelAccess.method(-6047449150438611174L, project), hasMore, ModelAccess.noArgs());
            }
            if (!(Boolean) hasMore) {
                // With nothing to iterate, the registry's own connection field is returned.
                return (SessionContext) ModelAccess.field(-5815205023793578883L, project).get(this);
            }
            CodeWithMeContext context = (CodeWithMeContext) invoke(ModelAccess.method(-6047362445311221180L, project), iterator, ModelAccess.noArgs());
            // Only the first element's connection is returned; later elements are not looked at.
            return (SessionContext) invoke(ModelAccess.method(-5983402062127097279L, project), context, ModelAccess.args(connectionKey));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    @NotNull
    public Deferred collectAsync(long project) {
        try {
            long collectKey = project ^ 0x1d4c20841cc0L;
            // The supplier is handed to a static call along with GlobalScope.INSTANCE and
            // collectKey; it runs only when that call invokes it, not when collectAsync is called.
            Object[] args = ModelAccess.args(collectKey, GlobalScope.INSTANCE, (Supplier<List>) () -> {
                try {
                    // Uses a fixed key instead of the project argument, so the reflective targets
                    // inside the supplier do not depend on the caller's key.
                    long sessionId = 126228357106781L;
                    long deferredKey = sessionId ^ 0x57a96f39b3b2L;
                    long awaitKey = sessionId ^ 0x752f3d21bec1L;
                    // An empty container produces an empty list; otherwise results are added in
                    // iteration order.
                    SmartList result = new SmartList();
                    Object container = ModelAccess.field(-3579956630975464974L, sessionId).get(this);
                    Object values = invoke(ModelAccess.method(-3579814384918179763L, sessionId), container, ModelAccess.noArgs());
                    Iterator iterator = (Iterator) invoke(ModelAccess.method(-3670511462154683008L, sessionId), values, ModelAccess.noArgs());
                    while ((Boolean) invoke(ModelAccess.method(-3670591021050427898L, sessionId), iterator, ModelAccess.noArgs())) {
                        CodeWithMeContext item = (CodeWithMeContext) invoke(ModelAccess.method(-3670673366764977320L, sessionId), iterator, ModelAccess.noArgs());
                        // Each element supplies a Deferred, which must complete before its value
                        // can be read.
                        Deferred deferred = (Deferred) invoke(ModelAccess.method(-3621532886870237628L, sessionId), item, ModelAccess.args(deferredKey));
                        Object[] awaitArgs = ModelAccess.args(deferred, awaitKey);
                        // This static call with the deferred comes first, because getCompleted on
                        // the next line throws IllegalStateException for a deferred that has not
                        // completed.
                        invoke(ModelAccess.method(-3627068238848692332L, sessionId), null, awaitArgs);
                        Object[] addArgs = ModelAccess.args(deferred.getCompleted());
                        invoke(ModelAccess.method(-3672701933108530617L, sessionId), result, addArgs);
                    }
                    return result;
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            });
            // Returns the Deferred produced by the static call that received the scope and the
            // supplier.
            return (Deferred) invoke(ModelAccess.method(9070644075739573010L, project), null, args);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static void invokeLaterOnEdt(Future future, @NotNull ApplicationConsumer applicationConsumer, long idx) {
        // A key of zero or less schedules nothing, so the future and consumer are left untouched.
        if (idx <= 0L) {
            return;
        }
        // Queues the work on the Swing event dispatch thread and returns at once; the runnable
        // runs later, after events already queued.
        SwingUtilities.invokeLater(new EdtRunnable(future, applicationConsumer));
    }

    // Reflective call that rethrows the exception thrown by the invoked method itself
    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwrapping InvocationTargetException means callers see the reflected method's own
            // exception, while access and argument errors propagate unchanged.
            throw e.getTargetException();
        }
    }

    /**
     * Never returns normally: the unchecked cast to T is erased, so any Throwable, checked ones
     * included, is thrown without a throws clause, and the RuntimeException return type lets
     * callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T)throwable;
    }
}
