package com.jetbrains.thinclient.comms

import java.security.MessageDigest
import java.security.cert.CertificateException
import java.security.cert.X509Certificate

/** Pins the host's certificate: the SHA-256 digest of the certificate the client expects ([pin]). */
class SecureWirePinHandler(private val pin: ByteArray) {
  /** Refuses a host certificate whose digest is not the pinned one. */
  fun check(certificate: X509Certificate) {
    val digest = MessageDigest.getInstance("SHA-256").digest(certificate.encoded)
    if (!MessageDigest.isEqual(digest, pin)) throw CertificateException("the host's certificate is not the pinned one")
  }
}
