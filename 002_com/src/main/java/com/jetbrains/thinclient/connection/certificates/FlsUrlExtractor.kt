/*
 * Pulls a string value out of a certificate extension chosen by the caller's object identifier.
 */
package com.jetbrains.thinclient.connection.certificates

import org.bouncycastle.asn1.ASN1OctetString
import org.bouncycastle.asn1.ASN1Primitive
import org.bouncycastle.asn1.ASN1String
import java.security.cert.X509Certificate

/** Reads the licensing server's address from an extension of the host's certificate. */
object FlsUrlExtractor {
  fun extract(certificate: X509Certificate, oid: String): String {
    val extension = certificate.getExtensionValue(oid) ?: throw IllegalArgumentException("the certificate has no extension $oid")
    // getExtensionValue returns the extension's DER value wrapped in an OCTET STRING, so it is
    // unwrapped before the inner value is parsed.
    val value = ASN1Primitive.fromByteArray(ASN1OctetString.getInstance(extension).octets)
    // Any ASN.1 string type is accepted, and every other type throws.
    return (value as? ASN1String)?.string ?: throw IllegalArgumentException("the extension $oid holds no string")
  }
}
