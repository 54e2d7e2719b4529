/*
 * Collects the values of chosen properties as a JSON walk reports its events to this visitor. Each
 * callback reads and updates the object's own state through ModelAccess lookups keyed by a
 * constant and the id the call receives, not through direct field access. Array and object starts
 * raise counters and the matching ends lower them. A flag is set when a property name equals a
 * decoded string and the code handler accepts the value, and values accepted by the property
 * handlers are stored in array slots that getResult later returns. Names come from decryptString,
 * which decodes and caches entries of the table built in the static initializer, and every failure
 * leaves as an unchecked throw through sneakyThrow.
 */
package com.intellij.ide.remote.session;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.jetbrains.codeWithMe.model.ModelAccess;

import org.jetbrains.annotations.Nullable;

/**
 * The caller supplies the property handlers, the product-code handler and an id, and the same id
 * is passed on to every callback, so one id governs all lookups made for a walk.
 */
class PropertyAccessor implements JsonVisitor {
  /**
   * Handlers tested against each property name, exposed package-wide.
   */
  final ArgHandler[] properties;
  /**
   * Handler whose reflective test of a property value can set the match flag.
   */
  final ArgHandler productCode;
  private int count;
  private final Object[] values;
  private boolean flag;
  private int depth;

  /**
   * The two handler fields are assigned before the reflective read on this that sizes values, and
   * values gets one slot per element of the ArgHandler array that the lookup returns.
   */
  PropertyAccessor(ArgHandler[] ps, ArgHandler pc, long id) {
    try {
      properties = ps;
      productCode = pc;
      values = new Object[((ArgHandler[]) ModelAccess.field(924656134341747975L, id).get(this)).length];
    } catch (Throwable t) {
      // Checked reflective exceptions and a null array alike leave the constructor unchecked
      // through sneakyThrow.
      throw sneakyThrow(t);
    }
  }

