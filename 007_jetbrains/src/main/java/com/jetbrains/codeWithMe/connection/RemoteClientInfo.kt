/*
 * Describes a remote client as a serializable record of its product, version, download URLs,
 * artifacts and optional plugin, JRE and VM settings.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/**
 * Kotlin code that reads platform or jreUrl fails to compile at ERROR deprecation level. The last
 * three fields default to null, so serialized input may omit them.
 */
@Serializable
data class RemoteClientInfo(
    val productName: String,
    val version: String,
    @Deprecated(level = DeprecationLevel.ERROR, message = "Do not use, only compatibleClientUrl defines a unique ID for client")
    val platform: String,
    val clientUrl: String?,
    @Deprecated(level = DeprecationLevel.ERROR, message = "Do not use, only compatibleJreUrl defines a unique ID for jre")
    val jreUrl: String?,
    val artifacts: Set<Artifact>,
    val plugins: List<PluginDescriptor>? = null,
    val jreVersion: String? = null,
    val vmOptions: String? = null
)
