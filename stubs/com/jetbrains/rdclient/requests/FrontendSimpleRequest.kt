// Stand-in for the IDE platform frontend's simple request: it makes its protocol model and describes itself for logs.
package com.jetbrains.rdclient.requests

import com.jetbrains.rd.ide.model.RdRequest

abstract class FrontendSimpleRequest {
  abstract fun createModel(): RdRequest

  abstract fun debugDescription(): String
}
