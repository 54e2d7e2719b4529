// Stand-in for the remote protocol's generated clipboard models: clipboard content, remote file addresses and the two sides.
package com.jetbrains.rd.ide.model

enum class SplitIde { Host, Client }

data class RemoteFileAddress(val path: String, val origin: SplitIde)

data class ClipboardContent(val text: String, val remoteFiles: List<RemoteFileAddress>, val internal: Boolean)
