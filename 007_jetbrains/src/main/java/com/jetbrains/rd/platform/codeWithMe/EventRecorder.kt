package com.jetbrains.rd.platform.codeWithMe

/** Records a session's events while its context is enabled. */
object EventRecorder {
  class SessionContext {
    @Volatile
    var isEnabled: Boolean = true
      private set

    fun setEnabled(enabled: Boolean) {
      isEnabled = enabled
    }
  }

  class EventGroup {
    private val sessionContext = SessionContext()

    fun sessionContext(): SessionContext = sessionContext

    companion object {
      /** The group of the client's one session. */
      val shared: EventGroup = EventGroup()
    }
  }
}
