package com.jetbrains.rd.platform.codeWithMe.connection

/** Why a host declined a guest's connection. */
enum class DeclineReason {
  UserDeclined,
  GuestLimitReached,
  OtherControllerLaunched,
}
