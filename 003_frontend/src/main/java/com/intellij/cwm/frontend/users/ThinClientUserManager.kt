/*
 * Keeps the thin client's view of collaborating users in step with a reactive user model from the
 * session protocol, and sends the local jump, follow and stop-follow choices back through that
 * model. bindWithModel has to run first, because it stores the model that every override reads.
 * For the service lifetime it subscribes to users, followers, follow, follow requests, stop
 * requests and retargets. Follow and stop-follow requests sent from here are fired inside a cookie
 * scope, so their echoes are ignored by the matching handlers. Log and error texts are built from
 * a string table that is decoded on first use and then cached.
 */
package com.intellij.cwm.frontend.users

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.users.ConnectableUser
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.cwm.plugin.common.users.UserNotifications
import com.intellij.cwm.plugin.common.users.UserRequestFollowingCookie
import com.intellij.cwm.plugin.common.users.isHost
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.RdUserFollowingRequest
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.codeWithMe.model.UserModel
import com.jetbrains.rd.platform.RdConstants
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.thinclient.access.ThinClientAccess
import com.jetbrains.thinclient.unattendedHost.ThinClientUnattendedHostControlHost

class ThinClientUserManager(project: Project) : UserManager(project) {
  /**
   * Set only by bindWithModel; reading it earlier throws UninitializedPropertyAccessException, so
   * no override below works before binding.
   */
  private lateinit var model: UserModel

  /**
   * Re-evaluated on every read, so a change in access restriction takes effect without rebinding.
   */
  override val cwmActionsAllowed: Boolean
    get() = !ThinClientAccess.current.isRestricted()

  internal fun bindWithModel(model: UserModel) {
    this.model = model

    // User state
    connectableUsers.view(serviceLifetime) { connectableUserLt, _, connectableUser: ConnectableUser ->
      val properties = this.model.userProperties[connectableUser.user.userId] ?: return@view
      // The connected flag follows the model only while this connectable-user entry lives; users
      // without a properties entry are skipped and keep their current value.
      properties.connected.flowInto(connectableUserLt, connectableUser.connected)
    }

    // Each user is registered under its own entry lifetime, so removing it from the map ends the
    // registration; registration receives a sanitized copy, not the model instance.
    model.users.view(serviceLifetime) { lt, _, user ->
      registerUser(lt, sanitizeUser(user))
    }

    // Followers
    model.followers.view(serviceLifetime) { lt, _, userId ->
      val client = this.model.users[userId]
                   ?: error(decodeString(25502651, 25515036, 53064346461851L.toInt()) + userId +
                            decodeString(25502628, 25516387, 53064346461851L.toInt()))
      if (logger.isDebugEnabled) {
        logger.debug(decodeString(25502629, -25507290, 53064346461851L.toInt()) + client.userId.clientIdValue +
                     decodeString(25502630, -25515059, 53064346461851L.toInt()) + client.name, null)
      }
      // A follower id missing from users raises an error before this point; otherwise the follower
      // stays in the list only until its id leaves the followers collection.
      followersList.addUnique(lt, client)
    }

    // Follow
    model.follow.advise(serviceLifetime) { userId ->
      if (userId == null) {
        if (logger.isDebugEnabled) {
          logger.debug(decodeString(579035716, 579014417, 59674854631288L.toInt()), null)
        }
      }
      else {
        if (logger.isDebugEnabled) {
          logger.debug(decodeString(579035715, -579027289, 59674854631288L.toInt()) + userId, null)
        }
      }
      // A null id, or an id not found in users, clears the lead; any other id makes that model
      // user the lead.
      leadProperty.value = userId?.let { this.model.users[it] }
    }

    // Following request
    model.followingRequest.advise(serviceLifetime) { request ->
      if (UserRequestFollowingCookie.isLocalChange()) return@advise
      // Requests fired locally inside the cookie were skipped above, so only remote requests reach
      // here; accepting the prompt starts following the requesting user.
      val client = this.model.users[request.userId]
                   ?: error(decodeString(422458019, -422466415, 38281465984922L.toInt()) + request.userId +
                            decodeString(422458018, -422460213, 38281465984922L.toInt()))
      if (logger.isDebugEnabled) {
        logger.debug(decodeString(422458029, -422458284, 38281465984922L.toInt()) + client.userId.clientIdValue +
                     decodeString(422458028, -422458848, 38281465984922L.toInt()) + client.name, null)
      }
      UserNotifications.askForFollowOtherUser(project, client, request.force) {
        startFollowing(client)
      }
    }

    // Stop following request
    model.stopFollowingRequest.advise(serviceLifetime) {
      if (UserRequestFollowingCookie.isLocalChange()) return@advise
      // A stop request aimed at any other user id is an error; if nothing is being followed, the
      // request is otherwise ignored.
      if (me.value?.userId != it) error(decodeString(1837379548, 1837380234, 2518688230120L.toInt()))
      if (lead.value != null) {
        if (logger.isDebugEnabled) {
          logger.debug(decodeString(1837379547, -1837367517, 2518688230120L.toInt()), null)
        }
        stopFollowing()
        GuestNotifications.showFollowingStoppedNotification(project)
      }
    }

    // Retarget
    model.followingRetarget.advise(serviceLifetime) { retarget ->
      UserNotifications.showFollowingRetargetNotification(project, retarget.fromUser, retarget.toUser)
    }

    // Deferred to a later UI-thread turn, after every subscription above is in place.
    application.invokeLater { sessionEnabledProperty.set(true) }
  }

