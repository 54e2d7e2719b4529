package com.jetbrains.thinclient.starter

import com.intellij.openapi.extensions.ExtensionPointName
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus

/**
 * Extension for consuming a custom thin client command line argument named [argName].
 */
@ApiStatus.Internal
@ApiStatus.Experimental
interface ThinClientStarterArgConsumer {
    val argName: String
    /**
     * @param asyncCoroutineScope scope for asynchronous work, may be null
     */
    fun consume(arg: String, asyncCoroutineScope: CoroutineScope?)

    companion object {
        val EP: ExtensionPointName<ThinClientStarterArgConsumer> = ExtensionPointName.create("")
    }
}
