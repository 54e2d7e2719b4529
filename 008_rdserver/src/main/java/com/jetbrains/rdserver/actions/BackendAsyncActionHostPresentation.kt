/*
 * Suspending extension that forwards an update request to updateAction and returns the
 * presentation it yields.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import com.jetbrains.rd.ide.model.PresentationModel

internal suspend fun BackendAsyncActionHost.presentationFor(request: AsyncActionUpdateRequest): PresentationModel =
    updateAction(request)
