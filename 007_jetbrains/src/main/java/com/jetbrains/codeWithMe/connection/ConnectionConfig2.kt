package com.jetbrains.codeWithMe.connection

import com.jetbrains.codeWithMe.connection.ConnectionKind
import com.jetbrains.codeWithMe.connection.ConnectionOptions
import com.jetbrains.codeWithMe.connection.PluginDescriptor
import com.jetbrains.codeWithMe.connection.Artifact
import kotlinx.serialization.Serializable

@Serializable
data class ConnectionConfig2(
    val name: String,
    val key: String,
    val kind: ConnectionKind,
    val description: String? = null,
    val icon: String? = null,
    val primary: PluginDescriptor,
    val secondary: PluginDescriptor,
    val enabled: Boolean = false,
    val children: List<PluginDescriptor>? = null,
    val parent: PluginDescriptor? = null,
    val options: ConnectionOptions? = null,
    val tags: Set<Artifact>? = null,
    val visible: Boolean? = null,
    val label: String? = null,
    val attributes: Map<String, String>? = null,
    val path: String? = null,
    val sticky: Boolean? = null
)
