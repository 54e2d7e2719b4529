// Stand-in for the IDE platform's data keys and the sink a component puts its data into.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.vfs.VirtualFile

class DataKey<T>(val name: String) {
  fun `is`(dataId: String): Boolean = name == dataId
}

interface DataSink {
  operator fun <T> set(key: DataKey<T>, value: T?)
}

interface CopyProvider
interface CutProvider
interface PasteProvider
interface DeleteProvider

object PlatformDataKeys {
  @JvmField val DELETE_ELEMENT_PROVIDER = DataKey<DeleteProvider>("deleteElementProvider")
  @JvmField val COPY_PROVIDER = DataKey<CopyProvider>("copyProvider")
  @JvmField val CUT_PROVIDER = DataKey<CutProvider>("cutProvider")
  @JvmField val PASTE_PROVIDER = DataKey<PasteProvider>("pasteProvider")
}

object PlatformCoreDataKeys {
  @JvmField val CONTEXT_COMPONENT = DataKey<java.awt.Component>("contextComponent")
  @JvmField val SELECTED_ITEM = DataKey<Any>("selectedItem")
  @JvmField val SELECTED_ITEMS = DataKey<Array<out Any?>>("selectedItems")
}

object CommonDataKeys {
  @JvmField val VIRTUAL_FILE = DataKey<VirtualFile>("virtualFile")
  @JvmField val VIRTUAL_FILE_ARRAY = DataKey<Array<VirtualFile>>("virtualFileArray")
}
