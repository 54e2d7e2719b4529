package com.jetbrains.thinclient.settings

import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsStorageService

/** The frontend's setting values: one per application and one per project. */
class FrontendSettingsStorageService : RdSettingsStorageService()
