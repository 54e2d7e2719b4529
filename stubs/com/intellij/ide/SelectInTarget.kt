// Stand-in for the IDE platform's "select in" target: a place that can show a file (the platform asks it; nothing here does).
package com.intellij.ide

interface SelectInTarget
