package com.jetbrains.thinclient.sshAgentProxy

/** What answers the host's agent request: the agent running on the client, or a key file the user names. */
enum class ForwardingType { LocalAgent, SpecifiedKey }