  /**
   * Keeps the id and color bucket and removes every name character matched by the
   * disallowed-characters regex.
   */
  private fun sanitizeUser(user: RdUserModel): RdUserModel = RdUserModel(
    user.userId,
    user.name.replace(RdConstants.notAllowedNameCharactersRegex, ""),
    user.colorBucket
  )

  override fun jumpTo(user: RdUserModel) {
    if (logger.isDebugEnabled) {
      logger.debug(decodeString(526623535, -526635810, 78276305610245L.toInt()) + user.userId, null)
    }
    // Only fires the id through the model and changes no local state.
    model.jumpTo.fire(user.userId)
  }

  override fun startFollowing(user: RdUserModel) {
    // Looks up the key by value equality; if no entry matches, or more than one does, the id is
    // null and setting it clears following just like stopFollowing.
    val userId = model.users.entries.singleOrNull { it.value == user }?.key
    model.follow.value = userId
    // Here recentLead is taken after follow changes, whereas stopFollowing captures lead before
    // clearing it.
    recentLead = Property(lead.value)
  }

  override fun stopFollowing() {
    // Captured before clearing, so recentLead keeps the user who was being followed.
    val prevLead = Property(lead.value)
    model.follow.value = null
    recentLead = prevLead
  }

  override fun requestFollowing(user: RdUserModel, force: Boolean) {
    // The cookie marks this fire as local, so the followingRequest handler in bindWithModel
    // returns early on the echo.
    UserRequestFollowingCookie.using {
      model.followingRequest.fire(RdUserFollowingRequest(user.userId, force))
    }
  }

  override fun requestStopFollowing(user: RdUserModel) {
    UserRequestFollowingCookie.using {
      model.stopFollowingRequest.fire(user.userId)
    }
  }

  override fun getUserById(id: RdUserId): RdUserModel? {
    return model.users[id]
  }

  override fun getUserProperties(user: RdUserModel): RdUserProperties? {
    return model.userProperties[user.userId]
  }

  override fun createUserActions(user: RdUserModel): List<AnAction> {
    // A kick action is appended only when an unattended-host control session exists and the user
    // is not the host.
    val unattendedHostSession = ThinClientUnattendedHostControlHost.getInstance().session.value
    val controlSession = unattendedHostSession?.model?.session?.value
    if (controlSession == null || isHost(user)) return super.createUserActions(user)

    return super.createUserActions(user) + listOf(Separator(), createKickAction(controlSession, user))
  }

