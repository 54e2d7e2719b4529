// Stand-in for the remote protocol's generated model of an action timestamp set sent by a client.
package com.jetbrains.rd.ide.model

class ActionTimestampSetModel(val timestamps: Map<String, Long>)
