package com.jetbrains.rdserver.lux.adapter

import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Dialog
import java.awt.Frame
import java.awt.Window

/** The adapter of a window that hosts one component for the client; [layoutSource] says which side lays it out. */
class LuxPanelAdapter(lifetime: Lifetime, window: Window, val layoutSource: LuxLayoutSource) :
  LuxComponentAdapter(lifetime, LxPanel(), window)

/** The adapter of a host dialog shown on the client. */
class LuxDialogAdapter(lifetime: Lifetime, private val dialog: Dialog) : LuxComponentAdapter(lifetime, LxPanel(), dialog) {
  val isModal: Boolean get() = dialog.isModal
}

/** The adapter of a host frame shown on the client. */
class LuxFrameAdapter(lifetime: Lifetime, frame: Frame) : LuxComponentAdapter(lifetime, LxPanel(), frame)
