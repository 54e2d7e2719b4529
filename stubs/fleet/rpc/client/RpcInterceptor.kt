// Stand-in for the RPC library's client interceptor (fleet.rpc.client): sees each call request before it is sent and
// each result once it arrives; and the error of a call whose causality wait timed out.
package fleet.rpc.client

import fleet.rpc.core.RpcMessage

interface RpcInterceptor {
  suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest = request

  suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult) {}
}

class RpcCausalityTimeout(message: String, cause: Throwable) : RuntimeException(message, cause)
