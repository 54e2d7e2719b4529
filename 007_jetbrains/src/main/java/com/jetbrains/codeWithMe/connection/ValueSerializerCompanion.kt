/*
 * Returns the ConnectionConfig serializer stored in ValueSerializerHolder through a serializer()
 * call.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer

object ValueSerializerCompanion {
  fun serializer(): KSerializer<ConnectionConfig> {
    return ValueSerializerHolder.serializer
  }
}
