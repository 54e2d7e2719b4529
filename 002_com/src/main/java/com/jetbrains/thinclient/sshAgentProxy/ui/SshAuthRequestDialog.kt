/*
 * Builds the dialog that asks the user how to answer an SSH authentication request from another
 * process. It shows the requester's pid and executable, offers a choice between forwarding the
 * local agent and using a specified key file, and offers a choice of access type. A link shows or
 * hides a read-only view of the process tree or the full command line. The form fields are bound
 * to AuthDialogState, and their values reach that state only when applyChangesToState runs. The
 * commandLineVisible property links the link's text to the scroll pane's visibility. Every bundle
 * key and layout constraint comes from decodeString in the companion, which decodes each one on
 * first use and caches it.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.IntelliJSpacingConfiguration
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.toMutableProperty
import com.intellij.ui.dsl.builder.toNullableProperty
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities

/**
 * The coroutine scope is used only to launch the key path watcher while the form is built. The
 * requester process info is read only during construction.
 */
class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {

  /**
   * Starts false, so the command line is hidden at first. Both listeners registered in
   * createAuthRequestPanel react to each change of this flag.
   */
  private val commandLineVisible = AtomicProperty(false)
  /**
   * Kept apart from the outer JPanel because only this DSL panel holds the bindings that apply()
   * writes back to authDialogState.
   */
  private val dialogPanel: DialogPanel

