package com.intellij.ide.W.C

import com.intellij.ide.W.S.y
import com.intellij.ide.W.o
import com.jetbrains.rd.platform.codeWithMe.W.D
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.function.BiConsumer

/** A client's session manager: it registers a licensing client per host; its members are reached reflectively. */
abstract class c_

/** What a licensing client of a host's product holds: the product, its plug-ins, the licensing server and the callbacks. */
abstract class LaunchClient(
  val descriptor: o,
  val plugins: List<y>,
  val flsUrl: String,
  val defaultProject: CompletableFuture<*>,
  val onLicenseState: BiConsumer<Any, Boolean>,
  val onLicensingFacade: BiConsumer<Any, Any>,
  val configDir: File,
) : ce()

/** The licensing client of a product whose own plug-in the host runs: it asks under the session key it is given. */
class c8(
  descriptor: o, val productCode: String, val hostPlugins: List<D>, plugins: List<y>, val sessionKey: Long, flsUrl: String,
  defaultProject: CompletableFuture<*>, onLicenseState: BiConsumer<Any, Boolean>, onLicensingFacade: BiConsumer<Any, Any>, configDir: File,
) : LaunchClient(descriptor, plugins, flsUrl, defaultProject, onLicenseState, onLicensingFacade, configDir)

/** The licensing client of any other product the host runs. */
class cD(
  descriptor: o, val hostPlugins: List<D>, val productCode: String, val productPlugins: List<D>, val build: String, plugins: List<y>,
  flsUrl: String, val sessionKeyHigh: Int, val sessionKeyLow: Int, defaultProject: CompletableFuture<*>,
  onLicenseState: BiConsumer<Any, Boolean>, onLicensingFacade: BiConsumer<Any, Any>, configDir: File,
) : LaunchClient(descriptor, plugins, flsUrl, defaultProject, onLicenseState, onLicensingFacade, configDir)
