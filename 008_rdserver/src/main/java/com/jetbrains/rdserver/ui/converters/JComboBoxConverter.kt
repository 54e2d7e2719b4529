/*
 * Converts a Swing JComboBox into a UI-model control: a BeEditorComboBox when the combo is
 * editable, a BeComboBox otherwise. Each item is turned into a control by running it through the
 * combo's own cell renderer. On top of that, convert copies the enabled state, maps one tracked
 * named property onto validation results and can wrap the control in an empty border. Selection
 * changes made on the model are written back to the Swing combo between the trackOptions
 * before/after hooks. The non-editable path also re-renders its items on Swing list events for as
 * long as the lifetime lives, and the companion decodes the string keys used here on first use.
 */
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeEditorComboBox
import com.jetbrains.ide.model.uiautomation.BeEmptyBorder
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil

import javax.swing.JComboBox
import javax.swing.JList
import javax.swing.event.ListDataEvent
import javax.swing.event.ListDataListener

class JComboBoxConverter<T> : RdConverter<JComboBox<T>> {
  override fun convert(component: JComboBox<T>, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
    // The editable or non-editable kind is chosen from isEditable only at the time of this call.
    val control = if (component.isEditable) getEditable(component, lifetime, trackOptions) else getNonEditable(component, lifetime, trackOptions)
    control.enabled.set(component.isEnabled)
    ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(component, trackOptions, control, lifetime)
    // The two decoded values map to error and warning, and null maps to passed; any other value
    // matches no branch, so the current validation result stays as it is.
    ComponentPropertiesTrackerUtil.trackComponentNamedProperty(component, decryptString(1910738460 - 28631, -1910738460 - -19285, 12852926401298L.toInt()), trackOptions, lifetime) { property ->
      when (property) {
        decryptString(344451960 + 12245, -344451960 - 37126, 133749232094750L.toInt()) -> control.validationResult.set(ValidationResult(ValidationStates.validationError))
        decryptString(344451960 + 12234, 344451960 + 17639, 133749232094750L.toInt()) -> control.validationResult.set(ValidationResult(ValidationStates.validationWarning))
        null -> control.validationResult.set(ValidationResult(ValidationStates.validationPassed))
      }
    }

    // Padding is added only when the client property equals Boolean true; null or any other value
    // returns the control unwrapped.
    val paddingWanted = component.getClientProperty(decryptString(1910738460 - 28634, 1910738460 - 7107, 12852926401298L.toInt())) == true
    return if (paddingWanted) control.withBorder(BeEmptyBorder()) else control
  }

  private fun getEditable(
    component: JComboBox<T>,
    lifetime: Lifetime,
    trackOptions: TrackOptions,
  ): BeEditorComboBox {
    // Each item is rendered with a fresh JList, not selected and not focused, and converted with
    // the caller's session but false as the second TrackOptions argument; the !! throws if the
    // renderer returns null.
    val comboBoxItems = component.convertItems { s, index ->
      val renderer = component.renderer
      val rendererComponent =
        renderer.getListCellRendererComponent(JList<T>(), s, index, false, false)
      rendererComponent!!.toBeModel(
        TrackOptions(trackOptions.session, false),
        lifetime
      )
    }

    val textEditor = component.editor.editorComponent
    // The editor component is converted with the caller's full trackOptions, unlike the item
    // controls.
    val toBeModel = textEditor.toBeModel(trackOptions, lifetime)
    val editableModel = BeEditorComboBox(toBeModel).apply {
      values.addAll(comboBoxItems)
      validationStyle.set(ValidationStyle.Border)
    }
    // This list is built once, and every index change is pushed to Swing inside the hooks without
    // checking modelChangeTrack.
    editableModel.selectedIndex.change.advise(lifetime = lifetime) { newIndex ->
      trackOptions.beforeModelChange?.invoke()
      component.selectedIndex = newIndex
      trackOptions.afterModelChange?.invoke()
    }
    return editableModel
  }

  private fun getNonEditable(
    component: JComboBox<T>,
    lifetime: Lifetime,
    trackOptions: TrackOptions,
  ): BeComboBox {
    // The item rendering is a local function so the list listener below can run it again.
    fun convertNonEditableItems(): List<BeControl> = component.convertItems { s, index ->
      val renderer = component.renderer
      val rendererComponent =
        renderer.getListCellRendererComponent(JList<T>(), s, index, false, false)
      rendererComponent!!.toBeModel(
        TrackOptions(trackOptions.session, false),
        lifetime
      )
    }

    // This mutable list is shared by changeOperation and the listener, so indexOf always works
    // against the latest rendered items.
    val comboBoxItems = convertNonEditableItems().toMutableList()

    // The fallbacks run in order. For example, with an empty model selectedIndex is -1, so
    // getOrNull gives null, firstOrNull gives null, and the renderer's output for a null value at
    // index 0 becomes the default.
    val defaultValue = comboBoxItems.getOrNull(component.selectedIndex)
                       ?: comboBoxItems.firstOrNull()
                       ?: component.renderer.getListCellRendererComponent(JList<T?>(), null, 0, false, false)
                         .toBeModel(trackOptions, lifetime)
    val model = combobox(
      lifetime,
      items = comboBoxItems,
      default = defaultValue,
      "",
      changeOperation = { newValue ->
        if (trackOptions.modelChangeTrack) {
          trackOptions.beforeModelChange?.invoke()
          // The provider can send the write to another JComboBox; a null or non-combo result falls
          // back to the converted component.
          val property = trackOptions.modelChangeComponentProvider?.invoke()
          val componentToChange = property as? JComboBox<*> ?: component
          // indexOf compares by equality, so a value missing from the list yields -1, which clears
          // the Swing selection.
          componentToChange.selectedIndex = comboBoxItems.indexOf(newValue)
          trackOptions.afterModelChange?.invoke()
        }
      },
      { it }
    )
    if (trackOptions.componentChangeTrack) {
      val dataListener = object : ListDataListener {
        override fun intervalAdded(e: ListDataEvent?) = updateItems()
        override fun intervalRemoved(e: ListDataEvent?) = updateItems()
        override fun contentsChanged(e: ListDataEvent?) = updateItems()

        // re-renders the Swing items so the model mirrors the combo box contents
        private fun updateItems() {
          // Every event rebuilds all items, whatever interval it reports, and both lists are
          // refilled in place so changeOperation's captured list stays current.
          val newItems = convertNonEditableItems()
          comboBoxItems.clear()
          comboBoxItems.addAll(newItems)
          model.values.clear()
          model.values.addAll(newItems)
        }
      }

      // The listener is tied to the lifetime: it is added now and removed from the combo's model
      // when the lifetime ends.
      lifetime.bracketIfAlive({
                                component.model.addListDataListener(dataListener)
                              }, {
                                component.model.removeListDataListener(dataListener)
                              })
    }

    return model
  }

