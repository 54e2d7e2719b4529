// Stand-in for the RPC library's messages (fleet.rpc.core): a call request and a call result with their metadata.
package fleet.rpc.core

import kotlinx.serialization.json.JsonElement

sealed class RpcMessage {
  abstract val meta: Map<String, JsonElement>

  data class CallRequest(override val meta: Map<String, JsonElement> = emptyMap()) : RpcMessage()

  data class CallResult(override val meta: Map<String, JsonElement> = emptyMap()) : RpcMessage()
}
