/*
 * Builds an immutable record of four strings and a list of items from a list of DOM nodes, finding
 * child elements by tag names compared without regard to case. parse walks the nodes once. It
 * fills each string from an element's text and the item list from another element's children, each
 * through a static method looked up reflectively via ModelAccess and called with arguments derived
 * from the caller's long key. parseItems turns the attributes of matching child elements into
 * ConfigItem objects. Every tag name, attribute name and error message comes from decodeString,
 * which caches each decoded slot in a static array filled by the static initializer; the getters
 * also read fields reflectively with a key, and all failures are rethrown unchanged.
 */
package com.jetbrains.crypt;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.jetbrains.codeWithMe.model.ModelAccess;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The constructor is private and called from parse, and every field is final, so an instance keeps
 * the values it was built with.
 */
public class ConfigSet {
   private final String name;
   private final String value;
   private final String type;
   private final String description;
   /**
    * Holds an unmodifiable view of the list given to the constructor: callers cannot add or remove
    * through it, though changes made to the underlying list would still show.
    */
   private final List<ConfigItem> items;

   /**
    * One encoded string per slot, filled by the static initializer; decodeString indexes this
    * array, so a slot outside 0 to 14 throws ArrayIndexOutOfBoundsException.
    */
   private static final String[] encodedStrings;
   /**
    * Cache parallel to encodedStrings: a slot stays null until decodeString first decodes it, and
    * afterwards that cached string is returned for the slot whatever seed a later call passes.
    */
   private static final String[] decodedStrings;

   private ConfigSet(String name, String value, String type, String description, List<ConfigItem> items) {
      this.name = name;
      this.value = value;
      this.type = type;
      this.description = description;
      this.items = Collections.unmodifiableList(items);
   }

   /**
    * Returns a raw list of ConfigItem built, in document order, from the element nodes whose tag
    * matches a decoded name; text, comment and other non-element nodes are passed over, and the
    * key, cast to int, selects and decodes every tag and attribute name used.
    */
   private static List parseItems(NodeList nodes, long key) {
      List items = new ArrayList();
      // When this array is non-null the loop breaks before examining any node, so the method
      // returns an empty list.
      int[] flags = ControlFlags.current();
      int index = 0;

      while(index < nodes.getLength()) {
         Node node = nodes.item(index);
         if (flags != null) {
            break;
         }

         if (node instanceof Element) {
            Element element = (Element)node;
            // The comparison ignores case, so tags differing only in letter case are treated
            // alike.
            if (decodeString(821468456, 821474056, (int)key).equalsIgnoreCase(element.getTagName())) {
               String itemName = element.getAttribute(decodeString(821468457, -821470493, (int)key));
               // a missing, empty or true attribute is replaced by a second attribute, any other value skips the element
               if (itemName == null || key > 0L && (itemName.isEmpty() || Boolean.parseBoolean(itemName))) {
                  itemName = element.getAttribute(decodeString(821468458, 821463631, (int)key));
               } else if (key > 0L) {
                  ++index;
                  continue;
               }

               // Element.getAttribute returns an empty string rather than null for an absent
               // attribute, so the null test below passes for elements lacking these attributes,
               // and their items get empty fields.
               String itemValue = element.getAttribute(decodeString(821468459, 821486467, (int)key));
               if (key <= 0L) {
                  continue;
               }

               if (itemName != null && itemValue != null) {
                  // ConfigItem receives the chosen name first, then two further attributes, and
                  // the value read above last, so the argument order differs from the order in
                  // which the attributes are read.
                  items.add(new ConfigItem(itemName, element.getAttribute(decodeString(821468460, 821479192, (int)key)), element.getAttribute(decodeString(821468461, -821467529, (int)key)), itemValue));
               }
            }
         }

         ++index;
      }

      return items;
   }

