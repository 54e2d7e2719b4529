package com.intellij.ide.agreement;

import com.intellij.credentials.provider.CredentialsProvider;
import com.intellij.ide.remote.ClientProject;
import com.intellij.ide.remote.ClientSession2;
import com.intellij.ide.remote.session.LicensedAsset;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.crypt.CipherException;
import com.jetbrains.codeWithMe.model.ModelAccess;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EulaUpdater {
  private static final Logger LOG;
  private static final String label;

  private final @NotNull String productCode;
  private final @NotNull String agreementCode;
  private final long releaseDate;
  private final boolean eap;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  public EulaUpdater(@NotNull String productCode, @NotNull String agreementCode) {
    long seed = 81610423700151L;
    this.productCode = productCode;
    this.agreementCode = agreementCode;

    ApplicationInfoEx appInfo = ApplicationInfoImpl.getShadowInstance();
    releaseDate = Long.parseLong(new SimpleDateFormat(decodeString(-1750177710 - -(char) -600, -1750177710 - -(char) -7033, (int) seed), Locale.US).format(appInfo.getMajorReleaseBuildDate().getTime()));
    eap = appInfo.isEAP();
  }

  private @NotNull Version readAcceptedVersion() {
    return EndUserAgreement.getAcceptedVersion(this.agreementCode);
  }
  public void refreshAgreement() {
    long seed = 41019368000874L;
    // keys handed to the reflectively resolved calls below
    long clientKey = seed ^ 0x5b63dd5b0fe1L;
    long projectKey = seed ^ 0x38038b263a0dL;
    long providerKey = seed ^ 0x62ccbadee4bfL;
    long sourceKey = seed ^ 0x47c3eedc03deL;
    long entryKey = seed ^ 0x56abdbada2ecL;
    int entryKeyHigh = (int) (entryKey >>> 32);
    int entryKeyLow = (int) (entryKey << 32 >>> 32);
    long emailKey = seed ^ 0x5f7c6184ae7eL;
    long seatIdKey = seed ^ 0xf132da2befL;
    Version localVersion = readAcceptedVersion();
    if (localVersion.isUnknown()) return;
    LOG.info(decodeString(1864601820 + (char) -28342, 1864601820 + (char) -20414, (int) seed) + agreementCode
             + decodeString(1864601820 + (char) -28343, 1864601820 + (char) -19829, (int) seed));

    try {
      String seatId = null;
      Object[] clientArgs = ModelAccess.args(clientKey);
      Method clientMethod = ModelAccess.findMethod(-3746923669511056565L, seed);
      ClientSession2 client;
      try {
        client = (ClientSession2) clientMethod.invoke(null, clientArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] projectArgs = ModelAccess.args(projectKey);
      Method projectMethod = ModelAccess.findMethod(-3686528595734295019L, seed);
      ClientProject project;
      try {
        project = (ClientProject) projectMethod.invoke(client, projectArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providerArgs = ModelAccess.args(providerKey);
      Method providerMethod = ModelAccess.findMethod(-3680749804461769999L, seed);
      CredentialsProvider credentialsProvider;
      try {
        credentialsProvider = (CredentialsProvider) providerMethod.invoke(project, providerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ModelAccess.args(sourceKey);
      Method sourceMethod = ModelAccess.findMethod(-3500818176284089424L, seed);
      Object source;
      try {
        source = sourceMethod.invoke(null, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] entryArgs = ModelAccess.args(entryKeyHigh, entryKeyLow);
      Method entryMethod = ModelAccess.findMethod(-3736268508289633798L, seed);
      Object entry;
      try {
        entry = entryMethod.invoke(source, entryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] emailArgs = ModelAccess.emptyArgs();
      Method emailMethod = ModelAccess.findMethod(-3736136144928288347L, seed);
      String email;
      try {
        email = (String) emailMethod.invoke(entry, emailArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (credentialsProvider instanceof LicensedAsset) {
        LicensedAsset asset = (LicensedAsset) credentialsProvider;
        if (email == null) {
          Object[] fallbackArgs = ModelAccess.args(emailKey);
          Method fallbackMethod = ModelAccess.findMethod(-3704954534675112271L, seed);
          try {
            email = (String) fallbackMethod.invoke(asset, fallbackArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] seatIdArgs = ModelAccess.args(seatIdKey);
        Method seatIdMethod = ModelAccess.findMethod(-3682095605718722868L, seed);
        try {
          seatId = (String) seatIdMethod.invoke(asset, seatIdArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        fetchAgreement(localVersion, seatId, email);
      }
      catch (Throwable ignored) {}
    }
    catch (Throwable ignored) {}
  }
  private void fetchAgreement(@NotNull Version localVersion, @Nullable String seatId, @Nullable String email) throws IOException, CipherException {
    long seed = 117668530421814L;
    long requestKey = seed ^ 0x30ba27036302L;
    String logMessage = null;
    try {
      try {
        Object[] requestArgs = ModelAccess.args(productCode, agreementCode, requestKey, localVersion.toString(), seatId, email, null, releaseDate, eap);
        Method requestMethod = ModelAccess.findMethod(133990199142197491L, seed);
        ObtainAgreementResponse response;
        try {
          response = (ObtainAgreementResponse) requestMethod.invoke(null, requestArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] codeArgs = ModelAccess.emptyArgs();
        Method codeMethod = ModelAccess.findMethod(272183786183802249L, seed);
        ResponseCode code;
        try {
          code = (ResponseCode) codeMethod.invoke(response, codeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (code == ResponseCode.OK) {
          Object[] textArgs = ModelAccess.emptyArgs();
          Method textMethod = ModelAccess.findMethod(272276175344994665L, seed);
          String agreement;
          try {
            agreement = (String) textMethod.invoke(response, textArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (agreement != null && !agreement.isEmpty()) {
            LOG.info(decodeString(688641780 - (char) -6276, -688510710 + -(char) -19267, (int) seed) + agreementCode
                     + decodeString(688641780 - (char) -6283, 688510710 + (char) -10680, (int) seed));
            EndUserAgreement.updateContent(agreementCode, agreement);
          }
          else {
            LOG.info(decodeString(688641780 - (char) -6282, -688510710 + -(char) -2732, (int) seed) + agreementCode
                     + decodeString(688641780 - (char) -6281, -688510710 + -(char) -20020, (int) seed));
          }
        }
        else {
          Object[] messageArgs = ModelAccess.emptyArgs();
          Method messageMethod = ModelAccess.findMethod(272059711828893940L, seed);
          try {
            logMessage = (String) messageMethod.invoke(response, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (CipherException | IOException e) {
        logMessage = e.getMessage();
        throw e;
      }
    }
    catch (Throwable e) {
      if (logMessage != null) {
        LOG.info(decodeString(688641780 - (char) -6270, -688510710 + -(char) -303, (int) seed) + agreementCode
                 + decodeString(688641780 - (char) -6269, -688510710 + -(char) -21114, (int) seed) + logMessage);
      }
      throw sneakyThrow(e);
    }
    if (logMessage != null) {
      LOG.info(decodeString(688641780 - (char) -6280, -688510710 + -(char) -1610, (int) seed) + agreementCode
               + decodeString(688641780 - (char) -6271, 688641780 - (char) -4482, (int) seed) + logMessage);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  //@formatter:off
  // fills the encrypted string table, then resolves the logger name
  static {
    long seed = 4170426787897L;
    String[] encoded = new String[23];
    int nextIndex = 0;
    String data = "";
    int data$length = "".length();
    char chunk = '\b';
    int startIndex = -1;
    int increment = 55;
    boolean lastPart = false;

    decode:
    while (true) {
      startIndex++;
      char[] result = data.substring(startIndex, startIndex + chunk).toCharArray();
      int off = 0;
      do {
        int mask;
        switch (off % 7) {
          case 0:
            mask = 58;
            break;
          case 1:
            mask = 97;
            break;
          case 2:
            mask = 105;
            break;
          case 3:
            mask = 6;
            break;
          case 4:
            mask = 81;
            break;
          case 5:
            mask = 103;
            break;
          default:
            mask = 42;
            break;
        }
        result[off] = (char) (result[off] ^ (increment ^ mask));
        off++;
      } while (off < result.length);

      String terminator = new String(result).intern();
      encoded[nextIndex++] = terminator;
      startIndex += chunk;
      if (startIndex < data$length) {
        chunk = data.charAt(startIndex);
        continue;
      }

      if (lastPart) {
        encodedStrings = encoded;
        decodedStrings = new String[23];
        label = decodeString(-13547678, 13563689, (int) seed);
        LOG = Logger.getInstance(decodeString(-13500210 + -(char) -18097, 13500210 + (char) -9976, (int) seed));
        break decode;
      }

      data = "";
      data$length = "".length();
      chunk = '\u000f';
      startIndex = -1;
      increment = 20;
      lastPart = true;
    }
  }

  private static String decodeString(int id, int key, int seed) {
    int index = (id ^ seed ^ 0xffffef4d) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xFF) {
        case 0:
          offset = 24;
          break;
        case 1:
          offset = 4;
          break;
        case 2:
          offset = 142;
          break;
        case 3:
          offset = 90;
          break;
        case 4:
          offset = 13;
          break;
        case 5:
          offset = 233;
          break;
        case 6:
          offset = 245;
          break;
        case 7:
          offset = 1;
          break;
        case 8:
          offset = 43;
          break;
        case 9:
          offset = 31;
          break;
        case 10:
          offset = 138;
          break;
        case 11:
          offset = 110;
          break;
        case 12:
          offset = 160;
          break;
        case 13:
          offset = 111;
          break;
        case 14:
          offset = 169;
          break;
        case 15:
          offset = 67;
          break;
        case 16:
          offset = 10;
          break;
        case 17:
          offset = 236;
          break;
        case 18:
          offset = 7;
          break;
        case 19:
          offset = 163;
          break;
        case 20:
          offset = 107;
          break;
        case 21:
          offset = 48;
          break;
        case 22:
          offset = 125;
          break;
        case 23:
          offset = 41;
          break;
        case 24:
          offset = 159;
          break;
        case 25:
          offset = 252;
          break;
        case 26:
          offset = 73;
          break;
        case 27:
          offset = 69;
          break;
        case 28:
          offset = 193;
          break;
        case 29:
          offset = 94;
          break;
        case 30:
          offset = 186;
          break;
        case 31:
          offset = 151;
          break;
        case 32:
          offset = 113;
          break;
        case 33:
          offset = 39;
          break;
        case 34:
          offset = 95;
          break;
        case 35:
          offset = 32;
          break;
        case 36:
          offset = 195;
          break;
        case 37:
          offset = 234;
          break;
        case 38:
          offset = 251;
          break;
        case 39:
          offset = 87;
          break;
        case 40:
          offset = 238;
          break;
        case 41:
          offset = 100;
          break;
        case 42:
          offset = 222;
          break;
        case 43:
          offset = 223;
          break;
        case 44:
          offset = 117;
          break;
        case 45:
          offset = 176;
          break;
        case 46:
          offset = 161;
          break;
        case 47:
          offset = 253;
          break;
        case 48:
          offset = 194;
          break;
        case 49:
          offset = 28;
          break;
        case 50:
          offset = 112;
          break;
        case 51:
          offset = 212;
          break;
        case 52:
          offset = 42;
          break;
        case 53:
          offset = 172;
          break;
        case 54:
          offset = 88;
          break;
        case 55:
          offset = 29;
          break;
        case 56:
          offset = 129;
          break;
        case 57:
          offset = 22;
          break;
        case 58:
          offset = 89;
          break;
        case 59:
          offset = 122;
          break;
        case 60:
          offset = 250;
          break;
        case 61:
          offset = 206;
          break;
        case 62:
          offset = 158;
          break;
        case 63:
          offset = 45;
          break;
        case 64:
          offset = 53;
          break;
        case 65:
          offset = 2;
          break;
        case 66:
          offset = 135;
          break;
        case 67:
          offset = 132;
          break;
        case 68:
          offset = 14;
          break;
        case 69:
          offset = 3;
          break;
        case 70:
          offset = 180;
          break;
        case 71:
          offset = 79;
          break;
        case 72:
          offset = 146;
          break;
        case 73:
          offset = 57;
          break;
        case 74:
          offset = 242;
          break;
        case 75:
          offset = 228;
          break;
        case 76:
          offset = 17;
          break;
        case 77:
          offset = 216;
          break;
        case 78:
          offset = 152;
          break;
        case 79:
          offset = 244;
          break;
        case 80:
          offset = 35;
          break;
        case 81:
          offset = 155;
          break;
        case 82:
          offset = 199;
          break;
        case 83:
          offset = 97;
          break;
        case 84:
          offset = 208;
          break;
        case 85:
          offset = 5;
          break;
        case 86:
          offset = 130;
          break;
        case 87:
          offset = 116;
          break;
        case 88:
          offset = 72;
          break;
        case 89:
          offset = 93;
          break;
        case 90:
          offset = 134;
          break;
        case 91:
          offset = 232;
          break;
        case 92:
          offset = 68;
          break;
        case 93:
          offset = 120;
          break;
        case 94:
          offset = 104;
          break;
        case 95:
          offset = 74;
          break;
        case 96:
          offset = 85;
          break;
        case 97:
          offset = 156;
          break;
        case 98:
          offset = 247;
          break;
        case 99:
          offset = 229;
          break;
        case 100:
          offset = 30;
          break;
        case 101:
          offset = 188;
          break;
        case 102:
          offset = 26;
          break;
        case 103:
          offset = 16;
          break;
        case 104:
          offset = 243;
          break;
        case 105:
          offset = 59;
          break;
        case 106:
          offset = 246;
          break;
        case 107:
          offset = 183;
          break;
        case 108:
          offset = 8;
          break;
        case 109:
          offset = 204;
          break;
        case 110:
          offset = 11;
          break;
        case 111:
          offset = 191;
          break;
        case 112:
          offset = 220;
          break;
        case 113:
          offset = 190;
          break;
        case 114:
          offset = 91;
          break;
        case 115:
          offset = 167;
          break;
        case 116:
          offset = 114;
          break;
        case 117:
          offset = 128;
          break;
        case 118:
          offset = 102;
          break;
        case 119:
          offset = 213;
          break;
        case 120:
          offset = 21;
          break;
        case 121:
          offset = 86;
          break;
        case 122:
          offset = 76;
          break;
        case 123:
          offset = 237;
          break;
        case 124:
          offset = 219;
          break;
        case 125:
          offset = 126;
          break;
        case 126:
          offset = 153;
          break;
        case 127:
          offset = 99;
          break;
        case 128:
          offset = 109;
          break;
        case 129:
          offset = 80;
          break;
        case 130:
          offset = 20;
          break;
        case 131:
          offset = 9;
          break;
        case 132:
          offset = 210;
          break;
        case 133:
          offset = 105;
          break;
        case 134:
          offset = 121;
          break;
        case 135:
          offset = 175;
          break;
        case 136:
          offset = 56;
          break;
        case 137:
          offset = 170;
          break;
        case 138:
          offset = 34;
          break;
        case 139:
          offset = 77;
          break;
        case 140:
          offset = 147;
          break;
        case 141:
          offset = 83;
          break;
        case 142:
          offset = 78;
          break;
        case 143:
          offset = 241;
          break;
        case 144:
          offset = 201;
          break;
        case 145:
          offset = 37;
          break;
        case 146:
          offset = 82;
          break;
        case 147:
          offset = 38;
          break;
        case 148:
          offset = 197;
          break;
        case 149:
          offset = 62;
          break;
        case 150:
          offset = 178;
          break;
        case 151:
          offset = 218;
          break;
        case 152:
          offset = 149;
          break;
        case 153:
          offset = 98;
          break;
        case 154:
          offset = 171;
          break;
        case 155:
          offset = 226;
          break;
        case 156:
          offset = 137;
          break;
        case 157:
          offset = 225;
          break;
        case 158:
          offset = 136;
          break;
        case 159:
          offset = 164;
          break;
        case 160:
          offset = 198;
          break;
        case 161:
          offset = 248;
          break;
        case 162:
          offset = 119;
          break;
        case 163:
          offset = 189;
          break;
        case 164:
          offset = 150;
          break;
        case 165:
          offset = 255;
          break;
        case 166:
          offset = 239;
          break;
        case 167:
          offset = 40;
          break;
        case 168:
          offset = 101;
          break;
        case 169:
          offset = 184;
          break;
        case 170:
          offset = 61;
          break;
        case 171:
          offset = 54;
          break;
        case 172:
          offset = 108;
          break;
        case 173:
          offset = 181;
          break;
        case 174:
          offset = 157;
          break;
        case 175:
          offset = 58;
          break;
        case 176:
          offset = 15;
          break;
        case 177:
          offset = 133;
          break;
        case 178:
          offset = 214;
          break;
        case 179:
          offset = 254;
          break;
        case 180:
          offset = 23;
          break;
        case 181:
          offset = 231;
          break;
        case 182:
          offset = 19;
          break;
        case 183:
          offset = 211;
          break;
        case 184:
          offset = 235;
          break;
        case 185:
          offset = 139;
          break;
        case 186:
          offset = 52;
          break;
        case 187:
          offset = 196;
          break;
        case 188:
          offset = 92;
          break;
        case 189:
          offset = 205;
          break;
        case 190:
          offset = 221;
          break;
        case 191:
          offset = 33;
          break;
        case 192:
          offset = 50;
          break;
        case 193:
          offset = 209;
          break;
        case 194:
          offset = 60;
          break;
        case 195:
          offset = 46;
          break;
        case 196:
          offset = 25;
          break;
        case 197:
          offset = 143;
          break;
        case 198:
          offset = 141;
          break;
        case 199:
          offset = 55;
          break;
        case 200:
          offset = 202;
          break;
        case 201:
          offset = 63;
          break;
        case 202:
          offset = 103;
          break;
        case 203:
          offset = 84;
          break;
        case 204:
          offset = 207;
          break;
        case 205:
          offset = 49;
          break;
        case 206:
          offset = 174;
          break;
        case 207:
          offset = 127;
          break;
        case 208:
          offset = 154;
          break;
        case 209:
          offset = 12;
          break;
        case 210:
          offset = 44;
          break;
        case 211:
          offset = 27;
          break;
        case 212:
          offset = 230;
          break;
        case 213:
          offset = 179;
          break;
        case 214:
          offset = 18;
          break;
        case 215:
          offset = 145;
          break;
        case 216:
          offset = 66;
          break;
        case 217:
          offset = 118;
          break;
        case 218:
          offset = 124;
          break;
        case 219:
          offset = 165;
          break;
        case 220:
          offset = 96;
          break;
        case 221:
          offset = 182;
          break;
        case 222:
          offset = 240;
          break;
        case 223:
          offset = 200;
          break;
        case 224:
          offset = 192;
          break;
        case 225:
          offset = 148;
          break;
        case 226:
          offset = 51;
          break;
        case 227:
          offset = 224;
          break;
        case 228:
          offset = 185;
          break;
        case 229:
          offset = 217;
          break;
        case 230:
          offset = 203;
          break;
        case 231:
          offset = 227;
          break;
        case 232:
          offset = 187;
          break;
        case 233:
          offset = 36;
          break;
        case 234:
          offset = 115;
          break;
        case 235:
          offset = 162;
          break;
        case 236:
          offset = 249;
          break;
        case 237:
          offset = 123;
          break;
        case 238:
          offset = 168;
          break;
        case 239:
          offset = 64;
          break;
        case 240:
          offset = 106;
          break;
        case 241:
          offset = 131;
          break;
        case 242:
          offset = 70;
          break;
        case 243:
          offset = 166;
          break;
        case 244:
          offset = 6;
          break;
        case 245:
          offset = 215;
          break;
        case 246:
          offset = 0;
          break;
        case 247:
          offset = 81;
          break;
        case 248:
          offset = 173;
          break;
        case 249:
          offset = 177;
          break;
        case 250:
          offset = 65;
          break;
        case 251:
          offset = 144;
          break;
        case 252:
          offset = 71;
          break;
        case 253:
          offset = 140;
          break;
        case 254:
          offset = 47;
          break;
        default:
          offset = 75;
          break;
      }

      int mixed = key ^ seed;
      int evenKey = (mixed & 0xFF) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xFFFF) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
        }
      }

      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }
  //@formatter:on
}
