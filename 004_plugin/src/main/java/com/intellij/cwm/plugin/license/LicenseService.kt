package com.intellij.cwm.plugin.license

import com.intellij.openapi.project.Project

/** The project's licence service: the product codes whose licence lets a session be shared; [LicenseChecker] checks them. */
class LicenseService(val project: Project) {
  companion object {
    @JvmField
    val checker: LicenseChecker = LicenseChecker(null)

    @JvmStatic
    fun getProductCodes(): List<String> = listOf(LicenseVerifier.productCode)
  }
}
