package com.jetbrains.codeWithMe.licensing

/**
 * A licence key as the user entered it. Its format and the revocation list belong to the licensing service, which
 * is not part of this program: no key can be read here, so every key counts as revoked and the check stays in force.
 */
class LicenseKey(private val key: String) {
  fun isCertificateRevoked(productCode: String): Boolean = true
}
