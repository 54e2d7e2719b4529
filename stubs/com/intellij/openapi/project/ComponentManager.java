// Stand-in for the IDE platform's ComponentManager: a holder of services and a message bus.
package com.intellij.openapi.project;

import com.intellij.util.messages.MessageBus;

public interface ComponentManager {
  <T> T getService(Class<T> serviceClass);

  MessageBus getMessageBus();
}
