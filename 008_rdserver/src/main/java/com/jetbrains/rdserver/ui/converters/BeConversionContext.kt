package com.jetbrains.rdserver.ui.converters

/** Where a converted component is shown on the client (Lux window, popup, scroll pane, tree grid): it changes how borders and sizes convert. */
enum class BeConversionContext { LUX, POPUP, SCROLL_PANE, TREE_GRID }
