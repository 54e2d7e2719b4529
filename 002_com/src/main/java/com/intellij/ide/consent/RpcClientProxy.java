package com.intellij.ide.consent;

import com.intellij.ide.remote.session.NodeUpdate;
import com.intellij.ide.remote.session.RequestContext;

/** A session's channel over a node update, asked in a request context; its calls go through the reflective helper. */
public class RpcClientProxy implements Channel {
  public final NodeUpdate node;
  public final RequestContext context;

  public RpcClientProxy(NodeUpdate node, RequestContext context) {
    this.node = node;
    this.context = context;
  }
}
