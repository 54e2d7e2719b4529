// Stand-in for the host UI-model DSL's validation result: a message and the state it sets.
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.ValidationStates

class ValidationCheckResult(val message: String?, val tooltip: String? = null, val state: ValidationStates = ValidationStates.validationError)
