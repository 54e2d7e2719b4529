/*
 * Keeps the reactive user state of a collaborative session as a project-level IntelliJ platform
 * service. registerUser sends the local user into the me property and every other user into the
 * users list, and init derives hasGuests, a connectable-user mirror and a one-time editor mark
 * service lookup from that list. Subclasses supply the concrete jump, follow and request
 * operations, and stopFollowingOrSync, requestOtherToFollow and isFullSyncWith combine them with
 * the lead and followers state. Log text and action names come from a companion string table that
 * is built once and decoded lazily per slot, with each result cached.
 */
package com.intellij.cwm.plugin.common.users

import com.intellij.cwm.plugin.common.control.following.CodeWithMeEditorMarkService
import com.intellij.cwm.plugin.common.toolbar.createFollowAction
import com.intellij.cwm.plugin.common.toolbar.createFullSyncAction
import com.intellij.cwm.plugin.common.toolbar.createJumpToAction
import com.intellij.cwm.plugin.common.toolbar.createStopFollowingAction
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.setValue

// Manages the list of users of a session and who follows whom

abstract class UserManager(val project: Project) : LifetimedService() {

  /**
   * registerUser adds entries here with a lifetime, so each entry is removed again when that
   * lifetime terminates.
   */
  private val usersList = ViewableList<RdUserModel>()
  /**
   * Kept in step with usersList by flowInto in init; each entry wraps one user with a connected
   * flag that starts as true.
   */
  private val myConnectableUsersList = ViewableList<ConnectableUser>()
  /**
   * Written only by registerUser for the local user, bound to the lifetime passed in that call.
   */
  private val meProperty = Property<RdUserModel?>(null)
  /**
   * Maintained by subclasses; isFullSyncWith reads it together with leadProperty.
   */
  protected val followersList = ViewableList<RdUserModel>()
  protected val leadProperty = Property<RdUserModel?>(null)
  /**
   * Recomputed from the whole users list on every change, so a removal can turn it back to false.
   */
  private val hasGuestsProperty = Property(false)
  /**
   * Set by subclasses; this class exposes it only read-only through sessionEnabled.
   */
  protected val sessionEnabledProperty = Property(false)

  /**
   * List of all users currently active in Code-with-me session
   */
  val users: IViewableList<RdUserModel>
    get() = usersList

  /**
   * List of all users currently active in Code-with-me session
   * This list is changing over time: the rejoining user will be added to list,
   * the leaving user will be removed from list.
   */
  val connectableUsers: IViewableList<ConnectableUser>
    get() = myConnectableUsersList

  /**
   * The current user RdUserModel
   */
  val me: IPropertyView<RdUserModel?>
    get() = meProperty

  /**
   * The list of users currently following Lead
   */
  val followers: IViewableList<RdUserModel>
    get() = followersList

  /**
   * The user who is being followed by others
   */
  val lead: IPropertyView<RdUserModel?>
    get() = leadProperty

  /**
   * The last user who was being followed by others
   */
  var recentLead: IPropertyView<RdUserModel?> = Property(null)

  /**
   * Denotes if session was started
   */
  val sessionEnabled: IPropertyView<Boolean>
    get() = sessionEnabledProperty

  /**
   * The property is true as soon as the session has any guests in it. It becomes false if all guests exist the session
   */
  val hasGuests: IPropertyView<Boolean>
    get() = hasGuestsProperty

  /**
   * Defaults to true; subclasses may override it to report that session actions are not allowed.
   */
  open val cwmActionsAllowed: Boolean = true

  /**
   * All subscriptions below use serviceLifetime, so they end when the service is disposed.
   */
  init {
    users.advise(serviceLifetime) {
      // Users for which isOwner or isMe holds are skipped; e.g. a list holding only the owner
      // gives false, and adding one more user gives true.
      hasGuestsProperty.value = usersList.any { !isOwner(it) && !isMe(it) }
    }
    // Additions to and removals from usersList are mirrored, each new element getting a fresh
    // ConnectableUser whose connected flag is true.
    usersList.flowInto(serviceLifetime, myConnectableUsersList) { user ->
      ConnectableUser(user, Property(true))
    }

    // In a headless application the editor mark service is never requested here.
    if (!ApplicationManager.getApplication().isHeadlessEnvironment) {
      // Reacts to the first change of usersList only, so the editor mark service is fetched once,
      // when the first non-local user is registered; the returned instance is not kept.
      usersList.adviseOnce(serviceLifetime) {
        CodeWithMeEditorMarkService.getInstance(project)
      }
    }
  }

