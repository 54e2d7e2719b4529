/*
 * Converts clipboard data between AWT Transferables and the ClipboardContent model in both
 * directions. Outgoing, text and a file list are read through extractTransferDataOfType, and local
 * files are tagged with this side's role. Incoming, the model's text is rebuilt and only remote
 * files from the accepted origin are attached.
 */
package com.jetbrains.rdserver.clipboard

import com.intellij.idea.AppMode
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.rd.ide.model.ClipboardContent
import com.jetbrains.rd.ide.model.RemoteFileAddress
import com.jetbrains.rd.ide.model.SplitIde
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException

fun wrapClipboardTransferableIntoModel(content: Transferable?, internal: Boolean): ClipboardContent {
    // With no string flavor, the text is empty rather than null.
    val plainText = extractTransferDataOfType<String>(content, DataFlavor.stringFlavor) ?: ""

    return ClipboardContent(plainText, chooseUploadingCandidates(content), internal)
}

// Prefers an already remote file list; otherwise maps local files to addresses of this side.
private fun chooseUploadingCandidates(content: Transferable?): List<RemoteFileAddress> =
    extractTransferDataOfType<List<RemoteFileAddress>>(content, getRemoteFileListDataFlavor())
        ?.takeIf { it.isNotEmpty() }
        ?: extractTransferDataOfType<List<File>>(content, DataFlavor.javaFileListFlavor)
            .orEmpty()
            .map { toRemoteFileAddress(it.absolutePath) }

fun toRemoteFileAddress(localFilePath: String): RemoteFileAddress {
    // A remote dev host labels its files Host; any other mode labels them Client.
    val shareCurrentIdeFiles = if (AppMode.isRemoteDevHost()) SplitIde.Host else SplitIde.Client

    return RemoteFileAddress(localFilePath, shareCurrentIdeFiles)
}

fun extractClipboardTransferableFromModel(model: ClipboardContent, acceptableOrigin: SplitIde): Transferable {
    val text = StringSelection(model.text)
    val filteredRemoteFiles = model.remoteFiles
        .filter { it.origin == acceptableOrigin }

    // If no file matches the origin, only the text is offered.
    return if (filteredRemoteFiles.isEmpty()) text else CompoundTransferable(text, RemoteFileListTransferable(filteredRemoteFiles))
}

@RequiresEdt
inline fun <reified T> extractTransferDataOfType(content: Transferable?, flavor: DataFlavor): T? {
    if (content == null) return null
    // Unsupported flavors, failed reads and mismatched types all give null instead of throwing;
    // generic type arguments of T are erased, so the cast checks only the outer type, such as
    // List.
    if (!content.isDataFlavorSupported(flavor)) return null

    return try {
        content.getTransferData(flavor) as? T
    } catch (e: UnsupportedFlavorException) {
        null
    } catch (e: IOException) {
        null
    }
}
