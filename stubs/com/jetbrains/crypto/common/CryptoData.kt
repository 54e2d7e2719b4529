// Stand-in for the crypto library's data holder and certificate check result.
package com.jetbrains.crypto.common

/** Bytes of a certificate, revocation list or digest. */
class CryptoData(@JvmField val bytes: ByteArray)

/** The outcome of checking a certificate. */
interface CertificateResult
