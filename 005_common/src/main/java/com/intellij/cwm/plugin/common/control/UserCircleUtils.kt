/*
 * Picks which session users appear as circles in a panel of at most three, and handles clicks,
 * popups, tooltips and the user count for those circles. The circle list keeps previously visible
 * users still present, then places me (new UI only), the host and the lead from slot 0, and fills
 * the remaining empty slots from the connected users. Each message key and label is produced by
 * decodeString, which decodes one entry of a 19-slot table filled when the file loads and caches
 * it per index.
 */
package com.intellij.cwm.plugin.common.control

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.cwm.plugin.common.toolbar.CodeWithMeUsersGroup
import com.intellij.cwm.plugin.common.toolbar.createActionGroup
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.cwm.plugin.common.users.getHost
import com.intellij.cwm.plugin.common.users.isMe
import com.intellij.ide.DataManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.NlsActions
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.GotItComponentBuilder
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector

/**
 * Example in the old UI with prev [A, B], connected [H, A, B, C], host H and no lead: slots start
 * [A, B, null], H overwrites slot 0, the loop skips B in slot 1, rejects H as present, and puts A
 * in slot 2, giving [H, B, A].
 */
fun getUsersForCirclePanel(prevVisibleUsers: List<RdUserModel>, userManager: UserManager): List<RdUserModel> {
  val connectedUsers = userManager.getConnectedUsers()
  // Me is kept even though it is tested separately from the connected list.
  val filteredPreviousList = prevVisibleUsers.filter { isMe(it) || connectedUsers.contains(it) }

  val maxVisible = 3
  val resultList: MutableList<RdUserModel?> = MutableList(maxVisible) { filteredPreviousList.getOrNull(it) }

  var index = 0

  // Me
  if (ExperimentalUI.isNewUI()) {
    userManager.me.value?. let { me ->
      resultList[index] = me
      index++
    }
  }

  // Host
  getHost(userManager)?.let { host ->
    resultList[index] = host
    index++
  }

  // Lead (if not already added)
  userManager.lead.value?.let { lead ->
    if (!resultList.contains(lead) && connectedUsers.contains(lead)) {
      resultList[index] = lead
      index++
    }
  }

  // Fill remaining with followers, avoiding duplicates
  var idx = 0
  // The range check stops the loop once me, host and lead have used all three slots.
  while (index in 0..<maxVisible && idx < connectedUsers.size) {
    // Slots already holding a user are left as they are; only nulls are filled.
    if (resultList[index] != null) {
      index++
    } else {
      val follower = connectedUsers[idx]
      if (!resultList.contains(follower)) {
        resultList[index] = follower
        index++
      }
      idx++
    }
  }

  // Slots that stayed null because too few users were connected are dropped, so the result may
  // hold fewer than three users.
  return resultList.filterNotNull()
}

fun showMakeEveryoneFollowYouPopup(project: Project, point: RelativePoint) {
  val userManager = UserManager.getInstance(project)
  // Nothing is shown until the local user is known.
  val me = userManager.me.value ?: return

  val additionalText = CodeWithMeUsersGroup.getAdditionText(
    me,
    CodeWithMeCommonBundle.message(decodeString(-858062968, -858092578, 2925730810312L.toInt()))
  )
  GotItComponentBuilder {
    link(CodeWithMeCommonBundle.message(decodeString(-382290756, 382298508, 138654811489000L.toInt()))) {
      // The link asks the other users to follow me, and the balloon closes on that click because
      // setHideOnLinkClick is set below.
      userManager.requestOtherToFollow()
    }
  }
    .withHeader(CodeWithMeUsersGroup.getNameWithInfo(me, additionalText, false))
    .showButton(false)
    .build(project) {
      setHideOnClickOutside(true)
      setShowCallout(false)
      setHideOnLinkClick(true)
    }.show(point, Balloon.Position.below)
}

fun toggleCircleFollowState(project: Project, user: RdUserModel) {
  val userManager = UserManager.getInstance(project)
  // A click on the user already being followed stops following, and any other user is made the new
  // lead.
  if (userManager.lead.value == user) {
    CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCircleLeftClickStop(user)
    userManager.stopFollowingOrSync()
  } else {
    CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCircleLeftClickStart(user)
    // jumpTo is called before startFollowing.
    userManager.jumpTo(user)
    userManager.startFollowing(user)
  }
}

fun circleShowUserGroupPopup(project: Project, user: RdUserModel, point: RelativePoint) {
  CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCircleRightClick(user)
  val userManager = UserManager.getInstance(project)
  val actionGroup = createActionGroup(userManager, user)
  val title = CodeWithMeUsersGroup.getName(user)
  JBPopupFactory.getInstance()
    .createActionGroupPopup(
      title,
      actionGroup,
      DataManager.getInstance().getDataContext(point.originalComponent),
      null,
      false
    )
    .show(point)
}

fun getCircleTooltipText(lead: RdUserModel?, user: RdUserModel): String {
  return if (isMe(user)) {
    CodeWithMeCommonBundle.message(decodeString(77291912, -77283191, 68002139920325L.toInt()))
  } else if (lead == user) {
    CodeWithMeCommonBundle.message(decodeString(77291915, -77269479, 68002139920325L.toInt()))
  } else {
    CodeWithMeCommonBundle.message(decodeString(77291914, -77289082, 68002139920325L.toInt()))
  }
}

fun getUserCountForUserPane(userManager: UserManager): Int {
  // Me is counted under the same new-UI condition used for the circle panel, and only with an
  // active session, for example 1 plus 2 connected users gives 3.
  val shouldCountMe = ExperimentalUI.isNewUI() && userManager.sessionEnabled.value
  val me = if (shouldCountMe) 1 else 0
  return me + userManager.getConnectedUsers().size
}

