/*
 * Converts bean-style objects to XML text and back, and pulls single values out of XML response
 * text. parseXml gets a DocumentBuilder through a lease object taken from a shared holder and
 * always hands it back. readElement then maps the root element's name to a class and fills a new
 * instance from child elements whose names match its property descriptors. writeObject walks the
 * same descriptors in the other direction, reading getters and nesting child elements. Most steps
 * reach their helpers through methods and fields looked up by numeric id in ModelAccess, and each
 * call passes a key derived by XOR from the caller's key. InvocationTargetException is unwrapped
 * everywhere, so callers see the helper's own exception rather than the reflective wrapper.
 */
package com.jetbrains.crypt;

import com.jetbrains.codeWithMe.model.ModelAccess;
import com.jetbrains.crypt.beans.PropertyInfo;
import com.jetbrains.ls.DateFormats;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

@SuppressWarnings("JavaReflectionInvocation")
public class LinkListener {
  /**
   * Built once in the static initializer from the class key, a count of 1 and a
   * DocumentBuilderSupplier. It is final, so every caller shares this one holder for the life of
   * the class.
   */
  private static final Cached<DocumentBuilder> documentBuilderHolder;
  /**
   * Keyed by Class.getSimpleName, so long.class and Long.class land under distinct keys ("long"
   * and "Long"). This keeps all sixteen entries apart.
   */
  private static final Map<String, Class<?>> primitiveTypes;
  /**
   * Holds the 13 masked strings produced by the static initializer, in the order their segments
   * appear across the chunks. decrypt indexes this array by slot.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazily filled cache, parallel to encryptedStrings. A null entry means that slot has not been
   * decoded yet.
   */
  private static final String[] decryptedStrings;

  static {
    // XOR of two constants gives the key that is handed only to the Cached holder below.
    long key = 0x294493143a3cL ^ 0x1ead2914b24fL;
    String[] strings = new String[13];
    int count = 0;
    // Each chunk holds length-prefixed segments; every segment is XOR-masked with the chunk key
    String[] chunks = {"", ""};
    // Length of the first segment in each chunk. After that, each segment's length is read from
    // the single char that precedes it.
    int[] firstLengths = {26, 52};
    int[] chunkKeys = {92, 42};
    // Per-character masks, reused cyclically: character j uses mask[j % 7], so the eighth
    // character reuses the first mask.
    int[] mask = {16, 96, 85, 51, 60, 73, 50};
    for (int part = 0; part < chunks.length; part++) {
      String chunk = chunks[part];
      int segmentLength = firstLengths[part];
      int start = 0;
      while (true) {
        // The segment runs from start for segmentLength chars. The length must not run past the
        // chunk end, or substring throws StringIndexOutOfBoundsException.
        char[] chars = chunk.substring(start, start + segmentLength).toCharArray();
        int j = 0;
        do {
          // Each char is XORed with the chunk key combined with the cyclic mask. For example, the
          // first char of chunk 0 uses 92 ^ 16 = 76.
          chars[j] = (char)(chars[j] ^ (chunkKeys[part] ^ mask[j % 7]));
          j++;
        } while (j < chars.length);
        // count only ever grows, so a string's slot is its overall position across both chunks. A
        // chunk that yields more than 13 segments in total would overflow the array.
        strings[count++] = new String(chars).intern();
        start += segmentLength;
        if (start >= chunk.length()) {
          break;
        }
        // The char right after a segment is not data. Its numeric value is the length of the next
        // segment, and start++ skips past it.
        segmentLength = chunk.charAt(start);
        start++;
      }
    }
    encryptedStrings = strings;
    // Sized to match encryptedStrings, so any slot that decrypt computes is valid in both arrays.
    decryptedStrings = new String[13];
    documentBuilderHolder = new Cached<>(key, 1, new DocumentBuilderSupplier());
    // Collectors.toMap throws IllegalStateException on a duplicate key. This relies on the sixteen
    // simple names all being distinct.
    primitiveTypes = Stream.<Class<?>>of(
        String.class, long.class, Long.class, int.class, Integer.class, short.class, Short.class,
        float.class, Float.class, double.class, Double.class, byte.class, Byte.class, boolean.class,
        Boolean.class, Date.class).collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }

