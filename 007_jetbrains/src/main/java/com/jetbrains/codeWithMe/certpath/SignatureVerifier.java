package com.jetbrains.codeWithMe.certpath;

/**
 * Checks an invite token's signature with the public key of its certificate. The token code creates
 * it and calls its key, update and verify members only through the hidden member table, which has
 * no entries here; so it has no other members.
 */
final class SignatureVerifier {
  SignatureVerifier() {
  }
}
