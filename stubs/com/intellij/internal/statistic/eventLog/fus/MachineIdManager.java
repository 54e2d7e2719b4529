// Stands in for the IDE platform's machine id manager: this machine's id (systemd's /etc/machine-id), hashed with a purpose.
package com.intellij.internal.statistic.eventLog.fus;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public final class MachineIdManager {
  public static final MachineIdManager INSTANCE = new MachineIdManager();

  private MachineIdManager() {
  }

  public String getAnonymizedMachineId(String purpose) {
    try {
      // This stub reads only /etc/machine-id, so elsewhere it gives null, unlike the platform
      // class.
      String id = Files.readString(Path.of("/etc/machine-id")).trim();
      if (id.isEmpty()) return null;
      byte[] digest = MessageDigest.getInstance("SHA-256").digest((id + purpose).getBytes(StandardCharsets.UTF_8));
      return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
    }
    catch (IOException | NoSuchAlgorithmException e) {
      return null;
    }
  }
}
