package com.jetbrains.rdserver.clipboard

import com.jetbrains.rd.ide.model.RemoteFileAddress
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException

private val remoteFileListFlavor: DataFlavor =
  DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + java.util.List::class.java.name, null)

/** The flavor under which a list of [RemoteFileAddress] travels on the clipboard. */
fun getRemoteFileListDataFlavor(): DataFlavor = remoteFileListFlavor

/** Offers a list of remote files under [getRemoteFileListDataFlavor]. */
class RemoteFileListTransferable(private val files: List<RemoteFileAddress>) : Transferable {
  override fun getTransferDataFlavors(): Array<DataFlavor> = arrayOf(remoteFileListFlavor)
  override fun isDataFlavorSupported(flavor: DataFlavor): Boolean = flavor == remoteFileListFlavor
  override fun getTransferData(flavor: DataFlavor): Any {
    if (!isDataFlavorSupported(flavor)) throw UnsupportedFlavorException(flavor)
    return files
  }
}

/** Offers the flavors of each part; a flavor is served by the first part that has it. */
class CompoundTransferable(private vararg val parts: Transferable) : Transferable {
  override fun getTransferDataFlavors(): Array<DataFlavor> =
    parts.flatMap { it.transferDataFlavors.asList() }.distinct().toTypedArray()

  override fun isDataFlavorSupported(flavor: DataFlavor): Boolean = parts.any { it.isDataFlavorSupported(flavor) }

  override fun getTransferData(flavor: DataFlavor): Any =
    (parts.firstOrNull { it.isDataFlavorSupported(flavor) } ?: throw UnsupportedFlavorException(flavor)).getTransferData(flavor)
}
