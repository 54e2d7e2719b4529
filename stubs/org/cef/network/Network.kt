// Stand-in for the web-view library (org.cef, not served): a request with its headers and posted data (the response: CefResponse.java).
package org.cef.network

class CefPostDataElement(val bytes: ByteArray)

class CefPostData {
  val elements: MutableList<CefPostDataElement> = ArrayList()
}

class CefRequest(val url: String, private val method: String = "GET", private val headers: Map<String, String> = emptyMap(),
                 private val postData: CefPostData? = null) {
  fun getMethod(): String = method

  val headerMap: Map<String, String>
    get() = headers

  fun getHeaderMap(map: MutableMap<String, String>) = map.putAll(headers)

  fun getPostData(): CefPostData? = postData
}
