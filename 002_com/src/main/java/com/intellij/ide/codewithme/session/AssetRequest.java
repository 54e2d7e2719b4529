package com.intellij.ide.codewithme.session;

import com.intellij.ide.codewithme.client.ClientContext;

import java.util.List;

/** A request to load assets of a kind for a client, with the filters they must pass. */
public final class AssetRequest {
  public final ClientContext context;
  public final AssetKind kind;
  public final List filters;

  public AssetRequest(long key, ClientContext context, AssetKind kind, List filters) {
    this.context = context;
    this.kind = kind;
    this.filters = filters;
  }
}
