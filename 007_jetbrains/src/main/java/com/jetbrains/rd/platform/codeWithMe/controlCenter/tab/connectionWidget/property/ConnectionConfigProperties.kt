package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/** One editable setting of the widget: its name and its value as typed in the text box. */
abstract class ConnectionConfigProperty<T : Any>(val name: String, defaultText: String) {
  val value: IProperty<String> = Property(defaultText)

  abstract fun isDefault(): Boolean

  abstract fun reset()

  /** Hands [handler] the setting each time it changes, while [lifetime] lives. */
  abstract fun subscribeOnChange(lifetime: Lifetime, handler: (T) -> Unit)
}

/** A typed duration: the text of its amount and its unit. */
data class ConnectionConfigDurationEntry(val value: String, val unit: DurationUnit) {
  fun toKotlinDurationOrNull(): Duration? = value.toLongOrNull()?.toDuration(unit)
}

class ConnectionConfigDurationProperty(
  name: String,
  private val defaultValue: Duration,
  private val defaultValueUnit: DurationUnit,
) : ConnectionConfigProperty<ConnectionConfigDurationEntry>(name, defaultValue.toLong(defaultValueUnit).toString()) {
  val unit: IProperty<DurationUnit> = Property(defaultValueUnit)

  private fun entry() = ConnectionConfigDurationEntry(value.value, unit.value)

  override fun isDefault(): Boolean = entry().toKotlinDurationOrNull() == defaultValue

  override fun reset() {
    unit.set(defaultValueUnit)
    value.set(defaultValue.toLong(defaultValueUnit).toString())
  }

  override fun subscribeOnChange(lifetime: Lifetime, handler: (ConnectionConfigDurationEntry) -> Unit) {
    value.change.advise(lifetime) { handler(entry()) }
    unit.change.advise(lifetime) { handler(entry()) }
  }
}

/** A whole-number setting shown with a fixed [suffix]. */
class ConnectionConfigIntProperty(name: String, val suffix: String, private val defaultValue: Int) :
  ConnectionConfigProperty<Int>(name, defaultValue.toString()) {
  override fun isDefault(): Boolean = value.value.toIntOrNull() == defaultValue

  override fun reset() = value.set(defaultValue.toString())

  override fun subscribeOnChange(lifetime: Lifetime, handler: (Int) -> Unit) =
    value.change.advise(lifetime) { text -> text.toIntOrNull()?.let(handler) }
}

object ConnectionPropertyFactory {
  /** A duration setting whose every change goes to [changeObserver] while [lifetime] lives. */
  fun createDurationProperty(
    lifetime: Lifetime,
    name: String = "",
    defaultValue: Duration = Duration.ZERO,
    defaultValueUnit: DurationUnit = DurationUnit.MILLISECONDS,
    changeObserver: (ConnectionConfigDurationEntry) -> Unit,
  ): ConnectionConfigDurationProperty =
    ConnectionConfigDurationProperty(name, defaultValue, defaultValueUnit).also { it.subscribeOnChange(lifetime, changeObserver) }
}
