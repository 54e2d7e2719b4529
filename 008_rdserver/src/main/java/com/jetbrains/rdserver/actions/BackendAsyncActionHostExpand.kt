/*
 * Suspending extension that forwards an update request to expandGroup and returns its expand
 * response unchanged.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest

internal suspend fun BackendAsyncActionHost.expandFor(request: AsyncActionUpdateRequest): AsyncActionGroupExpandResponse =
    expandGroup(request)