  companion object {
    /**
     * Cycled by character index, so position 7 reuses the first value.
     */
    private val SEGMENT_MASK = intArrayOf(116, 62, 15, 6, 114, 95, 64)

    private val encodedStrings: Array<String?> = loadEncodedStrings()
    /**
     * One slot per stored string, filled lazily by decodeString.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(31)

    /**
     * 256 entries, indexed by the low byte of a string's first encoded character.
     */
    private val KEY_OFFSETS = intArrayOf(
      1, 106, 3, 64, 56, 157, 4, 165, 193, 61, 109, 129, 112, 190, 69, 59,
      174, 232, 94, 5, 35, 55, 124, 97, 146, 54, 131, 117, 11, 160, 53, 148,
      52, 159, 175, 7, 156, 48, 49, 229, 34, 152, 110, 197, 41, 143, 93, 127,
      167, 96, 178, 171, 237, 158, 12, 216, 87, 39, 147, 70, 252, 68, 57, 101,
      108, 189, 153, 22, 33, 141, 181, 80, 98, 90, 95, 113, 240, 177, 102, 173,
      248, 0, 246, 73, 46, 30, 50, 16, 227, 245, 85, 201, 203, 154, 164, 21,
      176, 8, 242, 79, 142, 225, 211, 220, 91, 10, 135, 86, 62, 234, 105, 214,
      202, 126, 23, 27, 74, 208, 133, 210, 37, 63, 26, 18, 196, 128, 78, 13,
      24, 111, 161, 230, 118, 233, 120, 45, 92, 207, 215, 212, 60, 89, 184, 130,
      231, 40, 47, 122, 200, 121, 172, 83, 151, 14, 194, 166, 239, 195, 254, 145,
      29, 170, 76, 81, 58, 71, 209, 168, 224, 163, 100, 162, 213, 217, 99, 238,
      17, 28, 249, 222, 38, 251, 243, 137, 179, 125, 42, 188, 119, 65, 223, 191,
      77, 199, 15, 221, 82, 31, 36, 140, 169, 132, 103, 51, 43, 255, 84, 186,
      19, 2, 44, 149, 241, 250, 123, 114, 204, 116, 253, 72, 136, 244, 236, 180,
      150, 187, 155, 32, 198, 138, 235, 66, 25, 144, 107, 219, 67, 134, 6, 218,
      88, 75, 183, 104, 205, 115, 192, 226, 9, 139, 228, 206, 247, 20, 182, 185
    )

    private val logger = Logger.getInstance(ThinClientUserManager::class.java)

    // Each packed table starts with a segment of known length; every following segment is preceded by its length
    private fun loadEncodedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(31)
      var count = 0
      // Each table pairs a packed text with its first segment's length and a per-table key.
      for ((packed, firstLength, key) in listOf(Triple("", 7, 48), Triple("", 8, 3))) {
        var position = -1
        var length = firstLength
        while (true) {
          position++
          strings[count++] = unmaskSegment(packed.substring(position, position + length), key)
          position += length
          if (position >= packed.length) break
          // The character after a segment holds the next segment's length; the increment at the
          // loop top skips it. With a first length of 7, the segment is substring(0, 7), the
          // length is read at 7, and the next segment starts at 8.
          length = packed[position].code
        }
      }
      return strings
    }

    private fun unmaskSegment(segment: String, key: Int): String {
      val chars = segment.toCharArray()
      var index = 0
      do {
        // Each character is XORed with the table key XOR the mask value for its position.
        chars[index] = (chars[index].code xor (key xor SEGMENT_MASK[index % 7])).toChar()
        index++
      }
      while (index < chars.size)
      return String(chars).intern()
    }

    // Decodes a stored string once and caches the result by its slot
    private fun decodeString(slot: Int, keySeed: Int, mask: Int): String {
      // Slot and mask pick the cache index; for example, if slot xor mask equals 0x452f, the index
      // is 0.
      val index = (slot xor mask xor 0x452f) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first encoded character chooses the offset that both keys subtract.
      val offset = KEY_OFFSETS[chars[0].code and 0xff]
      val keys = keySeed xor mask
      var evenKey = (keys and 0xff) - offset
      // Wraps into 0..255; a low byte of 3 with an offset of 10 gives -7, which becomes 249.
      if (evenKey < 0) evenKey += 256
      // The second byte of the combined keys seeds the key for odd positions.
      var oddKey = ((keys and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the key right by 3 within eight bits and mixes in the decoded character, so
          // each character depends on the earlier ones at the same parity; a key of 1 rotates to
          // 0x20.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Stored so that later calls with the same slot return at the cache check without decoding
      // again.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
