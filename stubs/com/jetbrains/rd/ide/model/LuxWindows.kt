// Stand-in for the generated protocol models of shared windows: window references and where a panel's layout comes from.
package com.jetbrains.rd.ide.model

enum class LuxLayoutSource { Frontend, Backend }

abstract class LxWindowRef

class LxIdeFrameRef : LxWindowRef()

class LxNonLuxWindowRef : LxWindowRef()

data class LxLuxWindowRef(val id: Int) : LxWindowRef()
