/*
 * Decides whether the installation holds a license for any product code supplied by
 * LicenseService. For each code it gets a LicensingFacade and a stamp string through methods found
 * by ReflectionHelper.resolveMethod and called through invokeUnwrapped. It then sorts the stamp by
 * its LicenseVerifier prefix: a key stamp goes to LicenseStamp, a signed stamp goes through
 * certificate and signature checks in verifyToken, and an EAP stamp is compared with an expiry
 * time. Strings such as the registry key come from a table unpacked once in the companion init and
 * decrypted on demand, with each result cached by index.
 */
package com.intellij.cwm.plugin.license

import com.intellij.openapi.application.impl.ApplicationInfoImpl
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.LicensingFacade
import com.jetbrains.codeWithMe.model.ReflectionHelper
import com.jetbrains.codeWithMe.verification.CertificateVerifier
import com.jetbrains.codeWithMe.verification.LicenseStamp
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlin.math.abs
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.security.Signature
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Date

/**
 * Instances hold no state of their own; both string tables live in the companion, so every
 * instance shares them.
 */
public class LicenseChecker private constructor() {
    public constructor(marker: DefaultConstructorMarker?) : this()

    private companion object {
        // Second key that hasAnyLicense passes to every resolveMethod lookup, each paired with a
        // first key for that call.
        private const val FACADE_METHOD_KEY = 61644675016135L
        // Second key shared by every lookup in checkProductLicense and verifyToken.
        private const val STAMP_METHOD_KEY = 103755137550421L

        // Per-position masks used when unpacking the packed string table
        private val PACK_MASKS = intArrayOf(102, 80, 100, 82, 99, 95, 64)

        // Seed selected by the first character of an encoded string
        private val SEED_TABLE = intArrayOf(
            88, 127, 145, 170, 115, 228, 128, 245, 130, 143,
            196, 17, 22, 47, 11, 171, 63, 178, 212, 252,
            215, 89, 124, 72, 192, 213, 90, 122, 187, 157,
            18, 79, 34, 221, 75, 61, 62, 121, 209, 201,
            99, 74, 156, 158, 197, 16, 83, 176, 203, 193,
            180, 1, 70, 223, 140, 238, 250, 24, 107, 206,
            101, 249, 91, 119, 120, 200, 217, 38, 129, 146,
            182, 235, 60, 45, 227, 144, 152, 167, 253, 216,
            68, 222, 97, 185, 58, 239, 255, 102, 40, 194,
            53, 69, 12, 15, 30, 93, 179, 153, 4, 174,
            113, 139, 147, 125, 154, 86, 39, 208, 80, 240,
            109, 29, 105, 161, 116, 6, 49, 87, 246, 57,
            73, 20, 168, 226, 231, 230, 95, 190, 94, 10,
            210, 134, 14, 183, 165, 169, 248, 236, 104, 84,
            2, 92, 96, 65, 141, 163, 142, 229, 136, 36,
            205, 27, 224, 220, 123, 214, 198, 56, 67, 25,
            166, 26, 3, 77, 51, 111, 202, 191, 132, 138,
            81, 126, 103, 117, 225, 232, 98, 42, 219, 254,
            106, 137, 71, 234, 173, 66, 251, 155, 188, 247,
            13, 50, 59, 204, 44, 55, 0, 195, 189, 85,
            64, 237, 52, 114, 5, 43, 23, 135, 8, 177,
            233, 41, 108, 31, 172, 19, 76, 33, 184, 175,
            148, 46, 28, 78, 131, 149, 164, 181, 150, 243,
            100, 133, 118, 37, 159, 242, 186, 151, 48, 241,
            110, 112, 82, 7, 162, 160, 35, 218, 211, 54,
            21, 244, 207, 199, 9, 32
        )

        // Filled by init with the unpacked strings; decryptedStrings is a cache of the same size,
        // and decryptString fills each slot on its first request.
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        init {
            // Two packed blocks, each a run of length-prefixed segments
            val strings = arrayOfNulls<String>(10)
            // Nothing checks count against the array size of 10, so the two blocks together must
            // hold at most ten segments.
            var count = 0
            var data = ""
            var dataLength = data.length
            var segmentLength = 24
            // Starts at -1 because each pass first steps over a length character; the first
            // segment has no such prefix, so it uses the preset length 24 and the step lands on
            // index 0.
            var position = -1
            var xorKey = 70
            var secondBlock = false
            while (true) {
                position++
                strings[count++] = unpack(data.substring(position, position + segmentLength), xorKey)
                position += segmentLength
                // While data remains, the character at position gives the next segment's length as
                // its char code.
                if (position < dataLength) {
                    segmentLength = data[position].code
                } else if (!secondBlock) {
                    data = ""
                    dataLength = data.length
                    segmentLength = 11
                    position = -1
                    xorKey = 26
                    secondBlock = true
                } else {
                    break
                }
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(10)
        }

        // Each char is XORed with xorKey combined with a mask chosen by position modulo 7, so
        // positions 0, 7 and 14 share one mask. The result is interned, so equal strings share one
        // instance.
        private fun unpack(segment: String, xorKey: Int): String {
            val chars = segment.toCharArray()
            for (j in chars.indices) {
                chars[j] = (chars[j].code xor (xorKey xor PACK_MASKS[j % 7])).toChar()
            }
            return String(chars).intern()
        }

        // The index is the low 16 bits of seed, salt and a constant XORed together, and it must
        // fall within 0..9 for the table lookups to succeed.
        private fun decryptString(seed: Int, mask: Int, salt: Int): String {
            val index = (seed xor salt xor 0xffffcedd.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The shift is taken from SEED_TABLE using the low byte of the string's first
                // char, then subtracted from both starting keys.
                val shift = SEED_TABLE[chars[0].code and 0xff]
                val mixed = mask xor salt
                // The low byte of mask xor salt seeds the even positions and the next byte seeds
                // the odd ones, wrapped into 0..255; for example, a low byte of 10 with shift 30
                // gives -20, then 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        // The key is rotated right by 3 within 8 bits and mixed with the char just
                        // produced. For example, key 1 becomes 32, and with 'A' (65) it becomes
                        // 97. Each char therefore depends on the earlier chars of the same parity,
                        // so decryption must run front to back.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }

        // Invokes reflectively and rethrows the target's own exception
        private fun invokeUnwrapped(method: Method, target: Any?, args: Array<out Any?>): Any? =
            try {
                method.invoke(target, *args)
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
    }

    /**
     * The registry key is decrypted on the first call and read from the cache after that.
     */
    public fun isFeatureEnabled(): Boolean = Registry.`is`(decryptString(749635772, -749664807, -749648287))

    public fun getProductCodes(): List<String> = LicenseService.getProductCodes()

    /**
     * Fetches the project-level LicenseService and throws the error built by serviceNotFoundError
     * when it is absent.
     */
    public fun getInstance(project: Project): LicenseService =
        project.getService(LicenseService::class.java)
            ?: throw serviceNotFoundError(project, LicenseService::class.java)

    @Throws(Throwable::class)
    public fun hasAnyLicense(): Boolean {
        return getProductCodes().any { code ->
            ReflectionHelper.noArgs().let { args ->
                val getFacade = ReflectionHelper.resolveMethod(-1783868391126504402L, FACADE_METHOD_KEY)
                invokeUnwrapped(getFacade, null, args) as LicensingFacade?
            }?.let { facade ->
                ReflectionHelper.args(code).let { args ->
                    val getConfirmationStamp = ReflectionHelper.resolveMethod(-1783827208899821827L, FACADE_METHOD_KEY)
                    invokeUnwrapped(getConfirmationStamp, facade, args) as String?
                }
            } != null
        }
    }

    /**
     * Each product is checked in turn, and an exception counts as false for that product only, so
     * the next one is still tried. An empty code list gives false.
     */
    public fun isLicenseValid(): Boolean {
        return getProductCodes().any { runCatching { checkProductLicense(it) }.getOrDefault(false) }
    }

    /**
     * A null facade or a null stamp both end in false before any prefix test.
     */
    private fun checkProductLicense(productCode: String): Boolean {
        val stamp = ReflectionHelper.noArgs().let { args ->
            val getFacade = ReflectionHelper.resolveMethod(769002194458476988L, STAMP_METHOD_KEY)
            invokeUnwrapped(getFacade, null, args) as LicensingFacade?
        }?.let { facade ->
            ReflectionHelper.args(productCode).let { args ->
                val getConfirmationStamp = ReflectionHelper.resolveMethod(769258842443977583L, STAMP_METHOD_KEY)
                invokeUnwrapped(getConfirmationStamp, facade, args) as String?
            }
        } ?: return false

        // Prefixes are tested in order, so if one prefix began with another, the earlier branch
        // would win.
        return when {
            stamp.startsWith(LicenseVerifier.keyPrefix) -> {
                val signedLicense = stamp.substring(LicenseVerifier.keyPrefix.length)
                runCatching {
                    val licenseStamp = LicenseStamp(signedLicense)
                    ReflectionHelper.args(productCode).let { args ->
                        val check = ReflectionHelper.resolveMethod(769158595338824359L, STAMP_METHOD_KEY)
                        // The resolved method is called on the parsed LicenseStamp with the
                        // product code, and its Boolean result is inverted. A parse or call
                        // failure gives false.
                        !(invokeUnwrapped(check, licenseStamp, args) as Boolean)
                    }
                }.getOrDefault(false)
            }
            stamp.startsWith(LicenseVerifier.stampPrefix) -> {
                val tokenData = stamp.substring(LicenseVerifier.stampPrefix.length)
                runCatching { verifyToken(tokenData) }.getOrDefault(false)
            }
            // Used only on EAP builds. The rest of the stamp is read as epoch milliseconds and
            // counts as valid while the current time is before it; text that is not numeric gives
            // false.
            stamp.startsWith(LicenseVerifier.eapPrefix) && ApplicationInfoImpl.getShadowInstance().isEAP() -> {
                val expirationString = stamp.substring(LicenseVerifier.eapPrefix.length)
                runCatching {
                    val expirationDate = Date(expirationString.toLong())
                    Date().before(expirationDate)
                }.getOrDefault(false)
            }
            else -> false
        }
    }

    // Token layout: id, timestamp, signed id, algorithm, signature, certificate, chain...
    private fun verifyToken(token: String): Boolean {
        // Fields from index 6 onward form the intermediate chain. A token with fewer than six
        // fields throws, and the caller's runCatching turns that into false.
        val parts = token.split("")
        val decoder = ReflectionHelper.noArgs().let { args ->
            val getDecoder = ReflectionHelper.resolveMethod(769957585897967052L, STAMP_METHOD_KEY)
            invokeUnwrapped(getDecoder, null, args) as Base64.Decoder
        }

        val claimedLicenseId = parts[0]
        val timestamp = parts[1].toLong()
        val licenseId = parts[2]
        val algorithm = parts[3]
        // The signature, leaf certificate and chain fields are Base64 text, turned into UTF-8
        // bytes and then decoded with the Decoder returned by the lookup above.
        val signatureBytes = parts[4].toByteArray(StandardCharsets.UTF_8).let { decoder.decode(it) }
        val certificateBytes = parts[5].toByteArray(StandardCharsets.UTF_8).let { decoder.decode(it) }
        val chain = parts.drop(6).map { it.toByteArray(StandardCharsets.UTF_8).let { bytes -> decoder.decode(bytes) } }

        val sig = ReflectionHelper.args(algorithm).let { args ->
            val getSignature = ReflectionHelper.resolveMethod(769876146779860877L, STAMP_METHOD_KEY)
            invokeUnwrapped(getSignature, null, args) as Signature
        }

        val trustedRoots = listOf(
            LicenseVerifier.primaryRootCertificate.toByteArray(StandardCharsets.UTF_8),
            LicenseVerifier.secondaryRootCertificate.toByteArray(StandardCharsets.UTF_8)
        )
        // Both root certificate strings are passed as UTF-8 bytes and form the trust anchors for
        // the chain check.
        val certificateVerifier = CertificateVerifier(trustedRoots)
        // The chain check is called on the verifier with the leaf bytes, the chain list and true.
        // Its result is the receiver of the next call, which yields the X509Certificate whose key
        // verifies the signature.
        val verifiedChain = ReflectionHelper.args(certificateBytes, chain, true).let { args ->
            val verifyChain = ReflectionHelper.resolveMethod(770097761677688759L, STAMP_METHOD_KEY)
            invokeUnwrapped(verifyChain, certificateVerifier, args)
        }
        val x509Cert = ReflectionHelper.noArgs().let { args ->
            val getCertificate = ReflectionHelper.resolveMethod(769105119455150373L, STAMP_METHOD_KEY)
            invokeUnwrapped(getCertificate, verifiedChain, args) as X509Certificate
        }

        ReflectionHelper.args(x509Cert as Certificate).let { args ->
            val initVerify = ReflectionHelper.resolveMethod(769989188011220085L, STAMP_METHOD_KEY)
            invokeUnwrapped(initVerify, sig, args)
        }
        // The timestamp and license id are joined with no separator, so 1000 and "AB" sign as
        // "1000AB".
        val signedData = "${timestamp}${licenseId}"
        ReflectionHelper.args(signedData.toByteArray(StandardCharsets.UTF_8)).let { args ->
            val update = ReflectionHelper.resolveMethod(769649756014371682L, STAMP_METHOD_KEY)
            invokeUnwrapped(update, sig, args)
        }
        val isSignatureValid = ReflectionHelper.args(signatureBytes).let { args ->
            val verify = ReflectionHelper.resolveMethod(769561028120440058L, STAMP_METHOD_KEY)
            invokeUnwrapped(verify, sig, args) as Boolean
        }

        // The signature is checked before the id comparison, so a token whose ids match but whose
        // signature fails is still rejected.
        if (!isSignatureValid) return false

        if (claimedLicenseId != licenseId) return false

        val currentTime = ReflectionHelper.noArgs().let { args ->
            val getTime = ReflectionHelper.resolveMethod(692642099527377560L, STAMP_METHOD_KEY)
            invokeUnwrapped(getTime, null, args) as Long
        }
        // Because of abs, a timestamp up to just under TWO_DAYS_MILLIS in the past or the future
        // is accepted; a gap of exactly that amount fails.
        return abs(currentTime - timestamp) < LicenseVerifier.TWO_DAYS_MILLIS
    }
}
