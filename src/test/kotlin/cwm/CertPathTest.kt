/*
 * Builds a two-certificate chain with Bouncy Castle: a self-signed CA root and a leaf that it
 * signs. The first test expects CertificatePathBuilder to throw a NullPointerException in
 * decryptString, called from buildPath. The second makes an InviteToken by reflection and checks
 * its failure against the token's string table.
 */
package cwm

import com.jetbrains.codeWithMe.certpath.CertificatePathBuilder
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.BasicConstraints
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PublicKey
import java.util.Date

/** Building a certificate path and reading an invite token. */
class CertPathTest {
  /**
   * Each call makes a fresh 2048-bit RSA pair, so every certificate has its own key.
   */
  private fun keys(): KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

  private fun cert(subject: String, key: PublicKey, issuer: String, signer: KeyPair, ca: Boolean): ByteArray {
    val now = System.currentTimeMillis()
    // The serial is the current time in milliseconds. Validity runs from one minute before now to
    // one hour after it, so small clock differences cannot make the certificates invalid.
    val builder = JcaX509v3CertificateBuilder(X500Name("CN=$issuer"), BigInteger.valueOf(now), Date(now - 60_000),
      Date(now + 3_600_000), X500Name("CN=$subject"), key)
      .addExtension(Extension.basicConstraints, true, BasicConstraints(ca))
    // Basic constraints are marked critical and set to ca, so only the root is a CA.
    return builder.build(JcaContentSignerBuilder("SHA256withRSA").build(signer.private)).encoded
  }

  @Test
  fun `building a certificate path stops at the builder's missing string table`() {
    val root = keys()
    val leaf = keys()
    val rootCert = cert("Root", root.public, "Root", root, true)
    val leafCert = cert("Leaf", leaf.public, "Root", root, false)
    val builder = CertificatePathBuilder(listOf(rootCert), ByteArray(0))
    // The leaf is passed with no intermediate certificates.
    val error = assertThrows<NullPointerException> { builder.buildPath(leafCert, emptyList(), false) }
    // The top frame must be decryptString and the next one buildPath, which places the failure
    // inside buildPath's own call.
    assertEquals("decryptString", error.stackTrace[0].methodName)
    assertEquals("buildPath", error.stackTrace[1].methodName)
  }

  @Test
  fun `reading an invite token stops at the token's string table`() {
    // Constructor.newInstance wraps an exception thrown by the constructor in
    // InvocationTargetException, so the error passed on may be that wrapper.
    val error = assertThrows<Throwable> { Class.forName("com.jetbrains.codeWithMe.certpath.InviteToken").getConstructor(String::class.java).newInstance("1.a.b.c") }
    assertStopsAtStringTable(error, "com.jetbrains.codeWithMe.certpath.InviteToken")
  }
}
