package com.jetbrains.thinclient.connection.messages

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.jetbrains.rd.platform.codeWithMe.connection.DeclineReason

/** The message shown to a guest whose connection was declined for [reason]. */
class DeclineReasonMessage(private val reason: DeclineReason) {
  val text: String
    get() = CodeWithMeCommonBundle.message("connection.declined.${reason.name}")
}