   /**
    * Reads up to four strings and one item list from the nodes, then throws when a required value
    * is still null. Any throwable, checked or unchecked, reaches the caller unchanged through
    * rethrow.
    */
   public static ConfigSet parse(NodeList nodes, long key) throws Exception {
      try {
         // Two keys are derived by XOR with fixed constants: textKey goes to the text readers
         // split into two ints, and itemsKey goes to the item reader as a whole long.
         long textKey = key ^ 0x507d11acac3eL;
         int textKeyHigh = (int)(textKey >>> 32);
         // Shifting left and then unsigned right by 32 keeps only the low 32 bits, so the two ints
         // together hold all 64 bits; e.g. textKey 0x00000001FFFFFFFF gives high 1 and low -1.
         int textKeyLow = (int)(textKey << 32 >>> 32);
         long itemsKey = key ^ 0x7210c149cf01L;
         int[] flags = ControlFlags.current();
         String name = null;
         String value = null;
         String type = null;
         String description = null;
         // With no items element this immutable empty list stays, so such a set gets an empty list
         // rather than null.
         List items = Collections.emptyList();
         int index = 0;

         while(index < nodes.getLength()) {
            Node node = nodes.item(index);
            // As in parseItems, a non-null flags array stops the loop before any element is read.
            if (flags != null) {
               break;
            }

            if (key <= 0L) {
               continue;
            }

            if (node instanceof Element) {
               Element element = (Element)node;
               String tagName = element.getTagName();
               if (decodeString(-239119825, 239137068, (int)key).equalsIgnoreCase(tagName)) {
                  // The argument array has the int, int, Element shape that readElementText takes;
                  // invoke is given a null receiver, so the looked-up method is called as a static
                  // method.
                  Object[] args = ModelAccess.textArguments(textKeyHigh, textKeyLow, element);
                  Method method = ModelAccess.lookupMethod(1518265689894319125L, key);
                  try {
                     name = (String)method.invoke(null, args);
                  } catch (InvocationTargetException e) {
                     // Unwrapping the InvocationTargetException lets the exception raised inside
                     // the reflected method reach the caller itself instead of the reflection
                     // wrapper; every branch below does the same.
                     throw e.getTargetException();
                  }
               } else if (decodeString(-239119826, -239118685, (int)key).equalsIgnoreCase(tagName)) {
                  Object[] args = ModelAccess.textArguments(textKeyHigh, textKeyLow, element);
                  Method method = ModelAccess.lookupMethod(1518265689894319125L, key);
                  try {
                     value = (String)method.invoke(null, args);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } else if (decodeString(-239119839, 239128654, (int)key).equalsIgnoreCase(tagName)) {
                  Object[] args = ModelAccess.textArguments(textKeyHigh, textKeyLow, element);
                  Method method = ModelAccess.lookupMethod(1518265689894319125L, key);
                  try {
                     type = (String)method.invoke(null, args);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } else if (decodeString(-239119840, 239127719, (int)key).equalsIgnoreCase(tagName)) {
                  Object[] args = ModelAccess.textArguments(textKeyHigh, textKeyLow, element);
                  Method method = ModelAccess.lookupMethod(1518265689894319125L, key);
                  try {
                     description = (String)method.invoke(null, args);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } else if (decodeString(-239119837, 239111509, (int)key).equalsIgnoreCase(tagName)) {
                  // The item reader gets this element's own child nodes and the 64-bit itemsKey,
                  // the shape parseItems takes, and its result is cast to a raw List without
                  // checking element types.
                  Object[] args = ModelAccess.itemArguments(element.getChildNodes(), itemsKey);
                  Method method = ModelAccess.lookupMethod(1517781127106475049L, key);
                  try {
                     items = (List)method.invoke(null, args);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            }

            ++index;
         }

         // After the loop each missing string raises an Exception whose message is another decoded
         // string; the checks run in field order, so only the first missing value is reported.
         if (flags == null && key > 0L && name == null) {
            throw wrap(new Exception(decodeString(-239119838, -239126632, (int)key)));
         }

         if (flags == null && key > 0L && value == null) {
            throw wrap(new Exception(decodeString(-239119835, 239109887, (int)key)));
         }

         if (flags == null && type == null) {
            throw wrap(new Exception(decodeString(-239119836, -239116078, (int)key)));
         }

         if (description == null) {
            throw wrap(new Exception(decodeString(-239119833, -239122277, (int)key)));
         }

         // The constructor wraps the list returned by the item reader in an unmodifiable view, so
         // the set exposes it read-only.
         return new ConfigSet(name, value, type, description, items);
      } catch (Throwable thrown) {
         // rethrow never returns normally; calling it after throw lets the compiler treat this
         // path as ending while the original throwable, even a checked one, propagates as it is.
         throw rethrow(thrown);
      }
   }

   /**
    * Joins the two key halves into one long and returns the trimmed value of the element's first
    * child node, or null when the element has no child. Only the first child is read: an element
    * that begins with a comment yields the comment's text, one that begins with a child element
    * yields null, and text split across several nodes yields only its first part.
    */
   private static String readElementText(int keyHigh, int keyLow, Element element) {
      // The low half is zero-extended before the OR, so a negative keyLow does not set the upper
      // 32 bits; this reverses the split done in parse.
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      int[] flags = ControlFlags.current();
      Node firstChild = element.getFirstChild();
      String text;
      if (flags == null && firstChild == null) {
         text = null;
      } else {
         text = firstChild.getNodeValue();
      }

      if (flags != null) {
         return text;
      }

      // Trimming removes leading and trailing whitespace, so indented XML text such as "\n  abc\n"
      // comes back as "abc".
      return text != null ? text.trim() : null;
   }

   /**
    * Looks up a field from a fixed id together with the caller's key, reads it from this instance
    * and casts it to String; a lookup, access or cast failure is rethrown unchanged.
    */
   public String getName(long key) {
      try {
         return (String)ModelAccess.lookupField(-8211443219164496237L, key).get(this);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Same reflective read as getName with a different fixed id; the caller's key goes straight
    * into the lookup.
    */
   public String getValue(long key) {
      try {
         return (String)ModelAccess.lookupField(-2135846303123493528L, key).get(this);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Same reflective read with its own id; a failure inside Field.get reaches the caller
    * unwrapped.
    */
   public String getType(long key) {
      try {
         return (String)ModelAccess.lookupField(-8009720088384636173L, key).get(this);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Same reflective read with its own id, returning the field as a String.
    */
   public String getDescription(long key) {
      try {
         return (String)ModelAccess.lookupField(-6081170009774411718L, key).get(this);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Same reflective read, returning a raw List; the cast does not check what the list holds.
    */
   public List getItems(long key) {
      try {
         return (List)ModelAccess.lookupField(-2892082145214084728L, key).get(this);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Returns its argument unchanged, so each throw wrap(...) in parse throws the very Exception
    * created there.
    */
   private static Exception wrap(Exception exception) {
      return exception;
   }

   /**
    * Decodes and caches the string for one slot: id, key and a constant pick the slot, the first
    * encoded char picks an offset from the table below, and seed XOR key sets two running keys,
    * one for even and one for odd positions.
    */
   private static String decodeString(int id, int seed, int key) {
      // The mask keeps 16 bits, so slot lies between 0 and 65535; it has to land in 0 to 14 to
      // index the 15-entry arrays.
      int slot = (id ^ key ^ 0x4220) & 0xffff;
      if (decodedStrings[slot] == null) {
         char[] chars = encodedStrings[slot].toCharArray();
         int offset;
         // Maps the low byte of the first encoded char to a one-byte offset; cases cover 0 to 254
         // and default covers 255, so every byte value gets an offset.
         switch(chars[0] & 255) {
         case 0:
            offset = 101;
            break;
         case 1:
            offset = 33;
            break;
         case 2:
            offset = 186;
            break;
         case 3:
            offset = 201;
            break;
         case 4:
            offset = 67;
            break;
         case 5:
            offset = 26;
            break;
         case 6:
            offset = 154;
            break;
         case 7:
            offset = 235;
            break;
         case 8:
            offset = 182;
            break;
         case 9:
            offset = 161;
            break;
         case 10:
            offset = 225;
            break;
         case 11:
            offset = 45;
            break;
         case 12:
            offset = 95;
            break;
         case 13:
            offset = 102;
            break;
         case 14:
            offset = 141;
            break;
         case 15:
            offset = 81;
            break;
         case 16:
            offset = 2;
            break;
         case 17:
            offset = 93;
            break;
         case 18:
            offset = 116;
            break;
         case 19:
            offset = 142;
            break;
         case 20:
            offset = 11;
            break;
         case 21:
            offset = 209;
            break;
         case 22:
            offset = 124;
            break;
         case 23:
            offset = 88;
            break;
         case 24:
            offset = 208;
            break;
         case 25:
            offset = 248;
            break;
         case 26:
            offset = 46;
            break;
         case 27:
            offset = 29;
            break;
         case 28:
            offset = 49;
            break;
         case 29:
            offset = 62;
            break;
         case 30:
            offset = 25;
            break;
         case 31:
            offset = 237;
            break;
         case 32:
            offset = 53;
            break;
         case 33:
            offset = 1;
            break;
         case 34:
            offset = 127;
            break;
         case 35:
            offset = 179;
            break;
         case 36:
            offset = 9;
            break;
         case 37:
            offset = 117;
            break;
         case 38:
            offset = 18;
            break;
         case 39:
            offset = 118;
            break;
         case 40:
            offset = 222;
            break;
         case 41:
            offset = 24;
            break;
         case 42:
            offset = 48;
            break;
         case 43:
            offset = 206;
            break;
         case 44:
            offset = 239;
            break;
         case 45:
            offset = 140;
            break;
         case 46:
            offset = 216;
            break;
         case 47:
            offset = 146;
            break;
         case 48:
            offset = 31;
            break;
         case 49:
            offset = 200;
            break;
         case 50:
            offset = 75;
            break;
         case 51:
            offset = 69;
            break;
         case 52:
            offset = 119;
            break;
         case 53:
            offset = 240;
            break;
         case 54:
            offset = 218;
            break;
         case 55:
            offset = 196;
            break;
         case 56:
            offset = 105;
            break;
         case 57:
            offset = 125;
            break;
         case 58:
            offset = 83;
            break;
         case 59:
            offset = 247;
            break;
         case 60:
            offset = 194;
            break;
         case 61:
            offset = 232;
            break;
         case 62:
            offset = 207;
            break;
         case 63:
            offset = 20;
            break;
         case 64:
            offset = 198;
            break;
         case 65:
            offset = 4;
            break;
         case 66:
            offset = 172;
            break;
         case 67:
            offset = 144;
            break;
         case 68:
            offset = 10;
            break;
         case 69:
            offset = 157;
            break;
         case 70:
            offset = 111;
            break;
         case 71:
            offset = 134;
            break;
         case 72:
            offset = 171;
            break;
         case 73:
            offset = 38;
            break;
         case 74:
            offset = 199;
            break;
         case 75:
            offset = 92;
            break;
         case 76:
            offset = 243;
            break;
         case 77:
            offset = 19;
            break;
         case 78:
            offset = 104;
            break;
         case 79:
            offset = 236;
            break;
         case 80:
            offset = 246;
            break;
         case 81:
            offset = 167;
            break;
         case 82:
            offset = 213;
            break;
         case 83:
            offset = 17;
            break;
         case 84:
            offset = 6;
            break;
         case 85:
            offset = 8;
            break;
         case 86:
            offset = 214;
            break;
         case 87:
            offset = 98;
            break;
         case 88:
            offset = 226;
            break;
         case 89:
            offset = 70;
            break;
         case 90:
            offset = 0;
            break;
         case 91:
            offset = 110;
            break;
         case 92:
            offset = 21;
            break;
         case 93:
            offset = 221;
            break;
         case 94:
            offset = 76;
            break;
         case 95:
            offset = 42;
            break;
         case 96:
            offset = 183;
            break;
         case 97:
            offset = 58;
            break;
         case 98:
            offset = 148;
            break;
         case 99:
            offset = 43;
            break;
         case 100:
            offset = 128;
            break;
         case 101:
            offset = 57;
            break;
         case 102:
            offset = 22;
            break;
         case 103:
            offset = 212;
            break;
         case 104:
            offset = 231;
            break;
         case 105:
            offset = 71;
            break;
         case 106:
            offset = 234;
            break;
         case 107:
            offset = 73;
            break;
         case 108:
            offset = 159;
            break;
         case 109:
            offset = 170;
            break;
         case 110:
            offset = 245;
            break;
         case 111:
            offset = 195;
            break;
         case 112:
            offset = 152;
            break;
         case 113:
            offset = 28;
            break;
         case 114:
            offset = 27;
            break;
         case 115:
            offset = 50;
            break;
         case 116:
            offset = 86;
            break;
         case 117:
            offset = 197;
            break;
         case 118:
            offset = 113;
            break;
         case 119:
            offset = 135;
            break;
         case 120:
            offset = 15;
            break;
         case 121:
            offset = 121;
            break;
         case 122:
            offset = 139;
            break;
         case 123:
            offset = 147;
            break;
         case 124:
            offset = 61;
            break;
         case 125:
            offset = 40;
            break;
         case 126:
            offset = 164;
            break;
         case 127:
            offset = 241;
            break;
         case 128:
            offset = 233;
            break;
         case 129:
            offset = 55;
            break;
         case 130:
            offset = 60;
            break;
         case 131:
            offset = 63;
            break;
         case 132:
            offset = 32;
            break;
         case 133:
            offset = 87;
            break;
         case 134:
            offset = 163;
            break;
         case 135:
            offset = 96;
            break;
         case 136:
            offset = 66;
            break;
         case 137:
            offset = 238;
            break;
         case 138:
            offset = 129;
            break;
         case 139:
            offset = 84;
            break;
         case 140:
            offset = 168;
            break;
         case 141:
            offset = 181;
            break;
         case 142:
            offset = 173;
            break;
         case 143:
            offset = 130;
            break;
         case 144:
            offset = 204;
            break;
         case 145:
            offset = 156;
            break;
         case 146:
            offset = 184;
            break;
         case 147:
            offset = 137;
            break;
         case 148:
            offset = 37;
            break;
         case 149:
            offset = 77;
            break;
         case 150:
            offset = 133;
            break;
         case 151:
            offset = 175;
            break;
         case 152:
            offset = 54;
            break;
         case 153:
            offset = 252;
            break;
         case 154:
            offset = 115;
            break;
         case 155:
            offset = 185;
            break;
         case 156:
            offset = 169;
            break;
         case 157:
            offset = 188;
            break;
         case 158:
            offset = 3;
            break;
         case 159:
            offset = 191;
            break;
         case 160:
            offset = 145;
            break;
         case 161:
            offset = 126;
            break;
         case 162:
            offset = 215;
            break;
         case 163:
            offset = 23;
            break;
         case 164:
            offset = 189;
            break;
         case 165:
            offset = 91;
            break;
         case 166:
            offset = 158;
            break;
         case 167:
            offset = 103;
            break;
         case 168:
            offset = 162;
            break;
         case 169:
            offset = 68;
            break;
         case 170:
            offset = 174;
            break;
         case 171:
            offset = 14;
            break;
         case 172:
            offset = 205;
            break;
         case 173:
            offset = 12;
            break;
         case 174:
            offset = 109;
            break;
         case 175:
            offset = 249;
            break;
         case 176:
            offset = 190;
            break;
         case 177:
            offset = 5;
            break;
         case 178:
            offset = 122;
            break;
         case 179:
            offset = 89;
            break;
         case 180:
            offset = 13;
            break;
         case 181:
            offset = 149;
            break;
         case 182:
            offset = 107;
            break;
         case 183:
            offset = 211;
            break;
         case 184:
            offset = 131;
            break;
         case 185:
            offset = 187;
            break;
         case 186:
            offset = 56;
            break;
         case 187:
            offset = 64;
            break;
         case 188:
            offset = 30;
            break;
         case 189:
            offset = 51;
            break;
         case 190:
            offset = 192;
            break;
         case 191:
            offset = 108;
            break;
         case 192:
            offset = 132;
            break;
         case 193:
            offset = 72;
            break;
         case 194:
            offset = 80;
            break;
         case 195:
            offset = 230;
            break;
         case 196:
            offset = 155;
            break;
         case 197:
            offset = 35;
            break;
         case 198:
            offset = 150;
            break;
         case 199:
            offset = 244;
            break;
         case 200:
            offset = 120;
            break;
         case 201:
            offset = 44;
            break;
         case 202:
            offset = 217;
            break;
         case 203:
            offset = 229;
            break;
         case 204:
            offset = 112;
            break;
         case 205:
            offset = 193;
            break;
         case 206:
            offset = 82;
            break;
         case 207:
            offset = 85;
            break;
         case 208:
            offset = 220;
            break;
         case 209:
            offset = 250;
            break;
         case 210:
            offset = 203;
            break;
         case 211:
            offset = 151;
            break;
         case 212:
            offset = 228;
            break;
         case 213:
            offset = 242;
            break;
         case 214:
            offset = 16;
            break;
         case 215:
            offset = 100;
            break;
         case 216:
            offset = 34;
            break;
         case 217:
            offset = 65;
            break;
         case 218:
            offset = 219;
            break;
         case 219:
            offset = 52;
            break;
         case 220:
            offset = 74;
            break;
         case 221:
            offset = 143;
            break;
         case 222:
            offset = 227;
            break;
         case 223:
            offset = 166;
            break;
         case 224:
            offset = 97;
            break;
         case 225:
            offset = 123;
            break;
         case 226:
            offset = 202;
            break;
         case 227:
            offset = 47;
            break;
         case 228:
            offset = 253;
            break;
         case 229:
            offset = 210;
            break;
         case 230:
            offset = 59;
            break;
         case 231:
            offset = 99;
            break;
         case 232:
            offset = 136;
            break;
         case 233:
            offset = 94;
            break;
         case 234:
            offset = 223;
            break;
         case 235:
            offset = 90;
            break;
         case 236:
            offset = 79;
            break;
         case 237:
            offset = 160;
            break;
         case 238:
            offset = 251;
            break;
         case 239:
            offset = 153;
            break;
         case 240:
            offset = 138;
            break;
         case 241:
            offset = 178;
            break;
         case 242:
            offset = 106;
            break;
         case 243:
            offset = 39;
            break;
         case 244:
            offset = 78;
            break;
         case 245:
            offset = 165;
            break;
         case 246:
            offset = 176;
            break;
         case 247:
            offset = 180;
            break;
         case 248:
            offset = 224;
            break;
         case 249:
            offset = 114;
            break;
         case 250:
            offset = 36;
            break;
         case 251:
            offset = 255;
            break;
         case 252:
            offset = 177;
            break;
         case 253:
            offset = 7;
            break;
         case 254:
            offset = 41;
            break;
         default:
            offset = 254;
         }

         int mixed = seed ^ key;
         // The low byte of mixed minus the offset, wrapped into 0 to 255; e.g. mixed 0x1234 and
         // offset 64 give 52 - 64 = -12, so evenKey becomes 244.
         int evenKey = (mixed & 255) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }

         // The second byte is treated the same way: with mixed 0x1234 and offset 64, 18 - 64 =
         // -46, so oddKey becomes 210.
         int oddKey = ((mixed & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions use separate running keys, each changed after every char it
         // decodes, so a char's result depends on all earlier chars of the same parity.
         for(int index = 0; index < chars.length; ++index) {
            if (index % 2 == 0) {
               chars[index] = (char)(chars[index] ^ evenKey);
               // The 8-bit key is rotated right by 3 and XORed with the char just decoded; e.g.
               // key 244 (11110100) rotates to 158 (10011110), and a decoded 'a' (97) then makes
               // the next even key 158 ^ 97 = 255.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 255;
            } else {
               chars[index] = (char)(chars[index] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 255;
            }
         }

         // Interning makes equal decoded strings share one instance, and caching means each slot
         // is decoded once, with later calls returning at once.
         decodedStrings[slot] = (new String(chars)).intern();
      }

      return decodedStrings[slot];
   }

   /**
    * T is inferred as RuntimeException at each call site and the cast is erased, so any throwable,
    * checked ones included, is thrown unchanged without a throws clause; the return type exists
    * only so callers can write throw rethrow(...).
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   static {
      // Decodes the chunks of two packed strings, one after the other, into up to 15 entries, then
      // publishes them as encodedStrings and allocates an empty cache of the same size.
      String[] strings = new String[15];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      // The first chunk is 8 chars long; each later length is the char between chunks, and the
      // second packed string starts with a chunk of 37 ('%').
      char chunkLength = '\b';
      int position = -1;
      // The XOR key depends on the packed string: 41 for the first and 47 for the second.
      int key = 41;
      boolean lastBlock = false;

      // the character after each chunk gives the length of the next one
      while(true) {
         // The ++position is evaluated before the end index, so the chunk starts just past the
         // length char; since position starts at -1, the first chunk starts at index 0.
         char[] chars = packed.substring(++position, position + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            // Masks repeat every 7 chars and are XORed with the block key; e.g. with key 41, the
            // char at index 9 uses mask 65 (9 % 7 = 2), so it is XORed with 41 ^ 65 = 104.
            switch(index % 7) {
            case 0:
               mask = 57;
               break;
            case 1:
               mask = 24;
               break;
            case 2:
               mask = 65;
               break;
            case 3:
               mask = 80;
               break;
            case 4:
               mask = 51;
               break;
            case 5:
               mask = 101;
               break;
            default:
               mask = 12;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            ++index;
         } while(index < chars.length);

         strings[count++] = (new String(chars)).intern();
         // position now points at the char after the chunk, which holds the next chunk's length;
         // the ++position at the top of the loop then steps over it.
         position += chunkLength;
         if (position < packedLength) {
            chunkLength = packed.charAt(position);
         } else if (lastBlock) {
            break;
         } else {
            packed = "";
            packedLength = packed.length();
            chunkLength = '%';
            position = -1;
            key = 47;
            lastBlock = true;
         }
      }

      encodedStrings = strings;
      // Every cache slot starts as null, so each entry is decoded on its first request.
      decodedStrings = new String[15];
   }
}
