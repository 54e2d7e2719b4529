// Stand-in for the session protocol's remote caret model: whose caret it is and that user's shown name.
package com.jetbrains.codeWithMe.model

class RemoteCaretData(val user: String, val userName: String)
