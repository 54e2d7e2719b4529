// Stand-in for the web-view library (org.cef, not served): the response a resource handler fills in.
package org.cef.network;

import java.util.LinkedHashMap;
import java.util.Map;
import org.cef.handler.CefLoadHandler;

public class CefResponse {
  private CefLoadHandler.ErrorCode error = CefLoadHandler.ErrorCode.ERR_NONE;
  private int status;
  private String statusText;
  private String mimeType;
  private final Map<String, String> headers = new LinkedHashMap<>();

  public CefLoadHandler.ErrorCode getError() { return error; }
  public void setError(CefLoadHandler.ErrorCode error) { this.error = error; }
  public int getStatus() { return status; }
  public void setStatus(int status) { this.status = status; }
  public String getStatusText() { return statusText; }
  public void setStatusText(String statusText) { this.statusText = statusText; }
  public String getMimeType() { return mimeType; }
  public void setMimeType(String mimeType) { this.mimeType = mimeType; }
  /**
   * The header map itself comes back here, so callers can change it, whereas JCEF's getHeaderMap
   * copies the headers into a map the caller passes.
   */
  public Map<String, String> getHeaderMap() { return headers; }

  public void setHeaderMap(Map<String, String> headerMap) {
    headers.clear();
    headers.putAll(headerMap);
  }

  public void setHeaderByName(String name, String value, boolean overwrite) {
    if (overwrite || !headers.containsKey(name)) headers.put(name, value);
  }
}
