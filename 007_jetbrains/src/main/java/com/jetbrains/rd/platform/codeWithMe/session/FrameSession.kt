package com.jetbrains.rd.platform.codeWithMe.session

/** A named part of a session's byte or frame stream. */
interface FrameSession {
  val name: String
}
