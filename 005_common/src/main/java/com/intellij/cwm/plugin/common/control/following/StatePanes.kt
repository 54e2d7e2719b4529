package com.intellij.cwm.plugin.common.control.following

import com.intellij.cwm.plugin.common.control.getBackgroundColor
import com.jetbrains.codeWithMe.model.RdUserModel
import java.awt.FlowLayout
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

/** What this user's following looks like now: the state the pane in the followed component shows. */
enum class State { NONE, FOLLOWING, FOLLOWING_STOPPED, FULL_SYNC, FULL_SYNC_STOPPED, FOLLOWED_BY }

/** A small pane shown over the followed component: the users of the state; a click runs the state's action. */
abstract class StatePane(onClick: (() -> Unit)? = null) {
  val view: JComponent = JPanel(FlowLayout(FlowLayout.LEFT)).apply {
    if (onClick != null) addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) = onClick()
    })
  }

  protected fun showUsers(users: List<RdUserModel>) {
    view.removeAll()
    users.forEach { user -> view.add(JLabel(user.name).apply { isOpaque = true; background = user.getBackgroundColor() }) }
    view.revalidate()
    view.repaint()
  }
}

/** A pane about one user (the lead, or the one to resume following). */
abstract class UserStatePane(onClick: (() -> Unit)? = null) : StatePane(onClick) {
  var user: RdUserModel? = null
    private set

  fun setUser(user: RdUserModel?) {
    this.user = user
    showUsers(listOfNotNull(user))
  }
}

/** Following stopped: a click follows the user again. */
class FollowingStoppedPane(onResume: (RdUserModel) -> Unit) : UserStatePane() {
  init {
    view.addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) { user?.let(onResume) }
    })
  }
}

/** Full sync stopped: a click starts the full sync with the user again. */
class FullSyncStoppedPane(onResume: (RdUserModel) -> Unit) : UserStatePane() {
  init {
    view.addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) { user?.let(onResume) }
    })
  }
}

/** Following the lead: a click stops following. */
class FollowingPane(onStop: () -> Unit) : UserStatePane(onStop)

/** In full sync with the lead: a click stops it. */
class FullSyncPane(onStop: () -> Unit) : UserStatePane(onStop)

/** Followed by others: shows who follows. */
class FollowedByPane : StatePane() {
  fun setFollowers(followers: List<RdUserModel>) = showUsers(followers.toList())
}

/** Marks tool windows that following opened (not the user). */
object CodeWithMeToolWindowCookie {
  @Volatile
  var autoOpening: Boolean = false
    private set

  fun autoOpen(open: () -> Unit) {
    autoOpening = true
    try {
      open()
    }
    finally {
      autoOpening = false
    }
  }
}
