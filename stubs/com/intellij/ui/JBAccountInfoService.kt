// Stand-in for the IDE platform's account information service types: the user, login, service configuration,
// licence list and agreement results. They only carry what the account's side answered.
package com.intellij.ui

interface JBAccountInfoService {
  data class JBAData(val id: String, val loginName: String?, val email: String?, val presentableName: String?)

  enum class LoginMode { AUTO, BROWSER, MANUAL }

  sealed interface LoginResult {
    data class LoginSuccessful(val jbaUser: JBAData) : LoginResult
    data class LoginFailed(val errorMessage: String) : LoginResult
  }

  data class JbaServiceConfiguration(val accountServerUrl: String?)

  sealed interface LicenseListResult {
    data class LicenseList(val licenseIds: List<String>) : LicenseListResult
    data object LoginRequired : LicenseListResult
    data class RequestFailed(val errorMessage: String) : LicenseListResult
  }

  sealed interface AgreementAcceptanceResult {
    data object Success : AgreementAcceptanceResult
    data class Failure(val errorMessage: String) : AgreementAcceptanceResult
  }
}
