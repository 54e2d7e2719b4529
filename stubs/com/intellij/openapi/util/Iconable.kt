// Stand-in for the IDE platform's Iconable: an object that gives its icon.
package com.intellij.openapi.util

interface Iconable {
  fun getIcon(flags: Int): javax.swing.Icon?
}
