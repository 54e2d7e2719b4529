// Stand-in for the crypto library's RSA key specifications.
package com.jetbrains.crypto.common.core.rsa.spec

import java.math.BigInteger

object RsaKeys {
  /** An RSA key: private or public, modulus, exponent and the caller's key. */
  class Parameters(val isPrivate: Boolean, val modulus: BigInteger, val exponent: BigInteger, val key: Long)
}
