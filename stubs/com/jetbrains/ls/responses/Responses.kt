// Stand-in for the licence server protocol's responses: the result code and the obtain-agreement response.
// No licence server is served here.
package com.jetbrains.ls.responses

enum class ResponseCode { OK, ERROR }

class ObtainAgreementResponse(val responseCode: ResponseCode, val agreement: String?, val message: String?)
