package com.jetbrains.rdserver.ui.converters

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import javax.swing.JComboBox

/** Turns a Swing component into the client's UI model and keeps the two in step for [lifetime]. */
interface RdConverter<T : Component> {
  fun convert(component: T, trackOptions: TrackOptions, lifetime: Lifetime): BeControl
}

/** How a conversion follows changes: of the Swing component ([componentChangeTrack]) and of the model ([modelChangeTrack]). */
class TrackOptions(
  val session: ClientAppSession?,
  val componentChangeTrack: Boolean = true,
  val modelChangeTrack: Boolean = true,
  val beforeModelChange: (() -> Unit)? = null,
  val afterModelChange: (() -> Unit)? = null,
  val modelChangeComponentProvider: (() -> Any?)? = null,
  val conversionContext: BeConversionContext? = null,
)

/** Converts this component with the converter for its kind. */
@Suppress("UNCHECKED_CAST")
fun Component.toBeModel(trackOptions: TrackOptions, lifetime: Lifetime): BeControl = when (this) {
  is com.intellij.ide.ui.newItemPopup.NewItemSimplePopupPanel -> com.jetbrains.rdserver.ui.converters.custom.NewItemSimplePopupPanelConverter().convert(this, trackOptions, lifetime)
  is JComboBox<*> -> JComboBoxConverter<Any?>().convert(this as JComboBox<Any?>, trackOptions, lifetime)
  else -> throw IllegalArgumentException("no converter for ${javaClass.name}")
}

/** Converts this component for [session]'s client. */
fun Component.toBeModel(session: ClientAppSession, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
  require(trackOptions.session == null || trackOptions.session == session) { "track options of another session" }
  return toBeModel(trackOptions, lifetime)
}

@JvmName("componentToBeModel")
fun toBeModel(component: Component, trackOptions: TrackOptions, lifetime: Lifetime): BeControl = component.toBeModel(trackOptions, lifetime)
