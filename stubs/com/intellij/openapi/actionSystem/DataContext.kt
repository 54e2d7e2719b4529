// Stand-in for the IDE platform's data context: a lookup of values by data key name.
package com.intellij.openapi.actionSystem

fun interface DataContext {
  fun getData(dataId: String): Any?

  @Suppress("UNCHECKED_CAST")
  fun <T> getData(key: DataKey<T>): T? = getData(key.name) as T?
}
