package com.jetbrains.rdserver.build

/** The host side of the build view; the build model utilities log under its name. */
class BuildHost
