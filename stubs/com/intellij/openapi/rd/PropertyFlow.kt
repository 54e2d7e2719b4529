// Stand-in for the IDE platform's protocol-property view that can be read as a coroutine flow.
package com.intellij.openapi.rd

import com.jetbrains.rd.util.reactive.IPropertyView
import kotlinx.coroutines.flow.Flow

interface IPropertyViewWithFlow<T> : IPropertyView<T> {
  fun asFlow(): Flow<T>
}
