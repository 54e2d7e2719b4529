// Stand-in for the protocol's generated UI-automation models: controls, combo boxes, borders, validation.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

open class BeControl {
  val enabled = Property(true)
  val validationResult = Property<ValidationResult?>(null)
  val border = Property<BeBorder?>(null)
}

open class BeBorder

class BeEmptyBorder : BeBorder()

enum class ValidationStates { validationPassed, validationWarning, validationError }

enum class ValidationStyle { Border }

class ValidationResult(val state: ValidationStates)

class BeComboBox : BeControl() {
  val values: MutableList<BeControl> = java.util.concurrent.CopyOnWriteArrayList()
  val selectedIndex = Property(-1)
}

class BeEditorComboBox(val editor: BeControl) : BeControl() {
  val values: MutableList<BeControl> = java.util.concurrent.CopyOnWriteArrayList()
  val selectedIndex = Property(-1)
  val validationStyle = Property<ValidationStyle?>(null)
}
