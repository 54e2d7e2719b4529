// Stand-in for the IDE platform's remote behaviour of actions: where an action runs in split mode, and the id under
// which a frontend and a backend action are one.
package com.intellij.openapi.actionSystem.remoting

enum class ActionRemoteBehavior { FrontendOnly, BackendOnly, FrontendThenBackend, Duplicated }

interface ActionRemoteBehaviorSpecification {
  fun getBehavior(): ActionRemoteBehavior?
}

interface ActionWithMergeId {
  val mergeId: String
}
