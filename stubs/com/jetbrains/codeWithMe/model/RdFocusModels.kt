// Stand-in for the generated protocol model of where a client's keyboard focus is.
package com.jetbrains.codeWithMe.model

open class RdFocusLocation

/** The focus is in the editor area. */
class RdEditorAreaFocusLocation : RdFocusLocation()
