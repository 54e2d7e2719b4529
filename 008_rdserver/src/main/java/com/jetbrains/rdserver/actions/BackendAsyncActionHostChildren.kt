/*
 * Suspending extension that passes an update request straight to the host's getChildren and
 * returns its list unchanged.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest

internal suspend fun BackendAsyncActionHost.childrenFor(request: AsyncActionUpdateRequest): List<ActionRegistrationModel> =
    getChildren(request)