@NlsActions.ActionText
fun createMoreUsersIconText(moreUsers: Int): String {
  // The assert only runs when JVM assertions are enabled.
  assert(moreUsers > 0) { decodeString(-552530356, 552511550, 138367218923525L.toInt()) }
  // Counts up to 9 are shown as digits, such as 5 giving "5", while 10 or more gives one fixed
  // decoded label.
  return if (moreUsers > 9) decodeString(-552530353, -552530711, 138367218923525L.toInt()) else "$moreUsers"
}

// Masks applied to the stored string table when the file is loaded.
private val STRING_TABLE_MASK = intArrayOf(23, 86, 101, 80, 116, 80, 76)

// Key offsets, selected by the first character of each stored string.
private val STRING_KEY_OFFSETS = intArrayOf(
  171, 99, 198, 187, 10, 29, 15, 71, 11, 252,
  210, 253, 183, 20, 179, 160, 42, 30, 32, 38,
  224, 113, 98, 69, 60, 240, 89, 35, 61, 216,
  28, 121, 124, 178, 220, 55, 52, 120, 48, 154,
  180, 41, 147, 245, 174, 64, 37, 200, 194, 90,
  100, 16, 145, 82, 232, 225, 181, 86, 165, 102,
  50, 47, 127, 68, 80, 221, 140, 229, 212, 234,
  152, 238, 104, 156, 199, 122, 33, 91, 226, 43,
  73, 191, 88, 233, 34, 112, 101, 189, 196, 49,
  151, 206, 39, 131, 137, 2, 26, 239, 66, 85,
  158, 87, 162, 8, 116, 17, 255, 227, 123, 166,
  211, 130, 159, 246, 228, 249, 150, 164, 129, 27,
  218, 141, 22, 106, 31, 157, 84, 172, 219, 195,
  83, 243, 14, 205, 248, 58, 108, 107, 170, 250,
  215, 184, 125, 77, 223, 79, 57, 254, 235, 0,
  142, 177, 222, 161, 44, 201, 23, 204, 81, 53,
  167, 237, 24, 169, 114, 93, 119, 139, 13, 65,
  231, 176, 126, 214, 25, 5, 7, 133, 149, 155,
  103, 251, 208, 4, 143, 97, 74, 144, 242, 96,
  94, 59, 21, 67, 197, 209, 135, 12, 46, 134,
  217, 182, 244, 1, 3, 230, 92, 6, 175, 118,
  109, 203, 173, 132, 136, 75, 51, 40, 9, 76,
  117, 168, 36, 241, 54, 207, 192, 186, 70, 185,
  110, 105, 19, 18, 95, 45, 163, 190, 146, 62,
  188, 56, 138, 247, 202, 128, 115, 111, 213, 148,
  193, 236, 78, 72, 153, 63
)

private val encodedStrings: Array<String?> = loadEncodedStrings()
/**
 * Cache with the same 19 indices as encodedStrings, filled lazily by decodeString.
 */
private val decodedStrings: Array<String?> = arrayOfNulls(19)

private fun loadEncodedStrings(): Array<String?> {
  val strings = arrayOfNulls<String>(19)
  // The second run starts at the slot count the first returned, so both runs fill one array
  // without overlap.
  val count = unmaskChunks("", '\u0010', 96, strings, 0)
  unmaskChunks("", '\u000b', 69, strings, count)
  return strings
}

// Reads length-prefixed chunks from data, unmasks each one and stores them from the given position on.
private fun unmaskChunks(data: String, firstLength: Char, seed: Int, target: Array<String?>, start: Int): Int {
  // After each chunk, position rests on the next length character, and the increment at the loop
  // top steps past it.
  var count = start
  var length = firstLength.code
  var position = -1
  while (true) {
    position++
    val chars = data.substring(position, position + length).toCharArray()
    var i = 0
    do {
      // Each character is XORed with the seed and a mask entry that repeats every 7 positions.
      chars[i] = (chars[i].code xor (seed xor STRING_TABLE_MASK[i % 7])).toChar()
      i++
    } while (i < chars.size)
    target[count++] = String(chars).intern()
    position += length
    if (position >= data.length) return count
    length = data[position].code
  }
}

// Decodes a stored string on first use and caches the result.
private fun decodeString(id: Int, seed: Int, key: Int): String {
  // Only the low 16 bits form the index into the cached and stored tables.
  val index = (id xor key xor 0xb644) and 0xffff
  decodedStrings[index]?.let { return it }
  val chars = encodedStrings[index]!!.toCharArray()
  // The first stored character picks an offset from the 256-entry table.
  val offset = STRING_KEY_OFFSETS[chars[0].code and 0xff]
  val mixed = seed xor key
  var evenKey = (mixed and 0xff) - offset
  // Subtraction wraps into 0..255, so a low byte of 10 with offset 30 gives 236.
  if (evenKey < 0) evenKey += 256
  var oddKey = ((mixed and 0xffff) ushr 8) - offset
  if (oddKey < 0) oddKey += 256
  // Even and odd positions use separate running keys.
  for (i in chars.indices) {
    if (i % 2 == 0) {
      chars[i] = (chars[i].code xor evenKey).toChar()
      // The key is rotated right by 3 within 8 bits and mixed with the decoded character, so key
      // 0x01 rotates to 0x20 before the XOR.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
    } else {
      chars[i] = (chars[i].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
    }
  }
  val decoded = String(chars).intern()
  decodedStrings[index] = decoded
  return decoded
}
