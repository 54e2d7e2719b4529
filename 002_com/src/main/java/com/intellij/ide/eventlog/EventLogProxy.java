package com.intellij.ide.eventlog;

import com.intellij.ide.statistics.ClientSession2;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.ModelAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EventLogProxy {
  private static final AtomicInteger counter;
  private final long sessionId;
  protected final int groupId;
  protected volatile EventSession session;
  protected volatile EventRecorder recorder;
  private static String[] names;
  private static final String[] strings;
  private static final String[] internedStrings;

  // Unpacks the encoded string table into chunks of the given lengths.
  static {
    String[] decoded = new String[16];
    int count = 0;
    setNames(null);
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '*';
    int position = -1;
    outer:
    while (true) {
      int key = 28;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int index = 0;
        boolean checkEnd = length > 1;
        while (true) {
          if (checkEnd) {
            if (length <= index) {
              String value = new String(chars).intern();
              switch (mode) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  strings = decoded;
                  internedStrings = new String[16];
                  counter = new AtomicInteger(0);
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u000f';
                  position = -1;
                  break;
              }
              key = 30;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int target = index;
          while (true) {
            char current = chars[target];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 109;
                break;
              case 1:
                salt = 112;
                break;
              case 2:
                salt = 127;
                break;
              case 3:
                salt = 126;
                break;
              case 4:
                salt = 23;
                break;
              case 5:
                salt = 24;
                break;
              default:
                salt = 70;
                break;
            }
            chars[target] = (char) (current ^ (key ^ salt));
            index++;
            if (key != 0) {
              checkEnd = true;
              break;
            }
            target = key;
          }
        }
      }
    }
  }

  EventLogProxy() {
    try {
      long key = 110414503916361L;
      Object[] startArgs = ModelAccess.noArgs();
      Method startMethod = ModelAccess.findMethod(-5584190415137285756L, key);
      long startValue;
      try {
        startValue = (Long) startMethod.invoke(null, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionId = startValue;
      Object owner = ModelAccess.findField(-5743195015217123248L, key).get(null);
      Object[] idArgs = ModelAccess.noArgs();
      Method idMethod = ModelAccess.findMethod(-5743110901098141677L, key);
      int idValue;
      try {
        idValue = (Integer) idMethod.invoke(owner, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      groupId = idValue;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  protected void logEvent(int keyHigh, VarargEventId eventId, List value, int keyLow) {
    try {
      // the two int halves form the call key
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long runKey = key ^ 0x1e4fa2cd1977L;
      Object[] args = ModelAccess.args((Runnable) () -> eventId.log(value), (int) (runKey >>> 32),
          (int) (runKey << 32 >>> 32));
      Method method = ModelAccess.findMethod(-9037415034145916649L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  protected EventContext createEventContext(long key) {
    try {
      long addKey = key ^ 0x3884142c9ff3L;
      try {
        EventContext context = new EventContext();
        Object[] groupArgs = ModelAccess.args(addKey, ModelAccess.findField(4375492682075508869L, key).get(null),
            Integer.valueOf(ModelAccess.findField(4376187793624693344L, key).getInt(this)));
        Method groupMethod = ModelAccess.findMethod(4376095527338209905L, key);
        Object withGroup;
        try {
          withGroup = groupMethod.invoke(context, groupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EventField field = (EventField) ModelAccess.findField(4375409119647029037L, key).get(null);
        Object[] timeArgs = ModelAccess.noArgs();
        Method timeMethod = ModelAccess.findMethod(4500449150842197360L, key);
        long now;
        try {
          now = (Long) timeMethod.invoke(null, timeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] durationArgs = ModelAccess.args(addKey, field,
            Long.valueOf(now - ModelAccess.findField(4376338527730867486L, key).getLong(this)));
        Method durationMethod = ModelAccess.findMethod(4376095527338209905L, key);
        EventContext result;
        try {
          result = (EventContext) durationMethod.invoke(withGroup, durationArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && result == null) {
          Object[] reportArgs = ModelAccess.args(0);
          Method reportMethod = ModelAccess.findMethod(4376273275683788925L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw wrapIllegalState(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void flushSession(long key) {
    try {
      Object[] args = ModelAccess.args(key ^ 0x25505ba46d36L);
      Method method = ModelAccess.findMethod(1896089301744524642L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logThreeFlags(boolean first, boolean second, boolean third, long key) {
    try {
      long contextKey = key ^ 0x404393a20a89L;
      long addKey = key ^ 0x78c7878e957aL;
      long buildKey = key ^ 0x4903ce373f7L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildLow = (int) (buildKey << 32 >>> 32);
      long logKey = key ^ 0x2473f511b5eaL;
      int logHigh = (int) (logKey >>> 32);
      int logLow = (int) (logKey << 32 >>> 32);
      Object[] contextArgs = ModelAccess.args(contextKey);
      Method contextMethod = ModelAccess.findMethod(3905741483762497588L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ModelAccess.args(addKey, ModelAccess.findField(3905535045649274800L, key).get(null),
          Boolean.valueOf(first));
      Method firstMethod = ModelAccess.findMethod(3905258532496832760L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(context, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ModelAccess.args(addKey, ModelAccess.findField(3905583290016704075L, key).get(null),
          Boolean.valueOf(second));
      Method secondMethod = ModelAccess.findMethod(3905258532496832760L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ModelAccess.args(addKey, ModelAccess.findField(3905644322182637070L, key).get(null),
          Boolean.valueOf(third));
      Method thirdMethod = ModelAccess.findMethod(3905258532496832760L, key);
      Object withThird;
      try {
        withThird = thirdMethod.invoke(withSecond, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ModelAccess.args(buildHigh, buildLow);
      Method buildMethod = ModelAccess.findMethod(3908036774433351798L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withThird, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ModelAccess.args(logHigh, ModelAccess.findField(3908078328110616525L, key).get(null), pairs,
          logLow);
      Method logMethod = ModelAccess.findMethod(3908148251282432747L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logTwoFlags(boolean first, boolean second, int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long contextKey = key ^ 0x1989c83740a4L;
      long addKey = key ^ 0x210ddc1bdf57L;
      long buildKey = key ^ 0x5d5a677639daL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildLow = (int) (buildKey << 32 >>> 32);
      long logKey = key ^ 0x7db9ae84ffc7L;
      int logHigh = (int) (logKey >>> 32);
      int logLow = (int) (logKey << 32 >>> 32);
      Object[] contextArgs = ModelAccess.args(contextKey);
      Method contextMethod = ModelAccess.findMethod(8943765017786774041L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ModelAccess.args(addKey, ModelAccess.findField(8940302004867815799L, key).get(null),
          Boolean.valueOf(first));
      Method firstMethod = ModelAccess.findMethod(8943896228272026325L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(context, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ModelAccess.args(addKey, ModelAccess.findField(8940242407039820930L, key).get(null),
          Boolean.valueOf(second));
      Method secondMethod = ModelAccess.findMethod(8943896228272026325L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ModelAccess.args(buildHigh, buildLow);
      Method buildMethod = ModelAccess.findMethod(8940062489674392155L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ModelAccess.args(logHigh, ModelAccess.findField(8940421696559497266L, key).get(null), pairs,
          logLow);
      Method logMethod = ModelAccess.findMethod(8940157540622510278L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logGroupPair(long key) {
    try {
      long contextKey = key ^ 0x150e27e7e9fdL;
      long buildKey = key ^ 0x51dd88a69083L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildLow = (int) (buildKey << 32 >>> 32);
      long logKey = key ^ 0x713e4154569eL;
      int logHigh = (int) (logKey >>> 32);
      int logLow = (int) (logKey << 32 >>> 32);
      Object eventId = ModelAccess.findField(-3075968953150908011L, key).get(null);
      Object[] contextArgs = ModelAccess.args(contextKey);
      Method contextMethod = ModelAccess.findMethod(-3078300083676095680L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ModelAccess.args(buildHigh, buildLow);
      Method buildMethod = ModelAccess.findMethod(-3078078471943582974L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(context, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ModelAccess.args(logHigh, eventId, pairs, logLow);
      Method logMethod = ModelAccess.findMethod(-3077966883425287777L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logContextPair(long key) {
    try {
      long contextKey = key ^ 0x2e6f2538851aL;
      long buildKey = key ^ 0x6abc8a79fc64L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildLow = (int) (buildKey << 32 >>> 32);
      long logKey = key ^ 0x4a5f438b3a79L;
      int logHigh = (int) (logKey >>> 32);
      int logLow = (int) (logKey << 32 >>> 32);
      Object eventId = ModelAccess.findField(-5068597116873778637L, key).get(null);
      Object[] contextArgs = ModelAccess.args(contextKey);
      Method contextMethod = ModelAccess.findMethod(-5070889339585480793L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ModelAccess.args(buildHigh, buildLow);
      Method buildMethod = ModelAccess.findMethod(-5066746869378848795L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(context, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ModelAccess.args(logHigh, eventId, pairs, logLow);
      Method logMethod = ModelAccess.findMethod(-5066578114912817800L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFlagPair(boolean first, boolean second, long key) {
    try {
      long contextKey = key ^ 0x79d832e5fa48L;
      long addKey = key ^ 0x415c26c965bbL;
      long buildKey = key ^ 0x3d0b9da48336L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildLow = (int) (buildKey << 32 >>> 32);
      long logKey = key ^ 0x1de85456452bL;
      int logHigh = (int) (logKey >>> 32);
      int logLow = (int) (logKey << 32 >>> 32);
      Object eventId = ModelAccess.findField(-4109176140045851554L, key).get(null);
      Object[] contextArgs = ModelAccess.args(contextKey);
      Method contextMethod = ModelAccess.findMethod(-4111009430455432971L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ModelAccess.args(addKey, ModelAccess.findField(-4107627101938828348L, key).get(null),
          Boolean.valueOf(first));
      Method firstMethod = ModelAccess.findMethod(-4110807437549860807L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(context, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ModelAccess.args(addKey, ModelAccess.findField(-4109240982982015460L, key).get(null),
          Boolean.valueOf(second));
      Method secondMethod = ModelAccess.findMethod(-4110807437549860807L, key);
      Object withSecond;
      try {
        withSecond = secondMethod.invoke(withFirst, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ModelAccess.args(buildHigh, buildLow);
      Method buildMethod = ModelAccess.findMethod(-4108097434062382921L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withSecond, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ModelAccess.args(logHigh, eventId, pairs, logLow);
      Method logMethod = ModelAccess.findMethod(-4107931866394848726L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFlagAndList(boolean first, long key) {
    try {
      long contextKey = key ^ 0x4433cf043041L;
      long addKey = key ^ 0x7cb7db28afb2L;
      long buildKey = key ^ 0xe06045493fL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildLow = (int) (buildKey << 32 >>> 32);
      long logKey = key ^ 0x2003a9b78f22L;
      int logHigh = (int) (logKey >>> 32);
      int logLow = (int) (logKey << 32 >>> 32);
      Object[] contextArgs = ModelAccess.args(contextKey);
      Method contextMethod = ModelAccess.findMethod(935622134326985468L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ModelAccess.args(addKey, ModelAccess.findField(935406348204879224L, key).get(null),
          Boolean.valueOf(first));
      Method firstMethod = ModelAccess.findMethod(935138494646272560L, key);
      Object withFirst;
      try {
        withFirst = firstMethod.invoke(context, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ModelAccess.args(buildHigh, buildLow);
      Method buildMethod = ModelAccess.findMethod(933413687935718078L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withFirst, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ModelAccess.args(logHigh, ModelAccess.findField(933623444974093561L, key).get(null), pairs,
          logLow);
      Method logMethod = ModelAccess.findMethod(933525300344969251L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logGroupData(@NotNull EventGroup group, @Nullable EventData data, long key) {
    try {
      long contextKey = key ^ 0x2b20bc851240L;
      long addKey = key ^ 0x13a4a8a98db3L;
      long buildKey = key ^ 0x6ff313c46b3eL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildLow = (int) (buildKey << 32 >>> 32);
      long logKey = key ^ 0x4f10da36ad23L;
      int logHigh = (int) (logKey >>> 32);
      int logLow = (int) (logKey << 32 >>> 32);
      try {
        if (group == null) {
          Object[] reportArgs = ModelAccess.args(1);
          Method reportMethod = ModelAccess.findMethod(3385456204530567741L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapIllegalState(e);
      }
      Object eventId = ModelAccess.findField(3382738817973008089L, key).get(null);
      Object[] contextArgs = ModelAccess.args(contextKey);
      Method contextMethod = ModelAccess.findMethod(3385176729018212605L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ModelAccess.args(addKey, ModelAccess.findField(3383460324079020166L, key).get(null), group);
      Method groupMethod = ModelAccess.findMethod(3385344156433801265L, key);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(context, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = ModelAccess.args(addKey, ModelAccess.findField(3384422993506151285L, key).get(null), data);
      Method dataMethod = ModelAccess.findMethod(3385344156433801265L, key);
      Object withData;
      try {
        withData = dataMethod.invoke(withGroup, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ModelAccess.args(buildHigh, buildLow);
      Method buildMethod = ModelAccess.findMethod(3383691915863290047L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withData, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ModelAccess.args(logHigh, eventId, pairs, logLow);
      Method logMethod = ModelAccess.findMethod(3383860576108673570L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logGroupOnly(@NotNull long key, @NotNull EventGroup group) {
    try {
      long contextKey = key ^ 0x428349f05121L;
      long addKey = key ^ 0x7a075ddcced2L;
      long buildKey = key ^ 0x650e6b1285fL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildLow = (int) (buildKey << 32 >>> 32);
      long logKey = key ^ 0x26b32f43ee42L;
      int logHigh = (int) (logKey >>> 32);
      int logLow = (int) (logKey << 32 >>> 32);
      try {
        if (group == null) {
          Object[] reportArgs = ModelAccess.args(2);
          Method reportMethod = ModelAccess.findMethod(7897879815151847772L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapIllegalState(e);
      }
      Object eventId = ModelAccess.findField(7895069780340928512L, key).get(null);
      Object[] contextArgs = ModelAccess.args(contextKey);
      Method contextMethod = ModelAccess.findMethod(7898181177599189916L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ModelAccess.args(addKey, ModelAccess.findField(7896251189865409511L, key).get(null), group);
      Method groupMethod = ModelAccess.findMethod(7897696575724135248L, key);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(context, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ModelAccess.args(buildHigh, buildLow);
      Method buildMethod = ModelAccess.findMethod(7895971769122632670L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withGroup, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ModelAccess.args(logHigh, eventId, pairs, logLow);
      Method logMethod = ModelAccess.findMethod(7896088741583960387L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logGroupAndData(@NotNull long key, @NotNull @Nullable EventGroup group, @Nullable EventData data) {
    try {
      long contextKey = key ^ 0x7c84332a6b76L;
      long addKey = key ^ 0x44002706f485L;
      long buildKey = key ^ 0x38579c6b1208L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildLow = (int) (buildKey << 32 >>> 32);
      long logKey = key ^ 0x18b45599d415L;
      int logHigh = (int) (logKey >>> 32);
      int logLow = (int) (logKey << 32 >>> 32);
      try {
        if (group == null) {
          Object[] reportArgs = ModelAccess.args(3);
          Method reportMethod = ModelAccess.findMethod(6326952606111413003L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapIllegalState(e);
      }
      Object eventId = ModelAccess.findField(6324767783236505054L, key).get(null);
      Object[] contextArgs = ModelAccess.args(contextKey);
      Method contextMethod = ModelAccess.findMethod(6326651376812415435L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ModelAccess.args(addKey, ModelAccess.findField(6323652670564651440L, key).get(null), group);
      Method groupMethod = ModelAccess.findMethod(6326852923057838343L, key);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(context, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = ModelAccess.args(addKey, ModelAccess.findField(6323534790594548291L, key).get(null), data);
      Method dataMethod = ModelAccess.findMethod(6326852923057838343L, key);
      Object withData;
      try {
        withData = dataMethod.invoke(withGroup, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ModelAccess.args(buildHigh, buildLow);
      Method buildMethod = ModelAccess.findMethod(6323931812129868169L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withData, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ModelAccess.args(logHigh, eventId, pairs, logLow);
      Method logMethod = ModelAccess.findMethod(6324097207998382868L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFullEvent(@Nullable long key, @Nullable FusInputEvent event, @Nullable @NotNull EventData data,
      @NotNull EventGroup group) {
    try {
      long contextKey = key ^ 0x1b80a4eaf121L;
      long addKey = key ^ 0x2304b0c66ed2L;
      long buildKey = key ^ 0x5f530bab885fL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildLow = (int) (buildKey << 32 >>> 32);
      long logKey = key ^ 0x7fb0c2594e42L;
      int logHigh = (int) (logKey >>> 32);
      int logLow = (int) (logKey << 32 >>> 32);
      try {
        if (group == null) {
          Object[] reportArgs = ModelAccess.args(4);
          Method reportMethod = ModelAccess.findMethod(-3631380300879091364L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapIllegalState(e);
      }
      Object eventId = ModelAccess.findField(-3633881295318125744L, key).get(null);
      Object[] contextArgs = ModelAccess.args(contextKey);
      Method contextMethod = ModelAccess.findMethod(-3631131736196037732L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = ModelAccess.args(addKey, ModelAccess.findField(-3634078569678123511L, key).get(null), event);
      Method eventMethod = ModelAccess.findMethod(-3631563542353575088L, key);
      Object withEvent;
      try {
        withEvent = eventMethod.invoke(context, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = ModelAccess.args(addKey, ModelAccess.findField(-3632484705813215212L, key).get(null), data);
      Method dataMethod = ModelAccess.findMethod(-3631563542353575088L, key);
      Object withData;
      try {
        withData = dataMethod.invoke(withEvent, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ModelAccess.args(addKey, ModelAccess.findField(-3632918784497136665L, key).get(null), group);
      Method groupMethod = ModelAccess.findMethod(-3631563542353575088L, key);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(withData, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ModelAccess.args(buildHigh, buildLow);
      Method buildMethod = ModelAccess.findMethod(-3633145414455421986L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withGroup, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ModelAccess.args(logHigh, eventId, pairs, logLow);
      Method logMethod = ModelAccess.findMethod(-3633046023711483581L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void clearSession(long key) {
    try {
      long clearKey = key ^ 0x685a949388f5L;
      boolean skipCheck = SessionTracker.isDisabled();
      EventSession current;
      lookup:
      {
        IllegalStateException failure;
        try {
          current = (EventSession) ModelAccess.findField(1424306246259144145L, key).get(this);
          if (skipCheck) {
            break lookup;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalStateException e) {
          try {
            throw wrapIllegalState(e);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw wrapIllegalState(failure);
          }
        }
        try {
          current = (EventSession) ModelAccess.findField(1424306246259144145L, key).get(this);
          break lookup;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw wrapIllegalState(failure);
      }
      Object[] args = ModelAccess.args(clearKey);
      Method method = ModelAccess.findMethod(1430733264357241681L, key);
      try {
        method.invoke(current, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logDataOnly(@NotNull long key, @NotNull EventGroup group, @NotNull @Nullable EventData data,
      @Nullable String placeHolders, @Nullable FusInputEvent event) {
    try {
      long sessionKey = key ^ 0x34a9e26d8c4eL;
      long contextKey = key ^ 0x5adaac2470ccL;
      long addKey = key ^ 0x625eb808ef3fL;
      long buildKey = key ^ 0x1e09036509b2L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildLow = (int) (buildKey << 32 >>> 32);
      long logKey = key ^ 0x3eeaca97cfafL;
      int logHigh = (int) (logKey >>> 32);
      int logLow = (int) (logKey << 32 >>> 32);
      boolean enabled = SessionTracker.isEnabled();
      try {
        if (group == null) {
          Object[] reportArgs = ModelAccess.args(5);
          Method reportMethod = ModelAccess.findMethod(5510153599584217265L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapIllegalState(e);
      }
      Object context;
      start:
      {
        try {
          context = data;
          if (key <= 0L) {
            break start;
          }
          if (context == null) {
            Object[] reportArgs = ModelAccess.args(6);
            Method reportMethod = ModelAccess.findMethod(5510153599584217265L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException e) {
          throw wrapIllegalState(e);
        }
        EventSession created = new EventSession(sessionKey, this, group, data, placeHolders, event);
        ModelAccess.findField(5512189867473971818L, key).set(this, created);
        Object[] contextArgs = ModelAccess.args(contextKey);
        Method contextMethod = ModelAccess.findMethod(5509839368680751729L, key);
        try {
          context = contextMethod.invoke(this, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] dataArgs = ModelAccess.args(addKey, ModelAccess.findField(5511160463133002233L, key).get(null), data);
      Method dataMethod = ModelAccess.findMethod(5509970976584958653L, key);
      Object withData;
      try {
        withData = dataMethod.invoke(context, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] placeHolderArgs = ModelAccess.args(addKey, ModelAccess.findField(5511517507060892341L, key).get(null),
          placeHolders);
      Method placeHolderMethod = ModelAccess.findMethod(5509970976584958653L, key);
      Object withPlaceHolders;
      try {
        withPlaceHolders = placeHolderMethod.invoke(withData, placeHolderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = ModelAccess.args(addKey, ModelAccess.findField(5511396117645316068L, key).get(null), event);
      Method eventMethod = ModelAccess.findMethod(5509970976584958653L, key);
      Object withEvent;
      try {
        withEvent = eventMethod.invoke(withPlaceHolders, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ModelAccess.args(addKey, ModelAccess.findField(5510161596275149322L, key).get(null), group);
      Method groupMethod = ModelAccess.findMethod(5509970976584958653L, key);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(withEvent, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ModelAccess.args(buildHigh, buildLow);
      Method buildMethod = ModelAccess.findMethod(5510497349065314867L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withGroup, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] logArgs = ModelAccess.args(logHigh, ModelAccess.findField(5512261043306485187L, key).get(null), pairs,
            logLow);
        Method logMethod = ModelAccess.findMethod(5510596946236446894L, key);
        try {
          logMethod.invoke(this, logArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (ClientSession2.current() != null) {
          return;
        }
      } catch (IllegalStateException e) {
        try {
          throw wrapIllegalState(e);
        } catch (IllegalStateException rethrown) {
          throw wrapIllegalState(rethrown);
        }
      }
      SessionTracker.setEnabled(!enabled);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void setSessionActive(long key, boolean active) {
    try {
      long activeKey = key ^ 0x3f12ee0f8fe2L;
      boolean enabled = SessionTracker.isEnabled();
      EventLogProxy owner;
      reset:
      {
        deliver:
        {
          IllegalStateException failure;
          try {
            owner = this;
            if (!enabled) {
              break reset;
            }
            if ((EventSession) ModelAccess.findField(6371754266357087864L, key).get(owner) == null) {
              break deliver;
            }
          } catch (IllegalStateException e) {
            try {
              throw wrapIllegalState(e);
            } catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw wrapIllegalState(failure);
            }
          }
          try {
            Object current = ModelAccess.findField(6371754266357087864L, key).get(this);
            Object[] args = ModelAccess.args(active, activeKey);
            Method method = ModelAccess.findMethod(6373181068480120740L, key);
            try {
              method.invoke(current, args);
              break deliver;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            failure = e;
          }
          throw wrapIllegalState(failure);
        }
        owner = this;
      }
      ModelAccess.findField(6371754266357087864L, key).set(owner, null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void stopRecorder(int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long stopKey = key ^ 0x7ef400e7f2f7L;
      boolean skipCheck = SessionTracker.isDisabled();
      EventRecorder current;
      lookup:
      {
        IllegalStateException failure;
        try {
          current = (EventRecorder) ModelAccess.findField(-3952163680480451529L, key).get(this);
          if (skipCheck) {
            break lookup;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalStateException e) {
          try {
            throw wrapIllegalState(e);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw wrapIllegalState(failure);
          }
        }
        try {
          current = (EventRecorder) ModelAccess.findField(-3952163680480451529L, key).get(this);
          break lookup;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw wrapIllegalState(failure);
      }
      Object[] args = ModelAccess.args(stopKey);
      Method method = ModelAccess.findMethod(-3951960241339379508L, key);
      try {
        method.invoke(current, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void setRecorderFlag(int keyHigh, int keyLow, boolean active) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long flagKey = key ^ 0x27b6d0d056edL;
      boolean skipCheck = SessionTracker.isDisabled();
      EventRecorder current;
      lookup:
      {
        IllegalStateException failure;
        try {
          current = (EventRecorder) ModelAccess.findField(-260037670213840524L, key).get(this);
          if (skipCheck) {
            break lookup;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalStateException e) {
          try {
            throw wrapIllegalState(e);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw wrapIllegalState(failure);
          }
        }
        try {
          current = (EventRecorder) ModelAccess.findField(-260037670213840524L, key).get(this);
          break lookup;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw wrapIllegalState(failure);
      }
      Object[] args = ModelAccess.args(active, flagKey);
      Method method = ModelAccess.findMethod(-259925896525991481L, key);
      try {
        method.invoke(current, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void resetRecorder(long key) {
    try {
      long resetKey = key ^ 0x7a65f326afedL;
      boolean enabled = SessionTracker.isEnabled();
      EventRecorder current;
      lookup:
      {
        IllegalStateException failure;
        try {
          current = (EventRecorder) ModelAccess.findField(2940650663566099935L, key).get(this);
          if (!enabled) {
            break lookup;
          }
          if (current == null) {
            return;
          }
        } catch (IllegalStateException e) {
          try {
            throw wrapIllegalState(e);
          } catch (IllegalStateException rethrown) {
            failure = rethrown;
            throw wrapIllegalState(failure);
          }
        }
        try {
          current = (EventRecorder) ModelAccess.findField(2940650663566099935L, key).get(this);
          break lookup;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw wrapIllegalState(failure);
      }
      Object[] args = ModelAccess.args(resetKey);
      Method method = ModelAccess.findMethod(2939742017423011341L, key);
      try {
        method.invoke(current, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void startRecorder(long key) {
    try {
      EventRecorder created = new EventRecorder(this, key ^ 0x7c69d73b21b1L);
      ModelAccess.findField(7569446685731947548L, key).set(this, created);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void setListenerActive(boolean active, long key) {
    try {
      long activeKey = key ^ 0x1036edf56ee3L;
      boolean skipCheck = SessionTracker.isDisabled();
      EventLogProxy owner;
      reset:
      {
        deliver:
        {
          IllegalStateException failure;
          try {
            owner = this;
            if (skipCheck) {
              break reset;
            }
            if ((EventRecorder) ModelAccess.findField(6005094103828184646L, key).get(owner) == null) {
              break deliver;
            }
          } catch (IllegalStateException e) {
            try {
              throw wrapIllegalState(e);
            } catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw wrapIllegalState(failure);
            }
          }
          try {
            Object current = ModelAccess.findField(6005094103828184646L, key).get(this);
            Object[] args = ModelAccess.args(active, activeKey);
            Method method = ModelAccess.findMethod(6004800622126827838L, key);
            try {
              method.invoke(current, args);
              break deliver;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            failure = e;
          }
          throw wrapIllegalState(failure);
        }
        owner = this;
      }
      ModelAccess.findField(6005094103828184646L, key).set(owner, null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFilteredEvent(long key, @NotNull boolean action, @NotNull EventGroup group,
      @NotNull @Nullable EventFilter eventFilter, @Nullable EventListener listener) {
    try {
      long contextKey = key ^ 0x6dd38f47e695L;
      long addKey = key ^ 0x55579b6b7966L;
      long buildKey = key ^ 0x290020069febL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildLow = (int) (buildKey << 32 >>> 32);
      long logKey = key ^ 0x9e3e9f459f6L;
      int logHigh = (int) (logKey >>> 32);
      int logLow = (int) (logKey << 32 >>> 32);
      try {
        if (group == null) {
          Object[] reportArgs = ModelAccess.args(7);
          Method reportMethod = ModelAccess.findMethod(-2725020237628096792L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapIllegalState(e);
      }
      try {
        if (key >= 0L && eventFilter == null) {
          Object[] reportArgs = ModelAccess.args(8);
          Method reportMethod = ModelAccess.findMethod(-2725020237628096792L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapIllegalState(e);
      }
      Object eventId = ModelAccess.findField(-2728672682431384714L, key).get(null);
      Object[] contextArgs = ModelAccess.args(contextKey);
      Method contextMethod = ModelAccess.findMethod(-2724723131547757528L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionArgs = ModelAccess.args(addKey, ModelAccess.findField(-2724938365774955604L, key).get(null),
          Boolean.valueOf(action));
      Method actionMethod = ModelAccess.findMethod(-2725119357906807580L, key);
      Object withAction;
      try {
        withAction = actionMethod.invoke(context, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ModelAccess.args(addKey, ModelAccess.findField(-2728845137376879533L, key).get(null), group);
      Method groupMethod = ModelAccess.findMethod(-2725119357906807580L, key);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(withAction, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ModelAccess.args(addKey, ModelAccess.findField(-2728817129507074234L, key).get(null),
          eventFilter);
      Method filterMethod = ModelAccess.findMethod(-2725119357906807580L, key);
      Object withFilter;
      try {
        withFilter = filterMethod.invoke(withGroup, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listenerArgs = ModelAccess.args(addKey, ModelAccess.findField(-2728754916534749527L, key).get(null),
          listener);
      Method listenerMethod = ModelAccess.findMethod(-2725119357906807580L, key);
      Object withListener;
      try {
        withListener = listenerMethod.invoke(withFilter, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ModelAccess.args(buildHigh, buildLow);
      Method buildMethod = ModelAccess.findMethod(-2729164686063401878L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withListener, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ModelAccess.args(logHigh, eventId, pairs, logLow);
      Method logMethod = ModelAccess.findMethod(-2728999195437101321L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logGroupFlag(boolean action, @NotNull EventGroup group, long key) {
    try {
      long contextKey = key ^ 0x7f030c27ea15L;
      long addKey = key ^ 0x4787180b75e6L;
      long buildKey = key ^ 0x3bd0a366936bL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildLow = (int) (buildKey << 32 >>> 32);
      long logKey = key ^ 0x1b336a945576L;
      int logHigh = (int) (logKey >>> 32);
      int logLow = (int) (logKey << 32 >>> 32);
      try {
        if (group == null) {
          Object[] reportArgs = ModelAccess.args(9);
          Method reportMethod = ModelAccess.findMethod(-2977202229585563032L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw wrapIllegalState(e);
      }
      Object eventId = ModelAccess.findField(-2980769137821259759L, key).get(null);
      Object[] contextArgs = ModelAccess.args(contextKey);
      Method contextMethod = ModelAccess.findMethod(-2976944847586436952L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionArgs = ModelAccess.args(addKey, ModelAccess.findField(-2977160627303844052L, key).get(null),
          Boolean.valueOf(action));
      Method actionMethod = ModelAccess.findMethod(-2977305202416379804L, key);
      Object withAction;
      try {
        withAction = actionMethod.invoke(context, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ModelAccess.args(addKey, ModelAccess.findField(-2981062863483219757L, key).get(null), group);
      Method groupMethod = ModelAccess.findMethod(-2977305202416379804L, key);
      Object withGroup;
      try {
        withGroup = groupMethod.invoke(withAction, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ModelAccess.args(buildHigh, buildLow);
      Method buildMethod = ModelAccess.findMethod(-2981349980808771350L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withGroup, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ModelAccess.args(logHigh, eventId, pairs, logLow);
      Method logMethod = ModelAccess.findMethod(-2981181329153654153L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFilterEvent(int keyHigh, boolean flag, EventFilter filter, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long contextKey = key ^ 0x103df342c5acL;
      long addKey = key ^ 0x28b9e76e5a5fL;
      long buildKey = key ^ 0x54ee5c03bcd2L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildLow = (int) (buildKey << 32 >>> 32);
      long logKey = key ^ 0x740d95f17acfL;
      int logHigh = (int) (logKey >>> 32);
      int logLow = (int) (logKey << 32 >>> 32);
      Object[] contextArgs = ModelAccess.args(contextKey);
      Method contextMethod = ModelAccess.findMethod(-498022340155967727L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ModelAccess.args(addKey, ModelAccess.findField(-498088593778845547L, key).get(null),
          Boolean.valueOf(flag));
      Method flagMethod = ModelAccess.findMethod(-497907726191839267L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(context, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ModelAccess.args(addKey, ModelAccess.findField(-497587658562737025L, key).get(null), filter);
      Method filterMethod = ModelAccess.findMethod(-497907726191839267L, key);
      EventContext withFilter;
      try {
        withFilter = (EventContext) filterMethod.invoke(withFlag, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = ModelAccess.findField(-496748339583642431L, key).get(null);
      Object[] buildArgs = ModelAccess.args(buildHigh, buildLow);
      Method buildMethod = ModelAccess.findMethod(-497240097748179117L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withFilter, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ModelAccess.args(logHigh, eventId, pairs, logLow);
      Method logMethod = ModelAccess.findMethod(-497128382528475698L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFilterData(boolean flag, EventFilter filter, @Nullable long key, @Nullable EventData data) {
    try {
      long contextKey = key ^ 0x7560259d99ffL;
      long addKey = key ^ 0x4de431b1060cL;
      long buildKey = key ^ 0x31b38adce081L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildLow = (int) (buildKey << 32 >>> 32);
      long logKey = key ^ 0x1150432e269cL;
      int logHigh = (int) (logKey >>> 32);
      int logLow = (int) (logKey << 32 >>> 32);
      Object[] contextArgs = ModelAccess.args(contextKey);
      Method contextMethod = ModelAccess.findMethod(-6537592732417512638L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArgs = ModelAccess.args(addKey, ModelAccess.findField(-6537807954807356218L, key).get(null),
          Boolean.valueOf(flag));
      Method flagMethod = ModelAccess.findMethod(-6537970112711431282L, key);
      Object withFlag;
      try {
        withFlag = flagMethod.invoke(context, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ModelAccess.args(addKey, ModelAccess.findField(-6536038122593931220L, key).get(null), filter);
      Method filterMethod = ModelAccess.findMethod(-6537970112711431282L, key);
      Object withFilter;
      try {
        withFilter = filterMethod.invoke(withFlag, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = ModelAccess.args(addKey, ModelAccess.findField(-6536767569502560054L, key).get(null), data);
      Method dataMethod = ModelAccess.findMethod(-6537970112711431282L, key);
      EventContext withData;
      try {
        withData = (EventContext) dataMethod.invoke(withFilter, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = ModelAccess.findField(-6536740546677946246L, key).get(null);
      Object[] buildArgs = ModelAccess.args(buildHigh, buildLow);
      Method buildMethod = ModelAccess.findMethod(-6536385941072971008L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(withData, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ModelAccess.args(logHigh, eventId, pairs, logLow);
      Method logMethod = ModelAccess.findMethod(-6536204086956559971L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logIntTriple(long key) {
    try {
      long contextKey = key ^ 0x5c2b9f761f74L;
      long buildKey = key ^ 0x18f83037660aL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildLow = (int) (buildKey << 32 >>> 32);
      long logKey = key ^ 0x381bf9c5a017L;
      int logHigh = (int) (logKey >>> 32);
      int logLow = (int) (logKey << 32 >>> 32);
      Object eventId = ModelAccess.findField(2583156237413683503L, key).get(null);
      Object[] contextArgs = ModelAccess.args(contextKey);
      Method contextMethod = ModelAccess.findMethod(2580253931091242441L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ModelAccess.args(buildHigh, buildLow);
      Method buildMethod = ModelAccess.findMethod(2576409548824214923L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(context, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ModelAccess.args(logHigh, eventId, pairs, logLow);
      Method logMethod = ModelAccess.findMethod(2576503502475163414L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logIntTripleTwo(long key) {
    try {
      long contextKey = key ^ 0x3ae15fa783c7L;
      long buildKey = key ^ 0x7e32f0e6fab9L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildLow = (int) (buildKey << 32 >>> 32);
      long logKey = key ^ 0x5ed139143ca4L;
      int logHigh = (int) (logKey >>> 32);
      int logLow = (int) (logKey << 32 >>> 32);
      Object eventId = ModelAccess.findField(-4653897869310534864L, key).get(null);
      Object[] contextArgs = ModelAccess.args(contextKey);
      Method contextMethod = ModelAccess.findMethod(-4648416796440907398L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ModelAccess.args(buildHigh, buildLow);
      Method buildMethod = ModelAccess.findMethod(-4651558573589470920L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(context, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ModelAccess.args(logHigh, eventId, pairs, logLow);
      Method logMethod = ModelAccess.findMethod(-4651388824503096411L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logIntQuad(long key) {
    try {
      long contextKey = key ^ 0x61c18e2f9de8L;
      long buildKey = key ^ 0x2512216ee496L;
      int buildHigh = (int) (buildKey >>> 32);
      int buildLow = (int) (buildKey << 32 >>> 32);
      long logKey = key ^ 0x5f1e89c228bL;
      int logHigh = (int) (logKey >>> 32);
      int logLow = (int) (logKey << 32 >>> 32);
      Object eventId = ModelAccess.findField(-6825896769489766828L, key).get(null);
      Object[] contextArgs = ModelAccess.args(contextKey);
      Method contextMethod = ModelAccess.findMethod(-6822150046773530795L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ModelAccess.args(buildHigh, buildLow);
      Method buildMethod = ModelAccess.findMethod(-6819290689490190569L, key);
      Object pairs;
      try {
        pairs = buildMethod.invoke(context, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ModelAccess.args(logHigh, eventId, pairs, logLow);
      Method logMethod = ModelAccess.findMethod(-6819107744116804214L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logValue(long key, EventValue value) {
    try {
      long contextKey = key ^ 0x1ecbf5d5a9f4L;
      long addKey = key ^ 0x264fe1f93607L;
      long buildKey = key ^ 0x5a185a94d08aL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildLow = (int) (buildKey << 32 >>> 32);
      long logKey = key ^ 0x7afb93661697L;
      int logHigh = (int) (logKey >>> 32);
      int logLow = (int) (logKey << 32 >>> 32);
      Object[] contextArgs = ModelAccess.args(contextKey);
      Method contextMethod = ModelAccess.findMethod(-7688025372996396215L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueArgs = ModelAccess.args(addKey, ModelAccess.findField(-7689997509969842249L, key).get(null), value);
      Method valueMethod = ModelAccess.findMethod(-7687893630551401595L, key);
      Object withValue;
      try {
        withValue = valueMethod.invoke(context, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ModelAccess.args(buildHigh, buildLow);
      Method buildMethod = ModelAccess.findMethod(-7691730117282444533L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withValue, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ModelAccess.args(logHigh, ModelAccess.findField(-7690354979296311316L, key).get(null), pairs,
          logLow);
      Method logMethod = ModelAccess.findMethod(-7691630668556058218L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logDataList(@Nullable long key, @Nullable EventData data) {
    try {
      long contextKey = key ^ 0x31942937dfb5L;
      long addKey = key ^ 0x9103d1b4046L;
      long buildKey = key ^ 0x75478676a6cbL;
      int buildHigh = (int) (buildKey >>> 32);
      int buildLow = (int) (buildKey << 32 >>> 32);
      long logKey = key ^ 0x55a44f8460d6L;
      int logHigh = (int) (logKey >>> 32);
      int logLow = (int) (logKey << 32 >>> 32);
      Object[] contextArgs = ModelAccess.args(contextKey);
      Method contextMethod = ModelAccess.findMethod(-2085295304042713848L, key);
      Object context;
      try {
        context = contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = ModelAccess.args(addKey, ModelAccess.findField(-2088834102526744960L, key).get(null), data);
      Method dataMethod = ModelAccess.findMethod(-2085674436570337852L, key);
      Object withData;
      try {
        withData = dataMethod.invoke(context, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ModelAccess.args(buildHigh, buildLow);
      Method buildMethod = ModelAccess.findMethod(-2089578511699886774L, key);
      List pairs;
      try {
        pairs = (List) buildMethod.invoke(withData, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] logArgs = ModelAccess.args(logHigh, ModelAccess.findField(-2087755118291139787L, key).get(null), pairs,
          logLow);
      Method logMethod = ModelAccess.findMethod(-2089395386004981801L, key);
      try {
        logMethod.invoke(this, logArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds and throws the exception for a null argument (1..9) or a null result (other indices).
  private static void reportNull(int index) {
    long key = 106191308656118L;
    boolean enabled = SessionTracker.isEnabled();
    String format;
    switch (index) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
        format = decryptString(-1757779770 - -(char) -15648, -1757779770 - -(char) -24935, (int) key);
        break;
      default:
        format = decryptString(-1757779770 - -(char) -15647, 1757779770 - (char) -17098, (int) key);
        break;
    }
    int size = index;
    if (enabled) {
      switch (index) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
    }
    Object[] args = new Object[size];
    if (enabled) {
      switch (index) {
        default:
          args[0] = decryptString(-1757779770 - -(char) -15649, -1757779770 - -(char) -4954, (int) key);
          if (enabled) {
            break;
          }
          // falls through
        case 1:
        case 4:
        case 5:
        case 7:
        case 9:
          args[0] = decryptString(-1757779770 - -(char) -15650, -1757779770 - -(char) -85, (int) key);
          if (enabled) {
            break;
          }
          // falls through
        case 2:
        case 3:
          args[0] = decryptString(-1757779770 - -(char) -15651, -1757779770 - -(char) -8305, (int) key);
          if (enabled) {
            break;
          }
          // falls through
        case 6:
          args[0] = decryptString(-1757779770 - -(char) -15652, 1757779770 - (char) -23374, (int) key);
          if (enabled) {
            break;
          }
          // falls through
        case 8:
          args[0] = decryptString(-1757779770 - -(char) -15653, 1757779770 - (char) -10972, (int) key);
          break;
      }
    }
    switch (index) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
        args[1] = decryptString(-1757779770 - -(char) -15639, 1757779770 - (char) -12717, (int) key);
        break;
      default:
        args[1] = decryptString(-1757779770 - -(char) -15654, -1757648700 + -(char) -3518, (int) key);
        if (!enabled) {
          args[1] = decryptString(-1757779770 - -(char) -15639, 1757779770 - (char) -12717, (int) key);
        }
        break;
    }
    switch (index) {
      default:
        if (enabled) {
          break;
        }
        // falls through
      case 1:
        args[2] = decryptString(-1757779770 - -(char) -15640, 1757779770 - (char) -17116, (int) key);
        if (enabled) {
          break;
        }
        // falls through
      case 2:
        args[2] = decryptString(-1757779770 - -(char) -15641, -1757779770 - -(char) -17760, (int) key);
        if (enabled) {
          break;
        }
        // falls through
      case 3:
        args[2] = decryptString(-1757779770 - -(char) -15642, 1757779770 - (char) -21032, (int) key);
        if (enabled) {
          break;
        }
        // falls through
      case 4:
        args[2] = decryptString(-1757779770 - -(char) -15643, 1757779770 - (char) -7480, (int) key);
        if (enabled) {
          break;
        }
        // falls through
      case 5:
      case 6:
        args[2] = decryptString(-1757779770 - -(char) -15644, 1757779770 - (char) -7208, (int) key);
        if (enabled) {
          break;
        }
        // falls through
      case 7:
      case 8:
        args[2] = decryptString(-1757779770 - -(char) -15645, -1757779770 - -(char) -24042, (int) key);
        if (enabled) {
          break;
        }
        // falls through
      case 9:
        args[2] = decryptString(-1757779770 - -(char) -15646, 1757648700 + (char) -716, (int) key);
        break;
    }
    String message = String.format(format, args);
    RuntimeException exception;
    switch (index) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
        exception = new IllegalArgumentException(message);
        break;
      default:
        exception = new IllegalStateException(message);
        break;
    }
    throw exception;
  }

  public static void setNames(String[] value) {
    names = value;
  }

  public static String[] getNames() {
    return names;
  }

  private static IllegalStateException wrapIllegalState(IllegalStateException e) {
    return e;
  }

  // Decodes an entry of the string table once and caches the interned result.
  private static String decryptString(int id, int seed, int key) {
    int index = (id ^ key ^ 0x2651) & 0xffff;
    if (internedStrings[index] == null) {
      char[] chars = strings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 35; break;
        case 1: offset = 18; break;
        case 2: offset = 122; break;
        case 3: offset = 182; break;
        case 4: offset = 31; break;
        case 5: offset = 197; break;
        case 6: offset = 218; break;
        case 7: offset = 169; break;
        case 8: offset = 175; break;
        case 9: offset = 63; break;
        case 10: offset = 204; break;
        case 11: offset = 85; break;
        case 12: offset = 66; break;
        case 13: offset = 200; break;
        case 14: offset = 205; break;
        case 15: offset = 171; break;
        case 16: offset = 233; break;
        case 17: offset = 97; break;
        case 18: offset = 176; break;
        case 19: offset = 13; break;
        case 20: offset = 20; break;
        case 21: offset = 139; break;
        case 22: offset = 127; break;
        case 23: offset = 184; break;
        case 24: offset = 243; break;
        case 25: offset = 128; break;
        case 26: offset = 17; break;
        case 27: offset = 249; break;
        case 28: offset = 133; break;
        case 29: offset = 2; break;
        case 30: offset = 107; break;
        case 31: offset = 173; break;
        case 32: offset = 37; break;
        case 33: offset = 206; break;
        case 34: offset = 112; break;
        case 35: offset = 106; break;
        case 36: offset = 140; break;
        case 37: offset = 141; break;
        case 38: offset = 212; break;
        case 39: offset = 172; break;
        case 40: offset = 30; break;
        case 41: offset = 130; break;
        case 42: offset = 116; break;
        case 43: offset = 155; break;
        case 44: offset = 213; break;
        case 45: offset = 87; break;
        case 46: offset = 145; break;
        case 47: offset = 99; break;
        case 48: offset = 167; break;
        case 49: offset = 118; break;
        case 50: offset = 217; break;
        case 51: offset = 94; break;
        case 52: offset = 0; break;
        case 53: offset = 59; break;
        case 54: offset = 170; break;
        case 55: offset = 81; break;
        case 56: offset = 48; break;
        case 57: offset = 121; break;
        case 58: offset = 24; break;
        case 59: offset = 52; break;
        case 60: offset = 245; break;
        case 61: offset = 248; break;
        case 62: offset = 1; break;
        case 63: offset = 201; break;
        case 64: offset = 89; break;
        case 65: offset = 125; break;
        case 66: offset = 230; break;
        case 67: offset = 95; break;
        case 68: offset = 8; break;
        case 69: offset = 202; break;
        case 70: offset = 214; break;
        case 71: offset = 216; break;
        case 72: offset = 28; break;
        case 73: offset = 134; break;
        case 74: offset = 228; break;
        case 75: offset = 253; break;
        case 76: offset = 90; break;
        case 77: offset = 254; break;
        case 78: offset = 76; break;
        case 79: offset = 40; break;
        case 80: offset = 227; break;
        case 81: offset = 33; break;
        case 82: offset = 19; break;
        case 83: offset = 192; break;
        case 84: offset = 39; break;
        case 85: offset = 174; break;
        case 86: offset = 207; break;
        case 87: offset = 62; break;
        case 88: offset = 46; break;
        case 89: offset = 152; break;
        case 90: offset = 3; break;
        case 91: offset = 119; break;
        case 92: offset = 246; break;
        case 93: offset = 47; break;
        case 94: offset = 102; break;
        case 95: offset = 6; break;
        case 96: offset = 38; break;
        case 97: offset = 113; break;
        case 98: offset = 124; break;
        case 99: offset = 143; break;
        case 100: offset = 58; break;
        case 101: offset = 57; break;
        case 102: offset = 22; break;
        case 103: offset = 54; break;
        case 104: offset = 109; break;
        case 105: offset = 223; break;
        case 106: offset = 15; break;
        case 107: offset = 36; break;
        case 108: offset = 61; break;
        case 109: offset = 242; break;
        case 110: offset = 226; break;
        case 111: offset = 82; break;
        case 112: offset = 16; break;
        case 113: offset = 165; break;
        case 114: offset = 159; break;
        case 115: offset = 9; break;
        case 116: offset = 49; break;
        case 117: offset = 224; break;
        case 118: offset = 196; break;
        case 119: offset = 78; break;
        case 120: offset = 236; break;
        case 121: offset = 32; break;
        case 122: offset = 186; break;
        case 123: offset = 129; break;
        case 124: offset = 111; break;
        case 125: offset = 211; break;
        case 126: offset = 219; break;
        case 127: offset = 132; break;
        case 128: offset = 189; break;
        case 129: offset = 114; break;
        case 130: offset = 84; break;
        case 131: offset = 73; break;
        case 132: offset = 151; break;
        case 133: offset = 235; break;
        case 134: offset = 135; break;
        case 135: offset = 153; break;
        case 136: offset = 188; break;
        case 137: offset = 67; break;
        case 138: offset = 208; break;
        case 139: offset = 25; break;
        case 140: offset = 149; break;
        case 141: offset = 240; break;
        case 142: offset = 198; break;
        case 143: offset = 80; break;
        case 144: offset = 100; break;
        case 145: offset = 181; break;
        case 146: offset = 77; break;
        case 147: offset = 177; break;
        case 148: offset = 120; break;
        case 149: offset = 92; break;
        case 150: offset = 237; break;
        case 151: offset = 162; break;
        case 152: offset = 185; break;
        case 153: offset = 178; break;
        case 154: offset = 42; break;
        case 155: offset = 187; break;
        case 156: offset = 222; break;
        case 157: offset = 142; break;
        case 158: offset = 168; break;
        case 159: offset = 83; break;
        case 160: offset = 29; break;
        case 161: offset = 69; break;
        case 162: offset = 4; break;
        case 163: offset = 88; break;
        case 164: offset = 50; break;
        case 165: offset = 72; break;
        case 166: offset = 232; break;
        case 167: offset = 101; break;
        case 168: offset = 195; break;
        case 169: offset = 110; break;
        case 170: offset = 225; break;
        case 171: offset = 183; break;
        case 172: offset = 68; break;
        case 173: offset = 209; break;
        case 174: offset = 11; break;
        case 175: offset = 60; break;
        case 176: offset = 70; break;
        case 177: offset = 71; break;
        case 178: offset = 156; break;
        case 179: offset = 239; break;
        case 180: offset = 56; break;
        case 181: offset = 86; break;
        case 182: offset = 148; break;
        case 183: offset = 108; break;
        case 184: offset = 45; break;
        case 185: offset = 252; break;
        case 186: offset = 123; break;
        case 187: offset = 23; break;
        case 188: offset = 126; break;
        case 189: offset = 98; break;
        case 190: offset = 166; break;
        case 191: offset = 180; break;
        case 192: offset = 190; break;
        case 193: offset = 51; break;
        case 194: offset = 147; break;
        case 195: offset = 215; break;
        case 196: offset = 41; break;
        case 197: offset = 250; break;
        case 198: offset = 157; break;
        case 199: offset = 163; break;
        case 200: offset = 14; break;
        case 201: offset = 117; break;
        case 202: offset = 220; break;
        case 203: offset = 193; break;
        case 204: offset = 241; break;
        case 205: offset = 234; break;
        case 206: offset = 210; break;
        case 207: offset = 231; break;
        case 208: offset = 144; break;
        case 209: offset = 93; break;
        case 210: offset = 79; break;
        case 211: offset = 10; break;
        case 212: offset = 43; break;
        case 213: offset = 199; break;
        case 214: offset = 91; break;
        case 215: offset = 154; break;
        case 216: offset = 160; break;
        case 217: offset = 150; break;
        case 218: offset = 105; break;
        case 219: offset = 247; break;
        case 220: offset = 137; break;
        case 221: offset = 131; break;
        case 222: offset = 191; break;
        case 223: offset = 53; break;
        case 224: offset = 251; break;
        case 225: offset = 21; break;
        case 226: offset = 96; break;
        case 227: offset = 238; break;
        case 228: offset = 161; break;
        case 229: offset = 26; break;
        case 230: offset = 221; break;
        case 231: offset = 164; break;
        case 232: offset = 55; break;
        case 233: offset = 229; break;
        case 234: offset = 136; break;
        case 235: offset = 115; break;
        case 236: offset = 65; break;
        case 237: offset = 12; break;
        case 238: offset = 179; break;
        case 239: offset = 146; break;
        case 240: offset = 7; break;
        case 241: offset = 194; break;
        case 242: offset = 27; break;
        case 243: offset = 34; break;
        case 244: offset = 44; break;
        case 245: offset = 255; break;
        case 246: offset = 74; break;
        case 247: offset = 203; break;
        case 248: offset = 103; break;
        case 249: offset = 104; break;
        case 250: offset = 244; break;
        case 251: offset = 158; break;
        case 252: offset = 64; break;
        case 253: offset = 5; break;
        case 254: offset = 75; break;
        default: offset = 138; break;
      }
      int mixed = seed ^ key;
      int low = (mixed & 0xff) - offset;
      if (low < 0) {
        low += 256;
      }
      int high = ((mixed & 0xffff) >>> 8) - offset;
      if (high < 0) {
        high += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char current = chars[i];
        if (parity == 0) {
          chars[i] = (char) (current ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (current ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
        }
      }
      internedStrings[index] = new String(chars).intern();
    }
    return internedStrings[index];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