  /**
   * Chooses between the first stored element and the whole array. With id at most zero, single is
   * true when the looked-up flag equals the fallback mode. With a positive id in fallback mode it
   * follows the flag. Otherwise a false flag yields null and a true one makes single true only for
   * an array of length one. Example: positive id, not fallback, flag true, array of length 3
   * returns the array itself.
   */
  Object getResult(long id) {
    try {
      boolean fallback = CodeWithMeContext.isFallbackMode();
      boolean matched = ModelAccess.field(-8323241400624231319L, id).getBoolean(this);
      boolean single;
      if (id <= 0L) {
        single = matched == fallback;
      }
      else if (fallback) {
        single = matched;
      }
      else {
        if (!matched) return null;
        single = ((Object[]) ModelAccess.field(-8323355610317461904L, id).get(this)).length == 1;
      }
      // A single value is returned as is, several as the whole array.
      if (single) {
        return ((Object[]) ModelAccess.field(-8323355610317461904L, id).get(this))[0];
      }
      return (Object[]) ModelAccess.field(-8323355610317461904L, id).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean visitProperty(String n, String v, long id) {
    try {
      boolean normal = CodeWithMeContext.isNormalMode();
      int level = ModelAccess.field(-4086325032273208908L, id).getInt(this);
      // With a positive id outside normal mode no matching happens, and the answer is just the low
      // bit of the level counter.
      if (id > 0L && !normal) return (level & 1) != 0;
      // Matching requires the level to be exactly 1 in normal mode (0 otherwise) and a non-null
      // name; anything else answers true without storing.
      if (level != (normal ? 1 : 0) || n == null) return true;

      int nested = ModelAccess.field(-4086448593721602151L, id).getInt(this);
      // Reached outside normal mode only when id is at most zero, and then the parity of the
      // second counter decides.
      if (!normal) return (nested & 1) != 0;
      if (nested != 2) return true;

      // The decoded name depends on the id, because the id also serves as the key for
      // decryptString.
      if (n.equals(decryptString(1561305840 + 11332, 1561305840 + 3454, (int) id))) {
        Object code = ModelAccess.field(-4086213415893462770L, id).get(this);
        Object[] args = ModelAccess.args(v);
        Method method = ModelAccess.method(-4586900807046750951L, id);
        boolean codeMatches;
        try {
          // The Method is resolved by key and invoked on the code handler with arguments built
          // from the value, and its Boolean result decides whether the flag is raised.
          codeMatches = ((Boolean) method.invoke(code, args)).booleanValue();
        } catch (InvocationTargetException e) {
          // Unwraps the reflective wrapper so the handler's own exception propagates and is then
          // rethrown through sneakyThrow.
          throw e.getTargetException();
        }
        if (codeMatches) {
          // The flag is only ever set to true in this class, so once raised it stays raised.
          ModelAccess.field(-4087580732263725231L, id).setBoolean(this, true);
        }
      }

      int i = 0;
      // The array length is re-read on every pass rather than cached before the loop.
      while (i < ((ArgHandler[]) ModelAccess.field(-4087801231818117481L, id).get(this)).length) {
        // Keys below zero leave the array itself here, which is not a Boolean.
        Object result = (ArgHandler[]) ModelAccess.field(-4087801231818117481L, id).get(this);
        if (id >= 0L) {
          // With a non-negative id each handler is asked, through the same reflective method
          // lookup, whether it accepts the property name.
          ArgHandler property = ((ArgHandler[]) result)[i];
          Object[] args = ModelAccess.args(n);
          Method method = ModelAccess.method(-4586900807046750951L, id);
          try {
            result = method.invoke(property, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean found = ((Boolean) result).booleanValue();
        if (id <= 0L) {
          if (!found) break;
          continue;
        }
        // A match overwrites the slot, so a later property accepted by the same handler replaces
        // the earlier value.
        if (found) {
          ((Object[]) ModelAccess.field(-4087695216834597560L, id).get(this))[i] = v;
        }
        i++;
      }
      // Each path that gets past the gates ends by answering true.
      return true;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean visitArrayEnd(String n, long id) {
    try {
      boolean fallback = CodeWithMeContext.isFallbackMode();
      boolean r = decryptString(1151187810 - 4730, -1151187810 - 5635, (int) id).equals(n);
      if (fallback) return r;
      if (!r) return true;
      // The decrement is written back through a second lookup with the same key, so read and write
      // target the same counter.
      int previous = ModelAccess.field(-6875852320324452758L, id).getInt(this) - 1;
      ModelAccess.field(-6875852320324452758L, id).setInt(this, previous);
      return true;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean visitArrayStart(long id, String n) {
    try {
      boolean fallback = CodeWithMeContext.isFallbackMode();
      boolean r = decryptString(1177926090 + (char) -21605, -1177926090 + -(char) -19344, (int) id).equals(n);
      if (fallback) return r;
      if (!r) return false;
      int next = ModelAccess.field(7861619174603764708L, id).getInt(this) + 1;
      ModelAccess.field(7861619174603764708L, id).setInt(this, next);
      return true;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean visitObjectStart(long id, String n) {
    try {
      boolean fallback = CodeWithMeContext.isFallbackMode();
      if (id > 0L && !fallback) {
        int next = ModelAccess.field(-315683994409929907L, id).getInt(this) + 1;
        ModelAccess.field(-315683994409929907L, id).setInt(this, next);
        if (n != null) return false;
      }
      int nesting = ModelAccess.field(-315807522446465696L, id).getInt(this);
      if (fallback) return nesting <= 1;
      if (nesting > 1) return false;
      return ModelAccess.field(-315683994409929907L, id).getInt(this) <= 2;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean visitObjectEnd(@Nullable long id, @Nullable String n) {
    try {
      boolean normal = CodeWithMeContext.isNormalMode();
      int outcome;
      try {
        if (n != null) {
          outcome = 1;
        }
        else {
          int nesting = ModelAccess.field(8520273170564720832L, id).getInt(this);
          if (!normal) {
            outcome = nesting;
          }
          else if (nesting != 1) {
            outcome = 1;
          }
          else if (ModelAccess.field(8520360662860889837L, id).getInt(this) != 2) {
            outcome = 1;
          }
          else if (ModelAccess.field(8516760710073300517L, id).getBoolean(this)) {
            outcome = 0;
          }
          else {
            // Nulls every slot of the looked-up array, which discards the values gathered while
            // the flag stayed false.
            for (int i = 0; i < ((Object[]) ModelAccess.field(8516857327576292412L, id).get(this)).length; ) {
              ((Object[]) ModelAccess.field(8516857327576292412L, id).get(this))[i] = null;
              i++;
              // This exit skips the decrement below.
              if (id < 0L) return true;
            }
            outcome = 1;
          }
        }
      } catch (Throwable e) {
        // The same decrement runs before rethrowing, so a failing lookup still lowers the counter
        // exactly once.
        int previous = ModelAccess.field(8520360662860889837L, id).getInt(this) - 1;
        ModelAccess.field(8520360662860889837L, id).setInt(this, previous);
        throw e;
      }
      int previous = ModelAccess.field(8520360662860889837L, id).getInt(this) - 1;
      ModelAccess.field(8520360662860889837L, id).setInt(this, previous);
      return (outcome & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Encoded entries produced once by the static initializer and indexed by decryptString.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache of decoded entries, one per encoded entry, each null until first
   * requested.
   */
  private static final String[] decodedStrings;

  static {
    // Splits the packed literal into segments and unmasks each one into the next entry of decoded,
    // which holds at most three. The first segment is 4 characters long, and after each segment
    // the character at the following offset gives the length of the next.
    String[] decoded = new String[3];
    int stored = 0;
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = 4;
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      int pos = 0;
      // Each character is masked according to its position in the segment.
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 121;
            break;
          case 1:
            mask = 62;
            break;
          case 2:
            mask = 102;
            break;
          case 3:
            mask = 38;
            break;
          case 4:
            mask = 23;
            break;
          case 5:
            mask = 7;
            break;
          default:
            mask = 110;
            break;
        }
        // A character is XORed with 19 XOR the mask, and applying the same XOR twice restores the
        // input.
        chars[pos] = (char) (chars[pos] ^ (19 ^ mask));
        pos++;
      } while (pos < chars.length);
      decoded[stored++] = new String(chars).intern();
      // After this step offset points at the length character. The offset++ at the loop head then
      // skips it, so the next substring starts right after it.
      offset += segmentLength;
      if (offset < packedLength) {
        segmentLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    encodedStrings = decoded;
    decodedStrings = new String[3];
  }

  /**
   * Index bits come from indexSeed, key and 0xc36 in the low 16 bits, and callers must pass seeds
   * that yield 0, 1 or 2, or the array access throws ArrayIndexOutOfBoundsException. A cache hit
   * returns the stored result without decoding again.
   */
  private static String decryptString(int indexSeed, int keySeed, int key) {
    int index = (indexSeed ^ key ^ 0xc36) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The shift comes from a fixed 256-way substitution keyed by the low byte of the first
      // encoded character.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 184;
          break;
        case 1:
          shift = 34;
          break;
        case 2:
          shift = 251;
          break;
        case 3:
          shift = 54;
          break;
        case 4:
          shift = 22;
          break;
        case 5:
          shift = 249;
          break;
        case 6:
          shift = 28;
          break;
        case 7:
          shift = 90;
          break;
        case 8:
          shift = 128;
          break;
        case 9:
          shift = 218;
          break;
        case 10:
          shift = 245;
          break;
        case 11:
          shift = 208;
          break;
        case 12:
          shift = 195;
          break;
        case 13:
          shift = 174;
          break;
        case 14:
          shift = 132;
          break;
        case 15:
          shift = 11;
          break;
        case 16:
          shift = 134;
          break;
        case 17:
          shift = 217;
          break;
        case 18:
          shift = 109;
          break;
        case 19:
          shift = 122;
          break;
        case 20:
          shift = 15;
          break;
        case 21:
          shift = 63;
          break;
        case 22:
          shift = 2;
          break;
        case 23:
          shift = 33;
          break;
        case 24:
          shift = 231;
          break;
        case 25:
          shift = 95;
          break;
        case 26:
          shift = 241;
          break;
        case 27:
          shift = 179;
          break;
        case 28:
          shift = 106;
          break;
        case 29:
          shift = 177;
          break;
        case 30:
          shift = 162;
          break;
        case 31:
          shift = 201;
          break;
        case 32:
          shift = 46;
          break;
        case 33:
          shift = 138;
          break;
        case 34:
          shift = 111;
          break;
        case 35:
          shift = 244;
          break;
        case 36:
          shift = 99;
          break;
        case 37:
          shift = 247;
          break;
        case 38:
          shift = 83;
          break;
        case 39:
          shift = 126;
          break;
        case 40:
          shift = 188;
          break;
        case 41:
          shift = 170;
          break;
        case 42:
          shift = 235;
          break;
        case 43:
          shift = 250;
          break;
        case 44:
          shift = 12;
          break;
        case 45:
          shift = 116;
          break;
        case 46:
          shift = 206;
          break;
        case 47:
          shift = 155;
          break;
        case 48:
          shift = 160;
          break;
        case 49:
          shift = 96;
          break;
        case 50:
          shift = 70;
          break;
        case 51:
          shift = 55;
          break;
        case 52:
          shift = 62;
          break;
        case 53:
          shift = 146;
          break;
        case 54:
          shift = 164;
          break;
        case 55:
          shift = 17;
          break;
        case 56:
          shift = 51;
          break;
        case 57:
          shift = 114;
          break;
        case 58:
          shift = 207;
          break;
        case 59:
          shift = 100;
          break;
        case 60:
          shift = 190;
          break;
        case 61:
          shift = 246;
          break;
        case 62:
          shift = 150;
          break;
        case 63:
          shift = 102;
          break;
        case 64:
          shift = 110;
          break;
        case 65:
          shift = 239;
          break;
        case 66:
          shift = 211;
          break;
        case 67:
          shift = 92;
          break;
        case 68:
          shift = 74;
          break;
        case 69:
          shift = 236;
          break;
        case 70:
          shift = 215;
          break;
        case 71:
          shift = 108;
          break;
        case 72:
          shift = 121;
          break;
        case 73:
          shift = 113;
          break;
        case 74:
          shift = 29;
          break;
        case 75:
          shift = 216;
          break;
        case 76:
          shift = 142;
          break;
        case 77:
          shift = 39;
          break;
        case 78:
          shift = 6;
          break;
        case 79:
          shift = 203;
          break;
        case 80:
          shift = 64;
          break;
        case 81:
          shift = 193;
          break;
        case 82:
          shift = 49;
          break;
        case 83:
          shift = 27;
          break;
        case 84:
          shift = 141;
          break;
        case 85:
          shift = 197;
          break;
        case 86:
          shift = 65;
          break;
        case 87:
          shift = 7;
          break;
        case 88:
          shift = 180;
          break;
        case 89:
          shift = 16;
          break;
        case 90:
          shift = 173;
          break;
        case 91:
          shift = 253;
          break;
        case 92:
          shift = 169;
          break;
        case 93:
          shift = 156;
          break;
        case 94:
          shift = 31;
          break;
        case 95:
          shift = 41;
          break;
        case 96:
          shift = 182;
          break;
        case 97:
          shift = 4;
          break;
        case 98:
          shift = 130;
          break;
        case 99:
          shift = 158;
          break;
        case 100:
          shift = 77;
          break;
        case 101:
          shift = 103;
          break;
        case 102:
          shift = 152;
          break;
        case 103:
          shift = 137;
          break;
        case 104:
          shift = 57;
          break;
        case 105:
          shift = 229;
          break;
        case 106:
          shift = 61;
          break;
        case 107:
          shift = 213;
          break;
        case 108:
          shift = 144;
          break;
        case 109:
          shift = 242;
          break;
        case 110:
          shift = 0;
          break;
        case 111:
          shift = 163;
          break;
        case 112:
          shift = 221;
          break;
        case 113:
          shift = 24;
          break;
        case 114:
          shift = 25;
          break;
        case 115:
          shift = 82;
          break;
        case 116:
          shift = 21;
          break;
        case 117:
          shift = 94;
          break;
        case 118:
          shift = 53;
          break;
        case 119:
          shift = 212;
          break;
        case 120:
          shift = 73;
          break;
        case 121:
          shift = 135;
          break;
        case 122:
          shift = 224;
          break;
        case 123:
          shift = 209;
          break;
        case 124:
          shift = 56;
          break;
        case 125:
          shift = 147;
          break;
        case 126:
          shift = 227;
          break;
        case 127:
          shift = 84;
          break;
        case 128:
          shift = 159;
          break;
        case 129:
          shift = 42;
          break;
        case 130:
          shift = 85;
          break;
        case 131:
          shift = 10;
          break;
        case 132:
          shift = 243;
          break;
        case 133:
          shift = 86;
          break;
        case 134:
          shift = 191;
          break;
        case 135:
          shift = 225;
          break;
        case 136:
          shift = 178;
          break;
        case 137:
          shift = 189;
          break;
        case 138:
          shift = 69;
          break;
        case 139:
          shift = 233;
          break;
        case 140:
          shift = 125;
          break;
        case 141:
          shift = 202;
          break;
        case 142:
          shift = 5;
          break;
        case 143:
          shift = 81;
          break;
        case 144:
          shift = 67;
          break;
        case 145:
          shift = 117;
          break;
        case 146:
          shift = 87;
          break;
        case 147:
          shift = 131;
          break;
        case 148:
          shift = 176;
          break;
        case 149:
          shift = 18;
          break;
        case 150:
          shift = 68;
          break;
        case 151:
          shift = 161;
          break;
        case 152:
          shift = 20;
          break;
        case 153:
          shift = 183;
          break;
        case 154:
          shift = 91;
          break;
        case 155:
          shift = 254;
          break;
        case 156:
          shift = 101;
          break;
        case 157:
          shift = 45;
          break;
        case 158:
          shift = 167;
          break;
        case 159:
          shift = 151;
          break;
        case 160:
          shift = 149;
          break;
        case 161:
          shift = 168;
          break;
        case 162:
          shift = 220;
          break;
        case 163:
          shift = 66;
          break;
        case 164:
          shift = 248;
          break;
        case 165:
          shift = 38;
          break;
        case 166:
          shift = 52;
          break;
        case 167:
          shift = 175;
          break;
        case 168:
          shift = 123;
          break;
        case 169:
          shift = 105;
          break;
        case 170:
          shift = 3;
          break;
        case 171:
          shift = 196;
          break;
        case 172:
          shift = 136;
          break;
        case 173:
          shift = 60;
          break;
        case 174:
          shift = 204;
          break;
        case 175:
          shift = 139;
          break;
        case 176:
          shift = 43;
          break;
        case 177:
          shift = 9;
          break;
        case 178:
          shift = 129;
          break;
        case 179:
          shift = 14;
          break;
        case 180:
          shift = 223;
          break;
        case 181:
          shift = 157;
          break;
        case 182:
          shift = 107;
          break;
        case 183:
          shift = 1;
          break;
        case 184:
          shift = 200;
          break;
        case 185:
          shift = 119;
          break;
        case 186:
          shift = 50;
          break;
        case 187:
          shift = 13;
          break;
        case 188:
          shift = 93;
          break;
        case 189:
          shift = 198;
          break;
        case 190:
          shift = 145;
          break;
        case 191:
          shift = 133;
          break;
        case 192:
          shift = 79;
          break;
        case 193:
          shift = 185;
          break;
        case 194:
          shift = 153;
          break;
        case 195:
          shift = 234;
          break;
        case 196:
          shift = 19;
          break;
        case 197:
          shift = 89;
          break;
        case 198:
          shift = 186;
          break;
        case 199:
          shift = 36;
          break;
        case 200:
          shift = 232;
          break;
        case 201:
          shift = 35;
          break;
        case 202:
          shift = 124;
          break;
        case 203:
          shift = 48;
          break;
        case 204:
          shift = 199;
          break;
        case 205:
          shift = 120;
          break;
        case 206:
          shift = 75;
          break;
        case 207:
          shift = 76;
          break;
        case 208:
          shift = 115;
          break;
        case 209:
          shift = 140;
          break;
        case 210:
          shift = 37;
          break;
        case 211:
          shift = 187;
          break;
        case 212:
          shift = 165;
          break;
        case 213:
          shift = 58;
          break;
        case 214:
          shift = 97;
          break;
        case 215:
          shift = 240;
          break;
        case 216:
          shift = 112;
          break;
        case 217:
          shift = 228;
          break;
        case 218:
          shift = 8;
          break;
        case 219:
          shift = 26;
          break;
        case 220:
          shift = 118;
          break;
        case 221:
          shift = 104;
          break;
        case 222:
          shift = 166;
          break;
        case 223:
          shift = 71;
          break;
        case 224:
          shift = 72;
          break;
        case 225:
          shift = 172;
          break;
        case 226:
          shift = 219;
          break;
        case 227:
          shift = 59;
          break;
        case 228:
          shift = 205;
          break;
        case 229:
          shift = 255;
          break;
        case 230:
          shift = 80;
          break;
        case 231:
          shift = 32;
          break;
        case 232:
          shift = 78;
          break;
        case 233:
          shift = 210;
          break;
        case 234:
          shift = 143;
          break;
        case 235:
          shift = 47;
          break;
        case 236:
          shift = 148;
          break;
        case 237:
          shift = 40;
          break;
        case 238:
          shift = 181;
          break;
        case 239:
          shift = 238;
          break;
        case 240:
          shift = 44;
          break;
        case 241:
          shift = 154;
          break;
        case 242:
          shift = 23;
          break;
        case 243:
          shift = 30;
          break;
        case 244:
          shift = 226;
          break;
        case 245:
          shift = 230;
          break;
        case 246:
          shift = 237;
          break;
        case 247:
          shift = 88;
          break;
        case 248:
          shift = 192;
          break;
        case 249:
          shift = 171;
          break;
        case 250:
          shift = 98;
          break;
        case 251:
          shift = 252;
          break;
        case 252:
          shift = 127;
          break;
        case 253:
          shift = 214;
          break;
        case 254:
          shift = 194;
          break;
        default:
          shift = 222;
          break;
      }
      int mixed = keySeed ^ key;
      // Each starting key is one byte of keySeed XOR key minus the shift, wrapped back into 0 to
      // 255. Example: a low byte of 16 with a shift of 40 gives 16 - 40 = -24, plus 256 = 232.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Masking to 16 bits before the shift makes this the second-lowest byte of the mixed value.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each character its key is rotated
      // right by 3 within 8 bits and XORed with the decoded character, so each output depends on
      // the earlier characters of the same parity. Example: a key of 1 rotates to 32 before the
      // mix.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning makes repeated results the same instance, which the equals comparisons in the
      // callbacks do not need but permits.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Rethrows any Throwable without declaring it. At each call site T is inferred as
   * RuntimeException, so checked exceptions pass the compiler unwrapped. The method never returns,
   * and its RuntimeException return type only lets callers write throw sneakyThrow(t) so the
   * compiler sees every path end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
