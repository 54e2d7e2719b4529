package com.intellij.platform.kernel.frontend.split

/** The metadata keys of a call under which the causality interceptor puts the clocks and the patch-engine data. */
internal object Meta {
  const val clientId = "clientId"
  const val serverId = "serverId"
  const val patchEngine = "patchEngine"
}
