// Stand-in for the IDE platform itself: reads the plug-in descriptor, creates what it registers and runs a starter
// by its command name, or opens a project folder and runs the registered project activities.
package com.intellij.idea

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.extensions.ExtensionBean
import com.intellij.openapi.extensions.ExtensionsRegistry
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.Key
import com.intellij.util.messages.MessageBus
import com.intellij.util.messages.Topic
import kotlin.reflect.full.companionObjectInstance
import kotlinx.coroutines.runBlocking
import org.w3c.dom.Element
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.SwingUtilities
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.system.exitProcess

const val PLUGIN_DESCRIPTOR: String = "META-INF/plugin.xml"
const val POST_STARTUP_ACTIVITY: String = "com.intellij.postStartupActivity"
const val APPLICATION_LISTENERS: String = "applicationListeners"
const val APP_EXT_LISTENER: String = "com.intellij.rdct.appExtListener"

/** Services by the class they are asked for; a registered implementation or the class itself is created once. */
open class ServiceContainer {
  protected open val project: Project?
    get() = null
  /** What a created service gets as its one constructor argument, if it takes one. */
  protected open val owner: Any?
    get() = project
  private val services = ConcurrentHashMap<Class<*>, Any>()
  private val bus = MessageBus()
  private val userData = ConcurrentHashMap<Key<*>, Any>()

  fun getMessageBus(): MessageBus = bus

  @Suppress("UNCHECKED_CAST")
  fun <T> getUserData(key: Key<T>): T? = userData[key] as T?

  fun <T> putUserData(key: Key<T>, value: T?) {
    if (value == null) userData.remove(key) else userData[key] = value
  }

  private val tag: String
    get() = if (project == null) "com.intellij.applicationService" else "com.intellij.projectService"

  /** Creates the services registered with `preload="true"`: client services in a client's session, the others elsewhere. */
  fun preloadServices() {
    ExtensionsRegistry.beans(tag).filter { it.attributes["preload"] == "true" && ("client" in it.attributes) == (owner !== project) }
      .forEach { getService(Class.forName(it.attributes["serviceInterface"] ?: it.attributes.getValue("serviceImplementation"))) }
  }

  private fun implementationOf(serviceClass: Class<*>): String {
    val bean = ExtensionsRegistry.beans(tag).firstOrNull {
      (it.attributes["serviceInterface"] ?: it.attributes["serviceImplementation"]) == serviceClass.name
    }
    return bean?.attributes?.get("serviceImplementation") ?: serviceClass.name
  }

  @Suppress("UNCHECKED_CAST")
  fun <T> getServiceIfCreated(serviceClass: Class<T>): T? = services[serviceClass] as T?

  @Suppress("UNCHECKED_CAST")
  fun <T> getService(serviceClass: Class<T>): T {
    services[serviceClass]?.let { return it as T }
    val created = ExtensionsRegistry.instantiate(implementationOf(serviceClass), owner)
    return (services.putIfAbsent(serviceClass, created) ?: created) as T
  }
}

class ApplicationImpl(private val headless: Boolean) : ServiceContainer(), Application {
  @Volatile
  var exitRequested: Boolean = false
    private set

  override fun isHeadlessEnvironment(): Boolean = headless

  override fun invokeLater(runnable: Runnable) = SwingUtilities.invokeLater(runnable)

  override fun invokeAndWait(runnable: Runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run() else SwingUtilities.invokeAndWait(runnable)
  }

  override fun exit(force: Boolean, exitConfirmed: Boolean, restart: Boolean) {
    exitRequested = true
  }

  override fun isDisposed(): Boolean = exitRequested
}

class ProjectImpl(private val basePath: Path) : ServiceContainer(), Project {
  override val project: Project
    get() = this
  override fun getName(): String = basePath.fileName?.toString() ?: basePath.toString()

  override fun getBasePath(): String = basePath.toString()

  /** Set when the project is closed. */
  @Volatile
  var disposed: Boolean = false

  override fun isDisposed(): Boolean = disposed
}

/** A connected client's application session; its services are created with the session. */
class ClientAppSessionImpl(
  override val clientId: com.intellij.codeWithMe.ClientId,
  override val isController: Boolean = false,
  override val isGuest: Boolean = true,
) : ServiceContainer(), com.intellij.openapi.client.ClientAppSession {
  override val owner: Any
    get() = this

  init {
    com.intellij.openapi.client.ClientSessionsManager.register(this)
  }

  /** Tells the registered listeners of [model]'s type that the model was created under [parent] for this session. */
  @Suppress("UNCHECKED_CAST")
  fun extensionCreated(lifetime: com.jetbrains.rd.util.lifetime.Lifetime, parent: Any, model: Any) {
    for (listener in ExtensionsRegistry.extensions(APP_EXT_LISTENER)) {
      val types = listener.javaClass.genericInterfaces.filterIsInstance<java.lang.reflect.ParameterizedType>()
        .firstOrNull { it.rawType == com.jetbrains.rd.protocol.AppExtListener::class.java }?.actualTypeArguments ?: continue
      if ((types[0] as? Class<*>)?.isInstance(parent) == true && types[1] == model.javaClass)
        (listener as com.jetbrains.rd.protocol.AppExtListener<Any, Any>).extensionCreated(lifetime, this, parent, model)
    }
  }
}

