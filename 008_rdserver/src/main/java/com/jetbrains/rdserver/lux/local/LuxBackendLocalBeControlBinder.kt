/*
 * Decides which Swing components in a Lux-hosted window become backend controls, and binds them.
 * accept lets through well-controlizable components, permitted consoles, editors that pass several
 * checks and JCEF browser panels, each with its subtree skipped; every other component is not
 * accepted. bind turns an accepted component into a Be model tied to the given lifetime and
 * suppresses the component's local editor painting for that same lifetime. It then returns the
 * model together with the host component, which is an editor's scroll pane rather than its inner
 * component.
 */
package com.jetbrains.rdserver.lux.local

import com.intellij.execution.console.LanguageConsoleImpl
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.ui.RemoteTransferUIManager
import com.intellij.ui.jcef.JBCefBrowser
import com.jetbrains.rd.ide.model.LxLocalBeControl
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel

import java.awt.Component
import java.awt.Dialog
import java.awt.Window

import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.RootPaneContainer

internal class LuxBackendLocalBeControlBinder : LuxBackendLocalBinder {

    /**
     * Rejects forbidden editors, diff editors, editors in a window marked as a settings host,
     * editors in a modal dialog or owned by one, and editors with a JScrollPane ancestor; an
     * editor is accepted only if it passes every check.
     */
    private fun shouldAcceptEditor(component: EditorComponentImpl, adapter: LuxComponentAdapter): Boolean {
        val editor = component.editor

        if (RemoteTransferUIManager.isBeControlizationForbiddenInLux(editor)) return false
        if (editor.editorKind == EditorKind.DIFF) return false

        // A window that is not a RootPaneContainer, or lacks the property, yields null, which is
        // not equal to true and so does not count as a settings window.
        val isSettingsWindow = (adapter.window as? RootPaneContainer)?.rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true
        if (isSettingsWindow) return false

        if (adapter.window.isWindowOrItsAncestorModal) return false

        // Walks parents from the editor's own component toward the root; one JScrollPane anywhere
        // on that path rejects the editor.
        if (component.editor.component.isInsideScrollPane) return false

        return true
    }

    private fun shouldAcceptComponent(component: JComponent): Boolean {
        return !RemoteTransferUIManager.isBeControlizationForbiddenInLux(component)
    }

    private val Component.isInsideScrollPane: Boolean get() = TreeTraverse.pathToRoot(this) { it.parent }.any { it is JScrollPane }

    /**
     * The well-controlizable check runs first, so such a component is accepted even when it is a
     * console or editor that the later, narrower checks would reject.
     */
    override fun accept(component: JComponent, adapter: LuxComponentAdapter): LuxBackendLocalBinder.AcceptBehavior {
        if (RemoteTransferUIManager.isWellBeControlizable(component)) {
            return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
        } else if (component is ConsoleViewImpl && shouldAcceptComponent(component)) {
            return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
        } else if (component is EditorComponentImpl && shouldAcceptEditor(component, adapter)) {
            return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
        }else if (component is JBCefBrowser.MyPanel) {
            return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
        }

        return LuxBackendLocalBinder.AcceptBehavior.DO_NOT_ACCEPT
    }

    /**
     * Without a client session, it logs an error and returns null before any conversion or
     * painting suppression.
     */
    override fun bind(lifetime: Lifetime, component: JComponent, adapter: LuxComponentAdapter): LuxBackendLocalBinder.BindingInfo? {
        val clientSession = adapter.session
        if (clientSession == null) {
            @Suppress("DialogTitleCapitalization")
            logger.error("Unable to find client session for $adapter")
            return null
        }


        val model = component.toBeModel(TrackOptions(clientSession, conversionContext = BeConversionContext.LUX), lifetime)

        // Runs after the model is built, so local painting stops only once the backend control
        // exists.
        component.suppressPainting(lifetime)
        return LuxBackendLocalBinder.BindingInfo(LxLocalBeControl(model), component.hostComponent)
    }

    private fun JComponent.suppressPainting(lifetime: Lifetime) {
        when (this){
            is EditorComponentImpl -> this.editor.let { suppressEditorPainting(it, lifetime) }
            is LanguageConsoleImpl -> {
                // A language console has two editors, and both are suppressed.
                suppressEditorPainting(this.editor as EditorImpl, lifetime)
                suppressEditorPainting(this.consoleEditor as EditorImpl, lifetime)
            }
            is ConsoleViewImpl -> suppressEditorPainting(this.editor as EditorImpl, lifetime)
            is JBCefBrowser.MyPanel -> {
                // no editor painting to suppress for browser panels
            }
            else -> logger.warn("JComponent.suppressPainting is not implemented for this type of component $this")
        }
    }

    private fun suppressEditorPainting(editor: EditorImpl, lifetime: Lifetime) {
        // Suppression is applied only if the lifetime is still alive, and it is lifted when the
        // lifetime terminates, so painting returns once the binding ends.
        lifetime.bracketIfAlive(
            { editor.suppressPainting(true) },
            { editor.suppressPainting(false) }
        )
    }

    /**
     * An editor is hosted by its scroll pane, while any other component hosts itself.
     */
    private val JComponent.hostComponent: JComponent get() {
        return when (this) {
            is EditorComponentImpl -> this.editor.scrollPane
            else -> this
        }
    }

    /**
     * Follows the owner chain upward; for example, a non-modal window owned by a modal dialog
     * yields true, and a chain with no modal dialog ends at a null owner and yields false.
     */
    private val Window.isWindowOrItsAncestorModal: Boolean
            get() {
                if (this is Dialog && this.isModal) {
                    return true
                }
                val owner = this.owner
                if (owner != null) {
                    return owner.isWindowOrItsAncestorModal
                }
                return false
            }

    companion object {
        private val logger = Logger.getInstance(LuxBackendLocalBeControlBinder::class.java)
    }
}
