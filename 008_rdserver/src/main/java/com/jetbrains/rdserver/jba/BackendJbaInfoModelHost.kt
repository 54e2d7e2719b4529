/*
 * Per-session backend host that forwards JetBrains Account operations (login, service
 * configuration, license listing, agreement recording and trial issuing) through the session's
 * protocol model. Each suspend method builds a model params object from platform arguments and
 * awaits the remote call with startSuspending. It then converts the reply back to the platform
 * type with fromModel. The two properties are mapped views of the model's jbaAuthData property, so
 * they change whenever it does.
 */
package com.jetbrains.rdserver.jba

import com.intellij.ide.gdpr.Version
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.ui.JBAccountInfoService.AgreementAcceptanceResult
import com.intellij.ui.JBAccountInfoService.JBAData
import com.intellij.ui.JBAccountInfoService.JbaServiceConfiguration
import com.intellij.ui.JBAccountInfoService.LicenseListResult
import com.intellij.ui.JBAccountInfoService.LoginMode
import com.intellij.ui.JBAccountInfoService.LoginResult
import com.jetbrains.rd.ide.model.GetLicensesParams
import com.jetbrains.rd.ide.model.IssueTrialLicenseParams
import com.jetbrains.rd.ide.model.JbaInfoModel
import com.jetbrains.rd.ide.model.LoginParams
import com.jetbrains.rd.ide.model.RecordAgreementAcceptanceParams
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rd.platform.codeWithMe.jba.fromModel
import com.jetbrains.rd.platform.codeWithMe.jba.toModel
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.map
import com.jetbrains.rdserver.core.protocol

internal class BackendJbaInfoModelHost(private val session: ClientAppSession) {
  companion object {
    /**
     * Resolved as a service of the given session, so each ClientAppSession gets its own host bound
     * to that session's protocol.
     */
    fun getInstance(session: ClientAppSession): BackendJbaInfoModelHost = session.service<BackendJbaInfoModelHost>()
  }

  /**
   * The methods call this on every request instead of caching the model, so each request reads
   * session.protocol at that moment.
   */
  private fun getJbaInfoModel(): JbaInfoModel = session.protocol.jbaInfoModel

  /**
   * Yields null when the auth data or its user is null; otherwise converts the model user into
   * JBAData.
   */
  val userData: IPropertyView<JBAData?> = getJbaInfoModel().jbaAuthData.map { jbaAuthData -> jbaAuthData?.jbaUser?.fromModel() }

  /**
   * Null whenever jbaAuthData is null, so a null token also means no auth data has been set.
   */
  val idToken: IPropertyView<String?> = getJbaInfoModel().jbaAuthData.map { jbaAuthData -> jbaAuthData?.idToken }

  suspend fun performLogin(loginMode: LoginMode, authProviderId: String?): LoginResult {
    val resultModel = getJbaInfoModel().performLogin.startSuspending(LoginParams(loginMode.toModel(), authProviderId))
    return resultModel.fromModel()
  }

  suspend fun getServiceConfiguration(): JbaServiceConfiguration {
    val resultModel = getJbaInfoModel().getServiceConfiguration.startSuspending(Unit)
    return resultModel.fromModel()
  }

  suspend fun getAvailableLicenses(productCode: String): LicenseListResult {
    val resultModel = getJbaInfoModel().getAvailableLicenses.startSuspending(GetLicensesParams(productCode))
    return resultModel.fromModel()
  }

  suspend fun recordAgreementAcceptance(productCode: String, documentName: String, acceptedVersion: Version): AgreementAcceptanceResult {
    // The version is sent in its toString form, because the model params carry it as text.
    val params = RecordAgreementAcceptanceParams(productCode, documentName, acceptedVersion.toString())

    val result = getJbaInfoModel().recordAgreementAcceptance.startSuspending(params)

    return result.fromModel()
  }

  suspend fun issueTrialLicense(productCode: String, consentOptions: List<String>): LicenseListResult {
    // The constructor takes consent options first and product code second, which is the reverse of
    // this method's parameter order.
    val params = IssueTrialLicenseParams(consentOptions, productCode)

    val result = getJbaInfoModel().issueTrialLicense.startSuspending(params)

    return result.fromModel()
  }

  suspend fun dryRunIssueTrialLicense(
    productCode: String,
  ): LicenseListResult {
    // Reuses GetLicensesParams with only the product code, so the dry run sends no consent
    // options.
    val result = getJbaInfoModel().issueTrialLicenseDryRun.startSuspending(GetLicensesParams(productCode))

    return result.fromModel()
  }
}
