/*
 * Tracks a project's Code With Me collaboration state (following a lead, full sync, being
 * followed, or a stopped variant) and marks the UI component that the state applies to, either a
 * tool window decorator or the panel holding the editor tabs. Reactive properties drive
 * everything: once any users exist, changes to followers and lead recompute the state through
 * checkState, which also switches active. While active, a 200 ms Swing timer resolves the marked
 * component again and again, and a marked component in a following state gets a
 * StatePaneController run on it. When a lead goes away, a stopped state is shown for up to five
 * seconds. It ends early on an ancestor-added event on the component or when the former lead
 * leaves.
 */
package com.intellij.cwm.plugin.common.control.following

import com.intellij.cwm.plugin.common.users.CWMUserFocusHost
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.toolWindow.InternalDecoratorImpl
import com.intellij.ui.ComponentUtil
import com.intellij.ui.tabs.impl.JBEditorTabs
import com.intellij.ui.tabs.impl.JBTabsImpl
import com.intellij.util.ui.JBUI
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.focus.UserFocusManager
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseWithPrev
import javax.swing.JComponent
import javax.swing.Timer
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener

@Service(Service.Level.PROJECT)
class CodeWithMeEditorMarkService(project: Project) {
  private val userFocusManager = UserFocusManager.getInstance(project)
  private val toolWindowManager = ToolWindowManager.getInstance(project)

  private val userManager = UserManager.getInstance(project)
  private val cwmUserFocusHost = CWMUserFocusHost.getInstance(project)

  private val fileEditorManager = FileEditorManager.getInstance(project) as FileEditorManagerImpl

  /**
   * The state chooses which component is resolved and whether the pane shows; only checkState sets
   * active, as true whenever the state is not NONE.
   */
  private val state = Property(State.NONE)
  private val active = Property(false)
  /**
   * Non-null only while active is true.
   */
  private var activeComponentUpdater: Timer? = null
  private val markedComponent = Property<JComponent?>(null)
  private val statePaneController: StatePaneController

  /**
   * The lead whose following just stopped, handed to StatePaneController; reset to null when that
   * stop episode ends.
   */
  private val userForResume = Property<RdUserModel?>(null)

  init {
    val startPainters = Property(false)
    val projectLifetime = project.lifetime

    // The whole setup below exists only while at least one user is present; its lifetime ends when
    // the user set becomes empty.
    userManager.users.advise(projectLifetime) {
      startPainters.set(userManager.users.isNotEmpty())
    }
    statePaneController = StatePaneController(
      userManager,
      state,
      { (fileEditorManager.splitters.currentWindow?.tabbedPane?.tabs as? JBTabsImpl)?.borderThickness ?: JBUI.scale(1) },
      userForResume,
    )

    startPainters.view(projectLifetime) { lt, started ->
      if (!started) return@view
      userManager.followers.advise(lt) {
        checkState()
      }
      // Each lead change calls next(), which ends the previous stop episode's lifetime first, so
      // at most one five-second timer and ancestor listener are alive at once.
      val leadUsingLifetime = SequentialLifetimes(lt)
      userManager.lead.adviseWithPrev(lt) { pr, curr ->
        val dynamicLifetime = leadUsingLifetime.next()

        // A new lead exists, so following has not been stopped
        if (curr != null) {
          checkState(true)
          return@adviseWithPrev
        }

        // With no previous lead there is nothing to mark as stopped, so the state is just
        // recomputed.
        val prLead = pr.asNullable ?: run {
          checkState(true)
          return@adviseWithPrev
        }
        // A previous lead who already left the session gets no stopped state.
        if (!userManager.users.contains(prLead)) {
          checkState(true)
          return@adviseWithPrev
        }
        val component = markedComponent.value ?: run {
          checkState(true)
          return@adviseWithPrev
        }

        // A previous lead still found among followers means a full sync was broken; otherwise
        // plain following was.
        if (userManager.followers.contains(prLead)){
          state.set(State.FULL_SYNC_STOPPED)
        } else {
          state.set(State.FOLLOWING_STOPPED)
        }
        userForResume.set(prLead)
        val timer = Timer(5000) {
          leadUsingLifetime.terminateCurrent()
        }

        val componentListener = object : AncestorListener {
          override fun ancestorAdded(event: AncestorEvent?) {
            leadUsingLifetime.terminateCurrent()
          }

          override fun ancestorRemoved(event: AncestorEvent?) {
          }

          override fun ancestorMoved(event: AncestorEvent?) {
          }
        }
        component.addAncestorListener(componentListener)

        // Cleanup for every way the episode ends (timer, ancestor event, lead leaving, next lead
        // change); checkState(true) is needed because a stopped state is otherwise kept.
        dynamicLifetime.onTermination {
          component.removeAncestorListener(componentListener)
          timer.stop()
          checkState(true)
          userForResume.set(null)
        }

        statePaneController.start(component, dynamicLifetime)
        timer.start()

        //If dynamicLifetime is not ended when prLead leaves -> finish state for StatePane
        userManager.users.adviseAddRemove(dynamicLifetime) { kind, _, newValue ->
          if (kind == AddRemove.Remove && newValue == prLead) {
            leadUsingLifetime.terminateCurrent()
          }
        }
      }
      active.view(lt) { activeLT, activeValue ->
        if (activeValue) {
          // Resolves the marked component again every 200 ms while active.
          activeComponentUpdater = Timer(200) {
            checkMarkedComponent()
            activeComponentUpdater?.start()
          }
          activeComponentUpdater?.start()
          // Runs when active turns false or the outer lifetime ends; clearing markedComponent also
          // ends the component view below.
          activeLT.onTerminationIfAlive {
            activeComponentUpdater?.stop()
            activeComponentUpdater = null
            markedComponent.set(null)
          }
        }
        // For each non-null component, the pane runs for as long as the state stays FULL_SYNC,
        // FOLLOWING or FOLLOWED_BY; a change of state or of component ends that run.
        markedComponent.view(activeLT) { compLT, comp ->
          comp?.let {
            state.view(compLT) { stateLT, stateValue ->
              when (stateValue) {
                State.FULL_SYNC, State.FOLLOWING, State.FOLLOWED_BY -> statePaneController.start(comp, stateLT)
                else -> {}
              }
            }
          }
        }
      }
    }
  }

