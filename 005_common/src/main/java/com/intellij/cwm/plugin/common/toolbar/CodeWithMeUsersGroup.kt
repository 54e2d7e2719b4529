package com.intellij.cwm.plugin.common.toolbar

import com.intellij.cwm.plugin.common.users.isMe
import com.jetbrains.codeWithMe.model.RdUserModel

/** How a session user is named in the user lists and popups: the user's name and a note added to it. */
object CodeWithMeUsersGroup {
  fun getName(user: RdUserModel): String = user.name

  /** [text] as the note for the user this code runs for; other users get none. */
  fun getAdditionText(user: RdUserModel, text: String): String? = if (isMe(user)) text else null

  /** The user's name followed by [additionText] if there is one; as HTML (the name escaped) when [html]. */
  fun getNameWithInfo(user: RdUserModel, additionText: String?, html: Boolean): String {
    val name = if (html) user.name.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") else user.name
    val text = listOfNotNull(name, additionText).joinToString(" ")
    return if (html) "<html>$text</html>" else text
  }
}
