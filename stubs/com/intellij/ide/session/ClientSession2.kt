// Stand-in for the platform's client session type (the string routine holds an array of them).
package com.intellij.ide.session

interface ClientSession2
