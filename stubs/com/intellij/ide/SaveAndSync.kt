// Stand-in for the IDE platform's save-and-sync handler: its save task and the listener told before a refresh or a save.
package com.intellij.ide

import com.intellij.util.messages.Topic

abstract class SaveAndSyncHandler {
  class SaveTask(val forceSavingAllSettings: Boolean = false)
}

interface SaveAndSyncHandlerListener {
  fun beforeRefresh() {}

  fun beforeSave(task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {}

  companion object {
    @JvmField
    val TOPIC: Topic<SaveAndSyncHandlerListener> = Topic("save and sync", SaveAndSyncHandlerListener::class.java)
  }
}
