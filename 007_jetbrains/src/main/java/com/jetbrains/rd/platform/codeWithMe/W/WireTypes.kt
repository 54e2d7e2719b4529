package com.jetbrains.rd.platform.codeWithMe.W

import org.bouncycastle.asn1.ASN1ObjectIdentifier

/** A plug-in the host runs, as the host describes it to the client: its name [S], id [W] and version [c]. */
class D(private val name: String, private val id: String, private val version: String) {
  fun S(): String = name
  fun W(): String = id
  fun c(): String = version
}

/** The client's session with a host: whether it runs under the host's licence ([c]) and the host's id ([z]). */
class S(private val licensedByHost: Boolean, private val hostId: String) {
  fun c(): Boolean = licensedByHost
  fun z(): String = hostId
}

/** The product the host runs: its product code [W], its plug-ins [c] and its build [d]. */
class j(private val productCode: String, private val plugins: List<D>, private val build: String) {
  fun W(): String = productCode
  fun c(): List<D> = plugins
  fun d(): String = build
}

/** Extensions of the host's certificate that the client reads; [S] is the licensing server's address. */
enum class z(private val identifier: ASN1ObjectIdentifier?) {
  S(null);

  /** The extension's identifier; no file here names the licensing server's one. */
  fun c(): ASN1ObjectIdentifier = identifier ?: error("$name: the certificate extension's identifier is not known here")
}
