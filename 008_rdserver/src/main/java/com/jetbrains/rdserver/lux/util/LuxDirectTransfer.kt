package com.jetbrains.rdserver.lux.util

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLuxComponent
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.services.LuxHostService
import java.awt.Component
import javax.swing.JComponent

/**
 * A host [component] as a control of [session]'s client: it is hosted in a Lux window (while [lifetime] lives) that the
 * client draws; [dataContextComponent] stands in as its parent for data lookups.
 */
fun createDirectTransferComponent(lifetime: Lifetime, session: ClientAppSession, component: Component,
                                  dataContextComponent: JComponent? = null): BeControl {
  val adapter = LuxHostService.getInstance().luxifyComponent(lifetime, component, fosterParent = dataContextComponent)
  return BeLuxComponent(adapter.luxId)
}
