package com.jetbrains.rdserver.actions

/** A set of timestamps of the state an action update was computed against. */
interface ActionTimestampSet

/** What a timestamp validator decides for a request whose set differs from the actual one. */
interface TimestampUpgradeResult
