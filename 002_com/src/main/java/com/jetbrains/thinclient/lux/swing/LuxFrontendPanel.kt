package com.jetbrains.thinclient.lux.swing

import javax.swing.JPanel

/** The frontend's panel in which a host's shared UI area is painted. */
open class LuxFrontendPanel : JPanel()
