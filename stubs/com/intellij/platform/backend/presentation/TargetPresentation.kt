// Stand-in for the IDE platform's presentation of a target: its text, made through a builder.
package com.intellij.platform.backend.presentation

class TargetPresentation(val presentableText: String) {
  class Builder(private val presentableText: String) {
    fun presentation(): TargetPresentation = TargetPresentation(presentableText)
  }

  companion object {
    fun builder(presentableText: String): Builder = Builder(presentableText)
  }
}
