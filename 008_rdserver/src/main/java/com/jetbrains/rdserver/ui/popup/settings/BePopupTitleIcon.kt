package com.jetbrains.rdserver.ui.popup.settings

import javax.swing.Icon

/** A popup title's icon when the popup is active ([regular]) and when it is not ([inactive]). */
class BePopupTitleIcon(val regular: Icon?, val inactive: Icon?)
