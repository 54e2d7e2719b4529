// Stand-in for the remote protocol's generated document and editor models: a document's id, its whole text as the
// first change a client gets, an editor's caret state.
package com.jetbrains.rd.ide.model

data class RdDocumentId(val value: Int)

data class RdDocumentInitialText(val documentId: RdDocumentId, val text: String)

data class RdEditorCaretState(val textControlId: TextControlId, val caretOffset: Int)
