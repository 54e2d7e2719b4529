// Stand-in for the generated project view models: a pane the host shows on the client, its nodes and their
// drag-and-drop kinds.
package com.jetbrains.rd.ide.model

import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.ui.icons.IconModel

class RdProjectViewPaneModel(
  val id: String,
  val weight: Int,
  val name: String,
  val icon: IconModel?,
  val popupActionGroup: String,
  val dndEnabled: Boolean,
  val root: RdProjectViewNode,
) {
  /** The drag-and-drop actions sent to the host to run. */
  val dndActions = Signal<AbstractRdProjectViewDndAction>()
}

class RdProjectViewNode(val id: Int?, val name: String, val descriptor: RdProjectViewNodeDescriptor?, val children: List<RdProjectViewNode>)

class RdProjectViewNodeDescriptor(val dndTargetType: RdDndTargetType)

enum class RdDndTargetType { Default }

enum class RdDndActionType { Copy, Move }

enum class RdDndOrderType { None }
