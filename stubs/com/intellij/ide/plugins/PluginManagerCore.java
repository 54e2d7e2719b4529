// Stand-in for the IDE platform's plug-in manager: the plug-ins loaded (none until the host loads some).
package com.intellij.ide.plugins;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public final class PluginManagerCore {
  public static final PluginManagerCore INSTANCE = new PluginManagerCore();
  private final CompletableFuture<List<IdeaPluginDescriptor>> enabled = new CompletableFuture<>();

  public static boolean arePluginsInitialized() {
    return INSTANCE.enabled.isDone();
  }

  public static IdeaPluginDescriptor[] getPlugins() {
    return INSTANCE.enabled.getNow(List.of()).toArray(new IdeaPluginDescriptor[0]);
  }

  /** Whether the IDE runs from compiled classes (a folder), not from its packed jars. */
  public static boolean isRunningFromSources() {
    return !PluginManagerCore.class.getProtectionDomain().getCodeSource().getLocation().getPath().endsWith(".jar");
  }

  /** The enabled plug-ins, once they are loaded. */
  public CompletableFuture<List<IdeaPluginDescriptor>> getEnabledPluginRawList() {
    return enabled;
  }
}
