// Stands in for the IDE platform's account information service: the signed-in account's data.
package com.intellij.ui;

public interface JBAccountInfoService {
  final class JBAData {
    public final String id;
    public final String loginName;
    public final String email;

    public JBAData(String id, String loginName, String email) {
      this.id = id;
      this.loginName = loginName;
      this.email = email;
    }
  }
}
