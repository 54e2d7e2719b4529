package com.jetbrains.thinclient.connection

/** Why a client's connection ended, with the exit code its terminated state carries. */
enum class ConnectionCode(val exitCode: Int) {
  CONNECTION_UP_SUCCESSFULLY(0),
  CONNECTION_CLOSED(ConnectionErrorCode.CLIENT_DISCONNECTED.code),
  CONNECTION_REBOUND(10),
  CONNECTION_DECLINED(11),
  GUEST_LIMIT_REACHED(12),
  OTHER_CONTROLLER_LAUNCHED(13),
  NO_RETRIES_LEFT(14),
  SESSION_NOT_FOUND(15),
  CWM_CONNECTION_DECLINED(16),
  FREE_SESSION_ENDED(17),
  KICKED_BY_HOST(18),
  SESSION_ENDED_BY_HOST(19),
  CWM_HOST_EXITING(20),
  CONNECTION_INTERRUPTED(21),
  IDE_CRASH_DETECTED(22),
}
