package com.jetbrains.thinclient.lux.swing

import com.jetbrains.rd.ide.model.LxPanel
import javax.swing.JPanel

/** The frontend's panel in which a host's shared UI area is painted; [model] is the host's panel. */
open class LuxFrontendPanel(val model: LxPanel) : JPanel()
