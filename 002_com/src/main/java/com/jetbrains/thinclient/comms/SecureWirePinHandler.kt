package com.jetbrains.thinclient.comms

import java.security.MessageDigest
import java.security.cert.CertificateException
import java.security.cert.X509Certificate

/**
 * Pins the host's certificate: the SHA-256 digest of the certificate the client expects ([pin]); without one, that of the
 * first certificate it checks, so that later connections reach the same host.
 */
class SecureWirePinHandler(private var pin: ByteArray? = null) {
  /** Refuses a host certificate whose digest is not the pinned one. */
  @Synchronized
  fun check(certificate: X509Certificate) {
    val digest = MessageDigest.getInstance("SHA-256").digest(certificate.encoded)
    if (!MessageDigest.isEqual(digest, pin ?: digest.also { pin = it })) throw CertificateException("the host's certificate is not the pinned one")
  }
}
