/*
 * Decides whether a product's license is valid by reading the confirmation stamp the platform's
 * licensing facade holds and checking it according to its prefix: a license key, a signed server
 * stamp, or an expiry time that only counts on EAP builds. Server stamps are checked by verifying
 * a signature against a certificate chain that must lead to one of two root certificates. Every
 * text constant is stored encoded, unpacked once when the object loads and decoded on first use
 * into a cache. Failures of any kind end as false rather than as exceptions.
 */
package com.intellij.cwm.plugin.license

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.impl.ApplicationInfoImpl
import com.intellij.ui.LicensingFacade
import com.jetbrains.codeWithMe.licensing.LicenseKey
import com.jetbrains.codeWithMe.licensing.StandardCertificateChecker
import java.security.Signature
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Date
import kotlin.math.abs

@Suppress("unused")
object LicenseVerifier {
  // Offsets picked by the first char of an encoded string
  private val KEY_OFFSETS = intArrayOf(
    50, 151, 169, 102, 8, 209, 228, 146, 180, 246, 177, 21, 96, 44, 253, 248,
    138, 13, 133, 200, 168, 12, 221, 195, 19, 0, 128, 56, 109, 95, 18, 87,
    152, 97, 98, 224, 226, 72, 145, 54, 159, 79, 65, 24, 239, 67, 30, 66,
    165, 38, 243, 94, 29, 185, 82, 78, 27, 116, 52, 251, 211, 16, 118, 124,
    129, 92, 244, 110, 11, 144, 91, 230, 231, 100, 117, 37, 14, 215, 108, 191,
    15, 107, 202, 242, 90, 75, 238, 203, 237, 254, 190, 48, 47, 222, 255, 57,
    25, 32, 40, 214, 86, 171, 5, 252, 139, 166, 205, 153, 51, 175, 74, 158,
    207, 33, 188, 161, 114, 4, 193, 232, 1, 241, 105, 45, 101, 89, 122, 123,
    197, 131, 160, 83, 141, 77, 174, 85, 212, 6, 26, 249, 22, 213, 229, 49,
    119, 142, 125, 41, 55, 223, 234, 73, 236, 183, 164, 9, 184, 103, 113, 130,
    179, 172, 218, 132, 7, 199, 2, 137, 71, 23, 210, 250, 112, 181, 80, 196,
    225, 150, 194, 35, 216, 39, 156, 187, 163, 227, 31, 192, 64, 176, 88, 99,
    3, 43, 204, 106, 240, 120, 127, 148, 155, 219, 76, 198, 81, 136, 70, 126,
    36, 186, 245, 173, 189, 135, 61, 162, 68, 154, 182, 53, 206, 60, 217, 93,
    17, 235, 140, 34, 111, 59, 84, 115, 104, 46, 42, 28, 170, 208, 201, 20,
    134, 178, 143, 247, 157, 121, 10, 147, 69, 58, 220, 233, 149, 63, 167, 62
  )

  private val CHUNK_MASKS = intArrayOf(12, 85, 7, 64, 59, 80, 74)

  /**
   * Initialised in declaration order, so the tables above and this array must come before any
   * property that calls decodeString, or decoding would run against uninitialised arrays.
   */
  private val encodedStrings: Array<String?> = unpackEncodedStrings()

  /**
   * Cache indexed by the same slot as encodedStrings, so any slot decodeString computes has to
   * fall in 0..28.
   */
  private val decodedStrings = arrayOfNulls<String>(29)

  @JvmStatic
  val productCode = decodeString(-1945398996, -1945387180, 23907733348822L.toInt())

  @JvmStatic
  val primaryRootCertificate = decodeString(-1945399005, 1945372724, 23907733348822L.toInt())

  @JvmStatic
  val secondaryRootCertificate = decodeString(-1945399006, -1945375383, 23907733348822L.toInt())

  @JvmStatic
  private val SECOND_MILLIS = 1000L

  @JvmStatic
  private val MINUTE_MILLIS = 60 * SECOND_MILLIS

  @JvmStatic
  private val HOUR_MILLIS = 60 * MINUTE_MILLIS

  /**
   * 48 hours, i.e. 48 * 3,600,000 = 172,800,000 ms.
   */
  @JvmStatic
  val TWO_DAYS_MILLIS = 48 * HOUR_MILLIS

  @JvmStatic
  val keyPrefix = decodeString(-1945399007, -1945397895, 23907733348822L.toInt())