/** A client's session in a project; its services are created with the session. */
class ClientProjectSessionImpl(override val project: Project, override val appSession: com.intellij.openapi.client.ClientAppSession) :
  ServiceContainer(), com.intellij.openapi.client.ClientProjectSession {
  override val owner: Any
    get() = this

  init {
    com.intellij.openapi.client.ClientSessionsManager.register(this)
  }
}

class ProjectManagerImpl : com.intellij.openapi.project.ex.ProjectManagerEx() {
  private val projects = CopyOnWriteArrayList<Project>()

  override fun getOpenProjects(): Array<Project> = projects.toTypedArray()

  /** The project that holds the defaults for new projects, in the configuration folder. */
  private val theDefaultProject: Project by lazy { ProjectImpl(PathManager.getConfigDir().resolve("default")) }

  override fun getDefaultProject(): Project = theDefaultProject

  /** Opens [folder] and runs the registered project activities on it. */
  fun openProject(folder: Path): Project {
    val project = ProjectImpl(folder.toAbsolutePath().normalize())
    projects.add(project)
    runBlocking {
      for (activity in ExtensionsRegistry.extensions(POST_STARTUP_ACTIVITY)) {
        (activity as ProjectActivity).execute(project)
      }
    }
    return project
  }
}

object Main {
  /** Reads the plug-in descriptor from the class path and registers its extensions and extension points. */
  fun loadDescriptor() {
    ExtensionsRegistry.clear()
    val urls = Main::class.java.classLoader.getResources(PLUGIN_DESCRIPTOR).toList()
    check(urls.isNotEmpty()) { "no $PLUGIN_DESCRIPTOR on the class path" }
    for (url in urls) {
      val root = url.openStream().use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it) }.documentElement
      val pluginId = root.getElementsByTagName("id").item(0)?.textContent?.trim() ?: ""
      for (extensions in root.children("extensions")) {
        val namespace = extensions.getAttribute("defaultExtensionNs").ifEmpty { pluginId }
        for (tag in extensions.children()) {
          val attributes = (0 until tag.attributes.length).associate { tag.attributes.item(it).nodeName to tag.attributes.item(it).nodeValue }
          ExtensionsRegistry.register(ExtensionBean("$namespace.${tag.tagName}", attributes))
        }
      }
    }
    for (url in urls) {
      val root = url.openStream().use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it) }.documentElement
      for (listener in root.children(APPLICATION_LISTENERS).flatMap { it.children("listener") }) {
        ExtensionsRegistry.register(ExtensionBean(APPLICATION_LISTENERS, mapOf("class" to listener.getAttribute("class"), "topic" to listener.getAttribute("topic"))))
      }
    }
    ExtensionsRegistry.register(ExtensionBean("com.intellij.applicationService", mapOf(
      "serviceInterface" to ProjectManager::class.java.name, "serviceImplementation" to ProjectManagerImpl::class.java.name)))
  }

  private fun Element.children(name: String? = null): List<Element> =
    (0 until childNodes.length).map { childNodes.item(it) }.filterIsInstance<Element>().filter { name == null || it.tagName == name }

  /** Subscribes the descriptor's application listeners to their topics, found as static fields of the listener interface. */
  @Suppress("UNCHECKED_CAST")
  fun subscribeListeners(app: ApplicationImpl) {
    for (bean in ExtensionsRegistry.beans(APPLICATION_LISTENERS)) {
      val listenerClass = Class.forName(bean.attributes.getValue("topic"))
      val holders = listOfNotNull(null to listenerClass, listenerClass.kotlin.companionObjectInstance?.let { it to it.javaClass })
      val topic = holders.flatMap { (owner, cls) -> cls.declaredFields.map { it.isAccessible = true; it.get(owner) } }
        .filterIsInstance<Topic<*>>().first { it.listenerClass == listenerClass } as Topic<Any>
      app.getMessageBus().subscribe(topic, ExtensionsRegistry.instantiate(bean.attributes.getValue("class")))
    }
  }

  /** Starts the application: `<command> args...` runs a starter, `open <folder>` opens a project. Returns the exit code. */
  fun run(args: List<String>): Int {
    loadDescriptor()
    val app = ApplicationImpl(headless = java.awt.GraphicsEnvironment.isHeadless())
    ApplicationManager.setApplication(app)
    subscribeListeners(app)
    com.intellij.diagnostic.LoadingState.APP_READY.markOccurred()
    val command = args.firstOrNull() ?: run {
      System.err.println("usage: <command> [args...] | open <folder>")
      return 2
    }
    if (command == "open") {
      val folder = args.getOrNull(1) ?: return 2.also { System.err.println("usage: open <folder>") }
      (ProjectManager.getInstance() as ProjectManagerImpl).openProject(Path.of(folder))
      return 0
    }
    AppMode.setRemoteDevHost(command == "remoteDevHost")
    val starter = ExtensionsRegistry.createStarter(command) ?: run {
      System.err.println("no starter is registered as '$command'")
      return 2
    }
    starter.premain(args)
    if (starter is ModernApplicationStarter) runBlocking { starter.start(args) } else starter.main(args)
    return 0
  }

  @JvmStatic
  fun main(args: Array<String>) {
    exitProcess(run(args.toList()))
  }
}
