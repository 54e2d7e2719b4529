package com.intellij.ide.W.S

/** A plug-in as a licensing client sees it; it is made and read reflectively. */
abstract class y