  /**
   * Takes the key first and the XML second, and forwards them together with a decoded string and a
   * derived key to a static method looked up by id. The result is returned untyped.
   */
  public static Object fromXml(long key, String xml) {
    try {
      Object[] args = ModelAccess.args(xml, decrypt(-603708420 - -32467, 603708420 - (char)-17094, (int)key), key ^ 0x1a777e8962b1L);
      Method method = ModelAccess.method(2044345997221994251L, key);
      try {
        return method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Rethrowing the target exception lets callers see the real failure instead of
        // InvocationTargetException. The same pattern recurs after every reflective call in this
        // class.
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Passes any throwable on unchanged, checked ones included, without this method having to
      // declare them.
      throw sneakyThrow(t);
    }
  }

  /**
   * The parse step is bracketed by an acquire call and a release call on the lease. The resulting
   * root element is then handed on, together with the package name, to a method looked up by id.
   */
  public static Object parseXml(String xml, String packageName, long key) {
    try {
      long leaseKey = key ^ 0x3d710170861fL;
      // Splits the 64-bit key into two ints. >>> 32 keeps the top half, and << 32 >>> 32 clears
      // the top half and leaves the bottom 32 bits.
      int leaseKeyHigh = (int)(leaseKey >>> 32);
      int leaseKeyLow = (int)(leaseKey << 32 >>> 32);
      long acquireKey = key ^ 0x7f50d1e55697L;
      long releaseKey = key ^ 0x509b313398d1L;
      long readKey = key ^ 0x54ac6a522208L;
      try {
        Object holder = ModelAccess.field(9146735835844023119L, key).get(null);

        Object[] args = ModelAccess.args(leaseKeyHigh, leaseKeyLow);
        Method method = ModelAccess.method(9146337861059381035L, key);
        Lease lease;
        try {
          // Invoked on the static holder object with the two key halves. The result must be a
          // Lease, or the cast throws ClassCastException.
          lease = (Lease)method.invoke(holder, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Document document;
        try {
          Object[] args1 = ModelAccess.args(acquireKey);
          Method method1 = ModelAccess.method(9146307060116265650L, key);
          Object documentBuilder;
          try {
            documentBuilder = method1.invoke(lease, args1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // The XML is read from a StringReader, so no file or URL is involved. A SAXException or
          // IOException from parse escapes into the catch below.
          document = ((DocumentBuilder)documentBuilder).parse(new InputSource(new StringReader(xml)));
        }
        finally {
          Object[] args1 = ModelAccess.args(releaseKey);
          Method method1 = ModelAccess.method(9146510058692188049L, key);
          try {
            method1.invoke(lease, args1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        // Only the document's root element is passed on. Anything outside it, such as a prolog,
        // plays no part in building the object.
        Object[] args2 = ModelAccess.args(document.getDocumentElement(), readKey, packageName);
        Method method2 = ModelAccess.method(9143202146900364877L, key);
        try {
          return method2.invoke(null, args2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds one object from one element. The element name picks the class, and either the text is
   * parsed as a simple value or a new instance is filled property by property from matching child
   * elements. Nested values go through the same lookup with the same key and package name.
   */
  private static Object readElement(Element element, long key, String packageName) throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      long typeCheckKey = key ^ 0x72b0f1d35bd0L;
      long textKey = key ^ 0x769624a9f461L;
      int textKeyHigh = (int)(textKey >>> 32);
      int textKeyLow = (int)(textKey << 32 >>> 32);
      long parseKey = key ^ 0x4c3317730bc8L;
      long propertiesKey = key ^ 0x37557e49a68dL;
      long nameKey = key ^ 0x3e39ce48893cL;
      long collectionKey = key ^ 0x61c99d1675a7L;
      // XOR with zero leaves the key unchanged, so nested element calls receive exactly this
      // call's key.
      long childKey = key ^ 0L;
      long typeKey = key ^ 0x4e2e13e2f5e9L;
      int typeKeyHigh = (int)(typeKey >>> 32);
      int typeKeyLow = (int)(typeKey << 32 >>> 32);
      long setterKey = key ^ 0x5bd894c6dd96L;

      String nodeType = element.getNodeName();
      Class clazz;
      // A static map from element names to classes is checked first. Only names missing from it go
      // through the name-to-class-name conversion and Class.forName.
      Map ldmClasses = (Map)ModelAccess.field(6695653387942500773L, key).get(null);
      if (!ldmClasses.containsKey(nodeType)) {
        Object[] args = ModelAccess.args(nodeType, packageName);
        Method method = ModelAccess.method(6695708900096548230L, key);
        String className;
        try {
          className = (String)method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Loads the class with Class.forName, which throws ClassNotFoundException if the converted
        // name matches no class.
        clazz = Class.forName(className);
      } else {
        // Reads the same static field a second time. The map found above is the one used for the
        // lookup.
        ldmClasses = (Map)ModelAccess.field(6695653387942500773L, key).get(null);
        clazz = (Class)ldmClasses.get(nodeType);
      }

      Object[] args1 = ModelAccess.args(clazz, typeCheckKey);
      Method method1 = ModelAccess.method(6695197882798434775L, key);
      Boolean isSimple;
      try {
        isSimple = (Boolean)method1.invoke(null, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The Boolean result is auto-unboxed, so a null from the checker would throw
      // NullPointerException here.
      if (isSimple) {
        Object[] args2 = ModelAccess.args(element.getTextContent(), textKeyHigh, textKeyLow);
        Method method2 = ModelAccess.method(6695294612956360036L, key);
        Object text;
        try {
          text = method2.invoke(null, args2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] args3 = ModelAccess.args(text, clazz, parseKey);
        Method method3 = ModelAccess.method(6695330495441914790L, key);
        try {
          return method3.invoke(null, args3);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Needs an accessible no-argument constructor. Class.newInstance also passes on any checked
      // exception the constructor throws.
      Object builder = clazz.newInstance();

      Object[] args5 = ModelAccess.args(clazz, propertiesKey);
      Method method5 = ModelAccess.method(6600696403205442141L, key);
      List list;
      try {
        list = (List)method5.invoke(null, args5);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Properties come from a per-class list. Order follows that list, not the order of child
      // elements in the XML.
      for (Object item : list) {
        PropertyInfo propertyInfo = (PropertyInfo)item;
        Node propertyNode = null;
        // Takes the first direct child whose node name equals the property name, so later
        // same-named children are ignored. Non-element children take part too, but their node
        // names (for example "#text") rarely match a property name.
        Node childNode = element.getFirstChild();
        while (childNode != null) {
          String childName = childNode.getNodeName();
          Object[] args6 = ModelAccess.args(nameKey);
          Method method6 = ModelAccess.method(6600778230416411308L, key);
          String propertyName;
          try {
            propertyName = (String)method6.invoke(propertyInfo, args6);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (childName.equals(propertyName)) {
            propertyNode = childNode;
            break;
          }
          childNode = childNode.getNextSibling();
        }
        // A property with no matching child is not set, so it keeps whatever value the new
        // instance's constructor gave it.
        if (propertyNode == null) {
          continue;
        }

        Object[] args7 = ModelAccess.args(collectionKey, propertyInfo);
        Method method7 = ModelAccess.method(6695418096245923392L, key);
        Boolean isCollection;
        try {
          isCollection = (Boolean)method7.invoke(null, args7);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object valueObject;
        // Collection properties always receive a fresh ArrayList. An empty property element yields
        // an empty list rather than null.
        if (isCollection) {
          ArrayList<Object> arrayList = new ArrayList<>();
          Node nodeInner = propertyNode.getFirstChild();
          while (nodeInner != null) {
            // Text, whitespace and comment nodes between items are skipped. Only element children
            // become list entries.
            if (nodeInner instanceof Element) {
              Object[] args8 = ModelAccess.args((Element)nodeInner, childKey, packageName);
              Method method8 = ModelAccess.method(6695578606158474309L, key);
              Object elementValue;
              try {
                elementValue = method8.invoke(null, args8);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              arrayList.add(elementValue);
            }
            nodeInner = nodeInner.getNextSibling();
          }
          valueObject = arrayList;
        } else {
          // The property's type decides the branch: simple types take the text content, and
          // anything else must be a nested element.
          Object[] args8 = ModelAccess.args(typeKeyHigh, typeKeyLow);
          Method method8 = ModelAccess.method(6694891055562414002L, key);
          Object valueClass;
          try {
            valueClass = method8.invoke(propertyInfo, args8);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] args9 = ModelAccess.args(valueClass, typeCheckKey);
          Method method9 = ModelAccess.method(6695197882798434775L, key);
          Boolean isSimpleValue;
          try {
            isSimpleValue = (Boolean)method9.invoke(null, args9);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (isSimpleValue) {
            Object[] args10 = ModelAccess.args(propertyNode.getTextContent(), textKeyHigh, textKeyLow);
            Method method10 = ModelAccess.method(6695294612956360036L, key);
            String text;
            try {
              text = (String)method10.invoke(null, args10);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] args11 = ModelAccess.args(typeKeyHigh, typeKeyLow);
            Method method11 = ModelAccess.method(6694891055562414002L, key);
            Object propertyType;
            try {
              propertyType = method11.invoke(propertyInfo, args11);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] args12 = ModelAccess.args(text, propertyType, parseKey);
            Method method12 = ModelAccess.method(6695330495441914790L, key);
            try {
              valueObject = method12.invoke(null, args12);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            // getChildNodes().item(0) returns null when the property element has no children. That
            // case is reported with the node in the message instead of failing at the cast.
            Node borderPropertyNode = propertyNode.getChildNodes().item(0);
            if (borderPropertyNode == null) {
              throw new RuntimeException(decrypt(-924829920 - 21673, 924829920 + 19675, (int)key) + propertyNode);
            }
            // The cast needs the first child to be an Element. A leading text node, such as
            // whitespace before the nested tag, throws ClassCastException.
            Object[] args10 = ModelAccess.args((Element)propertyNode.getChildNodes().item(0), childKey, packageName);
            Method method10 = ModelAccess.method(6695578606158474309L, key);
            try {
              valueObject = method10.invoke(null, args10);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }

        // The setter object is fetched from the property descriptor. It is invoked with the new
        // instance as target and the value wrapped in a one-element array.
        Object[] args13 = ModelAccess.args(setterKey);
        Method method13 = ModelAccess.method(6694994232591755758L, key);
        Object setterMethod;
        try {
          setterMethod = method13.invoke(propertyInfo, args13);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] args14 = ModelAccess.args(builder, new Object[]{valueObject});
        Method method14 = ModelAccess.method(6546883454207271657L, key);
        try {
          method14.invoke(setterMethod, args14);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Returns the filled instance even if no property matched, which leaves an object with only
      // its constructor defaults.
      return builder;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Serializes obj by handing it, a value read from a static field and a derived key to a static
   * method looked up by id, and casts the result to String.
   */
  public static String toXml(long key, Object obj) {
    try {
      Object[] args = ModelAccess.args(obj, ModelAccess.field(8665094933881539626L, key).get(null), key ^ 0x602519e996d2L);
      Method method = ModelAccess.method(8665901492118457570L, key);
      try {
        return (String)method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same as toXml, except the caller's PropertyFilter decides which properties are written. Note
   * the argument order: object, filter, then key.
   */
  public static String toXmlFiltered(Object obj, PropertyFilter filter, long key) {
    try {
      Object[] args = ModelAccess.args(key ^ 0x7cca7e259297L, obj, filter);
      Method method = ModelAccess.method(-1252646211995899364L, key);
      try {
        return (String)method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Writes one object as an element named from its class. A simple value is formatted and passed
   * through a text transform as the element body. Other objects have each accepted, non-null
   * property written as a child element, and the same filter and key are passed into nested
   * objects and collection items.
   */
  private static String writeObject(long key, Object obj, PropertyFilter filter) {
    try {
      long typeCheckKey = key ^ 0x7c2ab837b33L;
      long formatKey = key ^ 0x420d5ae9db5aL;
      long textKey = key ^ 0x55676c109eedL;
      long propertiesKey = key ^ 0x42272419866eL;
      long getterKey = key ^ 0x2948115b450bL;
      long nameKey = key ^ 0x4b4b9418a9dfL;
      long collectionKey = key ^ 0x14bbc7465544L;
      // XOR with zero keeps the key unchanged, so nested objects are written with this call's key.
      long childKey = key ^ 0L;
      long typeKey = key ^ 0x3b5c49b2d50aL;
      int typeKeyHigh = (int)(typeKey >>> 32);
      int typeKeyLow = (int)(typeKey << 32 >>> 32);
      try {
        StringBuilder sb = new StringBuilder();
        // obj must not be null: getClass throws NullPointerException here. Null property values
        // are skipped further down, so that only matters for the top-level call.
        Class clazz = obj.getClass();

        Object[] args = ModelAccess.args(clazz.getName());
        Method method = ModelAccess.method(8938099396043489665L, key);
        String nodeName;
        try {
          nodeName = (String)method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        sb.append("").append(nodeName).append("");

        Object[] args1 = ModelAccess.args(obj.getClass(), typeCheckKey);
        Method method1 = ModelAccess.method(8937791974081415476L, key);
        Boolean isSimple;
        try {
          isSimple = (Boolean)method1.invoke(null, args1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // For simple values nothing but the formatted text goes between the opening and closing
        // tags. Property descriptors are not consulted at all.
        if (isSimple) {
          Object[] args2 = ModelAccess.args(obj, formatKey);
          Method method2 = ModelAccess.method(8938329290162296479L, key);
          Object formatted;
          try {
            formatted = method2.invoke(null, args2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] args3 = ModelAccess.args(formatted, textKey);
          Method method3 = ModelAccess.method(8938258202731703078L, key);
          String text;
          try {
            text = (String)method3.invoke(null, args3);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          sb.append(text);
        } else {
          Object[] args4 = ModelAccess.args(clazz, propertiesKey);
          Method method4 = ModelAccess.method(8897167940442548926L, key);
          List list;
          try {
            list = (List)method4.invoke(null, args4);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          for (Object item : list) {
            PropertyInfo propertyInfo = (PropertyInfo)item;

            Object[] args5 = ModelAccess.args(propertyInfo);
            Method method5 = ModelAccess.method(8938488462720063305L, key);
            Boolean accepted;
            try {
              // The filter is asked about every property before its getter runs. A rejected
              // property's getter is never called.
              accepted = (Boolean)method5.invoke(filter, args5);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (!accepted) {
              continue;
            }

            Object[] args6 = ModelAccess.args(getterKey);
            Method method6 = ModelAccess.method(8897341130840951261L, key);
            Object getterMethod;
            try {
              getterMethod = method6.invoke(propertyInfo, args6);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // The getter is called on obj with an empty argument array, so only argument-free
            // getters can work here.
            Object[] args7 = ModelAccess.args(obj, new Object[0]);
            Method method7 = ModelAccess.method(8806866736339485194L, key);
            Object value;
            try {
              value = method7.invoke(getterMethod, args7);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // Skipping null leaves no element for that property, and readElement then leaves such
            // a property at its default. Values that are Class objects are never written, so a
            // getClass-style property does not end up in the output.
            if (value == null || value instanceof Class) {
              continue;
            }

            sb.append("");
            Object[] args8 = ModelAccess.args(nameKey);
            Method method8 = ModelAccess.method(8897381847366511183L, key);
            String attr;
            try {
              attr = (String)method8.invoke(propertyInfo, args8);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            sb.append(attr).append("");

            Object[] args9 = ModelAccess.args(collectionKey, propertyInfo);
            Method method9 = ModelAccess.method(8937835716439047843L, key);
            Boolean isCollection;
            try {
              isCollection = (Boolean)method9.invoke(null, args9);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // The cast needs the value to actually be a Collection. Items are written in iteration
            // order, one nested element each, directly inside the property element.
            if (isCollection) {
              for (Object element : (Collection)value) {
                Object[] args10 = ModelAccess.args(childKey, element, filter);
                Method method10 = ModelAccess.method(8938176460143425675L, key);
                String childStr;
                try {
                  childStr = (String)method10.invoke(null, args10);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                sb.append(childStr);
              }
            } else {
              // The declared property type, not the runtime value's class, decides between inline
              // text and a nested element.
              Object[] args10 = ModelAccess.args(typeKeyHigh, typeKeyLow);
              Method method10 = ModelAccess.method(8938082321512068945L, key);
              Object valueClass;
              try {
                valueClass = method10.invoke(propertyInfo, args10);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              Object[] args11 = ModelAccess.args(valueClass, typeCheckKey);
              Method method11 = ModelAccess.method(8937791974081415476L, key);
              Boolean isPrimitive;
              try {
                isPrimitive = (Boolean)method11.invoke(null, args11);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              if (isPrimitive) {
                Object[] args12 = ModelAccess.args(value, formatKey);
                Method method12 = ModelAccess.method(8938329290162296479L, key);
                Object formatted;
                try {
                  formatted = method12.invoke(null, args12);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                Object[] args13 = ModelAccess.args(formatted, textKey);
                Method method13 = ModelAccess.method(8938258202731703078L, key);
                String primitiveValue;
                try {
                  primitiveValue = (String)method13.invoke(null, args13);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                sb.append(primitiveValue);
              } else {
                // Nested objects are written with the full element-writing logic, so their own
                // class name becomes the inner element name.
                Object[] args12 = ModelAccess.args(childKey, value, filter);
                Method method12 = ModelAccess.method(8938176460143425675L, key);
                String objXml;
                try {
                  objXml = (String)method12.invoke(null, args12);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                sb.append(objXml);
              }
            }

            // The closing tag for the property is appended to the same builder. append returns sb
            // itself, so closing and sb are one object.
            StringBuilder closing = sb.append(decrypt(-1836028560 + -(char)-21799, 1836028560 + 31320, (int)key));
            Object[] args14 = ModelAccess.args(nameKey);
            Method method14 = ModelAccess.method(8897381847366511183L, key);
            String closingName;
            try {
              closingName = (String)method14.invoke(propertyInfo, args14);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            closing.append(closingName).append("");
          }
        }

        // Closes the root element with the same node name used when it was opened, so opening and
        // closing tags match.
        sb.append(decrypt(-1836028560 + -(char)-21798, 1836028560 + (char)-18785, (int)key)).append(nodeName).append("");
        return sb.toString();
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * True when the property's type can be assigned to Collection. For example, List and Set types
   * qualify, while arrays and Map types do not.
   */
  private static boolean isCollectionClass(long key, PropertyInfo propertyInfo) {
    try {
      long typeKey = key ^ 0x2fe78ef4804eL;
      int typeKeyHigh = (int)(typeKey >>> 32);
      int typeKeyLow = (int)(typeKey << 32 >>> 32);
      Class collectionClass = Collection.class;
      Object[] args = ModelAccess.args(typeKeyHigh, typeKeyLow);
      Method method = ModelAccess.method(2976428795343053333L, key);
      Class returnType;
      try {
        returnType = (Class)method.invoke(propertyInfo, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return collectionClass.isAssignableFrom(returnType);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String lastSegment(String name) {
    return name.substring(name.lastIndexOf("") + 1);
  }

  private static String joinWith(String name, String packageName) {
    return packageName + "" + name;
  }

  /**
   * Enums count without needing to be registered. Other classes count only if they appear among
   * the values of a static map field.
   */
  private static boolean isEnumOrRegistered(Class clazz, long key) {
    try {
      if (clazz.isEnum()) {
        return true;
      }
      return ((Map)ModelAccess.field(521238841901138549L, key).get(null)).containsValue(clazz);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Dates go through the shared DateFormats formatter, the same one parseAs uses to read them
   * back. Everything else uses toString, which for enums gives the constant name that Enum.valueOf
   * accepts.
   */
  private static String formatValue(@NotNull Object value, long key) {
    if (value instanceof Date) {
      return DateFormats.getDateFormat().format(value);
    } else {
      return value.toString();
    }
  }

  /**
   * Converts text to the requested class. The primitive and wrapper forms of a type share one
   * parser. Number parsers throw NumberFormatException for bad or out-of-range text; for example,
   * "40000" for short.class fails because short tops out at 32767.
   */
  public static Object parseAs(String value, Class clazz, long key) {
    if (String.class.equals(clazz)) {
      return value;
    } else if (clazz.isEnum()) {
      // Enum.valueOf needs the exact constant name and throws IllegalArgumentException for
      // anything else.
      return Enum.valueOf(clazz, value);
    } else if (long.class.equals(clazz)) {
      return Long.parseLong(value);
    } else if (Long.class.equals(clazz)) {
      return Long.parseLong(value);
    } else if (int.class.equals(clazz)) {
      return Integer.parseInt(value);
    } else if (Integer.class.equals(clazz)) {
      return Integer.parseInt(value);
    } else if (short.class.equals(clazz)) {
      return Short.parseShort(value);
    } else if (Short.class.equals(clazz)) {
      return Short.parseShort(value);
    } else if (float.class.equals(clazz)) {
      return Float.parseFloat(value);
    } else if (Float.class.equals(clazz)) {
      return Float.parseFloat(value);
    } else if (double.class.equals(clazz)) {
      return Double.parseDouble(value);
    } else if (Double.class.equals(clazz)) {
      return Double.parseDouble(value);
    } else if (byte.class.equals(clazz)) {
      return Byte.parseByte(value);
    } else if (Byte.class.equals(clazz)) {
      return Byte.parseByte(value);
    } else if (boolean.class.equals(clazz)) {
      // Boolean.parseBoolean never throws. Only "true", ignoring case, gives true, and any other
      // text, null included, gives false.
      return Boolean.parseBoolean(value);
    } else if (Boolean.class.equals(clazz)) {
      return Boolean.parseBoolean(value);
    } else if (Date.class.equals(clazz)) {
      try {
        // On a ParseException the code falls through to the RuntimeException below, which includes
        // the offending value.
        return DateFormats.getDateFormat().parse(value);
      } catch (ParseException ignored) {
        // reported by the exception below
      }
      throw new RuntimeException(decrypt(-542367660 - -(char)-13978, -542367660 - -(char)-29327, (int)key) + value + "");
    } else {
      // Any class not handled above is rejected with its class name and the value in the message.
      // A class does not get here just by being in primitiveTypes.
      String name = clazz.getName();
      throw new RuntimeException(decrypt(-542367660 - -(char)-13977, -542367660 - -26478, (int)key) + name
          + decrypt(-542367660 - -(char)-13980, 542367660 - (char)-22017, (int)key) + value);
    }
  }

  /**
   * Returns null for null input before any reflective lookup. Otherwise it calls a method on an
   * object held in a static field, passing the derived key halves around the value.
   */
  private static String unescapeText(String value, long key) {
    try {
      long textKey = key ^ 0x2befddc52df6L;
      int textKeyHigh = (int)(textKey >>> 32);
      int textKeyLow = (int)(textKey << 32 >>> 32);
      if (value == null) {
        return null;
      }
      Object target = ModelAccess.field(-2096746947965307855L, key).get(null);
      Object[] args = ModelAccess.args(textKeyHigh, value, textKeyLow);
      Method method = ModelAccess.method(-2096075328517091700L, key);
      try {
        return (String)method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static String transformText(String value, int keyHigh, int keyLow) {
    try {
      // Rebuilds the long from two ints. The low half is shifted left and then right by 32 to drop
      // sign extension; for example, keyLow = -1 adds 0x00000000FFFFFFFF instead of setting all 64
      // bits.
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long textKey = key ^ 0xb4a25cfb07cL;
      if (value == null) {
        return null;
      }
      Object target = ModelAccess.field(-6302350890727768482L, key).get(null);
      Object[] args = ModelAccess.args(textKey, value);
      Method method = ModelAccess.method(-6303312775940154666L, key);
      try {
        return (String)method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * First tries a tag name decoded from the string table. If that finds nothing, it falls back to
   * the name of a String-typed field declared by AbstractResponse, and returns null if there is no
   * such field or more than one.
   */
  public static String findResponseValue(long key, String response) {
    try {
      long extractKey = key ^ 0x1b495e7be78eL;
      Object[] args = ModelAccess.args(extractKey, response, decrypt(-808832970 - 25586, 808832970 + 27993, (int)key));
      Method method = ModelAccess.method(8275833180933739769L, key);
      String value;
      try {
        value = (String)method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (value != null) {
        return value;
      }

      // fall back to the single String field declared by AbstractResponse
      String fieldName = null;
      // Class.getDeclaredFields returns fields in no particular order, but this loop does not
      // depend on order: it only counts String-typed fields.
      for (Field field : AbstractResponse.class.getDeclaredFields()) {
        Method method1 = ModelAccess.method(8382466475990086968L, key);
        Class fieldType;
        try {
          fieldType = (Class)method1.invoke(field, ModelAccess.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!String.class.equals(fieldType)) {
          continue;
        }
        // A second String-typed field makes the choice ambiguous, so the method returns null at
        // once. For example, fields of types ResponseCode, String and String give null.
        if (fieldName != null) {
          return null;
        }
        Method method2 = ModelAccess.method(8275680385373080929L, key);
        try {
          fieldName = (String)method2.invoke(field, ModelAccess.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (fieldName == null) {
        return null;
      }

      Object[] args1 = ModelAccess.args(extractKey, response, fieldName);
      Method method1 = ModelAccess.method(8275833180933739769L, key);
      try {
        return (String)method1.invoke(null, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Finds the first field declared by AbstractResponse whose type is ResponseCode, extracts the
   * text under that field's name, and converts it. No such field, missing text, or any failure at
   * all gives null.
   */
  public static ResponseCode parseResponseCode(long key, String response) {
    long extractKey = key ^ 0x3b3d37a48682L;
    try {
      // If more than one field has type ResponseCode, the first one returned is used, and
      // getDeclaredFields gives no order guarantee.
      for (Field field : AbstractResponse.class.getDeclaredFields()) {
        Method method = ModelAccess.method(1538155939429684276L, key);
        Class fieldType;
        try {
          fieldType = (Class)method.invoke(field, ModelAccess.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!ResponseCode.class.equals(fieldType)) {
          continue;
        }

        Method method1 = ModelAccess.method(1429117737351507053L, key);
        Object fieldName;
        try {
          fieldName = method1.invoke(field, ModelAccess.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] args = ModelAccess.args(extractKey, response, fieldName);
        Method method2 = ModelAccess.method(1429200301573617141L, key);
        String text;
        try {
          text = (String)method2.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (text == null) {
          return null;
        }

        Object[] args1 = ModelAccess.args(text);
        Method method3 = ModelAccess.method(1428338184753051035L, key);
        try {
          return (ResponseCode)method3.invoke(null, args1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    }
    catch (Throwable e) {
      return null;
    }
  }

  /**
   * Creates a namespace-unaware default factory that drops comments, does not process XInclude and
   * leaves entity references unexpanded. It also sets five named features.
   */
  private static DocumentBuilder createDocumentBuilder(long key) {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
    factory.setIgnoringComments(true);
    factory.setIgnoringElementContentWhitespace(true);
    try {
      // setFeature throws ParserConfigurationException if the parser does not support a feature.
      // That is turned into IllegalStateException, so no builder is returned without all five
      // settings applied.
      factory.setFeature(decrypt(-1485154170 - -32605, 1485154170 - 27172, (int)key), true);
      factory.setFeature(decrypt(-1485154170 - -32604, -1485154170 - -18372, (int)key), false);
      factory.setFeature(decrypt(-1485154170 - -32603, 1485154170 - (char)-27602, (int)key), false);
      factory.setFeature(decrypt(-1485154170 - -32602, -1485154170 - -18314, (int)key), true);
      factory.setFeature(decrypt(-1485154170 - -32609, -1485154170 - -20249, (int)key), false);
      factory.setXIncludeAware(false);
      factory.setExpandEntityReferences(false);
      return factory.newDocumentBuilder();
    }
    catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Returns the raw text between the first opening tag for tagName and the next closing tag after
   * it, with no unescaping. It returns null when either tag is missing.
   */
  private static String extractBetween(long key, String str, String tagName) {
    String openTag = "" + tagName + "";
    int openIndex = str.indexOf(openTag);
    if (openIndex >= 0) {
      // The search for the closing tag starts after the opening tag ends. For example, with the
      // opening tag at index 5 and 6 chars long, the search starts at 11, which is also where the
      // returned content begins.
      int closeIndex = str.indexOf(decrypt(-1850577330 - 17024, 1850577330 + 3781, (int)key) + tagName + "",
          openIndex + openTag.length());
      // Found indices are always past the opening tag, so this check only filters out indexOf's -1
      // for a missing closing tag.
      if (closeIndex > openIndex) {
        return str.substring(openIndex + openTag.length(), closeIndex);
      }
    }
    return null;
  }

  // Decodes the string stored at the slot derived from id and key, caching the result
  private static String decrypt(int id, int salt, int key) {
    // Only the low 16 bits are kept, but the slot must still fall in 0..12. Any other value throws
    // ArrayIndexOutOfBoundsException when the arrays are read.
    int slot = (id ^ key ^ 0xffffba99) & 0xffff;
    // Decoding runs once per slot, and later calls return the cached string. That means the salt
    // and key are only used on the first call for a given slot.
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int[] offsets = {
          133, 154, 60, 201, 2, 4, 167, 147, 29, 253,
          110, 203, 176, 245, 63, 231, 20, 240, 122, 89,
          127, 51, 84, 249, 70, 252, 152, 250, 204, 161,
          208, 234, 179, 138, 116, 25, 237, 120, 132, 90,
          130, 192, 104, 87, 61, 211, 38, 102, 128, 219,
          140, 141, 81, 146, 79, 220, 206, 11, 76, 40,
          172, 124, 55, 67, 30, 241, 148, 83, 74, 123,
          109, 173, 8, 37, 254, 32, 174, 54, 129, 105,
          248, 88, 16, 153, 213, 199, 156, 57, 216, 50,
          188, 189, 7, 45, 52, 17, 106, 13, 202, 125,
          44, 178, 222, 114, 184, 46, 228, 31, 91, 182,
          53, 93, 126, 210, 251, 19, 58, 1, 191, 118,
          113, 86, 171, 166, 142, 149, 15, 230, 181, 163,
          14, 18, 190, 71, 229, 162, 68, 185, 214, 48,
          246, 26, 168, 23, 183, 94, 236, 95, 96, 243,
          177, 33, 78, 226, 12, 218, 131, 155, 134, 209,
          69, 205, 39, 235, 139, 224, 197, 22, 239, 73,
          195, 43, 77, 221, 145, 170, 107, 75, 159, 244,
          59, 85, 186, 151, 66, 119, 112, 194, 207, 158,
          193, 247, 27, 35, 34, 92, 100, 21, 242, 62,
          169, 5, 165, 36, 238, 65, 150, 160, 143, 200,
          108, 64, 56, 6, 255, 180, 10, 42, 225, 3,
          47, 137, 164, 24, 135, 117, 103, 144, 82, 99,
          115, 98, 196, 0, 121, 212, 232, 215, 175, 101,
          9, 72, 198, 223, 97, 28, 157, 187, 227, 49,
          217, 136, 233, 80, 41, 111
      };
      // The first character's low byte indexes a table of 256 entries, so every possible byte
      // value has an offset.
      int offset = offsets[chars[0] & 0xff];
      int mixed = salt ^ key;
      // Subtraction wraps into 0..255. For example, a low byte of 16 with offset 133 gives 16 -
      // 133 = -117, and adding 256 makes 139.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key starts from the second byte of the mixed value, bits 8 to 15, minus
      // the same offset.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Characters at even and odd positions use separate running keys. Each key changes after
      // every character it handles, so a character's result depends on all earlier characters with
      // the same parity.
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char)(chars[j] ^ evenKey);
          // Rotates the 8-bit key right by three and mixes in the decoded character. For example,
          // a key of 1 becomes 32 before the XOR, and & 0xff keeps the result within a byte.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        } else {
          chars[j] = (char)(chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }
      // intern makes the cached string the canonical instance, so repeated decodes of a slot
      // return the identical object.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so it checks nothing and the original throwable
    // propagates as is. Callers write throw sneakyThrow(t), and the declared return type lets the
    // compiler see that the method never returns normally.
    throw (T)thrown;
  }
}
