// Stand-in for the protocol platform's tree traversal helper.
package com.jetbrains.rd.platform.util

object TreeTraverse {
  /** [root] and all nodes below it, depth first, children from [children]. */
  fun <T> descendantsDfs(root: T, children: (T) -> Sequence<T>): Sequence<T> = sequence {
    yield(root)
    for (child in children(root)) yieldAll(descendantsDfs(child, children))
  }

  /** [node] and its ancestors up to the root, by [parent]. */
  fun <T : Any> pathToRoot(node: T, parent: (T) -> T?): Sequence<T> = generateSequence(node, parent)
}
