package com.jetbrains.rdserver.lux.util

import java.awt.Component
import javax.swing.JComponent

/** The client property that marks a component the client gets as pixels (direct transfer), not as converted controls. */
const val DIRECT_TRANSFER_PROPERTY: String = "lux.direct.transfer"

/** Whether this component or one of its parents is shown to the client by direct transfer. */
fun Component.isUnderDirectTransfer(): Boolean =
  generateSequence(this) { it.parent }.any { (it as? JComponent)?.getClientProperty(DIRECT_TRANSFER_PROPERTY) == true }
