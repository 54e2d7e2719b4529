// Stand-in for the generated protocol models of ssh-agent forwarding: request arguments and results.
package com.jetbrains.codeWithMe.model

class SshRequesterProcessInfo(val pid: Int, val executable: String, val fullCommandLine: String = executable, val processTree: String? = null)

class RequestIdentitiesArg(val requesterProcessInfo: SshRequesterProcessInfo?)

data class SshKeyIdentity(val key: ByteArray, val comment: ByteArray)

class SignRequestArg(val key: ByteArray, val data: ByteArray, val flags: UInt, val requesterProcessInfo: SshRequesterProcessInfo?)

sealed class SignRequestResult

class SuccessSignRequestResult(val signature: ByteArray) : SignRequestResult()

class FailureSignRequestResult : SignRequestResult()
