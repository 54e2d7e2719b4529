package com.intellij.ide.license.ui;

import com.intellij.ide.dialogs.AgreementSource;
import com.intellij.ide.license.SessionHost;
import com.intellij.ui.components.JBList;
import javax.swing.ListModel;

/** The list of hosts whose agreements a licence page shows, with the source of those agreements. */
class AgreementList extends JBList<SessionHost> {
  final AgreementSource source;

  AgreementList(long key, ListModel<SessionHost> items, AgreementSource source) {
    super(items);
    this.source = source;
  }
}
