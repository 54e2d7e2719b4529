// Stand-in for the remote protocol's generated request models: a request and the save-all and refresh requests.
package com.jetbrains.rd.ide.model

abstract class RdRequest

class RdSaveAllRequest : RdRequest()

class RdRefreshRequest : RdRequest()
