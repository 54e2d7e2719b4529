package com.jetbrains.rdserver.ui.converters

/** Where a host component is converted to a client control: its borders and sizes are converted by it. */
enum class BeConversionContext { LUX, POPUP, SCROLL_PANE, TREE_GRID }
