/*
 * Builds, signs and sends license ticket requests (ping, obtain, prolong, release) and checks the
 * signed replies. Each public operation derives a set of 64-bit tokens by XOR-ing one secret with
 * fixed constants. It passes those tokens to methods that are looked up by key through
 * ReflectiveCalls and run by the private invoke helper. Calls with a null target are static calls,
 * and calls that target the request fill in its fields before it is handed to the sending method.
 * send verifies the signature and server timestamp of a successful reply. decodeString decodes
 * strings on first use from the table built by the static initializer and caches them in
 * decodedStrings.
 */
package com.jetbrains.crypt;

import com.jetbrains.codeWithMe.model.ReflectiveCalls;
import com.jetbrains.ls.requests.AbstractRequest;
import com.jetbrains.ls.requests.ObtainTicketRequest;
import com.jetbrains.ls.requests.PingRequest;
import com.jetbrains.ls.requests.ProlongTicketRequest;
import com.jetbrains.ls.requests.ReleaseTicketRequest;
import com.jetbrains.ls.responses.AbstractFloatingResponse;
import com.jetbrains.ls.responses.ObtainTicketResponse;
import com.jetbrains.ls.responses.PingResponse;
import com.jetbrains.ls.responses.ProlongTicketResponse;
import com.jetbrains.ls.responses.ReleaseTicketResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Builds and sends license ticket requests. The methods and fields used here are resolved by key at runtime.
 */
public class TicketRpc extends RpcClientBase {

  /**
   * Encoded chunks filled once by the static initializer; decodeString reads them by slot and
   * never changes them.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache parallel to encryptedStrings: a null entry means that slot has not been decoded
   * yet, otherwise it holds the interned decoded string.
   */
  private static final String[] decodedStrings;

