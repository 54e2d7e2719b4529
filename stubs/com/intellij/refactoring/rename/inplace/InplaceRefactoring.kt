// Stand-in for the IDE platform's in-place rename: only its headless balloon switch.
package com.intellij.refactoring.rename.inplace

object InplaceRefactoring {
  @Volatile
  var showBalloonInHeadlessMode: Boolean = false
    private set

  @JvmStatic
  fun setShowBalloonInHeadlessMode(show: Boolean) {
    showBalloonInHeadlessMode = show
  }
}
