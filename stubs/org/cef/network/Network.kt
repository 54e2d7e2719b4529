// Stand-in for the web-view library (org.cef, not served): a request with its headers and posted data, and a response.
package org.cef.network

class CefPostDataElement(val bytes: ByteArray)

class CefPostData {
  val elements: MutableList<CefPostDataElement> = ArrayList()
}

class CefRequest(val url: String, private val method: String = "GET", private val headers: Map<String, String> = emptyMap(),
                 private val postData: CefPostData? = null) {
  fun getMethod(): String = method

  fun getHeaderMap(map: MutableMap<String, String>) = map.putAll(headers)

  fun getPostData(): CefPostData? = postData
}

class CefResponse {
  var status: Int = 0
  var mimeType: String? = null
  val headers: MutableMap<String, String> = LinkedHashMap()

  fun setHeaderByName(name: String, value: String, overwrite: Boolean) {
    if (overwrite || name !in headers) headers[name] = value
  }
}