  /**
   * The local user becomes the me value and never enters usersList, while any other user is added
   * to it; both are scoped to lifetime, so the caller controls how long a user stays registered.
   */
  protected fun registerUser(lifetime: Lifetime, user: RdUserModel) {
    if (isMe(user)) {
      // The debug text is decoded only when debug logging is enabled, so the string table is not
      // read otherwise.
      if (logger.isDebugEnabled) logger.debug(decryptString(1254995250 - 58766, -1254864180 - 56328, 15613461062447L.toInt()) + user.userId.clientIdValue + decryptString(1254995250 - 58767, -1254995250 + 50471, 15613461062447L.toInt()) + user.name)
      meProperty.setValue(lifetime, user)
      return
    }

    if (logger.isDebugEnabled) logger.debug(decryptString(1254995250 - 58768, -1254995250 + 53146, 15613461062447L.toInt()) + user.userId.clientIdValue + decryptString(1254995250 - 58769, -1254995250 + 53343, 15613461062447L.toInt()) + user.name)
    // When lifetime terminates the user is removed, and the init subscriptions then recompute
    // hasGuests and drop the matching ConnectableUser.
    usersList.addUnique(lifetime, user)
  }

  /**
   * The list of active and connected users currently in the session
   */
  fun getConnectedUsers(): List<RdUserModel> {
    // toList takes a snapshot of connectableUsers, then only users whose connected flag is true
    // are kept; while every flag still holds its initial true, the result equals users.
    return connectableUsers
      .toList()
      .filter { connectableUser -> connectableUser.connected.value }
      .map { connectableUser -> connectableUser.user }
  }

  /**
   * The name used in action to follow user
   */
  fun getCWMActionName(): String {
    // Picks one of two decoded labels depending on whether a local user exists and isHost holds
    // for it; with no local user yet, the second label is returned.
    val value = me.value
    val isHostCurrent = value != null && isHost(value)
    return if (isHostCurrent) {
      decryptString(-1834980 - 20640, -1834980 - 18456, 26362507396094L.toInt())
    }
    else {
      decryptString(-1834980 - 20639, 1834980 + 28755, 26362507396094L.toInt())
    }
  }

  abstract fun jumpTo(user: RdUserModel)

  abstract fun startFollowing(user: RdUserModel)

  fun stopFollowingOrSync() {
    // If the current lead is also among the followers, it is first asked to stop following; this
    // side then stops following in every case, including when there is no lead.
    lead.value?.let { u ->
      if (isFullSyncWith(u)) {
        requestStopFollowing(u)
      }
    }
    stopFollowing()
  }

  abstract fun stopFollowing()

  abstract fun requestFollowing(user: RdUserModel, force: Boolean)

  abstract fun requestStopFollowing(user: RdUserModel)

  /**
   * Stops own following first, then sends a forced follow request to each entry of users, which
   * never contains the local user added through registerUser.
   */
  fun requestOtherToFollow() {
    stopFollowing()
    users.forEach { u ->
      requestFollowing(u, true)
    }
  }

  abstract fun getUserById(id: RdUserId): RdUserModel?
  abstract fun getUserProperties(user: RdUserModel): RdUserProperties?

  fun isFullSyncWith(user: RdUserModel): Boolean {
    // True only when user is the lead and is also listed in followers, so the two follow each
    // other.
    return lead.value == user && followers.contains(user)
  }

  /**
   * Open so subclasses can change the list; by default the four actions are built in this order
   * for the given user.
   */
  open fun createUserActions(user: RdUserModel): List<AnAction> {
    return listOf(createJumpToAction(this, user),
                  createFollowAction(this, user),
                  createStopFollowingAction(this, user),
                  createFullSyncAction(this, user))
  }

