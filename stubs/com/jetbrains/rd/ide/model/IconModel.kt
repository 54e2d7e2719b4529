// Stand-in for the protocol's generated icon model under its model package: the same icon model as rd.ui.icons.
package com.jetbrains.rd.ide.model

typealias IconModel = com.jetbrains.rd.ui.icons.IconModel
