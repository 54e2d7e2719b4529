/*
 * Runs an action inside a client session taken from a ClientConnection. When the session flag is
 * off, the action just runs in a coroutine scope. Otherwise the code looks up members by numeric
 * key to get a product descriptor and a session manager, and builds a plugin list. It then
 * registers a client for the host id inside a lifetime, runs the action on the IO dispatcher and
 * suspends until cancelled; ending the lifetime unregisters the client. The client gets callbacks
 * that check plugin rejection and license state over the RD protocol, and debug log text comes
 * from a string table decoded lazily and cached.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ide.W.C.c8
import com.intellij.ide.W.C.cD
import com.intellij.ide.W.C.c_
import com.intellij.ide.W.C.ce
import com.intellij.ide.W.S.y
import com.intellij.ide.W.o
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.a
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostRdPluginsHolderModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.platform.codeWithMe.W.D
import com.jetbrains.rd.platform.codeWithMe.W.S
import com.jetbrains.rd.platform.codeWithMe.W.j
import com.jetbrains.rd.platform.codeWithMe.W.z
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.certificates.FlsUrlExtractor
import com.jetbrains.thinclient.connection.errors.ProductDescriptorNotFoundException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import java.lang.reflect.InvocationTargetException
import java.security.cert.X509Certificate
import java.util.concurrent.CompletableFuture
import java.util.function.BiConsumer
import java.util.function.Function

object ThinClientLauncher {
    /**
     * Applied by position within each chunk: character i uses entry i % 7, so the eighth character
     * reuses the first entry.
     */
    private val CHUNK_MASKS = intArrayOf(58, 108, 34, 57, 75, 21, 19)

    /**
     * Holds 256 entries, so any low byte of a char (0..255) is a valid index; decodeString
     * subtracts the looked-up value from both of its key bytes.
     */
    private val SUBSTITUTION = intArrayOf(
        103, 218, 0, 12, 59, 52, 217, 173, 121, 178,
        249, 241, 214, 45, 183, 16, 185, 14, 9, 123,
        156, 90, 196, 54, 219, 88, 153, 207, 211, 208,
        205, 132, 117, 245, 27, 136, 210, 4, 148, 120,
        201, 97, 61, 144, 11, 155, 141, 7, 200, 240,
        174, 5, 17, 126, 203, 222, 66, 102, 95, 128,
        80, 149, 69, 39, 255, 60, 161, 176, 137, 71,
        26, 85, 19, 118, 154, 131, 215, 33, 30, 162,
        105, 13, 206, 119, 25, 28, 181, 135, 37, 124,
        125, 77, 86, 99, 116, 20, 198, 146, 139, 237,
        212, 51, 73, 157, 75, 213, 169, 191, 142, 62,
        58, 253, 78, 134, 145, 199, 47, 70, 50, 127,
        115, 49, 109, 44, 6, 129, 152, 228, 182, 113,
        40, 167, 165, 8, 225, 53, 195, 246, 101, 22,
        18, 98, 172, 248, 180, 48, 79, 3, 188, 234,
        10, 84, 192, 140, 107, 112, 35, 83, 244, 133,
        243, 143, 236, 227, 159, 204, 93, 242, 163, 220,
        23, 187, 190, 111, 209, 94, 166, 252, 96, 170,
        186, 1, 232, 55, 76, 87, 164, 138, 160, 114,
        254, 168, 189, 224, 92, 67, 179, 29, 130, 197,
        175, 233, 38, 202, 2, 230, 43, 229, 82, 250,
        64, 32, 91, 63, 21, 42, 251, 108, 221, 31,
        46, 110, 24, 57, 194, 89, 56, 100, 216, 150,
        41, 34, 36, 223, 122, 235, 239, 158, 74, 81,
        72, 184, 15, 151, 226, 238, 247, 68, 177, 106,
        147, 104, 193, 171, 65, 231,
    )

    // Unpacks the length-prefixed chunks of the packed string blocks into the encoded string table.
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(12).also { strings ->
        var count = 0
        // Each chunk after the first is preceded by one character whose code gives that chunk's
        // length; offset starts at -1 so the increment at the loop head lands on the first chunk,
        // and later on the character after a length marker.
        var packed = ""
        var chunkLength = '/'.code
        var offset = -1
        var mask = 76
        var lastBlock = false
        while (true) {
            offset++
            val chunk = packed.substring(offset, offset + chunkLength).toCharArray()
            var index = 0
            do {
                // The block mask is combined with the position-dependent entry, so the same input
                // character decodes differently at different positions.
                chunk[index] = (chunk[index].code xor (mask xor CHUNK_MASKS[index % 7])).toChar()
                index++
            } while (index < chunk.size)
            // Entries are stored in the order they are unpacked, so an entry's slot is its
            // position across both blocks; the array holds twelve slots.
            strings[count++] = String(chunk).intern()
            offset += chunkLength
            if (offset < packed.length) {
                chunkLength = packed[offset].code
                continue
            }
            // Reaching the end of the first block switches the state to the second block; reaching
            // the end of the second block stops the loop.
            if (lastBlock) break
            // the remaining entries come from a second block with its own mask
            packed = ""
            chunkLength = '\u000b'.code
            offset = -1
            mask = 90
            lastBlock = true
        }
    }

    /**
     * Parallel to encodedStrings: slot i stays null until decodeString first decodes entry i.
     */
    private val decodedStrings = arrayOfNulls<String>(12)

    private val LOG = logger<ThinClientLauncher>()

    /**
     * Returns only on the plain path; on the attached path it finishes only by cancellation or an
     * exception, because it ends in awaitCancellation.
     */
    suspend fun runSession(connection: ClientConnection, action: suspend CoroutineScope.() -> Unit) {
        // With the flag off, nothing is looked up or registered and the action runs in the
        // caller's context.
        if (!connection.session().c()) {
            return coroutineScope {
                action()
            }
        }
        // Each key is this seed combined with its own constant, and the same seed is passed with
        // every member lookup in this method.
        val seed = 91785951289044L
        val descriptorKey = seed xor 0x3adfbe6b9d9cL
        val managerKey = seed xor 0x1ab91cf8eb71L
        val session = connection.session()
        val productInfo = connection.productInfo()
        // members are looked up reflectively by key
        val descriptorArgs = a.a(descriptorKey, productInfo.W())
        val descriptorGetter = a.d(-7121469326449382055L, seed)
        // Unwrapping InvocationTargetException lets callers see the exception the invoked member
        // threw rather than the reflection wrapper.
        val platformProductDescriptor = try {
            descriptorGetter.invoke(null, *descriptorArgs) as o?
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // A null descriptor stops the session before any plugin or client work is done.
        if (platformProductDescriptor == null) {
            throw ProductDescriptorNotFoundException(productInfo)
        }
        val protocol = connection.protocol()
        // Plugins are built once per session; each one captures the protocol so its enabled check
        // can query the host later.
        val plugins = collectPlugins(protocol, productInfo)
        val managerArgs = a.a(managerKey)
        val managerGetter = a.d(-7120917462864864297L, seed)
        val sessionManager = try {
            managerGetter.invoke(null, *managerArgs) as c_
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // The host id is read before the bracket so detachClient unregisters the same id that
        // attachClient registered.
        val hostId = connection.session().z()
        @Suppress("UNCHECKED_CAST")
        val clientSessionKey = a.c(-7121153811543240432L, seed).get(null) as Key<String>
        // Terminating lt in the finally block runs the detach action whether the action finishes,
        // throws, or the coroutine is cancelled while waiting.
        val lt = LifetimeDefinition()
        try {
            lt.lifetime.bracketOrThrow({
                attachClient(
                    clientSessionKey = clientSessionKey,
                    connection = connection,
                    sessionManager = sessionManager,
                    session = session,
                    protocol = protocol,
                    productInfo = productInfo,
                    platformProductDescriptor = platformProductDescriptor,
                    plugins = plugins,
                )
            }) {
                detachClient(sessionManager, hostId, clientSessionKey)
            }
            // The action runs on the IO dispatcher while the client stays registered.
            withContext(Dispatchers.IO) {
                action()
            }
            // Keeps the client attached until the caller cancels; the finally block then ends the
            // lifetime.
            awaitCancellation()
        } finally {
            lt.terminate()
        }
    }

    /**
     * Turns each plugin entry of the product info into a plugin object made by a looked-up
     * factory, keeping the input order.
     */
    private fun collectPlugins(
        protocol: IProtocol,
        productInfo: j,
    ): List<y> {
        val seed = 10032387360025L
        val plugins = productInfo.c().map { plugin: D ->
            LOG.debug { "${decodeString(-656212687, -656212515, seed.toInt())}${plugin.S()}" }
            val pluginId = PluginId.getId(plugin.W())
            val args = a.a(
                plugin.S(),
                pluginId,
                plugin.c(),
                plugin.W(),
                plugin.c(),
                plugin.W(),
                Producer {
                    checkPluginEnabled(protocol, pluginId)
                },
            )
            val pluginFactory = a.d(-8726162742410911500L, seed)
            try {
                pluginFactory.invoke(null, *args) as y
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
        // Logs the number of plugins built, which equals the number of plugin entries because map
        // keeps one result per entry.
        LOG.debug { decodeString(-656212685, 656238450, seed.toInt()) + plugins.size }
        return plugins
    }

    /**
     * Chooses between two client constructors: c8 when some plugin name equals a looked-up
     * expected name, cD otherwise. Both get the same callbacks, default project and config dir.
     */
    private fun createClient(
        protocol: IProtocol,
        productInfo: j,
        platformProductDescriptor: o,
        plugins: List<y>,
        flsUrl: String,
    ): ce {
        val seed = 88328731259541L
        val lookupKey = seed xor 0x683718639b0L
        // The high half is the upper 32 bits; shifting left 32 then right 32 clears them to leave
        // the low half, so 0x0000000100000002 splits into 1 and 2.
        val lookupKeyHigh = (lookupKey ushr 32).toInt()
        val lookupKeyLow = (lookupKey shl 32 ushr 32).toInt()
        val matchedSessionKey = seed xor 0x6b5cfb9257bbL
        val defaultSessionKey = seed xor 0x1ebd497687a6L
        val defaultSessionKeyHigh = (defaultSessionKey ushr 32).toInt()
        val defaultSessionKeyLow = (defaultSessionKey shl 32 ushr 32).toInt()
        // Both callbacks close over the protocol so that client-side events are reported to the
        // host.
        val licenseCallback: (Project, Boolean) -> Unit = { project, isActive ->
            applyProjectSetting(protocol, project, isActive)
        }
        val licensingFacadeCallback: (Project, LicensingFacade) -> Unit = { project, licensingFacade ->
            pushLicensingFacade(protocol, project, licensingFacade)
        }
        val configDir = PathManager.getOriginalConfigDir().toFile()
        // The default project is already available, so it is passed as a future that is already
        // complete.
        val defaultProject = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)
        if (productInfo.c().isNotEmpty()) {
            // The expected name is looked up again for each plugin until firstOrNull finds a
            // match; an empty plugin list skips this and goes to cD.
            val matchingPlugin = productInfo.c().firstOrNull { plugin: D ->
                val pluginName = plugin.c()
                val holder = a.c(8172807518339981697L, seed).get(null)
                val args = a.a(lookupKeyHigh, lookupKeyLow)
                val expectedGetter = a.d(8291646285496922630L, seed)
                val expectedName = try {
                    expectedGetter.invoke(holder, *args) as String
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
                pluginName == expectedName
            }
            if (matchingPlugin != null) {
                // The matched path passes the session key as one 64-bit value, while cD below
                // takes the other key as two 32-bit halves.
                return c8(
                    platformProductDescriptor,
                    productInfo.W(),
                    productInfo.c(),
                    plugins,
                    matchedSessionKey,
                    flsUrl,
                    defaultProject,
                    BiConsumer<Any, Boolean> { project, isActive -> licenseCallback(project as Project, isActive) },
                    { project, licensingFacade ->
                        licensingFacadeCallback(project as Project, licensingFacade as LicensingFacade)
                    },
                    configDir,
                )
            }
        }
        return cD(
            platformProductDescriptor,
            productInfo.c(),
            productInfo.W(),
            productInfo.c(),
            productInfo.d(),
            plugins,
            flsUrl,
            defaultSessionKeyHigh,
            defaultSessionKeyLow,
            defaultProject,
            BiConsumer<Any, Boolean> { project, isActive -> licenseCallback(project as Project, isActive) },
            { project, licensingFacade ->
                licensingFacadeCallback(project as Project, licensingFacade as LicensingFacade)
            },
            configDir,
        )
    }

    /**
     * Gets a string from the identifier through a looked-up member, then uses it with the
     * connection's certificate to extract the URL passed to createClient.
     */
    private fun createClientForCertificate(
        protocol: IProtocol,
        productInfo: j,
        platformProductDescriptor: o,
        plugins: List<y>,
        connection: ClientConnection,
        sessionId: String,
    ): ce {
        val seed = 86464466107986L
        val certificate: X509Certificate = connection.certificate()
        val identifier: ASN1ObjectIdentifier = z.S.c()
        val args = a.d()
        val idGetter = a.d(-4778944591839081981L, seed)
        val oid = try {
            idGetter.invoke(identifier, *args) as String
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        return createClient(protocol, productInfo, platformProductDescriptor, plugins, FlsUrlExtractor.extract(certificate, oid))
    }

    /**
     * Stores the session's id in application user data under clientSessionKey, then registers a
     * client factory for the host id with the session manager. detachClient undoes both.
     */
    private fun attachClient(
        clientSessionKey: Key<String>,
        connection: ClientConnection,
        sessionManager: c_,
        session: S,
        protocol: IProtocol,
        productInfo: j,
        platformProductDescriptor: o,
        plugins: List<y>,
    ): ce {
        val seed = 13900330283809L
        val registerKey = seed xor 0x491fa43dfb9bL
        LOG.debug { decodeString(1816120078, -1816115209, seed.toInt()) }
        application.putUserData(clientSessionKey, connection.session().z())
        val hostId = session.z()
        // The factory is called later with a session id, which is cast to String, so any other
        // type fails with ClassCastException.
        val clientFactory: (Any?) -> ce = { sessionId ->
            createClientForCertificate(protocol, productInfo, platformProductDescriptor, plugins, connection, sessionId as String)
        }
        val args = a.a(hostId, Function<Any, ce> { clientFactory(it) }, registerKey)
        val register = a.d(-5701907917387754182L, seed)
        return try {
            register.invoke(sessionManager, *args) as ce
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    /**
     * Unregisters the host id with the session manager and then removes the user data set in
     * attachClient.
     */
    private fun detachClient(
        sessionManager: c_,
        hostId: String,
        clientSessionKey: Key<String>,
    ) {
        val seed = 94363683640925L
        val args = a.a(hostId, seed xor 0x4782bf825a1eL)
        val unregister = a.d(-3288377056817073420L, seed)
        try {
            unregister.invoke(sessionManager, *args)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        application.removeUserData(clientSessionKey)
    }

    /**
     * A plugin counts as enabled unless its id string is in the host's rejectClientPlugins set.
     * runBlockingCancellable blocks the calling thread until the answer arrives.
     */
    private fun checkPluginEnabled(
        protocol: IProtocol,
        pluginId: PluginId,
    ): Boolean = runBlockingCancellable {
        pluginId.idString !in protocol.codeWithMeUnattendedHostRdPluginsHolderModel.rejectClientPlugins
    }

    /**
     * Calls the violation handler when the project is not active, or when isClientLicensed has no
     * value or is not true; only an explicit true avoids it.
     */
    private fun applyProjectSetting(protocol: IProtocol, project: Project, isActive: Boolean) {
        if (!isActive || !runBlockingCancellable {
                protocol.codeWithMeUnattendedHostControlModel.isClientLicensed.valueOrNull == true
            }) {
            LicenseViolationHandler.handle()
        }
    }

    /**
     * Gets a JSON string from the LicensingFacade through a looked-up member and sets it into the
     * host's licensingFacadeJson property.
     */
    private fun pushLicensingFacade(protocol: IProtocol, project: Project, licensingFacade: LicensingFacade) {
        val seed = 115816387441032L
        val licensingFacadeJson = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
        val args = a.d()
        val jsonGetter = a.d(-754301989054568853L, seed)
        val json = try {
            jsonGetter.invoke(licensingFacade, *args) as String
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        licensingFacadeJson.set(json)
    }

    // Decodes an entry of the encoded string table once and caches the result.
    private fun decodeString(selector: Int, seed: Int, key: Int): String {
        // The index is the low 16 bits of selector, key and a constant XORed together, and it must
        // fall within the twelve table slots.
        val index = (selector xor key xor 0x7829) and 0xffff
        if (decodedStrings[index] == null) {
            val chars = encodedStrings[index]!!.toCharArray()
            // The low byte of the first encoded character selects the shift that is taken off both
            // key bytes.
            val shift = SUBSTITUTION[chars[0].code and 0xff]
            val mixed = seed xor key
            // Bytes wrap into 0..255: if the low byte is 10 and the shift is 20, the result is -10
            // and becomes 246.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate keys. After each character the key is rotated
            // right by 3 within 8 bits and XORed with the decoded character, so 1 rotates to 32
            // before mixing, and each output depends on the earlier outputs of the same parity.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // Interned and cached, so later calls with the same index return the stored string
            // without decoding again.
            decodedStrings[index] = String(chars).intern()
        }
        return decodedStrings[index]!!
    }
}