  /**
   * Compares clientIdValue instead of model identity, so a user who appears again as a different
   * model with the same client id still matches; returns false when there is no recent lead or
   * users is empty.
   */
  fun hasRecentLead(users: IViewableList<RdUserModel>): Boolean {
    if (recentLead.value == null) return false
    val recentClientId = recentLead.value?.userId?.clientIdValue
    return users.stream().anyMatch { u: RdUserModel -> u.userId.clientIdValue == recentClientId }
  }

  companion object {
    /**
     * Filled once when the companion object initializes; decryptString reads it by slot.
     */
    private val encryptedStrings: Array<String?> = buildStringTable()
    /**
     * Cache parallel to encryptedStrings with the same 15 slots; a null slot has not been decoded
     * yet.
     */
    private val decryptedStrings = arrayOfNulls<String>(15)

    private val logger: Logger = Logger.getInstance(UserManager::class.java)

    /**
     * Returns the project-level service registered for UserManager; the concrete subclass comes
     * from that registration.
     */
    fun getInstance(project: Project): UserManager = project.service()

    // Splits each block into length-prefixed chunks (the first chunk has a fixed length) and unmasks them
    private fun buildStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(15)
      // count is shared across both blocks, so the second block continues filling slots where the
      // first stopped.
      var count = 0
      for ((data, firstLength, seed) in listOf(Triple("", 7, 98), Triple("", 2, 43))) {
        var position = 0
        var chunkLength = firstLength
        while (true) {
          table[count++] = unmaskChunk(data.substring(position, position + chunkLength), seed)
          position += chunkLength
          if (position >= data.length) break
          // After the first chunk, each chunk is preceded by one char whose code is its length;
          // that char is skipped before reading the chunk.
          chunkLength = data[position].code
          position++
        }
      }
      return table
    }

    private fun unmaskChunk(chunk: String, seed: Int): String {
      val chars = chunk.toCharArray()
      for (i in chars.indices) {
        // The mask repeats every 7 positions and is combined with the block's seed before the XOR.
        val mask = when (i % 7) {
          0 -> 45
          1 -> 9
          2 -> 49
          3 -> 23
          4 -> 14
          5 -> 29
          else -> 4
        }
        chars[i] = (chars[i].code xor (seed xor mask)).toChar()
      }
      return String(chars).intern()
    }

