package com.jetbrains.thinclient.starter

/** The thin client's starter, as the host creates it. */
class ThinClientStarter : ThinClientStarterBase()
