// Stand-in for the IDE platform's unique name generator: a name not given out before, numbered when taken.
package com.intellij.util.text

class UniqueNameGenerator {
  private val taken = HashSet<String>()

  fun generateUniqueName(defaultName: String): String =
    generateSequence(1) { it + 1 }.map { if (it == 1) defaultName else "$defaultName$it" }.first { taken.add(it) }
}
