/*
 * Decides which mod commands a guest client session may run on this backend and swaps any command
 * it refuses for an error command before handing off to the standard executor. Interactive runs
 * refuse system-option updates and allow member choosers and conflict views only while a registry
 * flag is on; batch runs refuse only system-option updates. Composite commands pass only if every
 * nested command passes. The companion holds an encoded string table and a cached decoder that
 * supply the message key and the registry key.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeWithMe.ClientId
import com.intellij.lang.impl.modcommand.ModCommandExecutorImpl
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModChooseAction
import com.intellij.modcommand.ModChooseMember
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModCopyToClipboard
import com.intellij.modcommand.ModCreateFile
import com.intellij.modcommand.ModDeleteFile
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModHighlight
import com.intellij.modcommand.ModNavigate
import com.intellij.modcommand.ModNothing
import com.intellij.modcommand.ModOpenUrl
import com.intellij.modcommand.ModShowConflicts
import com.intellij.modcommand.ModStartRename
import com.intellij.modcommand.ModStartTemplate
import com.intellij.modcommand.ModUpdateFileText
import com.intellij.modcommand.ModUpdateReferences
import com.intellij.modcommand.ModUpdateSystemOptions
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rdserver.SplitBackendBundle

internal class RemoteModCommandExecutor : ModCommandExecutorImpl() {

  /**
   * Built once per executor instance and reused as the replacement command on both the interactive
   * and batch paths.
   */
  private val commandIsNotAvailable =
    ModCommand.error(
      SplitBackendBundle.message(decodeString(303951330 + 20510, 303951330 + 22537, 76093631603634L.toInt()))
    )

  /**
   * Read from the registry on each access, so a changed flag applies to the next command without
   * recreating the executor.
   */
  private val canShowDialog: Boolean
    get() {
      return Registry.`is`(decodeString(984728910 - 46056, 984728910 - 45813, 112321000017110L.toInt()))
    }

  override fun executeInteractively(
    context: ActionContext,
    command: ModCommand,
    editor: Editor?
  ) {
    // Hosts and sessions with no known client skip the check and run the command unchanged.
    if (isGuest(editor) && !isAvailableForInteractive(command)) {
      super.executeInteractively(context, commandIsNotAvailable, editor)
    }
    else {
      super.executeInteractively(context, command, editor)
    }
  }

  override fun executeInBatch(
    context: ActionContext,
    command: ModCommand,
  ): ModCommandExecutor.BatchExecutionResult {
    // No editor is passed here, so the guest check falls back to the current ClientId.
    return if (isGuest() && !isAvailableForBatch(command)) {
      super.executeInBatch(context, commandIsNotAvailable)
    }
    else {
      super.executeInBatch(context, command)
    }
  }

  private fun isAvailableForInteractive(command: ModCommand): Boolean {
    // This when returns a value and has no else branch, so it compiles only while every ModCommand
    // subtype is listed; a new subtype must be sorted into one of these groups.
    return when (command) {
      //composite commands can contain allowed and not allowed commands, so they should by checked separately
      is ModCompositeCommand -> command.commands().all(::isAvailableForInteractive)

      is ModUpdateSystemOptions -> false // never allowed for guests

      // dialogs are only allowed when the registry option enables them
      is ModChooseMember,
      is ModShowConflicts -> canShowDialog

      is ModChooseAction,
      is ModCopyToClipboard,
      is ModOpenUrl,
      is ModCreateFile,
      is ModDeleteFile,
      is ModDisplayMessage,
      is ModHighlight,
      is ModNavigate,
      is ModNothing,
      is ModStartRename,
      is ModStartTemplate,
      is ModUpdateFileText,
      is ModUpdateReferences -> true
    }
  }

  private fun isAvailableForBatch(command: ModCommand): Boolean {
    // Same grouping as the interactive check, except that member choosers and conflict views are
    // allowed without the registry flag.
    return when (command) {
      is ModCompositeCommand -> command.commands().all(::isAvailableForBatch)

      is ModUpdateSystemOptions -> false // never allowed for guests

      is ModChooseMember,
      is ModShowConflicts,
      is ModChooseAction,
      is ModCopyToClipboard,
      is ModOpenUrl,
      is ModCreateFile,
      is ModDeleteFile,
      is ModDisplayMessage,
      is ModHighlight,
      is ModNavigate,
      is ModNothing,
      is ModStartRename,
      is ModStartTemplate,
      is ModUpdateFileText,
      is ModUpdateReferences -> true
    }
  }

  private fun isGuest(editor: Editor? = null ): Boolean {
    // The editor's owning client wins over the thread's current ClientId, so a command run for a
    // guest's editor is judged by that guest.
    val clientId = editor?.let { ClientEditorManager.getClientId(it) } ?: ClientId.current
    // A client without an application session counts as not a guest.
    return ClientSessionsManager.getAppSession(clientId)?.isGuest ?: false
  }

  companion object {
    private val stringTable: Array<String?>
    /**
     * One slot per table entry; decodeString fills a slot on first use and returns the stored
     * value afterwards.
     */
    private val stringCache = arrayOfNulls<String>(11)

    // selects the per-string shift from the first character of an encoded entry
    private val shiftTable = intArrayOf(
      111, 161, 23, 88, 15, 41, 55, 63, 245, 104,
      84, 5, 149, 220, 57, 19, 24, 98, 30, 107,
      235, 230, 162, 80, 151, 66, 113, 103, 93, 188,
      105, 144, 86, 255, 207, 73, 172, 121, 229, 75,
      28, 223, 6, 54, 143, 68, 37, 60, 248, 96,
      132, 123, 117, 11, 200, 32, 90, 43, 196, 206,
      219, 179, 52, 4, 87, 125, 244, 209, 218, 139,
      49, 127, 2, 119, 157, 228, 173, 14, 112, 231,
      174, 159, 242, 178, 169, 26, 180, 50, 35, 212,
      10, 95, 167, 82, 71, 232, 129, 21, 211, 12,
      234, 252, 190, 89, 147, 136, 187, 116, 124, 226,
      165, 251, 85, 36, 253, 65, 133, 1, 186, 199,
      225, 134, 250, 152, 110, 20, 118, 106, 182, 44,
      74, 7, 17, 77, 0, 156, 175, 100, 131, 185,
      201, 177, 94, 115, 254, 109, 145, 135, 183, 140,
      214, 208, 205, 216, 146, 198, 224, 160, 92, 8,
      64, 130, 38, 128, 108, 164, 138, 46, 53, 181,
      61, 241, 69, 168, 67, 217, 16, 99, 39, 236,
      3, 91, 193, 189, 59, 56, 237, 155, 70, 176,
      191, 25, 45, 31, 126, 154, 158, 47, 48, 170,
      102, 62, 204, 101, 197, 171, 247, 192, 194, 163,
      122, 227, 240, 203, 166, 184, 114, 221, 150, 81,
      222, 72, 22, 195, 58, 153, 29, 27, 233, 202,
      246, 120, 249, 79, 210, 42, 141, 18, 83, 215,
      97, 40, 243, 13, 51, 137, 34, 9, 213, 142,
      239, 238, 148, 78, 76, 33
    )

    /**
     * Splits each encoded source into chunks, where the character right after a chunk gives the
     * next chunk's length, and XORs every character with the current key combined with a mask that
     * cycles through seven values by position. When the first source runs out, a second one is
     * read with its own key and first length, and then the loop stops.
     */
    init {
      val strings = arrayOfNulls<String>(11)
      var count = 0
      var source = ""
      var sourceLength = source.length
      var chunkLength = '\u001a'.code
      var position = -1
      var key = 18
      var secondPart = false
      while (true) {
        position++
        val chars = source.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          val mask = when (j % 7) {
            0 -> 60
            1 -> 70
            2 -> 49
            3 -> 102
            4 -> 17
            5 -> 88
            else -> 16
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < sourceLength) {
          chunkLength = source[position].code
          continue
        }
        if (secondPart) {
          break
        }
        source = ""
        sourceLength = source.length
        chunkLength = '\u0013'.code
        position = -1
        key = 48
        secondPart = true
      }
      stringTable = strings
    }

    private fun decodeString(id: Int, keyBits: Int, salt: Int): String {
      // The result must fall in 0 until 11, the size of the table and the cache, or the lookups
      // below throw.
      val index = (id xor salt xor 0xffff9db2.toInt()) and 0xffff
      val cached = stringCache[index]
      if (cached != null) {
        return cached
      }
      val chars = stringTable[index]!!.toCharArray()
      // The low byte of the entry's first character picks the shift for both starting keys.
      val shift = shiftTable[chars[0].code and 0xff]
      val seed = keyBits xor salt
      // Example: a seed low byte of 50 with shift 200 gives -150, which wraps to 106.
      var evenKey = (seed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd-position key starts from the second byte of the seed.
      var oddKey = ((seed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // After each use the key is rotated right by 3 within 8 bits and XORed with the decoded
          // character, so every character depends on all earlier ones of the same parity; a key of
          // 1 rotates to 32 before that XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Caching by index means each entry is decoded at most once as long as the stored value
      // stays.
      stringCache[index] = decoded
      return decoded
    }
  }
}
