// Stand-in for the IDE platform's action toolbar (a component that shows actions).
package com.intellij.openapi.actionSystem

interface ActionToolbar