  init {
    // The returned pair is the outer wrapper that is shown and the inner DSL panel that holds the
    // bindings. The wrapper must exist before setCenterPanel can use it.
    val (authRequestPanel, panel) = createAuthRequestPanel(
      authDialogState,
      requesterProcess,
    )
    this.dialogPanel = panel

    setCenterPanel(authRequestPanel)
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decodeString(1310700 + 31940, -1310700 - 14817, 97452806616469L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decodeString(1310700 + 31947, 1310700 + 20873, 97452806616469L.toInt())))
    setTitle(PlatformFrontendSplitBundle.message(decodeString(1310700 + 31946, 1310700 + 9872, 97452806616469L.toInt())))
  }

  /**
   * Copies the bound UI values (forwarding type, key path, access type) into authDialogState.
   * Until this is called, the state keeps its earlier values no matter what the user has typed or
   * selected.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  private fun createAuthRequestPanel(
    authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
  ): Pair<JPanel, DialogPanel> {
    val panel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decodeString(-253882590 - -7183, -253882590 - -11313, 101851108336154L.toInt())))
      }
      panel {
        // The nested panel gets the default IntelliJ spacing, so the pid and executable rows use
        // the standard gaps.
        customizeSpacingConfiguration(IntelliJSpacingConfiguration()) {
          row {
            @Suppress("DialogTitleCapitalization")
            comment(PlatformFrontendSplitBundle.message(decodeString(-1924631880 - -31662, 1924631880 - 22768, 38428997003087L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            @Suppress("DialogTitleCapitalization")
            comment(PlatformFrontendSplitBundle.message(decodeString(-1302966870 - -(-23752).toChar().code, 1302966870 - 18735, 40627398588884L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }

        }
      }
      @Suppress("DialogTitleCapitalization")
      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decodeString(-594271380 + -(-11583).toChar().code, 594402450 - (-876).toChar().code, 128201073138072L.toInt())), ForwardingType.LocalAgent).gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(decodeString(-2128052520 - -(-10669).toChar().code, 2128052520 - (-28895).toChar().code, 92837846096921L.toInt()))
          }
        }
        row {
          val sshKeyRadioButton = radioButton(PlatformFrontendSplitBundle.message(decodeString(-672520170 - 30286, -672520170 + -(-24482).toChar().code, 21643012765941L.toInt())), ForwardingType.SpecifiedKey).gap(RightGap.SMALL)
          val keyPathTextField = textFieldWithBrowseButton(
            PlatformFrontendSplitBundle.message(decodeString(-672520170 - 30279, 672520170 + 11797, 21643012765941L.toInt()))
          ).align(AlignX.FILL)
            .onChanged {
              // Typing or browsing a path selects the specified-key radio, so the path the user
              // entered is not left unselected.
              sshKeyRadioButton.selected(true)
            }
            .validationOnApply {
              // The check reads forwardingType from the state, not from the radio button. It
              // returns null, meaning valid, unless SpecifiedKey is the chosen type there.
              val specifiedKeyPathChosen = (authDialogState.connectionParams.forwardingType == ForwardingType.SpecifiedKey)
              if (!specifiedKeyPathChosen) {
                return@validationOnApply null
              }
              validateKeyPathInput(it.text, authDialogState.connectionParams.autodetectedKeyPath)
            }
            .bindText(authDialogState.connectionParams::keyPath)

          // Launched once per dialog on Dispatchers.IO and handed the text field, so the watcher
          // does its work off the UI thread.
          coroutineScope.launch(Dispatchers.IO) {
            authDialogState.connectionParams.keyPathWatcher(keyPathTextField)
          }

        }
      }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty(), ForwardingType::class.java)
      @Suppress("DialogTitleCapitalization")
      row(PlatformFrontendSplitBundle.message(decodeString(-38403510 - 21306, 38403510 + 22877, 87067615454740L.toInt()))) {
        // Lists every ProvideAccessType entry in declaration order. The selection is bound as a
        // nullable property to accessType.
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(authDialogState::accessType.toNullableProperty())
      }.topGap(TopGap.SMALL)

      // A local function, so the link text is worked out from the current flag both when the link
      // is created and in its afterChange listener.
      fun getLinkText(): String = if (commandLineVisible.get()) {
        PlatformFrontendSplitBundle.message(decodeString(-1471916100 - -(-12173).toChar().code, 1471916100 - (-12486).toChar().code, 74544924254487L.toInt()))
      } else {
        PlatformFrontendSplitBundle.message(decodeString(-1471916100 - -(-12174).toChar().code, 1471785030 + (-3245).toChar().code, 74544924254487L.toInt()))
      }

      row {
        link(getLinkText()) {
          // Flipping the flag fires the afterChange listeners, which update the link text and the
          // scroll pane's visibility.
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          commandLineVisible.afterChange {
            text = getLinkText()
          }
        }
      }
    }

    val authRequestPanel = JPanel(BorderLayout())
    authRequestPanel.add(panel, decodeString(990627060 + (-22486).toChar().code, -990627060 + -(-23051).toChar().code, 115752672928830L.toInt()))

    // Shows processTree when it is present and falls back to fullCommandLine otherwise. Word
    // wrapping is on only for the flat command line. A tree keeps its lines intact and scrolls
    // sideways instead (see the scroll bar policy below).
    val fullCommandLine = JTextArea(requesterProcess.processTree ?: requesterProcess.fullCommandLine).apply {
      lineWrap = requesterProcess.processTree == null
      wrapStyleWord = requesterProcess.processTree == null
      rows = 5
      isEditable = false
    }
    val scrollPane = ScrollPaneFactory.createScrollPane(fullCommandLine, true).apply {
      // The initial visibility matches the flag, which is false at start.
      isVisible = commandLineVisible.get()
      commandLineVisible.afterChange { visible ->
        val window = SwingUtilities.windowForComponent(this)
        // Runs only while the window is on screen. Before that, the initial isVisible set above
        // already matches the flag.
        if (window != null && window.isShowing) {
          isVisible = visible
          revalidate()
          window.revalidate()

          // Keeps the user's width and sets the height to the preferred height, so the window
          // grows when the pane appears and shrinks when it hides.
          window.setSize(window.width, window.preferredSize.height)
        }
      }
      horizontalScrollBarPolicy = if (requesterProcess.processTree == null) {
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
      } else {
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
      }
      verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
    }
    authRequestPanel.add(scrollPane, decodeString(990627060 + (-22500).toChar().code, -990627060 - 15238, 115752672928830L.toInt()))
    // Sets a minimum width of 450. The height value of -1 is passed as it stands.
    authRequestPanel.minimumSize = Dimension(450, -1)

    return authRequestPanel to panel
  }

  /**
   * Returns null when the input is acceptable and a ValidationInfo message otherwise. For example,
   * text "/tmp/key" for a file that does not exist gives the error message, while an empty field
   * is accepted if the auto-detected key file exists.
   */
  private fun validateKeyPathInput(
    text: String,
    autoDetectedKeyPath: String?,
  ): ValidationInfo? {
    // An empty field falls back to the auto-detected key when that file exists
    if (text.isEmpty() && autoDetectedKeyPath != null && Files.exists(Path.of(autoDetectedKeyPath))) {
      return null
    }
    val path = Path.of(text)
    return if (Files.exists(path)) {
      null
    } else {
      ValidationInfo(PlatformFrontendSplitBundle.message(decodeString(897043080 - (-24769).toChar().code, -897043080 - -29968, 111629597991524L.toInt())))
    }
  }

  /**
   * Holds the table of encoded strings and a cache of decoded ones. decodeString indexes both
   * tables with the same slot.
   */
  private companion object {
    // Per-position xor mask used when unpacking the encoded string table
    private val UNPACK_MASK = intArrayOf(3, 87, 60, 92, 99, 83, 55)

    // Key offset chosen by the first character of an encoded string
    private val KEY_OFFSETS = intArrayOf(
      66, 2, 130, 208, 80, 237, 127, 86, 112, 102,
      99, 188, 3, 225, 74, 139, 79, 4, 158, 218,
      246, 29, 48, 25, 163, 149, 120, 52, 228, 156,
      37, 181, 12, 30, 49, 245, 81, 145, 240, 100,
      226, 137, 94, 165, 63, 209, 173, 103, 186, 215,
      197, 26, 72, 87, 92, 88, 189, 6, 255, 220,
      97, 128, 98, 0, 222, 5, 114, 151, 1, 54,
      123, 227, 21, 178, 8, 232, 75, 140, 254, 243,
      44, 53, 166, 252, 18, 195, 161, 115, 244, 191,
      36, 68, 242, 164, 210, 201, 153, 224, 105, 216,
      250, 148, 172, 28, 150, 76, 73, 154, 159, 129,
      121, 146, 231, 7, 214, 32, 207, 190, 204, 235,
      248, 20, 157, 23, 221, 241, 15, 14, 162, 122,
      182, 116, 202, 35, 57, 78, 213, 10, 110, 58,
      71, 67, 192, 109, 176, 107, 239, 144, 171, 17,
      38, 90, 27, 136, 108, 84, 134, 184, 234, 179,
      217, 147, 194, 42, 131, 19, 200, 64, 9, 169,
      55, 113, 82, 124, 187, 253, 132, 69, 31, 51,
      50, 117, 196, 47, 101, 198, 33, 39, 96, 249,
      168, 77, 91, 104, 56, 230, 126, 174, 65, 238,
      138, 206, 160, 24, 236, 95, 141, 177, 43, 70,
      251, 41, 143, 133, 40, 199, 119, 155, 203, 89,
      152, 229, 59, 185, 62, 247, 180, 106, 46, 142,
      22, 183, 93, 219, 61, 83, 16, 34, 175, 85,
      193, 205, 13, 211, 11, 111, 233, 118, 60, 135,
      167, 125, 212, 45, 223, 170,
    )

    /**
     * encodedStrings is filled once in init, and decodedStrings starts as 35 nulls that are filled
     * lazily. The two arrays must stay the same size, because decodeString uses one slot number
     * for both.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(35)
      var count = 0
      // Each block starts with a chunk of the given length; every following chunk is prefixed by its length
      for ((data, firstLength, seed) in listOf(Triple("", 14, 28), Triple("", 11, 49))) {
        var chunkLength = firstLength
        var position = -1
        while (true) {
          position++
          val chars = data.substring(position, position + chunkLength).toCharArray()
          for (i in chars.indices) {
            chars[i] = (chars[i].code xor (seed xor UNPACK_MASK[i % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          position += chunkLength
          if (position >= data.length) break
          chunkLength = data[position].code
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(35)
    }

    // Decodes an encoded string constant on first use and caches the result
    fun decodeString(id: Int, key: Int, seed: Int): String {
      // The slot is the low 16 bits of id XOR seed XOR a fixed mask. It must land below 35, or the
      // array access fails.
      val slot = (id xor seed xor 0xffffc926.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first encoded character picks one of the 256 entries in KEY_OFFSETS.
      val offset = KEY_OFFSETS[chars[0].code and 0xff]
      val mixed = key xor seed
      // The even key is the low byte of key XOR seed, minus the offset, wrapped into 0..255. For
      // example, a low byte of 16 with offset 66 gives -50, which becomes 206. The odd key uses
      // the second byte the same way.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each character, the key is rotated right by 3 bits within a byte and XORed with
          // the decoded character. For example, 206 rotates to 25 OR 192 = 217 before that XOR.
          // Each output therefore depends on every earlier character at the same even or odd
          // position.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The interned result is cached, so later calls for the same slot return at the early cache
      // check.
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
