// Stand-in for the IDE platform's choice of thread for an action's update.
package com.intellij.openapi.actionSystem

enum class ActionUpdateThread { BGT, EDT }