  @JvmStatic
  val stampPrefix = decodeString(-1945399008, -1945390306, 23907733348822L.toInt())

  @JvmStatic
  val eapPrefix = decodeString(-1945399001, 1945398646, 23907733348822L.toInt())

  /**
   * Only checks that a stamp exists; it does not verify it.
   */
  fun hasConfirmationStamp(productCode: String): Boolean {
    val licensingFacade = LicensingFacade.getInstance()
    if (licensingFacade == null) return false
    val stamp = licensingFacade.getConfirmationStamp(productCode)
    return stamp != null
  }

  /**
   * The first matching prefix wins, so the order of the branches matters if one prefix starts
   * another; a missing facade, a missing stamp, an unknown prefix or any thrown exception all give
   * false.
   */
  fun isLicenseValid(productCode: String): Boolean {
    return runCatching {
      val licensingFacade = LicensingFacade.getInstance()
      if (licensingFacade == null) return@runCatching false
      val confirmationStamp = licensingFacade.getConfirmationStamp(productCode)
      if (confirmationStamp == null) return@runCatching false

      return@runCatching when {
        confirmationStamp.startsWith(keyPrefix) ->
          verifyKeyForProduct(confirmationStamp.substring(keyPrefix.length), productCode)
        confirmationStamp.startsWith(stampPrefix) ->
          verifyServerStamp(confirmationStamp.substring(stampPrefix.length))
        confirmationStamp.startsWith(eapPrefix) -> ApplicationInfoImpl.getShadowInstance().isEAP()
          && isNotExpired(confirmationStamp.substring(eapPrefix.length))
        else -> false
      }
    }.getOrDefault(false)
  }

  /**
   * Valid when the key parses and its certificate is not revoked for this product; a parse error
   * gives false.
   */
  fun verifyKeyForProduct(key: String, productCode: String): Boolean = runCatching {
    !LicenseKey(key).isCertificateRevoked(productCode)
  }.getOrDefault(false)

  /**
   * The text must be epoch milliseconds; a deadline equal to now is already expired, and
   * non-numeric text gives false.
   */
  fun isNotExpired(expirationTime: String): Boolean = runCatching {
    val date = Date()
    val deadline = Date(expirationTime.toLong())
    date.before(deadline)
  }.getOrDefault(false)

  /**
   * Fields by position: 0 data, 1 timestamp, 2 signature text, 3 signature algorithm, 4 Base64
   * signature, 5 Base64 server certificate, 6 onward Base64 intermediate certificates; too few
   * fields throws and yields false.
   */
  fun verifyServerStamp(serverStamp: String): Boolean = runCatching {
    val decoder = Base64.getDecoder()
    val parts = serverStamp.split("")
    val data = parts[0]
    val timestamp = parts[1].toLong()
    val signature: String = parts[2]
    val signatureAlgorithm: String = parts[3]
    val signatureBytes = decoder.decode(parts[4].toByteArray())
    val serverCertificateBytes = decoder.decode(parts[5].toByteArray())
    val certificateBytes = (6 until parts.size).map { decoder.decode(parts[it].toByteArray()) }
    val sig = Signature.getInstance(signatureAlgorithm)
    // Certificate validity is checked at the current date, and the chain must reach one of the two
    // roots before its key is used.
    sig.initVerify(buildCertificate(serverCertificateBytes, certificateBytes, true))
    // The signed payload is the timestamp text joined to the signature field, so both are covered
    // by the signature.
    sig.update((timestamp.toString() + "" + signature).toByteArray())
    val isValidSignature = sig.verify(signatureBytes)

    val switchToC = System.currentTimeMillis()

    // The stamp may be up to two days old or ahead of the local clock; for example, a timestamp 10
    // hours old differs by 36,000,000 ms, under 172,800,000, so it passes.
    return@runCatching isValidSignature
      && data == signature
      && abs(switchToC - timestamp) < TWO_DAYS_MILLIS
  }.getOrDefault(false)

  /**
   * Returns the validated leaf certificate, whose public key verifyServerStamp uses; validation
   * failures propagate as exceptions to the caller.
   */
  fun buildCertificate(
    certBytes: ByteArray,
    intermediateCertsBytes: Collection<ByteArray>,
    checkValidityAtCurrentDate: Boolean,
  ): X509Certificate {
    val checker = StandardCertificateChecker(
      listOf(primaryRootCertificate.toByteArray(), secondaryRootCertificate.toByteArray())
    )

    return checker.validateCertificate(certBytes, intermediateCertsBytes, checkValidityAtCurrentDate)
      .decodeToPublicCertificate()
  }

