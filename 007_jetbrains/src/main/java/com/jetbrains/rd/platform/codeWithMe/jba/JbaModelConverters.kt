/*
 * Converts account data between the protocol models and the platform's JBAccountInfoService types.
 * The user, login result, service configuration, licence list and agreement result are read from
 * models, and the login mode is turned into one.
 */
package com.jetbrains.rd.platform.codeWithMe.jba

import com.intellij.ui.JBAccountInfoService.AgreementAcceptanceResult
import com.intellij.ui.JBAccountInfoService.JBAData
import com.intellij.ui.JBAccountInfoService.JbaServiceConfiguration
import com.intellij.ui.JBAccountInfoService.LicenseListResult
import com.intellij.ui.JBAccountInfoService.LoginMode
import com.intellij.ui.JBAccountInfoService.LoginResult
import com.jetbrains.rd.ide.model.AgreementAcceptanceResultModel
import com.jetbrains.rd.ide.model.JBAUserModel
import com.jetbrains.rd.ide.model.JbaServiceConfigurationModel
import com.jetbrains.rd.ide.model.LicenseListResultModel
import com.jetbrains.rd.ide.model.LoginModeModel
import com.jetbrains.rd.ide.model.LoginResultModel

// Account information between its protocol models and the platform's types.

fun JBAUserModel.fromModel(): JBAData = JBAData(id, loginName, email, presentableName)

/**
 * There is no else branch, so each LoginMode must be matched here to its model value.
 */
fun LoginMode.toModel(): LoginModeModel = when (this) {
  LoginMode.AUTO -> LoginModeModel.Auto
  LoginMode.BROWSER -> LoginModeModel.Browser
  LoginMode.MANUAL -> LoginModeModel.Manual
}

/** A login without a user failed, with the client's message. */
fun LoginResultModel.fromModel(): LoginResult =
  user?.let { LoginResult.LoginSuccessful(it.fromModel()) } ?: LoginResult.LoginFailed(errorMessage.orEmpty())

/**
 * Only the account server URL is carried over.
 */
fun JbaServiceConfigurationModel.fromModel(): JbaServiceConfiguration = JbaServiceConfiguration(accountServerUrl)

/**
 * The order of the cases decides: a list of licence ids wins even when loginRequired is also set.
 * With neither, the request counts as failed, with an empty message when the model gives none.
 */
fun LicenseListResultModel.fromModel(): LicenseListResult = when {
  licenseIds != null -> LicenseListResult.LicenseList(licenseIds)
  loginRequired -> LicenseListResult.LoginRequired
  else -> LicenseListResult.RequestFailed(errorMessage.orEmpty())
}

/**
 * Any error message, even an empty one, means failure; only a null message counts as success.
 */
fun AgreementAcceptanceResultModel.fromModel(): AgreementAcceptanceResult =
  errorMessage?.let { AgreementAcceptanceResult.Failure(it) } ?: AgreementAcceptanceResult.Success
