// Stand-in for the IDE platform's font layout service: the replaceable instance that measures text.
package com.intellij.openapi.editor.impl.view

abstract class FontLayoutService {
  companion object {
    private var instance: FontLayoutService = object : FontLayoutService() {}

    @JvmStatic
    fun getInstance(): FontLayoutService = instance

    @JvmStatic
    fun setInstance(service: FontLayoutService) {
      instance = service
    }
  }
}
