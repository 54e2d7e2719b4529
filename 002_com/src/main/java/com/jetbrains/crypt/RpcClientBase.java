package com.jetbrains.crypt;

/** The base of the ticket RPC client. */
public abstract class RpcClientBase {
  protected RpcClientBase() {
  }
}
