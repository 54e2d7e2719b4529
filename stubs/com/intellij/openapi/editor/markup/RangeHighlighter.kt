// Stand-in for the IDE platform's range highlighter (only its user data is used here).
package com.intellij.openapi.editor.markup

import com.intellij.openapi.util.UserDataHolder

interface RangeHighlighter : UserDataHolder
