// Stand-in for the IDE platform's plug-in descriptor: the paid plug-in's product code (null for a free one).
package com.intellij.ide.plugins;

public interface IdeaPluginDescriptor {
  String getProductCode();
}