  /**
   * This walks the model from 0 to size - 1 and passes each element with its index; an empty model
   * gives an empty list.
   */
  private fun <R> JComboBox<T>.convertItems(itemConverter: (T, Int) -> R): List<R> {
    val size = this.model.size
    val result = mutableListOf<R>()
    for (index in 0..<size) {
      val item = this.model.getElementAt(index)
      result.add(itemConverter(item, index))
    }
    return result
  }

  companion object {
    /**
     * These seven values are cycled by a character's position within its chunk.
     */
    private val chunkKeys = intArrayOf(4, 96, 2, 71, 9, 102, 31)

    /**
     * The table has 256 entries and is indexed by the low byte of an encoded string's first
     * character.
     */
    private val shiftTable = intArrayOf(
      125, 6, 107, 67, 16, 22, 176, 130, 185, 103,
      250, 246, 247, 163, 29, 227, 128, 46, 21, 40,
      200, 140, 225, 206, 242, 89, 183, 240, 223, 198,
      34, 190, 82, 55, 154, 38, 98, 239, 59, 213,
      96, 175, 48, 166, 70, 121, 77, 210, 174, 253,
      0, 45, 255, 132, 172, 149, 224, 17, 8, 209,
      189, 112, 252, 95, 65, 80, 93, 230, 11, 145,
      13, 81, 109, 66, 157, 165, 50, 75, 26, 245,
      168, 129, 216, 201, 167, 204, 192, 58, 42, 123,
      152, 83, 101, 52, 169, 202, 5, 214, 126, 249,
      159, 73, 78, 195, 254, 2, 238, 215, 131, 134,
      37, 222, 105, 148, 113, 74, 136, 15, 137, 110,
      221, 156, 236, 182, 153, 108, 144, 217, 39, 56,
      161, 24, 76, 12, 196, 118, 179, 47, 199, 10,
      229, 71, 25, 226, 234, 35, 72, 135, 28, 18,
      62, 90, 114, 122, 235, 143, 146, 63, 88, 207,
      84, 119, 85, 205, 86, 87, 160, 233, 243, 197,
      14, 60, 102, 251, 91, 23, 117, 51, 41, 49,
      177, 164, 19, 170, 99, 92, 133, 43, 4, 162,
      244, 142, 220, 147, 104, 94, 1, 27, 193, 53,
      194, 57, 31, 7, 64, 188, 211, 100, 173, 61,
      219, 151, 106, 127, 141, 138, 212, 178, 184, 241,
      187, 208, 218, 150, 20, 32, 139, 203, 155, 248,
      181, 124, 171, 186, 116, 9, 33, 115, 68, 111,
      237, 97, 158, 54, 180, 69, 44, 30, 36, 228,
      120, 232, 3, 191, 79, 231
    )

    /**
     * Both arrays have 11 slots sharing one index; a null in decryptedStrings means that slot has
     * not been decoded yet.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Strings are kept encoded in length-prefixed chunks and decoded on first use.
    init {
      // Each chunk's length is read from the character just before it, and each character is XORed
      // with xorBase xor chunkKeys[i % 7]. When the first data runs out, a second pass starts with
      // a new base and first length, and the loop ends after that pass.
      val strings = arrayOfNulls<String>(11)
      var count = 0
      var data = ""
      var dataLength = "".length
      var chunkLength = 9
      var position = -1
      var xorBase = 75
      var secondPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (xorBase xor chunkKeys[i % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (secondPart) {
          break
        }
        data = ""
        dataLength = "".length
        chunkLength = 2
        position = -1
        xorBase = 92
        secondPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(11)
    }

    /**
     * The slot index is id xor seed xor a constant, masked to its low 16 bits, and each slot is
     * decoded once and then cached. key xor seed supplies two bytes, the low one for even
     * positions and the next for odd ones, each reduced by the table shift and wrapped into
     * 0..255. For example, mixed 0x1234 with shift 0x40 gives evenKey 0x34 - 0x40 = -12, which
     * becomes 244. After each character is decoded, its parity's key is rotated right by 3 within
     * 8 bits and XORed with that decoded character.
     */
    private fun decryptString(id: Int, key: Int, seed: Int): String {
      val index = (id xor seed xor 0xffffd554.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = shiftTable[chars[0].code and 0xff]
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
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
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
