package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/** A control-centre tab shown on one side of the connection. */
interface ConnectionConfigInternalWidgetCustomizationSingleSide {
  fun isAvailable(project: Project): Boolean

  fun getControl(lifetime: Lifetime, project: Project): BeControl
}

/** Whether the connection-config widget is switched on; it is offered in the IDE's internal mode. */
class ConnectionConfigurationWidgetService {
  @Volatile
  var isEnabled: Boolean = false

  fun isAvailable(): Boolean = java.lang.Boolean.getBoolean("idea.is.internal")
}

/** Told when the widget is switched on or off elsewhere (the other side of the connection). */
interface ConnectionConfigurationWidgetInternalListener {
  fun onStateChanged(state: Boolean)

  companion object {
    @JvmField
    val TOPIC: Topic<ConnectionConfigurationWidgetInternalListener> =
      Topic("connection widget state", ConnectionConfigurationWidgetInternalListener::class.java)
  }
}

/** Emulates a slow UI thread: while a delay is set, the UI thread is held for it on every tick. */
class ConnectionWidgetDelayableUiProcessor(private val scope: CoroutineScope) {
  @Volatile
  private var delay: Duration = Duration.ZERO

  fun setDelay(delay: Duration) {
    this.delay = delay
  }

  fun launchUiDelaysProcessor(): Job = scope.launch(Dispatchers.EDT) {
    while (isActive) {
      if (delay.isPositive()) Thread.sleep(delay.inWholeMilliseconds)
      delay(100.milliseconds)
    }
  }
}

/** The two round trips the widget shows: straight over the wire, and through the other side's UI thread. */
enum class PingKind(val description: String) {
  DIRECT("Direct ping"),
  UI("UI ping"),
}
