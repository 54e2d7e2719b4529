package com.jetbrains.rd.platform.codeWithMe.ui

import com.intellij.openapi.components.service
import java.util.concurrent.CopyOnWriteArrayList

/** The byte counts of one wire. */
interface WireStats {
  val name: String

  fun sentBytes(): Long

  fun receivedBytes(): Long
}

/** The wires whose traffic is shown; a wire is added while it lives. */
class WireStatsRegistryService {
  val registeredWires: MutableList<WireStats> = CopyOnWriteArrayList()

  companion object {
    @JvmStatic
    fun getInstance(): WireStatsRegistryService = service()
  }
}

object WireStatsPresentationUtil {
  /** One line per wire: its name and the kilobytes sent and received so far. */
  fun getWireStatsPresentableText(wires: List<WireStats>): String =
    wires.joinToString("\n") { "${it.name}: sent ${it.sentBytes() / 1024} KB, received ${it.receivedBytes() / 1024} KB" }
}
