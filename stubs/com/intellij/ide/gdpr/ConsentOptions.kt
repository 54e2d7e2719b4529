// Stand-in for the IDE platform's consent store: holds the consents; asked for those a condition picks, it answers
// them with whether any of them is not yet accepted.
package com.intellij.ide.gdpr

import com.intellij.openapi.util.Pair
import java.util.function.Predicate

class ConsentOptions private constructor() {
  private val consents = mutableListOf<Consent>()

  fun getConsents(condition: Predicate<Consent>): Pair<List<Consent>, Boolean> {
    val picked = synchronized(consents) { consents.filter(condition::test) }
    return Pair(picked, picked.any { !it.isAccepted })
  }

  companion object {
    private const val EAP_FEEDBACK_CONSENT_ID = "eap"
    private val instance = ConsentOptions()

    @JvmStatic
    fun getInstance(): ConsentOptions = instance

    /** Picks the early-access feedback consent. */
    @JvmStatic
    fun condEAPFeedbackConsent(): Predicate<Consent> = Predicate { it.id == EAP_FEEDBACK_CONSENT_ID }
  }
}
