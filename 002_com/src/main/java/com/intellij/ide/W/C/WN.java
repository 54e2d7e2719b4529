package com.intellij.ide.W.C;

import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.a;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WN {
  @NotNull
  private final com.intellij.ide.W.X d;

  @NotNull
  private final Collection<com.intellij.ide.W.y<?>> W;

  @Nullable
  private volatile com.intellij.ide.W.y<?> c;

  final ce this$0;

  private static final String[] a_2;

  private static final String[] b;

  // Decrypts the encrypted string table; the entries are decoded on demand by a(int, int, int).
  static {
    String[] values = new String[14];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0003';
    int offset = -1;
    tables:
    while (true) {
      int seed = 86;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int table = -1;
      while (true) {
        int currentTable = table;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int currentSeed = seed;
        boolean checkDone = charCount > 1;
        while (true) {
          if (checkDone) {
            if (charCount <= position) {
              String value = new String(chars).intern();
              switch (currentTable) {
                case 0:
                  values[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  a_2 = values;
                  b = new String[14];
                  break tables;
                default:
                  values[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue tables;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\n';
                  offset = -1;
                  break;
              }
              seed = 6;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              table = 0;
              break;
            }
            checkDone = false;
            continue;
          }
          int xorSeed = currentSeed;
          char[] target = chars;
          int index = position;
          while (true) {
            char ch = target[index];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 66;
                break;
              case 1:
                mask = 61;
                break;
              case 2:
                mask = 80;
                break;
              case 3:
                mask = 18;
                break;
              case 4:
                mask = 58;
                break;
              case 5:
                mask = 36;
                break;
              default:
                mask = 18;
                break;
            }
            target[index] = (char) (ch ^ (xorSeed ^ mask));
            position++;
            if (currentSeed != 0) {
              checkDone = true;
              break;
            }
            xorSeed = currentSeed;
            target = chars;
            index = currentSeed;
          }
        }
      }
    }
  }

  WN(@NotNull int keyHigh, int keyLow, @NotNull ce outer, com.intellij.ide.W.X context) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long firstComponentKey = key ^ 0x1eea97b22961L;
      long secondComponentKey = key ^ 0x98163c67448L;
      long thirdComponentKey = key ^ 0x658c8df97777L;
      long fourthComponentKey = key ^ 0xa562a4ea6daL;
      long settingsKey = key ^ 0x7e7d812a4b67L;
      long firstFlagKey = key ^ 0x4fb239992a3aL;
      long secondFlagKey = key ^ 0x7dba985fbd05L;
      long replaceCheckKey = key ^ 0x604f93a07f10L;
      boolean flag = ce.y();
      if (context == null) {
        c(0);
      }
      this$0 = outer;
      d = context;
      Object[] args = a.a(new dB(context, outer, firstComponentKey), new Wk(outer, secondComponentKey, context),
        new dO(context, outer, thirdComponentKey), new W7(context, fourthComponentKey));
      Method method = a.d(1339570691093346468L, key);
      List components;
      try {
        components = (List) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean enabled;
      try {
        Object[] settingsArgs = a.a(settingsKey);
        Method settingsMethod = a.d(1235930222704959259L, key);
        Object settings;
        try {
          settings = settingsMethod.invoke(context, settingsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] flagArgs = a.a(firstFlagKey);
        Method flagMethod = a.d(1339667395700457446L, key);
        try {
          enabled = (Boolean) flagMethod.invoke(settings, flagArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }

      if (flag) {
        if (!enabled) {
          Object[] streamArgs = a.d();
          Method streamMethod = a.d(1339741861022814712L, key);
          Object stream;
          try {
            stream = streamMethod.invoke(components, streamArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] filterArgs = a.a((Predicate<com.intellij.ide.W.y>) WN::W);
          Method filterMethod = a.d(1338931181876611705L, key);
          Object filtered;
          try {
            filtered = filterMethod.invoke(stream, filterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] collectArgs = a.d();
          Method collectMethod = a.d(1339780323374412198L, key);
          try {
            components = (List) collectMethod.invoke(filtered, collectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] settingsArgs = a.a(settingsKey);
        Method settingsMethod = a.d(1235930222704959259L, key);
        Object settings;
        try {
          settings = settingsMethod.invoke(context, settingsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] flagArgs = a.a(secondFlagKey);
        Method flagMethod = a.d(1339273563149119419L, key);
        try {
          enabled = (Boolean) flagMethod.invoke(settings, flagArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (!enabled) {
        Object[] streamArgs = a.d();
        Method streamMethod = a.d(1339741861022814712L, key);
        Object stream;
        try {
          stream = streamMethod.invoke(components, streamArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] filterArgs = a.a((Predicate<com.intellij.ide.W.y>) WN::c);
        Method filterMethod = a.d(1338931181876611705L, key);
        Object filtered;
        try {
          filtered = filterMethod.invoke(stream, filterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] collectArgs = a.d();
        Method collectMethod = a.d(1339780323374412198L, key);
        try {
          components = (List) collectMethod.invoke(filtered, collectArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      List result;
      try {
        Object[] settingsArgs = a.a(settingsKey);
        Method settingsMethod = a.d(1235930222704959259L, key);
        Object settings;
        try {
          settings = settingsMethod.invoke(context, settingsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] checkArgs = a.a(replaceCheckKey, settings);
        Method checkMethod = a.d(1339392453183406834L, key);
        boolean replace;
        try {
          replace = (Boolean) checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (replace) {
          Object[] replacementArgs = a.d();
          Method replacementMethod = a.d(1229663871525176775L, key);
          try {
            result = (List) replacementMethod.invoke(null, replacementArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          result = components;
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      W = result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public com.intellij.ide.W.o c(long key) {
    try {
      long lookupKey = key ^ 0x379942da1039L;
      try {
        Object context = a.c(5316060003359917352L, key).get(this);
        Object[] args = a.a(lookupKey);
        Method method = a.d(5366230380566266949L, key);
        com.intellij.ide.W.o result;
        try {
          result = (com.intellij.ide.W.o) method.invoke(context, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && result == null) {
          Object[] reportArgs = a.a(1);
          Method report = a.d(5316701786880390135L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public String W(long key) {
    try {
      long lookupKey = key ^ 0x47403f813989L;
      long nameKey = key ^ 0x792fdc14834cL;
      int nameKeyHigh = (int) (nameKey >>> 32);
      int nameKeyLow = (int) (nameKey << 32 >>> 32);
      try {
        Object[] args = a.a(lookupKey);
        Method method = a.d(8325359723424443233L, key);
        Object handler;
        try {
          handler = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nameArgs = a.a(nameKeyHigh, nameKeyLow);
        Method nameMethod = a.d(8302957395733572799L, key);
        String result;
        try {
          result = (String) nameMethod.invoke(handler, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && result == null) {
          Object[] reportArgs = a.a(2);
          Method report = a.d(8089027172447128190L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public String c() {
    try {
      long key = 43336769168439L;
      long lookupKey = key ^ 0x60c28a6f2ff8L;
      long idKey = key ^ 0x71bcf39b2f12L;
      int idKeyHigh = (int) (idKey >>> 32);
      int idKeyLow = (int) (idKey << 32 >>> 32);
      try {
        Object[] args = a.a(lookupKey);
        Method method = a.d(7347826260692761872L, key);
        Object handler;
        try {
          handler = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] idArgs = a.a(idKeyHigh, idKeyLow);
        Method idMethod = a.d(7328393854508737700L, key);
        String result;
        try {
          result = (String) idMethod.invoke(handler, idArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (result == null) {
          Object[] reportArgs = a.a(3);
          Method report = a.d(7363623820187376655L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public Date c_3(long key) {
    try {
      long lookupKey = key ^ 0x1e5abd45fd86L;
      long dateKey = key ^ 0x3907d6eba17eL;
      try {
        Object[] args = a.a(lookupKey);
        Method method = a.d(5082610028838742553L, key);
        Object handler;
        try {
          handler = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] dateArgs = a.a(dateKey);
        Method dateMethod = a.d(4994665728288760573L, key);
        Date result;
        try {
          result = (Date) dateMethod.invoke(handler, dateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && result == null) {
          Object[] reportArgs = a.a(4);
          Method report = a.d(4994747462560169839L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public com.intellij.ide.W.X c_4(long key) {
    try {
      try {
        com.intellij.ide.W.X context = (com.intellij.ide.W.X) a.c(-5127279510865710026L, key).get(this);
        if (key >= 0L && context == null) {
          Object[] reportArgs = a.a(5);
          Method report = a.d(-5127640645218123031L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return context;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  public com.intellij.account.C.d c_5(long key) {
    try {
      long lookupKey = key ^ 0x74670f5597c8L;
      boolean flag = ce.r();
      Object[] args = a.a(lookupKey);
      Method method = a.d(-2256907502285092548L, key);
      com.intellij.ide.W.y component;
      try {
        component = (com.intellij.ide.W.y) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = component;
      if (key >= 0L) {
        if (!flag && result == null) {
          return null;
        }
        Object[] dataArgs = a.d();
        Method dataMethod = a.d(-2295366027348891511L, key);
        try {
          result = dataMethod.invoke(component, dataArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (com.intellij.account.C.d) result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  public com.intellij.ide.W.y c_6(long key) {
    try {
      return (com.intellij.ide.W.y) a.c(8410022884476851353L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public void c(@Nullable com.intellij.ide.W.y component, boolean store, long key) {
    try {
      long cacheKey = key ^ 0x3168d3663008L;
      long notifierKey = key ^ 0x476fbb46a43bL;
      long nameKey = key ^ 0x49116dd6b263L;
      long notifyKey = key ^ 0x4bcfe9b58384L;
      long disposeKey = key ^ 0x3361bba8afbbL;
      long resetKey = key ^ 0x280bc22478beL;
      long clearKey = key ^ 0x280bc22478beL;
      com.intellij.ide.W.y previous = (com.intellij.ide.W.y) a.c(-314087596528264309L, key).get(this);
      boolean flag = ce.r();
      a.c(-314087596528264309L, key).set(this, component);

      boolean cache;
      if (flag) {
        cache = store;
      } else if (store) {
        if (key <= 0L) {
          return;
        }
        cache = component instanceof com.intellij.ide.W.w;
      } else {
        cache = false;
      }

      if (cache) {
        Object[] args = a.d();
        Method method = a.d(-504674623623876525L, key);
        com.intellij.account.C.d data;
        try {
          data = (com.intellij.account.C.d) method.invoke(component, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          com.intellij.ide.W.w cacheable = (com.intellij.ide.W.w) component;
          Object[] cacheArgs = a.a(data, cacheKey);
          Method cacheMethod = a.d(-314009738280703070L, key);
          try {
            cacheMethod.invoke(cacheable, cacheArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (cR failure) {
          Logger logger = (Logger) a.c(-548844963660496828L, key).get(null);
          String message = failure.getMessage();
          if (!flag) {
            message = message != null ? failure.getMessage()
              : a(-956155650 - -21138, -956155650 - -(char) -29528, (int) key);
          }
          logger.error(a(-956155650 - -21139, 956155650 - (char) -21327, (int) key) + message, failure);
          Object owner = a.c(-313979749614015597L, key).get(this);
          Object[] notifierArgs = a.a(notifierKey);
          Method notifierMethod = a.d(-520553092086984634L, key);
          Object notifier;
          try {
            notifier = notifierMethod.invoke(owner, notifierArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] nameArgs = a.a(nameKey);
          Method nameMethod = a.d(-548435444902567797L, key);
          Object name;
          try {
            name = nameMethod.invoke(this, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] notifyArgs = a.a(notifyKey, name, failure);
          Method notifyMethod = a.d(-313899688625295206L, key);
          try {
            notifyMethod.invoke(notifier, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      if (!flag && key > 0L && previous == component) {
        return;
      }

      // Releases the previously selected component.
      if (!flag && key > 0L) {
        if (previous instanceof dN) {
          dN disposable = (dN) previous;
          Object[] disposeArgs = a.a(disposeKey);
          Method disposeMethod = a.d(-567126880113530010L, key);
          try {
            disposeMethod.invoke(disposable, disposeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        if (previous instanceof dO) {
          dO resettable = (dO) previous;
          Object[] resetArgs = a.a(resetKey, null);
          Method resetMethod = a.d(-508668847089479461L, key);
          try {
            resetMethod.invoke(resettable, resetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        if (previous instanceof Wk) {
          Wk clearable = (Wk) previous;
          Object[] clearArgs = a.a(clearKey, null);
          Method clearMethod = a.d(-563952804742782201L, key);
          try {
            clearMethod.invoke(clearable, clearArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        if (previous instanceof W7) {
          W7 clearable = (W7) previous;
          Object[] clearArgs = a.a(clearKey, null);
          Method clearMethod = a.d(-563952804742782201L, key);
          try {
            clearMethod.invoke(clearable, clearArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      }
      if (previous instanceof dN) {
        Object clearable;
        if (flag) {
          clearable = (W7) previous;
        } else {
          clearable = (Wk) previous;
        }
        Object[] clearArgs = a.a(clearKey, null);
        Method clearMethod = a.d(-563952804742782201L, key);
        try {
          clearMethod.invoke(clearable, clearArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @NotNull
  public Collection c_7(long key) {
    try {
      try {
        Collection components = (Collection) a.c(-2588442416112542839L, key).get(this);
        if (key >= 0L && components == null) {
          Object[] reportArgs = a.a(6);
          Method report = a.d(-2586549730628721115L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return components;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public com.intellij.ide.W.y c(Class type, long key) {
    try {
      long lookupKey = key ^ 0xefc31e8554fL;
      boolean flag = ce.r();
      Object[] args = a.a(lookupKey);
      Method method = a.d(-8459708458217411340L, key);
      Object components;
      try {
        components = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = a.d();
      Method iteratorMethod = a.d(-8502654815450072433L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(components, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result;
      while (true) {
        Object[] hasNextArgs = a.d();
        Method hasNextMethod = a.d(-8502714926733901559L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return null;
        }
        Object[] nextArgs = a.d();
        Method nextMethod = a.d(-8502761743575104425L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        com.intellij.ide.W.y candidate = (com.intellij.ide.W.y) next;
        result = type;
        if (key < 0L) {
          break;
        }
        if (!flag && !type.isAssignableFrom(candidate.getClass())) {
          continue;
        }
        result = type.cast(candidate);
        break;
      }
      return (com.intellij.ide.W.y) result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static boolean c(com.intellij.ide.W.y component) {
    try {
      long key = 140147743853778L;
      boolean flag = ce.r();
      try {
        boolean matches = component instanceof Wk;
        if (!flag) {
          matches = !matches;
        }
        return matches;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static boolean W(com.intellij.ide.W.y component) {
    try {
      long key = 73956617186993L;
      boolean flag = ce.y();
      try {
        boolean matches = component instanceof dB;
        if (flag) {
          matches = !matches;
        }
        return matches;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Throws for a null argument (slot 0) or a null result (slots 1 to 6).
  private static void c(int slot) {
    try {
      long key = 30966901368435L;
      boolean flag = ce.r();
      String format;
      switch (slot) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
          format = a(187167960 - 24716, -187167960 - -7301, (int) key);
          break;
        default:
          format = a(187167960 - 24715, 187167960 - 29611, (int) key);
          break;
      }
      int size = slot;
      if (!flag) {
        switch (slot) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
            size = 2;
            break;
          default:
            size = 3;
            break;
        }
      }
      Object[] args = new Object[size];
      if (!flag) {
        switch (slot) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
            args[0] = a(187167960 - 24718, -187167960 - -10338, (int) key);
            break;
          default:
            args[0] = a(187167960 - 24717, -187167960 - -17947, (int) key);
            break;
        }
      }
      switch (slot) {
        default:
          args[1] = a(187167960 - 24719, -187167960 - -21659, (int) key);
          if (!flag) {
            break;
          }
        case 1:
          args[1] = a(187167960 - 24720, 187167960 - 22087, (int) key);
          if (!flag) {
            break;
          }
        case 2:
          args[1] = a(187167960 - 24721, 187167960 - 9504, (int) key);
          if (!flag) {
            break;
          }
        case 3:
          args[1] = a(187167960 - 24722, 187167960 - 29002, (int) key);
          if (!flag) {
            break;
          }
        case 4:
          args[1] = a(187167960 - 24723, -187167960 - -5732, (int) key);
          if (!flag) {
            break;
          }
        case 5:
          args[1] = a(187167960 - 24724, -187167960 - -9812, (int) key);
          if (!flag) {
            break;
          }
        case 6:
          args[1] = a(187167960 - 24725, -187167960 - -13363, (int) key);
          break;
      }
      switch (slot) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
          break;
        default:
          args[2] = a(187167960 - 24726, 187167960 - 7427, (int) key);
          break;
      }
      String message = String.format(format, args);
      RuntimeException failure;
      switch (slot) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
          failure = new IllegalStateException(message);
          break;
        default:
          failure = new IllegalArgumentException(message);
          break;
      }
      throw failure;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static Exception a(Exception e) {
    return e;
  }

  private static String a(int index, int seedKey, int key) {
    int cacheIndex = (index ^ key ^ 0x723c) & 0xffff;
    if (b[cacheIndex] == null) {
      char[] chars = a_2[cacheIndex].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0:
          seed = 13;
          break;
        case 1:
          seed = 103;
          break;
        case 2:
          seed = 68;
          break;
        case 3:
          seed = 250;
          break;
        case 4:
          seed = 166;
          break;
        case 5:
          seed = 125;
          break;
        case 6:
          seed = 35;
          break;
        case 7:
          seed = 239;
          break;
        case 8:
          seed = 41;
          break;
        case 9:
          seed = 102;
          break;
        case 10:
          seed = 3;
          break;
        case 11:
          seed = 14;
          break;
        case 12:
          seed = 240;
          break;
        case 13:
          seed = 1;
          break;
        case 14:
          seed = 200;
          break;
        case 15:
          seed = 203;
          break;
        case 16:
          seed = 112;
          break;
        case 17:
          seed = 65;
          break;
        case 18:
          seed = 59;
          break;
        case 19:
          seed = 228;
          break;
        case 20:
          seed = 136;
          break;
        case 21:
          seed = 116;
          break;
        case 22:
          seed = 47;
          break;
        case 23:
          seed = 132;
          break;
        case 24:
          seed = 43;
          break;
        case 25:
          seed = 5;
          break;
        case 26:
          seed = 153;
          break;
        case 27:
          seed = 119;
          break;
        case 28:
          seed = 70;
          break;
        case 29:
          seed = 29;
          break;
        case 30:
          seed = 175;
          break;
        case 31:
          seed = 61;
          break;
        case 32:
          seed = 105;
          break;
        case 33:
          seed = 182;
          break;
        case 34:
          seed = 110;
          break;
        case 35:
          seed = 127;
          break;
        case 36:
          seed = 187;
          break;
        case 37:
          seed = 156;
          break;
        case 38:
          seed = 174;
          break;
        case 39:
          seed = 152;
          break;
        case 40:
          seed = 86;
          break;
        case 41:
          seed = 92;
          break;
        case 42:
          seed = 81;
          break;
        case 43:
          seed = 205;
          break;
        case 44:
          seed = 73;
          break;
        case 45:
          seed = 120;
          break;
        case 46:
          seed = 206;
          break;
        case 47:
          seed = 243;
          break;
        case 48:
          seed = 214;
          break;
        case 49:
          seed = 36;
          break;
        case 50:
          seed = 157;
          break;
        case 51:
          seed = 213;
          break;
        case 52:
          seed = 230;
          break;
        case 53:
          seed = 224;
          break;
        case 54:
          seed = 237;
          break;
        case 55:
          seed = 251;
          break;
        case 56:
          seed = 163;
          break;
        case 57:
          seed = 27;
          break;
        case 58:
          seed = 154;
          break;
        case 59:
          seed = 217;
          break;
        case 60:
          seed = 190;
          break;
        case 61:
          seed = 238;
          break;
        case 62:
          seed = 44;
          break;
        case 63:
          seed = 184;
          break;
        case 64:
          seed = 6;
          break;
        case 65:
          seed = 212;
          break;
        case 66:
          seed = 31;
          break;
        case 67:
          seed = 113;
          break;
        case 68:
          seed = 148;
          break;
        case 69:
          seed = 244;
          break;
        case 70:
          seed = 128;
          break;
        case 71:
          seed = 225;
          break;
        case 72:
          seed = 122;
          break;
        case 73:
          seed = 76;
          break;
        case 74:
          seed = 123;
          break;
        case 75:
          seed = 0;
          break;
        case 76:
          seed = 48;
          break;
        case 77:
          seed = 60;
          break;
        case 78:
          seed = 85;
          break;
        case 79:
          seed = 186;
          break;
        case 80:
          seed = 64;
          break;
        case 81:
          seed = 137;
          break;
        case 82:
          seed = 117;
          break;
        case 83:
          seed = 56;
          break;
        case 84:
          seed = 32;
          break;
        case 85:
          seed = 19;
          break;
        case 86:
          seed = 138;
          break;
        case 87:
          seed = 4;
          break;
        case 88:
          seed = 46;
          break;
        case 89:
          seed = 179;
          break;
        case 90:
          seed = 172;
          break;
        case 91:
          seed = 129;
          break;
        case 92:
          seed = 94;
          break;
        case 93:
          seed = 236;
          break;
        case 94:
          seed = 247;
          break;
        case 95:
          seed = 233;
          break;
        case 96:
          seed = 97;
          break;
        case 97:
          seed = 158;
          break;
        case 98:
          seed = 245;
          break;
        case 99:
          seed = 69;
          break;
        case 100:
          seed = 252;
          break;
        case 101:
          seed = 39;
          break;
        case 102:
          seed = 26;
          break;
        case 103:
          seed = 198;
          break;
        case 104:
          seed = 12;
          break;
        case 105:
          seed = 209;
          break;
        case 106:
          seed = 28;
          break;
        case 107:
          seed = 89;
          break;
        case 108:
          seed = 249;
          break;
        case 109:
          seed = 111;
          break;
        case 110:
          seed = 197;
          break;
        case 111:
          seed = 88;
          break;
        case 112:
          seed = 140;
          break;
        case 113:
          seed = 204;
          break;
        case 114:
          seed = 169;
          break;
        case 115:
          seed = 255;
          break;
        case 116:
          seed = 145;
          break;
        case 117:
          seed = 226;
          break;
        case 118:
          seed = 115;
          break;
        case 119:
          seed = 118;
          break;
        case 120:
          seed = 107;
          break;
        case 121:
          seed = 254;
          break;
        case 122:
          seed = 40;
          break;
        case 123:
          seed = 143;
          break;
        case 124:
          seed = 23;
          break;
        case 125:
          seed = 30;
          break;
        case 126:
          seed = 155;
          break;
        case 127:
          seed = 109;
          break;
        case 128:
          seed = 10;
          break;
        case 129:
          seed = 191;
          break;
        case 130:
          seed = 219;
          break;
        case 131:
          seed = 170;
          break;
        case 132:
          seed = 11;
          break;
        case 133:
          seed = 222;
          break;
        case 134:
          seed = 16;
          break;
        case 135:
          seed = 149;
          break;
        case 136:
          seed = 2;
          break;
        case 137:
          seed = 106;
          break;
        case 138:
          seed = 147;
          break;
        case 139:
          seed = 126;
          break;
        case 140:
          seed = 160;
          break;
        case 141:
          seed = 80;
          break;
        case 142:
          seed = 221;
          break;
        case 143:
          seed = 135;
          break;
        case 144:
          seed = 167;
          break;
        case 145:
          seed = 208;
          break;
        case 146:
          seed = 8;
          break;
        case 147:
          seed = 45;
          break;
        case 148:
          seed = 177;
          break;
        case 149:
          seed = 235;
          break;
        case 150:
          seed = 42;
          break;
        case 151:
          seed = 199;
          break;
        case 152:
          seed = 223;
          break;
        case 153:
          seed = 195;
          break;
        case 154:
          seed = 180;
          break;
        case 155:
          seed = 229;
          break;
        case 156:
          seed = 215;
          break;
        case 157:
          seed = 100;
          break;
        case 158:
          seed = 63;
          break;
        case 159:
          seed = 58;
          break;
        case 160:
          seed = 38;
          break;
        case 161:
          seed = 162;
          break;
        case 162:
          seed = 15;
          break;
        case 163:
          seed = 159;
          break;
        case 164:
          seed = 201;
          break;
        case 165:
          seed = 77;
          break;
        case 166:
          seed = 139;
          break;
        case 167:
          seed = 90;
          break;
        case 168:
          seed = 216;
          break;
        case 169:
          seed = 178;
          break;
        case 170:
          seed = 171;
          break;
        case 171:
          seed = 50;
          break;
        case 172:
          seed = 193;
          break;
        case 173:
          seed = 142;
          break;
        case 174:
          seed = 37;
          break;
        case 175:
          seed = 130;
          break;
        case 176:
          seed = 188;
          break;
        case 177:
          seed = 7;
          break;
        case 178:
          seed = 99;
          break;
        case 179:
          seed = 141;
          break;
        case 180:
          seed = 246;
          break;
        case 181:
          seed = 62;
          break;
        case 182:
          seed = 53;
          break;
        case 183:
          seed = 108;
          break;
        case 184:
          seed = 189;
          break;
        case 185:
          seed = 25;
          break;
        case 186:
          seed = 231;
          break;
        case 187:
          seed = 234;
          break;
        case 188:
          seed = 192;
          break;
        case 189:
          seed = 66;
          break;
        case 190:
          seed = 9;
          break;
        case 191:
          seed = 121;
          break;
        case 192:
          seed = 185;
          break;
        case 193:
          seed = 82;
          break;
        case 194:
          seed = 78;
          break;
        case 195:
          seed = 21;
          break;
        case 196:
          seed = 33;
          break;
        case 197:
          seed = 133;
          break;
        case 198:
          seed = 242;
          break;
        case 199:
          seed = 165;
          break;
        case 200:
          seed = 79;
          break;
        case 201:
          seed = 22;
          break;
        case 202:
          seed = 54;
          break;
        case 203:
          seed = 34;
          break;
        case 204:
          seed = 57;
          break;
        case 205:
          seed = 207;
          break;
        case 206:
          seed = 131;
          break;
        case 207:
          seed = 71;
          break;
        case 208:
          seed = 173;
          break;
        case 209:
          seed = 87;
          break;
        case 210:
          seed = 93;
          break;
        case 211:
          seed = 52;
          break;
        case 212:
          seed = 74;
          break;
        case 213:
          seed = 72;
          break;
        case 214:
          seed = 218;
          break;
        case 215:
          seed = 183;
          break;
        case 216:
          seed = 253;
          break;
        case 217:
          seed = 114;
          break;
        case 218:
          seed = 144;
          break;
        case 219:
          seed = 96;
          break;
        case 220:
          seed = 168;
          break;
        case 221:
          seed = 24;
          break;
        case 222:
          seed = 91;
          break;
        case 223:
          seed = 55;
          break;
        case 224:
          seed = 202;
          break;
        case 225:
          seed = 211;
          break;
        case 226:
          seed = 196;
          break;
        case 227:
          seed = 220;
          break;
        case 228:
          seed = 67;
          break;
        case 229:
          seed = 20;
          break;
        case 230:
          seed = 164;
          break;
        case 231:
          seed = 241;
          break;
        case 232:
          seed = 150;
          break;
        case 233:
          seed = 232;
          break;
        case 234:
          seed = 101;
          break;
        case 235:
          seed = 210;
          break;
        case 236:
          seed = 124;
          break;
        case 237:
          seed = 95;
          break;
        case 238:
          seed = 227;
          break;
        case 239:
          seed = 248;
          break;
        case 240:
          seed = 194;
          break;
        case 241:
          seed = 75;
          break;
        case 242:
          seed = 49;
          break;
        case 243:
          seed = 18;
          break;
        case 244:
          seed = 84;
          break;
        case 245:
          seed = 151;
          break;
        case 246:
          seed = 161;
          break;
        case 247:
          seed = 83;
          break;
        case 248:
          seed = 146;
          break;
        case 249:
          seed = 181;
          break;
        case 250:
          seed = 98;
          break;
        case 251:
          seed = 176;
          break;
        case 252:
          seed = 17;
          break;
        case 253:
          seed = 134;
          break;
        case 254:
          seed = 104;
          break;
        default:
          seed = 51;
          break;
      }
      int base = seed;
      int mixed = seedKey ^ key;
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 0x100;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 0x100;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= evenKey;
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] ^= oddKey;
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      b[cacheIndex] = new String(chars).intern();
    }
    return b[cacheIndex];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
