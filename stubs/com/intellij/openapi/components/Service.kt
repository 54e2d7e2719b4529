// Stand-in for the IDE platform's light-service annotation.
package com.intellij.openapi.components

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Service(vararg val value: Level = []) {
  enum class Level { APP, PROJECT }
}
