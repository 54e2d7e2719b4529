// Stand-in for the IDE platform's remote-development downloader error: an HTTP answer that was an error, with a message for the user.
package com.intellij.remoteDev.downloader.exceptions

class ErrorHttpResponseException(val presentableMessage: String, val responseCode: Int = 0) : Exception(presentableMessage)
