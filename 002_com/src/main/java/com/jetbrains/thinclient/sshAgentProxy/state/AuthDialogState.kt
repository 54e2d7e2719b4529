package com.jetbrains.thinclient.sshAgentProxy.state

import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.ui.dsl.builder.Cell
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.SwingUtilities

/** The answer the ssh authentication dialog edits: which agent or key signs, and for how long access is given. */
class AuthDialogState(
  val connectionParams: ConnectionParams = ConnectionParams(),
  var accessType: ProvideAccessType = ProvideAccessType.Once,
) {
  class ConnectionParams(
    var forwardingType: ForwardingType = ForwardingType.LocalAgent,
    var keyPath: String = "",
    /** The key found on the client; an empty key path stands for it. */
    val autodetectedKeyPath: String? = null,
  ) {
    /** Shows the auto-detected key, when its file exists, as the hint of the empty key-path field. */
    suspend fun keyPathWatcher(keyPathField: Cell<TextFieldWithBrowseButton>) {
      val detected = autodetectedKeyPath?.takeIf { Files.exists(Path.of(it)) } ?: return
      SwingUtilities.invokeLater { keyPathField.component.textField.toolTipText = detected }
    }
  }
}
