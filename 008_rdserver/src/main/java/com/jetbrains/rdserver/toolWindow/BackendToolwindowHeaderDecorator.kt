package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.wm.impl.InternalDecorator

/** The decorator around a client's tool window: holds the tool window's content panel. */
class BackendToolwindowHeaderDecorator(val toolWindow: BackendToolWindow) : InternalDecorator()
