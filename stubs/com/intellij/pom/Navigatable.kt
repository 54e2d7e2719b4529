// Stand-in for the IDE platform's navigatable: something the user can navigate to.
package com.intellij.pom

interface Navigatable
