// Stand-in for the IDE platform's persistent state base: properties that know their name and default.
package com.intellij.openapi.components

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class BaseState {
  private val properties = mutableListOf<StoredProperty<Any>>()

  fun __getProperties(): List<StoredProperty<Any>> = properties

  @Suppress("UNCHECKED_CAST")
  protected fun <T> property(defaultValue: T): StoredProperty<T> =
    StoredProperty(defaultValue).also { properties.add(it as StoredProperty<Any>) }
}

/** A state property; a nested state is at its default when all its own properties are. */
class StoredProperty<T>(private val defaultValue: T) : ReadWriteProperty<BaseState, T> {
  var name: String? = null
    private set
  private var value: T = defaultValue

  operator fun provideDelegate(thisRef: BaseState, property: KProperty<*>): StoredProperty<T> = apply { name = property.name }

  override fun getValue(thisRef: BaseState, property: KProperty<*>): T = value

  override fun setValue(thisRef: BaseState, property: KProperty<*>, value: T) {
    this.value = value
  }

  fun isEqualToDefault(): Boolean = value.let { if (it is BaseState) it.__getProperties().all { p -> p.isEqualToDefault() } else it == defaultValue }
}
