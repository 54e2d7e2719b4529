// Stand-in for the session protocol's generated user models: a user's id (its client id's value), shown name and properties.
package com.jetbrains.codeWithMe.model

data class RdUserId(val clientIdValue: String)

data class RdUserModel(val userId: RdUserId, val name: String)

class RdUserProperties
