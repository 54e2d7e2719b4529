/*
 * Checks that classes for digests, configuration sets, ticket calls, link messages, bean
 * description and certificate path checks each fail in their own class when first used. Each test
 * builds the least input its call needs: a reflectively created digest, a small XML set, a local
 * socket to ping, a short XML message, an AWT point, and a certificate made with the JDK's
 * keytool.
 */
package cwm

import com.jetbrains.certificate.CertPathVerifier
import com.jetbrains.crypt.ConfigSet
import com.jetbrains.crypt.LinkListener
import com.jetbrains.crypt.TicketRpc
import com.jetbrains.crypt.beans.BeanDescriber
import com.jetbrains.crypto.common.CryptoData
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.file.Files
import java.security.KeyStore
import javax.xml.parsers.DocumentBuilderFactory
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class CryptTest {
  @Test
  fun `computing a digest stops at the digest's string table`() {
    // Passing false to Class.forName loads the class without initializing it, so the failure comes
    // from newInstance rather than from the lookup.
    val constructor = Class.forName("com.jetbrains.crypt.Blake2bDigest", false, javaClass.classLoader).getDeclaredConstructor()
    // Lets reflection call the constructor whatever its declared visibility.
    constructor.isAccessible = true
    assertStopsAtStringTable(assertThrows<Throwable> { constructor.newInstance() }, "com.jetbrains.crypt.Blake2bDigest")
  }

  @Test
  fun `reading a config set stops at its string table`() {
    val xml = "<set><name>n</name><value>v</value><type>t</type><description>d</description></set>"
    // The root's children are the four elements name, value, type and description, and
    // ConfigSet.parse receives that node list.
    val nodes = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().parse(xml.byteInputStream()).documentElement.childNodes
    assertStopsAtStringTable(assertThrows<Throwable> { ConfigSet.parse(nodes, 1L) }, "com.jetbrains.crypt.ConfigSet")
  }

  @Test
  fun `a ticket ping to a peer on 127_0_0_1 stops at the client's string table`() {
    ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { peer ->
      val error = assertThrows<Throwable> { TicketRpc.ping("http://127.0.0.1:${peer.localPort}", "/rpc", 1L, emptyMap<String, String>()) }
      assertStopsAtStringTable(error, "com.jetbrains.crypt.TicketRpc")
    }
  }

  @Test
  fun `reading a link message stops at the XML reader's string table`() {
    assertStopsAtStringTable(assertThrows<Throwable> { LinkListener.fromXml(1L, "<PingResponse/>") }, "com.jetbrains.crypt.LinkListener")
  }

  @Test
  fun `describing a bean stops at the describer's string table`() {
    val bean = java.awt.Point(1, 2)
    assertStopsAtStringTable(assertThrows<Throwable> { BeanDescriber.describe(1L, bean) }, "com.jetbrains.crypt.beans.BeanDescriber")
  }

  @Test
  fun `verifying a certificate path stops at the verifier's string table`() {
    val dir = Files.createTempDirectory("certs").toFile()
    val store = File(dir, "ks.p12")
    // Generates a self-signed RSA key pair under the alias leaf into a PKCS12 store. The merged
    // output is read to its end so the process cannot block on a full pipe before waitFor.
    ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", "leaf", "-keyalg", "RSA",
      "-dname", "CN=leaf", "-keystore", store.path, "-storepass", "secret", "-storetype", "PKCS12").redirectErrorStream(true).start().apply { inputStream.readBytes() }.waitFor()
    // Only the encoded bytes of the certificate are kept, so the temporary directory can be
    // removed before the verifier runs.
    val leaf = KeyStore.getInstance("PKCS12").apply { load(store.inputStream(), "secret".toCharArray()) }.getCertificate("leaf").encoded
    dir.deleteRecursively()
    // The leaf is checked with an empty chain.
    val error = assertThrows<Throwable> { CertPathVerifier(CryptoData(leaf)).validatePath(leaf, emptyList<Any>(), 1, 1, false) }
    assertStopsAtStringTable(error, "com.jetbrains.certificate.CertPathVerifier")
  }
}
