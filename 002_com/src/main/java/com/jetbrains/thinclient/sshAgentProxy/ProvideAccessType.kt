package com.jetbrains.thinclient.sshAgentProxy

/**
 * How long the user's answer holds: for this request only, or for the rest of the session. No file names the
 * entries (the dialog lists them all), so these two are the least the choice needs.
 */
enum class ProvideAccessType { Once, ForSession }
