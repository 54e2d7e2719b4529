/*
 * Suspending extension that forwards a rearrange request to rearrangeActions and returns the same
 * response type as expandFor.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.AsyncActionRearrangeRequest

internal suspend fun BackendAsyncActionHost.rearrangeFor(request: AsyncActionRearrangeRequest): AsyncActionGroupExpandResponse =
    rearrangeActions(request)
