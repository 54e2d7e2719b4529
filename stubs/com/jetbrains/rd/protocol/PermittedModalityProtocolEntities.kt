// Stand-in for the IDE platform's record of protocol entities whose messages may be pumped under a modality
// (the stand-in host pumps no protocol messages, so it keeps no record).
package com.jetbrains.rd.protocol

import com.intellij.openapi.application.ModalityState
import com.jetbrains.rd.util.lifetime.Lifetime

class PermittedModalityProtocolEntities {
  /** Lets [entity]'s messages be pumped under [modality] while [lifetime] lives. */
  fun setModalityForPumping(lifetime: Lifetime, entity: Any, modality: ModalityState) {}

  companion object {
    private val instance = PermittedModalityProtocolEntities()

    @JvmStatic
    fun getInstance(): PermittedModalityProtocolEntities = instance
  }
}
