package com.jetbrains.rd.platform.codeWithMe.lifecycle

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow

/** A flow with the name it is logged under. */
class NamedFlow<T>(val name: String, val flow: MutableSharedFlow<T>)

/** A channel with the name it is logged under. */
class NamedChannel<T>(val name: String, val channel: Channel<T>)
