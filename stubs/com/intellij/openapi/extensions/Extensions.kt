// Stand-in for the IDE platform's extension registry: what the plug-in descriptor registers, by extension point name.
package com.intellij.openapi.extensions

import com.intellij.openapi.application.ApplicationStarter
import java.util.concurrent.ConcurrentHashMap

/** One registered extension: its tag's qualified name and attributes. */
class ExtensionBean(val qualifiedName: String, val attributes: Map<String, String>) {
  val implementationClass: String?
    get() = attributes["implementation"] ?: attributes["implementationClass"] ?: attributes["instance"]
            ?: attributes["serviceImplementation"] ?: attributes["class"]
}

object ExtensionsRegistry {
  private val beans = ConcurrentHashMap<String, MutableList<ExtensionBean>>()
  private val instances = ConcurrentHashMap<String, List<Any>>()

  fun clear() {
    beans.clear()
    instances.clear()
  }

  fun register(bean: ExtensionBean) {
    beans.computeIfAbsent(bean.qualifiedName) { java.util.Collections.synchronizedList(ArrayList()) }.add(bean)
    instances.remove(bean.qualifiedName)
  }

  fun beans(name: String): List<ExtensionBean> = beans[name]?.toList() ?: emptyList()

  /** The instances of the extensions of [name], each created once. */
  fun extensions(name: String): List<Any> = instances.computeIfAbsent(name) { beans(name).mapNotNull { it.implementationClass?.let(::instantiate) } }

  fun instantiate(className: String, owner: Any? = null): Any {
    val cls = Class.forName(className, true, ExtensionsRegistry::class.java.classLoader)
    cls.kotlin.objectInstance?.let { return it }
    if (owner != null) {
      cls.declaredConstructors.firstOrNull { it.parameterCount == 1 && it.parameterTypes[0].isInstance(owner) }?.let {
        it.isAccessible = true
        return it.newInstance(owner)
      }
      cls.declaredConstructors.firstOrNull { it.parameterCount == 2 && it.parameterTypes[0].isInstance(owner) && it.parameterTypes[1] == kotlinx.coroutines.CoroutineScope::class.java }?.let {
        it.isAccessible = true
        return it.newInstance(owner, kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Default))
      }
    }
    val constructor = cls.getDeclaredConstructor()
    constructor.isAccessible = true
    return constructor.newInstance()
  }

  private const val APP_STARTER = "com.intellij.appStarter"

  fun createStarter(commandName: String): ApplicationStarter? =
    beans(APP_STARTER).firstOrNull { it.attributes["id"] == commandName }?.implementationClass?.let { instantiate(it) as ApplicationStarter }

  fun starterCommandName(starterClass: Class<*>): String? =
    beans(APP_STARTER).firstOrNull { it.implementationClass == starterClass.name }?.attributes?.get("id")
}

class ExtensionPointName<T : Any>(val name: String) {
  @Suppress("UNCHECKED_CAST")
  val extensionList: List<T>
    get() = ExtensionsRegistry.extensions(name) as List<T>

  fun getExtensions(): List<T> = extensionList

  /** The first extension [predicate] accepts; one that throws is logged and skipped. */
  fun findFirstSafe(predicate: (T) -> Boolean): T? = extensionList.firstOrNull {
    runCatching { predicate(it) }.onFailure { e ->
      com.intellij.openapi.diagnostic.Logger.getInstance(ExtensionPointName::class.java).error(e.toString(), e)
    }.getOrDefault(false)
  }

  /**
   * Only Exception is caught in this stub, so errors escape and cancellation is logged, whereas
   * the platform rethrows cancellation.
   */
  fun forEachExtensionSafe(consumer: (T) -> Unit) {
    for (extension in extensionList) {
      try {
        consumer(extension)
      }
      catch (e: Exception) {
        com.intellij.openapi.diagnostic.Logger.getInstance(ExtensionPointName::class.java).error(e.toString(), e)
      }
    }
  }

  companion object {
    @JvmStatic
    fun <T : Any> create(name: String): ExtensionPointName<T> = ExtensionPointName(name)
  }
}

/** An extension point whose extensions belong to a project: each is created with the project it is asked for. */
class ProjectExtensionPointName<T : Any>(val name: String) {
  /**
   * Fresh instances are made on every call in this stub; the platform's project extension point
   * keeps one set per project.
   */
  @Suppress("UNCHECKED_CAST")
  fun getExtensions(project: com.intellij.openapi.project.Project): List<T> =
    ExtensionsRegistry.beans(name).mapNotNull { it.implementationClass?.let { cls -> ExtensionsRegistry.instantiate(cls, project) as T } }
}
