/*
 * Sets out what an error reporter must supply for a session host. It covers dialogs that report,
 * confirm or show messages, errors and throwables, a filtered details query, and the texts those
 * dialogs use. Most calls take the host they concern.
 */
package com.intellij.ide.remote;

import com.intellij.account.actions.ActionFilter;
import com.intellij.ide.dialogs.ActionPresenter;
import com.intellij.ide.remote.session.ThrowableInfo;
import java.util.List;

/** Reports errors of a session host to the user: report, confirm, message and error dialogs and their texts. */
public interface ErrorReporter {
  ReportResult showReportDialog(SessionHost host, long key, boolean input, boolean ok);

  boolean showConfirmDialog(SessionHost host, long key, boolean reset, boolean product);

  void showMessage(SessionHost host, int keyHigh, int keyLow, boolean searchAll, boolean option);

  void showErrorDialog(SessionHost host, long key);

  void showThrowableDialog(long key, SessionHost host, ThrowableInfo throwable);

  /**
   * A raw list, so the contract fixes no element type.
   */
  List collectDetails(SessionHost host, ActionFilter filter, long key);

  String getProductText(int keyHigh, SessionHost host, int keyLow, boolean option);

  String getSupportText(SessionHost host, long key, boolean searchAll);

  ActionPresenter getPresenter(long key);

  String getReportUrl(long key, SessionHost host);

  String getDescription(SessionHost host, int keyHigh, int keyLow);

  String getNotice(long key, SessionHost host);

  String getEndpoint(int keyHigh, int keyLow, SessionHost host, String name);

  /**
   * Takes no host, unlike the other text queries, so its text can depend only on its arguments.
   */
  String getSubject(int keyHigh, String text, int keyLow);
}