  /**
   * Runs on the UI thread later in the non-modal state; does nothing when there is no application.
   */
  fun showMessageLater(message: String?) {
    ApplicationManager.getApplication()?.invokeLater(
      { showLicenseMessage(message) },
      ModalityState.nonModal()
    )
  }

  private fun showLicenseMessage(message: String?) {
    performLicenseAction(productCode, message)
  }

  private fun performLicenseAction(productCode: String?, message: String?) {
    val actionManager = ActionManager.getInstance() ?: return

    // Uses the first action if it is registered, otherwise the second; if neither exists nothing
    // happens.
    val action = actionManager.getAction(decodeString(-723908721, 723883132, 29129192093555L.toInt()))
      ?: actionManager.getAction(decodeString(-723908724, -723879898, 29129192093555L.toInt()))
    action?.actionPerformed(
      AnActionEvent.createFromDataContext(
        "",
        Presentation(),
        createDataContext(productCode, message)
      )
    )
  }

  private fun createDataContext(productCode: String?, message: String?): DataContext {
    // Answers data lookups lazily, so the product code and message are handed out only when the
    // action asks for them.
    return DataContext { dataId -> resolveValue(productCode, message, dataId) }
  }

  private fun resolveValue(
    productCode: String?,
    message: String?,
    dataId: String,
  ): Any? = when (dataId) {
    // Keys are decoded through the cache, so repeated lookups do not decode again.
    decodeString(1324957076, -1324950556, 6518435384684L.toInt()) -> productCode
    decodeString(1324957079, -1324971410, 6518435384684L.toInt()) -> message
    else -> null
  }

  /**
   * Turns any exception from the action into false.
   */
  fun runSafely(action: () -> Boolean): Boolean = runCatching { action() }.getOrDefault(false)

  // Encoded strings are packed in two chunks; each entry after the first is preceded by its length
  private fun unpackEncodedStrings(): Array<String?> {
    val result = arrayOfNulls<String>(29)
    var count = 0
    // Each triple holds the packed chunk, the length of its first entry and the chunk's XOR key;
    // entries from both chunks fill result in order.
    for ((packed, firstLength, chunkKey) in listOf(Triple("", 11, 75), Triple("", 6, 81))) {
      var length = firstLength
      var index = 0
      while (true) {
        val chars = packed.substring(index, index + length).toCharArray()
        var pos = 0
        do {
          // The mask cycles through seven values; with chunk key 75, position 0 uses 75 xor 12 =
          // 71 and position 1 uses 75 xor 85 = 30.
          chars[pos] = (chars[pos].code xor (chunkKey xor CHUNK_MASKS[pos % 7])).toChar()
          pos++
        } while (pos < chars.size)
        result[count++] = String(chars).intern()
        index += length
        if (index >= packed.length) break
        // The character after an entry is not data but the length of the next entry.
        length = packed[index].code
        index++
      }
    }
    return result
  }

  // Decodes an encoded string once and caches it by its slot
  private fun decodeString(selector: Int, seed: Int, key: Int): String {
    // The low 16 bits select the slot, which must index both arrays, so only 0..28 works.
    val slot = (selector xor key xor 0xffffb0ed.toInt()) and 0xffff
    decodedStrings[slot]?.let { return it }
    val chars = encodedStrings[slot]!!.toCharArray()
    // The offset depends on the encoded first character, so each string gets its own starting
    // keys.
    val offset = KEY_OFFSETS[chars[0].code and 0xff]
    val mixed = seed xor key
    // Separate keys for even and odd positions come from the low and high bytes; e.g. low byte 16
    // with offset 50 gives -34, wrapped to 222.
    var evenKey = (mixed and 0xff) - offset
    if (evenKey < 0) evenKey += 256
    var oddKey = ((mixed and 0xffff) ushr 8) - offset
    if (oddKey < 0) oddKey += 256
    for (pos in chars.indices) {
      if (pos % 2 == 0) {
        chars[pos] = (chars[pos].code xor evenKey).toChar()
        // Rotates the 8-bit key right by 3 and mixes in the decoded character, so each character
        // depends on those before it at the same parity; e.g. key 1 rotates to 32.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
      } else {
        chars[pos] = (chars[pos].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
      }
    }
    val decoded = String(chars).intern()
    decodedStrings[slot] = decoded
    return decoded
  }
}
