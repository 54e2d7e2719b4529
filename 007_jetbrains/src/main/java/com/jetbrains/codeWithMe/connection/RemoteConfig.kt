/*
 * Serializable record of a remote connection: its name and URL, client and JRE locations, optional
 * download flags, files, features and build identity.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

/**
 * Fields without defaults must be present when decoding; clientId and jreId are still read and
 * written, but any code that references them fails to compile.
 */
@Serializable
data class RemoteConfig(
  val name: String,
  val url: String,
  val clientDownload: BuildFlags? = null,
  val jreDownload: BuildFlags? = null,
  val clientUrl: String,
  @Deprecated("Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
  val clientId: String,
  val jreUrl: String?,
  @Deprecated("Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
  val jreId: String?,
  val options: Options? = null,
  val files: List<BuildFlags>,
  val extraDownload: BuildFlags? = null,
  val manifest: ConnectionOptions? = null,
  val features: Set<Artifact>,
  val buildNumber: String? = null,
  val productCode: String? = null,
  val updateDownload: BuildFlags? = null,
)
