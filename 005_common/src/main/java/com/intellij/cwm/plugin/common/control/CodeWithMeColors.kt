package com.intellij.cwm.plugin.common.control

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.TextAttributes
import java.awt.Color
import java.awt.Font

/** Marker colours of session users: each user keeps one colour of a fixed palette. */
object CodeWithMeColors {
  private val palette = listOf(Color(0x3574F0), Color(0xE55765), Color(0x5FB865), Color(0xE08855), Color(0x955AE0))

  fun getMarkerAttributes(user: String): TextAttributes =
    TextAttributes(Color.WHITE, palette[Math.floorMod(user.hashCode(), palette.size)], Font.BOLD)

  /** The key of the user's selection colour: one per palette colour. */
  fun getSelectionAttributesKey(user: String): TextAttributesKey =
    TextAttributesKey.createTextAttributesKey("CWM_SELECTION_" + Math.floorMod(user.hashCode(), palette.size))
}

/** The user's palette colour, as its markers show it. */
fun com.jetbrains.codeWithMe.model.RdUserModel.getBackgroundColor(): Color =
  CodeWithMeColors.getMarkerAttributes(userId.clientIdValue).backgroundColor!!
