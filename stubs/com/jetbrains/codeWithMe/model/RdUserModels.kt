// Stand-in for the session protocol's generated user models: a user's id (its client id's value), shown name, colour
// and properties, and the session's user model (users, followers, following and its requests, jumping to a user).
package com.jetbrains.codeWithMe.model

data class RdUserId(val clientIdValue: String)

data class RdUserModel(val userId: RdUserId, val name: String, val colorBucket: Int = 0)

class RdUserProperties {
  val connected: com.jetbrains.rd.util.reactive.Property<Boolean> = com.jetbrains.rd.util.reactive.Property(true)
}

data class RdUserFollowingRequest(val userId: RdUserId, val force: Boolean)

data class RdUserFollowingRetarget(val fromUser: RdUserModel, val toUser: RdUserModel)

class UserModel {
  val users = com.jetbrains.rd.util.reactive.ViewableMap<RdUserId, RdUserModel>()
  val userProperties = com.jetbrains.rd.util.reactive.ViewableMap<RdUserId, RdUserProperties>()
  val followers = com.jetbrains.rd.util.reactive.ViewableList<RdUserId>()
  val follow = com.jetbrains.rd.util.reactive.Property<RdUserId?>(null)
  val followingRequest = com.jetbrains.rd.util.reactive.Signal<RdUserFollowingRequest>()
  val stopFollowingRequest = com.jetbrains.rd.util.reactive.Signal<RdUserId>()
  val followingRetarget = com.jetbrains.rd.util.reactive.Signal<RdUserFollowingRetarget>()
  val jumpTo = com.jetbrains.rd.util.reactive.Signal<RdUserId>()
}
