// Stand-in for the IDE platform's editor text attributes: colours and font style of a text range.
package com.intellij.openapi.editor.markup

import java.awt.Color
import java.awt.Font

class TextAttributes(var foregroundColor: Color?, var backgroundColor: Color?, var fontType: Int = Font.PLAIN)