  static {
    // Room for exactly three chunks; the loop writes one entry per chunk, so the packed data must
    // hold no more than three.
    String[] strings = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Holds the length of the chunk about to be read: the first length is fixed here, and each
    // later one is read from the character that follows the previous chunk.
    char chunkLength = 'K';
    int position = -1;
    // each chunk is prefixed by its length
    while (true) {
      // Steps over the length character, so the chunk starts one position after it; the first pass
      // turns -1 into 0.
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        int keyByte;
        // The key byte repeats with period 7 over the chunk's characters, so character 0 and
        // character 7 use the same key.
        switch (j % 7) {
          case 0: keyByte = 14; break;
          case 1: keyByte = 91; break;
          case 2: keyByte = 7; break;
          case 3: keyByte = 52; break;
          case 4: keyByte = 30; break;
          case 5: keyByte = 3; break;
          default: keyByte = 105; break;
        }
        // Each key byte is also XOR-ed with 111 before use; XOR undoes itself, so the same step
        // both encodes and decodes.
        chars[j] = (char) (chars[j] ^ (111 ^ keyByte));
        j++;
      } while (j < chars.length);
      // Interned so that equal decoded chunks share one String instance.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk just read; if more data remains, the character there becomes the next
      // chunk length, otherwise all chunks have been read.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
      }
      else {
        break;
      }
    }
    encryptedStrings = strings;
    // Same size as encryptedStrings, so every slot decodeString can reach has a matching cache
    // entry.
    decodedStrings = new String[3];
  }

  /**
   * The caller supplies sharedSecret, and every token and every reflective lookup in this method
   * is derived from it. Any Throwable, checked or not, reaches the caller unchanged through
   * rethrow.
   */
  public static PingResponse ping(final String address, final String endpoint, final long sharedSecret, final Map httpHeaders) throws CipherException, IOException {
    try {
      // t_hc is split into its high and low 32 bits. For example 0x0000000100000002 gives keyHigh
      // 1 and keyLow 2. Shifting left then unsigned right by 32 clears the upper half, so the cast
      // keeps just the low word.
      long t_hc = sharedSecret ^ 0x51066C5CE24BL;
      int keyHigh = (int) (t_hc >>> 32);
      int keyLow = (int) (t_hc << 32 >>> 32);

      // Each token is sharedSecret XOR a different constant. A token is only ever passed to one
      // resolved method, so changing a constant changes only that step.
      long t_pn = sharedSecret ^ 0x4EF94CBE32D2L;
      long t_ui = sharedSecret ^ 0x47AF5EABBB46L;
      long t_ep = sharedSecret ^ 0x55EB311F6065L;
      long t_un = sharedSecret ^ 0x752E9F45A6E2L;

      PingRequest request = new PingRequest();
      // The signature is computed from endpoint together with the split key halves, and it is
      // stored on the request before the other fields.
      Object signature = invoke(ReflectiveCalls.args(keyHigh, endpoint, keyLow), 860456492120051840L, sharedSecret, null);
      invoke(ReflectiveCalls.args(signature), 782813402591281700L, sharedSecret, request);
      // From here on, each pair of calls follows one pattern: a static call turns a token into a
      // value, then the next call, with the request as target, stores that value on the request.
      Object first = invoke(ReflectiveCalls.args(t_pn), 782859501367352858L, sharedSecret, null);
      invoke(ReflectiveCalls.args(first), 782957688546332868L, sharedSecret, request);
      Object second = invoke(ReflectiveCalls.args(t_ui), 783028550078702978L, sharedSecret, null);
      invoke(ReflectiveCalls.args(second), 782516979168958815L, sharedSecret, request);
      invoke(ReflectiveCalls.args(endpoint), 782606387612710129L, sharedSecret, request);
      Object third = invoke(ReflectiveCalls.args(t_ep), 782704533540898312L, sharedSecret, null);
      invoke(ReflectiveCalls.args(third), 782715464358082566L, sharedSecret, request);
      // The current time comes from a resolved no-argument static method. It is unboxed from Long,
      // so a null result would throw NullPointerException, which rethrow passes on.
      long time = (Long) invoke(ReflectiveCalls.noArgs(), 580589505065280266L, sharedSecret, null);
      invoke(ReflectiveCalls.args(time), 782255743994731458L, sharedSecret, request);
      invoke(ReflectiveCalls.args(httpHeaders), 782296233140649515L, sharedSecret, request);

      // Sends the filled request to address, using the t_un token, and casts the reply. A reply of
      // another type fails here with ClassCastException.
      return (PingResponse) invoke(ReflectiveCalls.args(t_un, address, request), 782399970598791399L, sharedSecret, null);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static ObtainTicketResponse obtainTicket(final int requestedTicketExpirationTime, final String projectName, final String userId, final int ssl, final int compress, final boolean complex, final int limit, final Map httpHeaders) throws CipherException, IOException {
    try {
      // Packs the expiration time into the high 32 bits and limit into the low 32 bits. For
      // example, 5 and 7 give 0x0000000500000007. Masking limit with <<32>>>32 stops a negative
      // limit from sign-extending over the high half: limit -1 adds only 0xFFFFFFFF.
      long sharedSecret = (long) requestedTicketExpirationTime << 32 | (long) limit << 32 >>> 32;
      long t_hc = sharedSecret ^ 0x53D845B4395EL;
      int keyHigh = (int) (t_hc >>> 32);
      int keyLow = (int) (t_hc << 32 >>> 32);

      long t_pn = sharedSecret ^ 0x457177436053L;
      long t_ui = sharedSecret ^ 0x4C276556E9C7L;
      long t_ep = sharedSecret ^ 0x719312D89A02L;
      long t_et = sharedSecret ^ 0x573518F7BB70L;
      long t_un = sharedSecret ^ 0x77F0B6AD7DF7L;

      // Time, signature and the three token-derived strings must exist before the request is
      // built, because ObtainTicketRequest takes them through its constructor rather than through
      // setters.
      long time = (Long) invoke(ReflectiveCalls.noArgs(), -3234805222281529313L, sharedSecret, null);
      // Here the signature is computed over userId, where ping uses endpoint.
      String signature = (String) invoke(ReflectiveCalls.args(keyHigh, userId, keyLow), -3394035985983059051L, sharedSecret, null);
      String first = (String) invoke(ReflectiveCalls.args(t_pn), -3330162818593390953L, sharedSecret, null);
      String second = (String) invoke(ReflectiveCalls.args(t_ui), -3330336815362964209L, sharedSecret, null);
      String third = (String) invoke(ReflectiveCalls.args(t_ep), -3328497567045159793L, sharedSecret, null);

      ObtainTicketRequest request = new ObtainTicketRequest(time, userId,
                                                            ssl, compress, complex,
                                                            signature,
                                                            first,
                                                            second,
                                                            third);

      // The t_et value cannot go through the constructor, so it is computed and stored on the
      // finished request by a second call.
      Object extra = invoke(ReflectiveCalls.args(t_et), -3329924297540772579L, sharedSecret, null);
      invoke(ReflectiveCalls.args(extra), -3329917902459739373L, sharedSecret, request);
      invoke(ReflectiveCalls.args(httpHeaders), -3328647649240701634L, sharedSecret, request);

      // projectName is passed in the position that ping uses for the address.
      return (ObtainTicketResponse) invoke(ReflectiveCalls.args(t_un, projectName, request), -3328540011963747342L, sharedSecret, null);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same flow as obtainTicket, but the caller passes sharedSecret in directly, as in ping, and the
   * signature covers ticketId.
   */
  public static ProlongTicketResponse prolongTicket(final String endpoint, final String userId, final String ticketId, final long sharedSecret, final Map httpHeaders) throws CipherException, IOException {
    try {
      long t_hc = sharedSecret ^ 0x51EB17C6AF35L;
      int keyHigh = (int) (t_hc >>> 32);
      int keyLow = (int) (t_hc << 32 >>> 32);

      long t_pn = sharedSecret ^ 0x47422531F638L;
      long t_ui = sharedSecret ^ 0x4E1437247FACL;
      long t_ep = sharedSecret ^ 0x73A040AA0C69L;
      long t_et = sharedSecret ^ 0x55064A852D1BL;
      long t_un = sharedSecret ^ 0x75C3E4DFEB9CL;

      // Request fields are gathered in a fixed order (time, signature, then the three token
      // strings) before the constructor call, because the constructor needs all of them.
      long time = (Long) invoke(ReflectiveCalls.noArgs(), 5003688273322061428L, sharedSecret, null);
      String signature = (String) invoke(ReflectiveCalls.args(keyHigh, ticketId, keyLow), 5084269806772084222L, sharedSecret, null);
      String first = (String) invoke(ReflectiveCalls.args(t_pn), 5162216696692631804L, sharedSecret, null);
      String second = (String) invoke(ReflectiveCalls.args(t_ui), 5162047100104479588L, sharedSecret, null);
      String third = (String) invoke(ReflectiveCalls.args(t_ep), 5162760328269259492L, sharedSecret, null);

      ProlongTicketRequest request = new ProlongTicketRequest(time,
                                                              userId,
                                                              ticketId,
                                                              signature,
                                                              first,
                                                              second,
                                                              third
      );

      // As in obtainTicket, the t_et value is set after construction, and then the HTTP headers
      // are attached.
      Object extra = invoke(ReflectiveCalls.args(t_et), 5161891864060709750L, sharedSecret, null);
      invoke(ReflectiveCalls.args(extra), 5161903060915516792L, sharedSecret, request);
      invoke(ReflectiveCalls.args(httpHeaders), 5162610243924079445L, sharedSecret, request);

      return (ProlongTicketResponse) invoke(ReflectiveCalls.args(t_un, endpoint, request), 5162713201762854297L, sharedSecret, null);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * The secret is packed the same way as in obtainTicket, from the expiration time and limit, and
   * the signature covers allocatedId.
   */
  public static ReleaseTicketResponse releaseTicket(final String endpoint, final int requestedTicketExpirationTime, final int limit, final String originalClientId, final String allocatedId, final Map httpHeaders) throws CipherException, IOException {
    try {
      // Identical packing to obtainTicket. For example, expiration 2 and limit -3 give
      // 0x00000002FFFFFFFD.
      long sharedSecret = (long) requestedTicketExpirationTime << 32 | (long) limit << 32 >>> 32;
      long t_hc = sharedSecret ^ 0x762A1D6BE8C3L;
      int keyHigh = (int) (t_hc >>> 32);
      int keyLow = (int) (t_hc << 32 >>> 32);

      long t_pn = sharedSecret ^ 0x60832F9CB1CEL;
      long t_ui = sharedSecret ^ 0x69D53D89385AL;
      long t_ep = sharedSecret ^ 0x54614A074B9FL;
      long t_et = sharedSecret ^ 0x72C740286AEDL;
      long t_un = sharedSecret ^ 0x5202EE72AC6AL;

      long time = (Long) invoke(ReflectiveCalls.noArgs(), 181987008586672514L, sharedSecret, null);
      String signature = (String) invoke(ReflectiveCalls.args(keyHigh, allocatedId, keyLow), 106067355188697608L, sharedSecret, null);
      String first = (String) invoke(ReflectiveCalls.args(t_pn), 24144713264738058L, sharedSecret, null);
      String second = (String) invoke(ReflectiveCalls.args(t_ui), 24032841310229650L, sharedSecret, null);
      String third = (String) invoke(ReflectiveCalls.args(t_ep), 23618520295843090L, sharedSecret, null);

      // The constructor takes allocatedId before originalClientId, which is the reverse of this
      // method's parameter order.
      ReleaseTicketRequest request = new ReleaseTicketRequest(time,
                                                              allocatedId,
                                                              originalClientId,
                                                              signature,
                                                              first,
                                                              second,
                                                              third);

      Object extra = invoke(ReflectiveCalls.args(t_et), 23818222796803200L, sharedSecret, null);
      invoke(ReflectiveCalls.args(extra), 23895399189426830L, sharedSecret, request);
      invoke(ReflectiveCalls.args(httpHeaders), 23469535462847651L, sharedSecret, request);

      return (ReleaseTicketResponse) invoke(ReflectiveCalls.args(t_un, endpoint, request), 23507063856833135L, sharedSecret, null);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Sends a request and checks the signature and the server time of a successful response.
   */
  @NotNull
  public static AbstractFloatingResponse send(long key, String address, AbstractRequest request) throws CipherException, IOException {
    try {
      // One key yields two values: t_hc goes to the sending call, and the second XOR gives the
      // secret whose 32-bit halves are passed to signature verification.
      long t_hc = key ^ 0x1730CBCC5B15L;
      long sharedSecret = key ^ 0x7EF922505039L;
      int keyHigh = (int) (sharedSecret >>> 32);
      int keyLow = (int) (sharedSecret << 32 >>> 32);
      // Read once before sending. When flags is non-null, the reply is returned right after it is
      // received, and the response-code, signature and timestamp checks below are skipped.
      int[] flags = CipherException.getFlags();

      // The sending call returns a wrapper object. The reply itself is read from a field of that
      // wrapper, and the field is also resolved by key.
      Object result = invoke(ReflectiveCalls.args(address, request, t_hc), -6036942104754730397L, key, null);
      AbstractFloatingResponse responseEnvelope = (AbstractFloatingResponse) ReflectiveCalls.resolveField(-5865942812137616723L, key).get(result);
      if (flags != null) return responseEnvelope;
      // Only an OK reply goes on to signature and timestamp checks; any other response code is
      // returned to the caller as is.
      if (responseEnvelope.getResponseCode() != ResponseCode.OK) return responseEnvelope;

      // The signature string is read from the reply through a resolved no-argument instance
      // method.
      String payloadSig = (String) invoke(ReflectiveCalls.noArgs(), -6037049738484278055L, key, responseEnvelope);

      if (payloadSig == null) {
        // A missing signature on an OK reply is rejected. The message comes from decodeString,
        // using the low 32 bits of key.
        throw new CipherException(decodeString(-203944920 + -(char) -17174, 204075990 - (char) -2154, (int) key));
      }

      // The payload and signature are checked together by a static call with no signature options.
      // A failed check is expected to surface as an exception from the resolved method, which
      // invoke unwraps.
      Object payload = invoke(ReflectiveCalls.noArgs(), -6036840629368847382L, key, responseEnvelope);
      invoke(ReflectiveCalls.args(keyHigh, payloadSig, keyLow, payload, new SignatureOption[]{}), -5850249316459123611L, key, null);

      // The server timestamp is the decimal text before the first ':' in the signature. For
      // example, "500:abc" gives 500. With no ':', indexOf returns -1 and substring throws, and
      // non-numeric text makes parseLong throw; both go through rethrow.
      long serverTS = Long.parseLong(payloadSig.substring(0, payloadSig.indexOf(':')));
      long now = (Long) invoke(ReflectiveCalls.noArgs(), -5842050272847084056L, key, null);

      // A reply whose timestamp is earlier than the current time is rejected; a timestamp equal to
      // now passes.
      if (serverTS < now) {
        throw new CipherException(decodeString(-203944920 + -(char) -17175, -203944920 + -(char) -22806, (int) key));
      }

      return responseEnvelope;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rebuilds a 64-bit value from two 32-bit halves and uses it to choose which of two strings to
   * return, according to whether allocatedId matches a decoded string.
   */
  public static String lookup(int keyHigh, String allocatedId, int keyLow) {
    try {
      // Reverses the split the callers make: keyHigh goes back into the top 32 bits, and keyLow is
      // masked so that a negative value does not overwrite them. For example, keyHigh 1 and keyLow
      // -1 give 0x00000001FFFFFFFF.
      long ts = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;

      long t_cs = ts ^ 0x756806CB3A2CL;
      long t_ep = ts ^ 0x3B2B4B0A54DAL;
      int[] flags = CipherException.getFlags();
      // The string compared against is decoded with the low 32 bits of the rebuilt value, so
      // different halves can pick a different slot.
      String expected = decodeString(13500210 + 3170, -13500210 - 11232, (int) ts);
      // When flags is non-null, the decoded string itself is returned and neither reflective call
      // is made.
      if (flags != null) {
        return expected;
      }
      // The comparison is called on the decoded string, so a null allocatedId just fails the match
      // and takes the else branch.
      if (expected.equals(allocatedId)) {
        return (String) invoke(ReflectiveCalls.args(t_cs), -1688280729576481702L, ts, null);
      }
      else {
        return (String) invoke(ReflectiveCalls.args(t_ep), -1688206734465708522L, ts, null);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // resolves the method after the arguments are built and unwraps exceptions thrown by the target
  private static Object invoke(Object[] args, long methodKey, long key, Object target) throws Throwable {
    // The method is looked up from the pair of methodKey and key, so the same methodKey used with
    // a different key may resolve to a different method.
    Method method = ReflectiveCalls.resolveMethod(methodKey, key);
    try {
      // A null target means a static call. The args array is spread as the method's parameters, so
      // its length and types must match what the resolved method expects.
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Throws the exception raised inside the called method instead of the reflection wrapper, so
      // callers and rethrow see the real cause. IllegalAccessException and
      // IllegalArgumentException pass through unchanged.
      throw e.getTargetException();
    }
  }

  /**
   * Decodes one table entry at most once and returns the cached, interned result on later calls.
   */
  private static String decodeString(int selector, int mask, int key) {
    // selector and key are XOR-ed with a fixed mask and only the low 16 bits are kept. The result
    // must fall in 0..2 to index the three-entry tables; any other value throws
    // ArrayIndexOutOfBoundsException.
    int slot = (selector ^ key ^ 0xffffe01a) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] characters = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the chunk's first character picks a per-string shift from a fixed
      // one-to-one table.
      switch (characters[0] & 0xff) {
        case 0: shift = 43; break;
        case 1: shift = 16; break;
        case 2: shift = 199; break;
        case 3: shift = 47; break;
        case 4: shift = 194; break;
        case 5: shift = 182; break;
        case 6: shift = 249; break;
        case 7: shift = 74; break;
        case 8: shift = 132; break;
        case 9: shift = 167; break;
        case 10: shift = 122; break;
        case 11: shift = 86; break;
        case 12: shift = 55; break;
        case 13: shift = 128; break;
        case 14: shift = 213; break;
        case 15: shift = 12; break;
        case 16: shift = 100; break;
        case 17: shift = 24; break;
        case 18: shift = 117; break;
        case 19: shift = 188; break;
        case 20: shift = 241; break;
        case 21: shift = 78; break;
        case 22: shift = 20; break;
        case 23: shift = 248; break;
        case 24: shift = 17; break;
        case 25: shift = 159; break;
        case 26: shift = 89; break;
        case 27: shift = 6; break;
        case 28: shift = 141; break;
        case 29: shift = 30; break;
        case 30: shift = 88; break;
        case 31: shift = 48; break;
        case 32: shift = 39; break;
        case 33: shift = 10; break;
        case 34: shift = 172; break;
        case 35: shift = 217; break;
        case 36: shift = 120; break;
        case 37: shift = 9; break;
        case 38: shift = 131; break;
        case 39: shift = 62; break;
        case 40: shift = 31; break;
        case 41: shift = 187; break;
        case 42: shift = 56; break;
        case 43: shift = 4; break;
        case 44: shift = 139; break;
        case 45: shift = 0; break;
        case 46: shift = 237; break;
        case 47: shift = 98; break;
        case 48: shift = 26; break;
        case 49: shift = 223; break;
        case 50: shift = 147; break;
        case 51: shift = 135; break;
        case 52: shift = 66; break;
        case 53: shift = 156; break;
        case 54: shift = 50; break;
        case 55: shift = 103; break;
        case 56: shift = 124; break;
        case 57: shift = 215; break;
        case 58: shift = 210; break;
        case 59: shift = 212; break;
        case 60: shift = 231; break;
        case 61: shift = 150; break;
        case 62: shift = 181; break;
        case 63: shift = 232; break;
        case 64: shift = 211; break;
        case 65: shift = 251; break;
        case 66: shift = 189; break;
        case 67: shift = 125; break;
        case 68: shift = 11; break;
        case 69: shift = 49; break;
        case 70: shift = 19; break;
        case 71: shift = 179; break;
        case 72: shift = 204; break;
        case 73: shift = 238; break;
        case 74: shift = 42; break;
        case 75: shift = 23; break;
        case 76: shift = 2; break;
        case 77: shift = 127; break;
        case 78: shift = 161; break;
        case 79: shift = 46; break;
        case 80: shift = 102; break;
        case 81: shift = 97; break;
        case 82: shift = 163; break;
        case 83: shift = 73; break;
        case 84: shift = 15; break;
        case 85: shift = 53; break;
        case 86: shift = 82; break;
        case 87: shift = 209; break;
        case 88: shift = 177; break;
        case 89: shift = 158; break;
        case 90: shift = 13; break;
        case 91: shift = 169; break;
        case 92: shift = 239; break;
        case 93: shift = 106; break;
        case 94: shift = 109; break;
        case 95: shift = 234; break;
        case 96: shift = 84; break;
        case 97: shift = 206; break;
        case 98: shift = 253; break;
        case 99: shift = 140; break;
        case 100: shift = 219; break;
        case 101: shift = 133; break;
        case 102: shift = 193; break;
        case 103: shift = 90; break;
        case 104: shift = 70; break;
        case 105: shift = 45; break;
        case 106: shift = 155; break;
        case 107: shift = 108; break;
        case 108: shift = 225; break;
        case 109: shift = 176; break;
        case 110: shift = 224; break;
        case 111: shift = 94; break;
        case 112: shift = 113; break;
        case 113: shift = 230; break;
        case 114: shift = 201; break;
        case 115: shift = 123; break;
        case 116: shift = 136; break;
        case 117: shift = 216; break;
        case 118: shift = 69; break;
        case 119: shift = 38; break;
        case 120: shift = 61; break;
        case 121: shift = 27; break;
        case 122: shift = 200; break;
        case 123: shift = 244; break;
        case 124: shift = 175; break;
        case 125: shift = 205; break;
        case 126: shift = 85; break;
        case 127: shift = 83; break;
        case 128: shift = 44; break;
        case 129: shift = 246; break;
        case 130: shift = 71; break;
        case 131: shift = 208; break;
        case 132: shift = 40; break;
        case 133: shift = 54; break;
        case 134: shift = 221; break;
        case 135: shift = 93; break;
        case 136: shift = 255; break;
        case 137: shift = 198; break;
        case 138: shift = 99; break;
        case 139: shift = 250; break;
        case 140: shift = 111; break;
        case 141: shift = 110; break;
        case 142: shift = 72; break;
        case 143: shift = 170; break;
        case 144: shift = 75; break;
        case 145: shift = 5; break;
        case 146: shift = 35; break;
        case 147: shift = 245; break;
        case 148: shift = 151; break;
        case 149: shift = 114; break;
        case 150: shift = 41; break;
        case 151: shift = 229; break;
        case 152: shift = 1; break;
        case 153: shift = 95; break;
        case 154: shift = 118; break;
        case 155: shift = 171; break;
        case 156: shift = 60; break;
        case 157: shift = 228; break;
        case 158: shift = 186; break;
        case 159: shift = 180; break;
        case 160: shift = 64; break;
        case 161: shift = 142; break;
        case 162: shift = 254; break;
        case 163: shift = 185; break;
        case 164: shift = 130; break;
        case 165: shift = 243; break;
        case 166: shift = 18; break;
        case 167: shift = 183; break;
        case 168: shift = 34; break;
        case 169: shift = 91; break;
        case 170: shift = 202; break;
        case 171: shift = 233; break;
        case 172: shift = 195; break;
        case 173: shift = 137; break;
        case 174: shift = 115; break;
        case 175: shift = 196; break;
        case 176: shift = 101; break;
        case 177: shift = 164; break;
        case 178: shift = 7; break;
        case 179: shift = 3; break;
        case 180: shift = 160; break;
        case 181: shift = 36; break;
        case 182: shift = 107; break;
        case 183: shift = 146; break;
        case 184: shift = 226; break;
        case 185: shift = 57; break;
        case 186: shift = 154; break;
        case 187: shift = 143; break;
        case 188: shift = 168; break;
        case 189: shift = 77; break;
        case 190: shift = 218; break;
        case 191: shift = 129; break;
        case 192: shift = 184; break;
        case 193: shift = 214; break;
        case 194: shift = 28; break;
        case 195: shift = 240; break;
        case 196: shift = 63; break;
        case 197: shift = 191; break;
        case 198: shift = 153; break;
        case 199: shift = 51; break;
        case 200: shift = 22; break;
        case 201: shift = 247; break;
        case 202: shift = 242; break;
        case 203: shift = 166; break;
        case 204: shift = 14; break;
        case 205: shift = 68; break;
        case 206: shift = 25; break;
        case 207: shift = 121; break;
        case 208: shift = 96; break;
        case 209: shift = 138; break;
        case 210: shift = 33; break;
        case 211: shift = 59; break;
        case 212: shift = 227; break;
        case 213: shift = 165; break;
        case 214: shift = 222; break;
        case 215: shift = 190; break;
        case 216: shift = 65; break;
        case 217: shift = 32; break;
        case 218: shift = 134; break;
        case 219: shift = 29; break;
        case 220: shift = 144; break;
        case 221: shift = 92; break;
        case 222: shift = 220; break;
        case 223: shift = 119; break;
        case 224: shift = 8; break;
        case 225: shift = 152; break;
        case 226: shift = 192; break;
        case 227: shift = 149; break;
        case 228: shift = 76; break;
        case 229: shift = 81; break;
        case 230: shift = 173; break;
        case 231: shift = 157; break;
        case 232: shift = 37; break;
        case 233: shift = 58; break;
        case 234: shift = 80; break;
        case 235: shift = 116; break;
        case 236: shift = 207; break;
        case 237: shift = 197; break;
        case 238: shift = 67; break;
        case 239: shift = 79; break;
        case 240: shift = 203; break;
        case 241: shift = 162; break;
        case 242: shift = 235; break;
        case 243: shift = 145; break;
        case 244: shift = 148; break;
        case 245: shift = 112; break;
        case 246: shift = 178; break;
        case 247: shift = 104; break;
        case 248: shift = 87; break;
        case 249: shift = 252; break;
        case 250: shift = 52; break;
        case 251: shift = 126; break;
        case 252: shift = 105; break;
        case 253: shift = 236; break;
        case 254: shift = 21; break;
        default: shift = 174; break;
      }
      // The low byte and the second byte of mask XOR key become two starting keys, each reduced by
      // the shift modulo 256. For example, a low byte of 10 with shift 43 gives -33, which is
      // wrapped to 223.
      int mixed = mask ^ key;
      int one = (mixed & 0xff) - shift;
      if (one < 0) {
        one += 0x100;
      }
      int other = ((mixed & 0xffff) >>> 8) - shift;
      if (other < 0) {
        other += 0x100;
      }

      // Even-indexed characters use one key and odd-indexed characters use the other. Each key is
      // updated with the character it just decoded, so every character depends on all earlier ones
      // with the same parity.
      for (int i = 0; i < characters.length; i++) {
        if (i % 2 == 0) {
          characters[i] ^= one;
          // Rotates the 8-bit key right by 3 and XORs in the decoded character. For example, key
          // 0x01 rotates to 0x20. The & 0xff drops bits shifted above the byte.
          one = ((one >>> 3 | one << 5) ^ characters[i]) & 0xff;
        }
        else {
          characters[i] ^= other;
          other = ((other >>> 3 | other << 5) ^ characters[i]) & 0xff;
        }
      }
      // Caching means later calls for this slot return the first decoded result, even if they pass
      // a different mask or key.
      decodedStrings[slot] = new String(characters).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Lets a checked Throwable escape without being declared. At the call sites T is inferred as
   * RuntimeException, so the compiler accepts the throw, and at runtime the unchecked cast does
   * nothing.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // This method never returns normally. Callers write "throw rethrow(t)" so the compiler knows
    // their catch blocks do not fall through.
    throw (T) thrown;
  }
}
