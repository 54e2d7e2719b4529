package com.jetbrains.rdserver.lux.local

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import java.awt.Container
import javax.swing.JComponent

/** Hands a component of a shared window to the client to draw there itself, as a local component. */
interface LuxBackendLocalBinder {
  enum class AcceptBehavior { ACCEPT_SKIP_SUBTREE, DO_NOT_ACCEPT }

  /** The client's model of the component, and the host component it stands in for. */
  class BindingInfo(val model: LxLocalComponent, val hostComponent: JComponent)

  fun accept(component: JComponent, adapter: LuxComponentAdapter): AcceptBehavior

  fun bind(lifetime: Lifetime, component: JComponent, adapter: LuxComponentAdapter): BindingInfo?
}

object LuxBackendLocalBindingManager {
  val EP_NAME: ExtensionPointName<LuxBackendLocalBinder> = ExtensionPointName("com.jetbrains.rdserver.luxLocalBinder")

  /** Binds each component of [adapter]'s window that a binder accepts (not looking below it) while [lifetime] lives. */
  fun bindLocalComponentsIfNeeded(lifetime: Lifetime, adapter: LuxComponentAdapter) {
    val binders = EP_NAME.extensionList
    if (binders.isEmpty()) return
    fun visit(container: Container) {
      for (child in container.components) {
        val binder = (child as? JComponent)?.let { c ->
          binders.firstOrNull { it.accept(c, adapter) == LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE }
        }
        if (binder == null) {
          if (child is Container) visit(child)
          continue
        }
        val info = binder.bind(lifetime, child as JComponent, adapter) ?: continue
        adapter.addLocalComponent(lifetime, info.model)
      }
    }
    visit(adapter.window)
  }
}
