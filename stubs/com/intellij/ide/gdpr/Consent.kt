// Stand-in for the IDE platform's data-sharing consent: its id, its text and whether the user accepted it.
package com.intellij.ide.gdpr

data class Consent(val id: String, val text: String, val isAccepted: Boolean)
