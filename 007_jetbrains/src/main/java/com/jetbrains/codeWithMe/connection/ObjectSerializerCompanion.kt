/*
 * Returns the SerializableState serializer stored in SerializerRegistry through a serializer()
 * call.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer

object ObjectSerializerCompanion {
  fun serializer(): KSerializer<SerializableState> {
    return SerializerRegistry.stateSerializer
  }
}
