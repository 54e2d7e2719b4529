package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.editor.impl.view.FontLayoutService

/** The font layout service of a host that shares its windows; it keeps the service it replaced. */
class LuxFontLayoutService(val delegate: FontLayoutService) : FontLayoutService()
