// Stand-in for the IDE platform's data keys, the sink a component puts its data into and the snapshot it reads.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.vfs.VirtualFile

/**
 * Each construction makes a distinct key, unlike the platform's DataKey.create, which returns one
 * instance per name; lookups by name still match.
 */
class DataKey<T>(val name: String) {
  fun `is`(dataId: String): Boolean = name == dataId
}

interface DataSink {
  operator fun <T> set(key: DataKey<T>, value: T?)

  /** Puts the value [data] computes when asked; this sink asks at once. */
  fun <T> lazy(key: DataKey<T>, data: () -> T?) = set(key, data())
}

/** The data already in a context, by key. */
interface DataSnapshot {
  operator fun <T> get(key: DataKey<T>): T?
}

/**
 * Empty here; the platform's providers declare their perform and enabled methods.
 */
interface CopyProvider
interface CutProvider
interface PasteProvider
interface DeleteProvider

object PlatformDataKeys {
  @JvmField val DELETE_ELEMENT_PROVIDER = DataKey<DeleteProvider>("deleteElementProvider")
  @JvmField val COPY_PROVIDER = DataKey<CopyProvider>("copyProvider")
  @JvmField val CUT_PROVIDER = DataKey<CutProvider>("cutProvider")
  @JvmField val PASTE_PROVIDER = DataKey<PasteProvider>("pasteProvider")
  @JvmField val VIRTUAL_FILE_ARRAY = CommonDataKeys.VIRTUAL_FILE_ARRAY
}

object LangDataKeys {
  @JvmField val IDE_VIEW = DataKey<com.intellij.ide.IdeView>("IDEView")
  @JvmField val PSI_ELEMENT = DataKey<com.intellij.psi.PsiElement>("psi.Element")
  @JvmField val PSI_ELEMENT_ARRAY = DataKey<Array<com.intellij.psi.PsiElement>>("psi.Element.array")
  @JvmField val PASTE_TARGET_PSI_ELEMENT = DataKey<com.intellij.psi.PsiElement>("psi.pasteTargetElement")
  @JvmField val MODULE_CONTEXT = DataKey<com.intellij.openapi.module.Module>("context.module")
  @JvmField val MODULE_CONTEXT_ARRAY = DataKey<Array<com.intellij.openapi.module.Module>>("context.module.array")
}

object PlatformCoreDataKeys {
  @JvmField val CONTEXT_COMPONENT = DataKey<java.awt.Component>("contextComponent")
  @JvmField val SELECTED_ITEM = DataKey<Any>("selectedItem")
  @JvmField val SELECTED_ITEMS = DataKey<Array<out Any?>>("selectedItems")
  @JvmField val MODULE = DataKey<com.intellij.openapi.module.Module>("module")
}

object CommonDataKeys {
  @JvmField val PROJECT = DataKey<com.intellij.openapi.project.Project>("project")
  @JvmField val VIRTUAL_FILE = DataKey<VirtualFile>("virtualFile")
  @JvmField val VIRTUAL_FILE_ARRAY = DataKey<Array<VirtualFile>>("virtualFileArray")
  @JvmField val NAVIGATABLE_ARRAY = DataKey<Array<com.intellij.pom.Navigatable>>("NavigatableArray")
}
