/*
 * Answers the error-reporter contract with fixed results, so callers always get a value and no
 * dialog ever opens. Report and presenter queries yield null, confirmation yields false, detail
 * collection yields an empty list, and most text queries yield an empty string. The endpoint's
 * name is the only live data. It is read on every call to the product and endpoint texts and to
 * the three logging methods.
 */
package com.intellij.ide.dialogs;

import com.intellij.account.actions.ActionFilter;
import com.intellij.ide.remote.ErrorReporter;
import com.intellij.ide.remote.ReportResult;
import com.intellij.ide.remote.SessionHost;
import com.intellij.ide.remote.session.ThrowableInfo;
import com.intellij.ide.session.SessionEndpoint;
import com.intellij.openapi.diagnostic.Logger;
import java.util.ArrayList;
import java.util.List;

/**
 * The local error reporter of a session endpoint, used when no remote session takes a report. It has no dialogs of its
 * own: messages go to the log, nothing is reported or confirmed, and it has no texts beyond the endpoint's name.
 */
public class ErrorReportHandler implements ErrorReporter {
  private static final Logger LOG = Logger.getInstance(ErrorReportHandler.class);
  final SessionEndpoint endpoint;
  final long key;

  public ErrorReportHandler(SessionEndpoint endpoint, long key) {
    this.endpoint = endpoint;
    this.key = key;
  }

  @Override
  public ReportResult showReportDialog(SessionHost host, long key, boolean input, boolean ok) {
    // Callers get null here rather than an empty result, so they must check it before use.
    return null;
  }

  @Override
  public boolean showConfirmDialog(SessionHost host, long key, boolean reset, boolean product) {
    // Reported as not confirmed on every call, whatever the two flags say.
    return false;
  }

  @Override
  public void showMessage(SessionHost host, int keyHigh, int keyLow, boolean searchAll, boolean option) {
    // Logs at info level and ignores the flags. Because getName() is called on the endpoint, a
    // null endpoint fails here with a NullPointerException.
    LOG.info("message for " + endpoint.getName());
  }

  @Override
  public void showErrorDialog(SessionHost host, long key) {
    LOG.warn("error for " + endpoint.getName());
  }

  @Override
  public void showThrowableDialog(long key, SessionHost host, ThrowableInfo throwable) {
    LOG.warn("failure for " + endpoint.getName());
  }

  @Override
  public List collectDetails(SessionHost host, ActionFilter filter, long key) {
    // A new mutable list on each call, so a caller may add to it without changing what later calls
    // return.
    return new ArrayList<>();
  }

  @Override
  public String getProductText(int keyHigh, SessionHost host, int keyLow, boolean option) {
    return endpoint.getName();
  }

  @Override
  public String getSupportText(SessionHost host, long key, boolean searchAll) {
    return "";
  }

  @Override
  public ActionPresenter getPresenter(long key) {
    return null;
  }

  @Override
  public String getReportUrl(long key, SessionHost host) {
    return "";
  }

  @Override
  public String getDescription(SessionHost host, int keyHigh, int keyLow) {
    return "";
  }

  @Override
  public String getNotice(long key, SessionHost host) {
    return "";
  }

  @Override
  public String getEndpoint(int keyHigh, int keyLow, SessionHost host, String name) {
    return endpoint.getName();
  }

  @Override
  public String getSubject(int keyHigh, String text, int keyLow) {
    // Hands the given text back unchanged, so a null text stays null.
    return text;
  }
}
