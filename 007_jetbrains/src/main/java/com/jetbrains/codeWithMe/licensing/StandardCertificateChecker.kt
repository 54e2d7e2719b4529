package com.jetbrains.codeWithMe.licensing

import java.io.ByteArrayInputStream
import java.security.cert.CertPathValidator
import java.security.cert.CertificateFactory
import java.security.cert.PKIXParameters
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import java.util.Date

/** Checks a certificate and its intermediates against the trusted [rootCertificates] (DER or PEM bytes). */
class StandardCertificateChecker(private val rootCertificates: List<ByteArray>) {
  private val factory = CertificateFactory.getInstance("X.509")

  /** Validates the PKIX path from [certBytes] through [intermediateCertsBytes] to a root; throws if it fails. */
  fun validateCertificate(
    certBytes: ByteArray,
    intermediateCertsBytes: Collection<ByteArray>,
    checkValidityAtCurrentDate: Boolean,
  ): ValidatedCertificate {
    val path = factory.generateCertPath((listOf(certBytes) + intermediateCertsBytes).map(::decode))
    val anchors = rootCertificates.map { TrustAnchor(decode(it), null) }.toSet()
    val params = PKIXParameters(anchors).apply {
      isRevocationEnabled = false
      if (!checkValidityAtCurrentDate) date = decode(certBytes).notBefore else date = Date()
    }
    CertPathValidator.getInstance("PKIX").validate(path, params)
    return ValidatedCertificate(certBytes)
  }

  private fun decode(bytes: ByteArray): X509Certificate =
    factory.generateCertificate(ByteArrayInputStream(bytes)) as X509Certificate

  /** A certificate whose path was validated. */
  class ValidatedCertificate(private val bytes: ByteArray) {
    fun decodeToPublicCertificate(): X509Certificate =
      CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(bytes)) as X509Certificate
  }
}
