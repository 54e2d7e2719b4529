// Stand-in for the IDE platform's frame interface.
package com.intellij.openapi.wm

interface IdeFrame
