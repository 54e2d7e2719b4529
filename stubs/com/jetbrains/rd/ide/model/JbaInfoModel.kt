// Stand-in for the generated account information model: the client's account data and the calls the host makes to it.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property

data class JBAUserModel(val id: String, val loginName: String?, val email: String?, val presentableName: String?)
data class JbaAuthData(val jbaUser: JBAUserModel?, val idToken: String?)

enum class LoginModeModel { Auto, Browser, Manual }
data class LoginParams(val loginMode: LoginModeModel, val authProviderId: String?)
data class LoginResultModel(val user: JBAUserModel?, val errorMessage: String?)

data class JbaServiceConfigurationModel(val accountServerUrl: String?)
data class GetLicensesParams(val productCode: String)
data class IssueTrialLicenseParams(val consentOptions: List<String>, val productCode: String)
/** [licenseIds] when the list came, else [loginRequired] or [errorMessage]. */
data class LicenseListResultModel(val licenseIds: List<String>?, val loginRequired: Boolean, val errorMessage: String?)

data class RecordAgreementAcceptanceParams(val productCode: String, val documentName: String, val acceptedVersion: String)
data class AgreementAcceptanceResultModel(val errorMessage: String?)

class JbaInfoModel {
  /**
   * A plain local Property starting at null in this stub, so a value set on one side is not seen
   * on the other, unlike the generated model's property, which is kept in step across the
   * connection.
   */
  val jbaAuthData: Property<JbaAuthData?> = Property(null)
  val performLogin: RdCall<LoginParams, LoginResultModel> = RdCall()
  val getServiceConfiguration: RdCall<Unit, JbaServiceConfigurationModel> = RdCall()
  val getAvailableLicenses: RdCall<GetLicensesParams, LicenseListResultModel> = RdCall()
  val recordAgreementAcceptance: RdCall<RecordAgreementAcceptanceParams, AgreementAcceptanceResultModel> = RdCall()
  val issueTrialLicense: RdCall<IssueTrialLicenseParams, LicenseListResultModel> = RdCall()
  val issueTrialLicenseDryRun: RdCall<GetLicensesParams, LicenseListResultModel> = RdCall()
}

val IProtocol.jbaInfoModel: JbaInfoModel
  get() = getOrCreateExtension(JbaInfoModel::class) { JbaInfoModel() }
