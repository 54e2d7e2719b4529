package com.intellij.ide.consent;

import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** The consent dialog of a session's channel, shown in a context for a product version; its content comes over the channel. */
final class ConsentDialog extends DialogWrapper {
  final Channel channel;
  final Context context;
  final String version;

  ConsentDialog(Channel channel, long key, Context context, String version) {
    super(true);
    this.channel = channel;
    this.context = context;
    this.version = version;
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return new JPanel();
  }
}
