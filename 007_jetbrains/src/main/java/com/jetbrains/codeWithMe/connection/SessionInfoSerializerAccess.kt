/*
 * Returns the SessionInfoSerializer object, typed as KSerializer<SessionInfo>, through a plain
 * function.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer

object SessionInfoSerializerAccess{
    fun serializer(): KSerializer<SessionInfo> = SessionInfoSerializer
}
