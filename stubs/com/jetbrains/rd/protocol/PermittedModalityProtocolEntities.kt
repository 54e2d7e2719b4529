// Stand-in for the IDE platform's record of protocol entities whose messages may be pumped under a modality.
package com.jetbrains.rd.protocol

import com.intellij.openapi.application.ModalityState
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

class PermittedModalityProtocolEntities {
  private val modalities = ConcurrentHashMap<Any, ModalityState>()

  /** Lets [entity]'s messages be pumped under [modality] while [lifetime] lives. */
  fun setModalityForPumping(lifetime: Lifetime, entity: Any, modality: ModalityState) {
    modalities[entity] = modality
    lifetime.onTermination { modalities.remove(entity) }
  }

  fun getModality(entity: Any): ModalityState? = modalities[entity]

  companion object {
    private val instance = PermittedModalityProtocolEntities()

    @JvmStatic
    fun getInstance(): PermittedModalityProtocolEntities = instance
  }
}