    // Decodes one entry of the string table and caches the result
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      // The slot comes from index and seed limited to 16 bits; callers must pass values that land
      // within the 15 table entries.
      val slot = (index xor seed xor 0x2c88) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first char selects an offset from a fixed table, and any value not
        // listed gives 67.
        val offset = when (chars[0].code and 0xff) {
          0 -> 222; 1 -> 72; 2 -> 70; 3 -> 45; 4 -> 55; 5 -> 167; 6 -> 31; 7 -> 235; 8 -> 22; 9 -> 240
          10 -> 210; 11 -> 190; 12 -> 30; 13 -> 164; 14 -> 118; 15 -> 78; 16 -> 146; 17 -> 114; 18 -> 111; 19 -> 77
          20 -> 241; 21 -> 230; 22 -> 152; 23 -> 204; 24 -> 185; 25 -> 126; 26 -> 247; 27 -> 199; 28 -> 88; 29 -> 101
          30 -> 196; 31 -> 120; 32 -> 177; 33 -> 110; 34 -> 131; 35 -> 14; 36 -> 95; 37 -> 238; 38 -> 176; 39 -> 244
          40 -> 173; 41 -> 135; 42 -> 172; 43 -> 35; 44 -> 218; 45 -> 113; 46 -> 2; 47 -> 115; 48 -> 194; 49 -> 208
          50 -> 98; 51 -> 34; 52 -> 20; 53 -> 134; 54 -> 10; 55 -> 138; 56 -> 182; 57 -> 170; 58 -> 85; 59 -> 253
          60 -> 119; 61 -> 39; 62 -> 93; 63 -> 104; 64 -> 86; 65 -> 53; 66 -> 183; 67 -> 40; 68 -> 97; 69 -> 96
          70 -> 54; 71 -> 17; 72 -> 219; 73 -> 243; 74 -> 205; 75 -> 128; 76 -> 229; 77 -> 24; 78 -> 137; 79 -> 202
          80 -> 160; 81 -> 109; 82 -> 65; 83 -> 197; 84 -> 201; 85 -> 228; 86 -> 58; 87 -> 155; 88 -> 237; 89 -> 139
          90 -> 225; 91 -> 108; 92 -> 87; 93 -> 56; 94 -> 157; 95 -> 46; 96 -> 227; 97 -> 216; 98 -> 11; 99 -> 245
          100 -> 175; 101 -> 214; 102 -> 144; 103 -> 248; 104 -> 15; 105 -> 188; 106 -> 178; 107 -> 255; 108 -> 239; 109 -> 252
          110 -> 91; 111 -> 246; 112 -> 142; 113 -> 156; 114 -> 28; 115 -> 81; 116 -> 106; 117 -> 51; 118 -> 251; 119 -> 154
          120 -> 61; 121 -> 9; 122 -> 203; 123 -> 75; 124 -> 233; 125 -> 192; 126 -> 249; 127 -> 13; 128 -> 149; 129 -> 136
          130 -> 92; 131 -> 66; 132 -> 82; 133 -> 63; 134 -> 143; 135 -> 100; 136 -> 224; 137 -> 130; 138 -> 49; 139 -> 212
          140 -> 191; 141 -> 250; 142 -> 21; 143 -> 74; 144 -> 16; 145 -> 19; 146 -> 140; 147 -> 69; 148 -> 221; 149 -> 44
          150 -> 80; 151 -> 145; 152 -> 71; 153 -> 102; 154 -> 123; 155 -> 234; 156 -> 103; 157 -> 36; 158 -> 48; 159 -> 83
          160 -> 254; 161 -> 165; 162 -> 232; 163 -> 211; 164 -> 168; 165 -> 105; 166 -> 107; 167 -> 159; 168 -> 117; 169 -> 150
          170 -> 215; 171 -> 223; 172 -> 26; 173 -> 209; 174 -> 59; 175 -> 42; 176 -> 73; 177 -> 25; 178 -> 43; 179 -> 162
          180 -> 5; 181 -> 60; 182 -> 37; 183 -> 12; 184 -> 198; 185 -> 23; 186 -> 220; 187 -> 169; 188 -> 29; 189 -> 213
          190 -> 200; 191 -> 90; 192 -> 181; 193 -> 174; 194 -> 99; 195 -> 158; 196 -> 3; 197 -> 161; 198 -> 127; 199 -> 94
          200 -> 41; 201 -> 133; 202 -> 62; 203 -> 163; 204 -> 32; 205 -> 4; 206 -> 166; 207 -> 1; 208 -> 207; 209 -> 242
          210 -> 18; 211 -> 27; 212 -> 184; 213 -> 132; 214 -> 7; 215 -> 217; 216 -> 148; 217 -> 186; 218 -> 171; 219 -> 147
          220 -> 76; 221 -> 236; 222 -> 129; 223 -> 189; 224 -> 195; 225 -> 38; 226 -> 6; 227 -> 84; 228 -> 33; 229 -> 193
          230 -> 206; 231 -> 125; 232 -> 89; 233 -> 151; 234 -> 79; 235 -> 231; 236 -> 52; 237 -> 64; 238 -> 179; 239 -> 187
          240 -> 122; 241 -> 116; 242 -> 57; 243 -> 124; 244 -> 121; 245 -> 153; 246 -> 68; 247 -> 141; 248 -> 8; 249 -> 112
          250 -> 0; 251 -> 180; 252 -> 50; 253 -> 47; 254 -> 226
          else -> 67
        }
        // Two running keys start from the low byte and the next byte of key xor seed, each minus
        // offset and wrapped into 0..255; e.g. a byte of 10 with offset 30 gives -20, corrected to
        // 236.
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys; after each char its key is rotated right by 3
        // within 8 bits and XORed with the decoded char, so each char depends on the earlier ones
        // of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Cached and interned, so later calls for the same slot return without decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
