// Stand-in for the licence server client's date format (dates in its XML messages).
package com.jetbrains.ls

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.TimeZone

object DateFormats {
  @JvmStatic fun getDateFormat(): DateFormat =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").apply { timeZone = TimeZone.getTimeZone("UTC") }
}
