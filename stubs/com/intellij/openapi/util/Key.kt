// Stand-in for the IDE platform's Key: a named, typed key for user data.
package com.intellij.openapi.util

class Key<T>(private val name: String) {
  override fun toString(): String = name

  companion object {
    @JvmStatic
    fun <T> create(name: String): Key<T> = Key(name)
  }
}

/** Removes the value under [key] and returns it. */
fun <T> UserDataHolder.removeUserData(key: Key<T>): T? = getUserData(key).also { putUserData(key, null) }
