package com.intellij.ide.remote.session;

/** A session server's configuration parsed from a token: its id, the token, its kind, scope, name and origin. */
final class ServerConfig extends com.intellij.ide.dialogs.AssetLocator {
  final String id;
  final String token;
  final String kind;
  final String scope;
  final String name;
  final String origin;

  ServerConfig(String id, String token, String kind, String scope, String name, String origin) {
    this.id = id;
    this.token = token;
    this.kind = kind;
    this.scope = scope;
    this.name = name;
    this.origin = origin;
  }
}
