/*
 * Describes one connection setup for serialization, with both URIs routed through a custom
 * serializer; equals and hashCode are overridden to use the same ten properties, so equal configs
 * hash alike.
 */
package com.jetbrains.codeWithMe.connection

import java.net.URI
import kotlinx.serialization.Serializable

@Serializable
data class ConnectionConfig(
	val name: String,
	val token: String? = null,
	@Serializable(with = UriSerializer::class) val serverUri: URI,
	@Serializable(with = UriSerializer::class) val relayUri: URI,
	val proxy: Proxy? = null,
	val participants: Set<Artifact>,
	val tag: String? = null,
	val entries: List<PluginDescriptor>,
	val port: Int? = null,
	val settings: BuildFlags? = null,
) {

	/**
	 * Each step computes 31 * result plus a property's hash, with nulls adding 0; a name hash of 5
	 * and a null token give 155.
	 */
	override fun hashCode(): Int {
		var result = name.hashCode()
		result = 31 * result + (token?.hashCode() ?: 0)
		result = 31 * result + serverUri.hashCode()
		result = 31 * result + relayUri.hashCode()
		result = 31 * result + (proxy?.hashCode() ?: 0)
		result = 31 * result + participants.hashCode()
		result = 31 * result + (tag?.hashCode() ?: 0)
		result = 31 * result + entries.hashCode()
		result = 31 * result + (port?.hashCode() ?: 0)
		result = 31 * result + (settings?.hashCode() ?: 0)
		return result
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}

		if (other !is ConnectionConfig) {
			return false
		}

		// Participants compare as a Set, ignoring order; entries compare as a List, so reordered
		// entries make configs unequal.
		return name == other.name &&
			token == other.token &&
			serverUri == other.serverUri &&
			relayUri == other.relayUri &&
			proxy == other.proxy &&
			participants == other.participants &&
			tag == other.tag &&
			entries == other.entries &&
			port == other.port &&
			settings == other.settings
	}
}