  private fun checkMarkedComponent() {
    // A tool window, when one applies, takes precedence over the editor.
    val newMarkedComponent = getToolWindowComponent() ?: getEditorComponent()
    markedComponent.set(newMarkedComponent)
  }

  /**
   * In stopped states and FOLLOWED_BY the selected text editor is used as is; otherwise it is used
   * only if it is the lead's editor, else the first open text editor that is. The result is the
   * parent of the JBEditorTabs around that editor's scroll pane.
   */
  private fun getEditorComponent(): JComponent? {
    val selectedEditor = fileEditorManager.selectedEditor
    val editors = when (selectedEditor) {
      is TextEditor -> selectedEditor.editor
      else -> null
    }

    val editor = when {
      isSelectedEditorActive() -> editors

      else -> when {
        editors != null -> when {
          cwmUserFocusHost.isLeadEditor(editors) -> editors
          else -> fileEditorManager.allEditors.filterIsInstance<TextEditor>()
            .map { it.editor }
            .filter { cwmUserFocusHost.isLeadEditor(it) }
            .firstOrNull()
        }

        else -> null
      }
    } ?: return null

    return when (editor) {
      is EditorEx -> ComponentUtil.getParentOfType(JBEditorTabs::class.java, editor.scrollPane)
      else -> null
    }?.let { (it.parent as? JComponent) }
  }

  private fun isSelectedEditorActive(): Boolean {
    return when (state.value) {
      State.FULL_SYNC_STOPPED, State.FOLLOWING_STOPPED, State.FOLLOWED_BY -> true
      else -> false
    }
  }

  /**
   * Following states take the lead's active tool window; FOLLOWED_BY and stopped states take the
   * local one. A hidden tool window is shown only in FOLLOWING or FULL_SYNC, and the result is
   * returned only when its parent is an InternalDecoratorImpl.
   */
  private fun getToolWindowComponent(): JComponent? {
    val toolWindowId = when (state.value) {
      State.FOLLOWING, State.FULL_SYNC -> cwmUserFocusHost.leadActiveToolWindowId
      State.FOLLOWED_BY, State.FOLLOWING_STOPPED, State.FULL_SYNC_STOPPED -> userFocusManager.currentActiveToolWindowId
      else -> null
    } ?: return null

    val toolWindow = toolWindowManager.getToolWindow(toolWindowId) ?: return null
    if (!toolWindow.isVisible) {
      if (state.value == State.FOLLOWING) {
        CodeWithMeToolWindowCookie.autoOpen { toolWindow.show() }
      }
      if (state.value == State.FULL_SYNC) {
        CodeWithMeToolWindowCookie.autoOpen { toolWindow.show() }
      }
    }
    return toolWindow.component.parent as? InternalDecoratorImpl
  }

  /**
   * Example: users present, no lead, one follower gives FOLLOWED_BY and active true; with the user
   * set empty it gives NONE and active false.
   */
  private fun checkState(clear: Boolean = false) {
    // A stopped state is kept unless it is explicitly cleared
    if (state.value == State.FOLLOWING_STOPPED || state.value == State.FULL_SYNC_STOPPED) {
      if (!clear) return
    }

    val newState = when  {
      userManager.users.isNotEmpty() -> {
        val lead = userManager.lead.value
        if (lead != null) {
          if (userManager.isFullSyncWith(lead)) State.FULL_SYNC else State.FOLLOWING
        } else {
          if (userManager.followers.isEmpty()) State.NONE else State.FOLLOWED_BY
        }
      }
      else -> State.NONE
    }
    state.set(newState)
    active.set(state.value != State.NONE)
  }

  companion object {
    /**
     * Returns the project-level service instance.
     */
    fun getInstance(project: Project): CodeWithMeEditorMarkService = project.service()
  }
}
