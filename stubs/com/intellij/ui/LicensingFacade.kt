// Stand-in for the IDE platform's licensing facade: the licence server's answer. It always refuses: no product has a
// confirmation stamp here, and nothing can set one.
package com.intellij.ui

class LicensingFacade private constructor() {
  /** The stamp that confirms a licence of [productCode]; the stand-in licence server refuses every product. */
  fun getConfirmationStamp(productCode: String): String? = null

  companion object {
    private val instance = LicensingFacade()

    @JvmStatic
    fun getInstance(): LicensingFacade? = instance
  }
}
