// Stand-in for the session protocol's remote caret model: whose caret it is, that user's shown name, the user it
// follows (the lead), whether it was placed by hand and whether it is the local user's own.
package com.jetbrains.codeWithMe.model

data class RemoteCaretData(
  val user: String,
  val userName: String,
  val lead: RdUserModel? = null,
  val isSetManually: Boolean = false,
  val isLocal: Boolean = false,
)
