package com.jetbrains.codeWithMe.certpath;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class CertificatePathBuilder {

  private final Collection<byte[]> certificateBytes;
  private final byte[] data;
  /**
   * This array and decryptedStrings are read with the same slot number. The second one caches the
   * decoded form of the first.
   */
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  /**
   * Result is every array in the collection's iteration order, followed by the UTF-8 bytes of one
   * decoded string. An empty collection yields only those trailing bytes, and a null element
   * throws NullPointerException.
   */
  private static byte[] concatenate(Collection<byte[]> collection) {
    // The cast at the call keeps only the low 32 bits of this long.
    long seed = 63785927769929L;
    try {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      for (byte[] bytes : collection) {
        stream.write(bytes);
      }
      stream.write(decryptString(-1368501870 - -(char) -16328, 1368370800 + (char) -89, (int) seed)
          .getBytes(StandardCharsets.UTF_8));
      return stream.toByteArray();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  private static Exception identity(Exception e) {
    return e;
  }

  // Decodes an obfuscated string constant on first use and caches the interned result.
  private static String decryptString(int key1, int key2, int key3) {
    // Only the low 16 bits survive the mask, so the slot is 0 to 65535 and must fall inside both
    // string arrays, or an ArrayIndexOutOfBoundsException follows.
    int index = (key1 ^ key3 ^ 0xffffee92) & 0xffff;
    // A null slot means the entry has not been decoded yet; a later call with the same slot
    // returns the stored String without decoding again.
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int returnKey;
      // Only the low byte of the first char picks the table value, so it is always 0 to 255. An
      // empty entry throws at chars[0].
      switch (chars[0] & 0xFF) {
        case 0:   returnKey = 87;   break;
        case 1:   returnKey = 254;  break;
        case 2:   returnKey = 60;   break;
        case 3:   returnKey = 135;  break;
        case 4:   returnKey = 105;  break;
        case 5:   returnKey = 144;  break;
        case 6:   returnKey = 211;  break;
        case 7:   returnKey = 236;  break;
        case 8:   returnKey = 156;  break;
        case 9:   returnKey = 82;   break;
        case 10:  returnKey = 83;   break;
        case 11:  returnKey = 189;  break;
        case 12:  returnKey = 245;  break;
        case 13:  returnKey = 98;   break;
        case 14:  returnKey = 80;   break;
        case 15:  returnKey = 169;  break;
        case 16:  returnKey = 33;   break;
        case 17:  returnKey = 102;  break;
        case 18:  returnKey = 215;  break;
        case 19:  returnKey = 61;   break;
        case 20:  returnKey = 180;  break;
        case 21:  returnKey = 165;  break;
        case 22:  returnKey = 77;   break;
        case 23:  returnKey = 183;  break;
        case 24:  returnKey = 28;   break;
        case 25:  returnKey = 52;   break;
        case 26:  returnKey = 228;  break;
        case 27:  returnKey = 23;   break;
        case 28:  returnKey = 148;  break;
        case 29:  returnKey = 177;  break;
        case 30:  returnKey = 139;  break;
        case 31:  returnKey = 59;   break;
        case 32:  returnKey = 187;  break;
        case 33:  returnKey = 243;  break;
        case 34:  returnKey = 128;  break;
        case 35:  returnKey = 149;  break;
        case 36:  returnKey = 90;   break;
        case 37:  returnKey = 3;    break;
        case 38:  returnKey = 155;  break;
        case 39:  returnKey = 67;   break;
        case 40:  returnKey = 235;  break;
        case 41:  returnKey = 225;  break;
        case 42:  returnKey = 206;  break;
        case 43:  returnKey = 32;   break;
        case 44:  returnKey = 39;   break;
        case 45:  returnKey = 252;  break;
        case 46:  returnKey = 4;    break;
        case 47:  returnKey = 2;    break;
        case 48:  returnKey = 181;  break;
        case 49:  returnKey = 30;   break;
        case 50:  returnKey = 40;   break;
        case 51:  returnKey = 202;  break;
        case 52:  returnKey = 74;   break;
        case 53:  returnKey = 91;   break;
        case 54:  returnKey = 151;  break;
        case 55:  returnKey = 70;   break;
        case 56:  returnKey = 196;  break;
        case 57:  returnKey = 145;  break;
        case 58:  returnKey = 166;  break;
        case 59:  returnKey = 201;  break;
        case 60:  returnKey = 79;   break;
        case 61:  returnKey = 142;  break;
        case 62:  returnKey = 66;   break;
        case 63:  returnKey = 203;  break;
        case 64:  returnKey = 153;  break;
        case 65:  returnKey = 64;   break;
        case 66:  returnKey = 234;  break;
        case 67:  returnKey = 217;  break;
        case 68:  returnKey = 182;  break;
        case 69:  returnKey = 242;  break;
        case 70:  returnKey = 185;  break;
        case 71:  returnKey = 73;   break;
        case 72:  returnKey = 20;   break;
        case 73:  returnKey = 38;   break;
        case 74:  returnKey = 22;   break;
        case 75:  returnKey = 106;  break;
        case 76:  returnKey = 208;  break;
        case 77:  returnKey = 127;  break;
        case 78:  returnKey = 147;  break;
        case 79:  returnKey = 179;  break;
        case 80:  returnKey = 27;   break;
        case 81:  returnKey = 244;  break;
        case 82:  returnKey = 210;  break;
        case 83:  returnKey = 16;   break;
        case 84:  returnKey = 159;  break;
        case 85:  returnKey = 7;    break;
        case 86:  returnKey = 81;   break;
        case 87:  returnKey = 88;   break;
        case 88:  returnKey = 86;   break;
        case 89:  returnKey = 92;   break;
        case 90:  returnKey = 117;  break;
        case 91:  returnKey = 119;  break;
        case 92:  returnKey = 37;   break;
        case 93:  returnKey = 175;  break;
        case 94:  returnKey = 223;  break;
        case 95:  returnKey = 50;   break;
        case 96:  returnKey = 49;   break;
        case 97:  returnKey = 6;    break;
        case 98:  returnKey = 11;   break;
        case 99:  returnKey = 69;   break;
        case 100:  returnKey = 130;  break;
        case 101:  returnKey = 233;  break;
        case 102:  returnKey = 170;  break;
        case 103:  returnKey = 160;  break;
        case 104:  returnKey = 31;   break;
        case 105:  returnKey = 107;  break;
        case 106:  returnKey = 25;   break;
        case 107:  returnKey = 140;  break;
        case 108:  returnKey = 65;   break;
        case 109:  returnKey = 54;   break;
        case 110:  returnKey = 136;  break;
        case 111:  returnKey = 241;  break;
        case 112:  returnKey = 186;  break;
        case 113:  returnKey = 134;  break;
        case 114:  returnKey = 163;  break;
        case 115:  returnKey = 230;  break;
        case 116:  returnKey = 171;  break;
        case 117:  returnKey = 161;  break;
        case 118:  returnKey = 9;    break;
        case 119:  returnKey = 255;  break;
        case 120:  returnKey = 95;   break;
        case 121:  returnKey = 246;  break;
        case 122:  returnKey = 51;   break;
        case 123:  returnKey = 46;   break;
        case 124:  returnKey = 219;  break;
        case 125:  returnKey = 78;   break;
        case 126:  returnKey = 63;   break;
        case 127:  returnKey = 35;   break;
        case 128:  returnKey = 97;   break;
        case 129:  returnKey = 191;  break;
        case 130:  returnKey = 126;  break;
        case 131:  returnKey = 62;   break;
        case 132:  returnKey = 84;   break;
        case 133:  returnKey = 18;   break;
        case 134:  returnKey = 15;   break;
        case 135:  returnKey = 199;  break;
        case 136:  returnKey = 0;    break;
        case 137:  returnKey = 200;  break;
        case 138:  returnKey = 197;  break;
        case 139:  returnKey = 188;  break;
        case 140:  returnKey = 251;  break;
        case 141:  returnKey = 116;  break;
        case 142:  returnKey = 249;  break;
        case 143:  returnKey = 193;  break;
        case 144:  returnKey = 58;   break;
        case 145:  returnKey = 220;  break;
        case 146:  returnKey = 112;  break;
        case 147:  returnKey = 101;  break;
        case 148:  returnKey = 141;  break;
        case 149:  returnKey = 143;  break;
        case 150:  returnKey = 253;  break;
        case 151:  returnKey = 162;  break;
        case 152:  returnKey = 124;  break;
        case 153:  returnKey = 173;  break;
        case 154:  returnKey = 227;  break;
        case 155:  returnKey = 93;   break;
        case 156:  returnKey = 17;   break;
        case 157:  returnKey = 42;   break;
        case 158:  returnKey = 68;   break;
        case 159:  returnKey = 100;  break;
        case 160:  returnKey = 1;    break;
        case 161:  returnKey = 204;  break;
        case 162:  returnKey = 45;   break;
        case 163:  returnKey = 152;  break;
        case 164:  returnKey = 232;  break;
        case 165:  returnKey = 34;   break;
        case 166:  returnKey = 114;  break;
        case 167:  returnKey = 104;  break;
        case 168:  returnKey = 41;   break;
        case 169:  returnKey = 176;  break;
        case 170:  returnKey = 113;  break;
        case 171:  returnKey = 137;  break;
        case 172:  returnKey = 146;  break;
        case 173:  returnKey = 19;   break;
        case 174:  returnKey = 13;   break;
        case 175:  returnKey = 21;   break;
        case 176:  returnKey = 212;  break;
        case 177:  returnKey = 123;  break;
        case 178:  returnKey = 110;  break;
        case 179:  returnKey = 214;  break;
        case 180:  returnKey = 108;  break;
        case 181:  returnKey = 250;  break;
        case 182:  returnKey = 138;  break;
        case 183:  returnKey = 132;  break;
        case 184:  returnKey = 121;  break;
        case 185:  returnKey = 125;  break;
        case 186:  returnKey = 216;  break;
        case 187:  returnKey = 115;  break;
        case 188:  returnKey = 76;   break;
        case 189:  returnKey = 56;   break;
        case 190:  returnKey = 194;  break;
        case 191:  returnKey = 238;  break;
        case 192:  returnKey = 190;  break;
        case 193:  returnKey = 96;   break;
        case 194:  returnKey = 205;  break;
        case 195:  returnKey = 247;  break;
        case 196:  returnKey = 111;  break;
        case 197:  returnKey = 129;  break;
        case 198:  returnKey = 198;  break;
        case 199:  returnKey = 248;  break;
        case 200:  returnKey = 174;  break;
        case 201:  returnKey = 222;  break;
        case 202:  returnKey = 53;   break;
        case 203:  returnKey = 10;   break;
        case 204:  returnKey = 36;   break;
        case 205:  returnKey = 158;  break;
        case 206:  returnKey = 8;    break;
        case 207:  returnKey = 164;  break;
        case 208:  returnKey = 48;   break;
        case 209:  returnKey = 99;   break;
        case 210:  returnKey = 237;  break;
        case 211:  returnKey = 221;  break;
        case 212:  returnKey = 94;   break;
        case 213:  returnKey = 72;   break;
        case 214:  returnKey = 122;  break;
        case 215:  returnKey = 207;  break;
        case 216:  returnKey = 29;   break;
        case 217:  returnKey = 5;    break;
        case 218:  returnKey = 131;  break;
        case 219:  returnKey = 75;   break;
        case 220:  returnKey = 109;  break;
        case 221:  returnKey = 118;  break;
        case 222:  returnKey = 103;  break;
        case 223:  returnKey = 133;  break;
        case 224:  returnKey = 224;  break;
        case 225:  returnKey = 150;  break;
        case 226:  returnKey = 26;   break;
        case 227:  returnKey = 120;  break;
        case 228:  returnKey = 226;  break;
        case 229:  returnKey = 239;  break;
        case 230:  returnKey = 47;   break;
        case 231:  returnKey = 209;  break;
        case 232:  returnKey = 55;   break;
        case 233:  returnKey = 240;  break;
        case 234:  returnKey = 89;   break;
        case 235:  returnKey = 192;  break;
        case 236:  returnKey = 12;   break;
        case 237:  returnKey = 172;  break;
        case 238:  returnKey = 85;   break;
        case 239:  returnKey = 57;   break;
        case 240:  returnKey = 71;   break;
        case 241:  returnKey = 168;  break;
        case 242:  returnKey = 229;  break;
        case 243:  returnKey = 154;  break;
        case 244:  returnKey = 44;   break;
        case 245:  returnKey = 24;   break;
        case 246:  returnKey = 218;  break;
        case 247:  returnKey = 43;   break;
        case 248:  returnKey = 195;  break;
        case 249:  returnKey = 184;  break;
        case 250:  returnKey = 167;  break;
        case 251:  returnKey = 14;   break;
        case 252:  returnKey = 157;  break;
        case 253:  returnKey = 178;  break;
        case 254:  returnKey = 231;  break;
        default:   returnKey = 213;
      }
      // Both halves of the key are reduced to a byte. For example, a low byte of 0x10 with a table
      // value of 0x30 gives 0x10 - 0x30 = -32, and adding 256 wraps it to 224.
      int combinedKey = key2 ^ key3;
      int evenKey = (combinedKey & 0xFF) - returnKey;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Bits 8 to 15 of combinedKey seed the odd positions. Bits above 15 never affect the result.
      int oddKey = ((combinedKey & 0xFFFF) >>> 8) - returnKey;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate rolling keys. Each key depends on every earlier
      // decoded char at its parity, so chars must be decoded in order from index 0 and none can be
      // skipped.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // The shift pair with & 0xFF rotates the key right by 3 within 8 bits (0x01 becomes
          // 0x20). Only the low byte of the decoded char feeds back into the key.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
        }
      }
      // Interning makes equal decoded values share one instance. The plain array write has no
      // locking, so two threads may decode the same slot at once; both produce the same interned
      // value.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  /**
   * T is erased, so the cast never fails at runtime. Any Throwable, checked or not, leaves without
   * being declared. The RuntimeException return type lets callers write "throw rethrow$(e)" so the
   * compiler sees the path end, but no value is ever returned.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
