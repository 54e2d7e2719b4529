// Stand-in for the IDE platform's modality tracker: the modal entities (dialogs) currently entered, oldest first.
package com.intellij.openapi.application.impl

import java.util.concurrent.CopyOnWriteArrayList

object LaterInvocator {
  private val modalEntities = CopyOnWriteArrayList<Any>()

  @JvmStatic
  fun getCurrentModalEntities(): Array<Any> = modalEntities.toTypedArray()
}
