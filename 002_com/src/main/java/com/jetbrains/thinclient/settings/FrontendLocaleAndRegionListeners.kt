package com.jetbrains.thinclient.settings

/** The classes the locale and region loggers are named for. No file shows what they listen to, so they have no members. */
class FrontendLocaleAndRegionExtListener

class FrontendLocaleAndRegionListener
