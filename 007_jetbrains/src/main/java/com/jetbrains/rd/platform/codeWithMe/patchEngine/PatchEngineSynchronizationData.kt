package com.jetbrains.rd.platform.codeWithMe.patchEngine

import kotlinx.serialization.Serializable

/** Sent with a call so that the backend handles it after the frontend's request [lastQueuedRequest]. */
@Serializable
data class PatchEngineSynchronizationData(val lastQueuedRequest: Long)
