package com.intellij.ide.remote.session;

import com.intellij.account.actions.ActionFilter;
import com.intellij.ide.remote.ClientProject;
import com.intellij.ide.remote.ClientSession2;
import com.intellij.ide.remote.SessionHost;
import com.jetbrains.codeWithMe.model.MemberLookup;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Predicate;

public final class ObjectProxyHandler implements InvocationHandler {

  private final ClientSession2 target;

  // Substitution table that picks the start value for each decrypted string
  private static final int[] SEEDS = {
    197, 31, 239, 61, 56, 115, 88, 246, 137, 219,
    224, 59, 62, 176, 149, 245, 211, 145, 209, 109,
    244, 233, 87, 186, 161, 190, 107, 78, 193, 70,
    84, 136, 50, 27, 1, 80, 22, 66, 43, 16,
    112, 160, 103, 10, 125, 242, 231, 79, 0, 139,
    217, 142, 215, 172, 236, 21, 212, 119, 124, 130,
    199, 166, 168, 2, 141, 230, 32, 165, 157, 134,
    105, 99, 173, 163, 218, 238, 51, 128, 152, 210,
    177, 251, 53, 174, 255, 189, 15, 40, 228, 58,
    92, 116, 30, 162, 55, 96, 232, 248, 44, 155,
    181, 108, 74, 42, 225, 223, 60, 38, 135, 17,
    196, 47, 151, 237, 45, 26, 200, 113, 95, 164,
    235, 222, 156, 28, 64, 12, 20, 117, 208, 249,
    214, 93, 252, 73, 159, 253, 33, 37, 220, 34,
    63, 140, 83, 121, 207, 71, 19, 131, 54, 143,
    100, 57, 241, 254, 234, 129, 247, 138, 144, 184,
    146, 25, 97, 133, 170, 72, 67, 4, 158, 206,
    148, 180, 169, 229, 49, 114, 185, 202, 5, 48,
    188, 118, 7, 14, 198, 175, 216, 106, 111, 203,
    29, 179, 8, 98, 204, 201, 39, 213, 3, 250,
    86, 147, 65, 110, 52, 183, 194, 85, 6, 227,
    132, 82, 167, 76, 75, 153, 91, 182, 35, 102,
    90, 171, 195, 69, 89, 191, 101, 120, 77, 123,
    104, 243, 154, 46, 126, 18, 24, 178, 36, 192,
    240, 127, 187, 13, 68, 81, 205, 150, 122, 11,
    94, 221, 41, 9, 226, 23
  };

  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] STRING_CACHE;

  // Unpacks the encrypted string table
  static {
    String[] decoded = new String[38];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '\u001f';
    int position = -1;
    int[] rotation = {10, 26, 40, 116, 42, 114, 79};
    outer:
    while (true) {
      int mask = 35;
      position++;
      String part = packed.substring(position, position + partLength);
      int stage = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int index = 0;
        do {
          chars[index] = (char) (chars[index] ^ (mask ^ rotation[index % 7]));
          index++;
        } while (index < chars.length);
        String value = new String(chars).intern();
        decoded[count++] = value;
        position += partLength;
        if (stage == 0) {
          if (position < packedLength) {
            partLength = packed.charAt(position);
          }
          else {
            break outer;
          }
        }
        else {
          if (position < packedLength) {
            partLength = packed.charAt(position);
            continue outer;
          }
          packed = "";
          packedLength = "".length();
          partLength = '\u0006';
          position = -1;
        }
        mask = 93;
        position++;
        part = packed.substring(position, position + partLength);
        stage = 0;
      }
    }
    ENCRYPTED_STRINGS = decoded;
    STRING_CACHE = new String[38];
  }

  public ObjectProxyHandler(ClientSession2 target) {
    this.target = target;
  }

  /**
   * Creates an instance of the decrypted listener type and fills its fields from the current session.
   * Members are resolved through {@link MemberLookup} by numeric key.
   */
  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    long key = 129800686039537L;
    long projectKey = key ^ 0x6b4088358696L;
    long projectsKey = key ^ 0x1342a1403ad0L;
    long filterKey = key ^ 0x318fb9cd5824L;
    long hostKey = key ^ 0x56a020bc1f83L;
    long activityKey = key ^ 0x20db40e83ad4L;
    int activityHigh = (int) (activityKey >>> 32);
    int activityLow = (int) (activityKey << 32 >>> 32);
    long sessionValueKey = key ^ 0x104a13392778L;
    long projectFlagKey = key ^ 0x256cc63d3d31L;
    long sessionPairKey = key ^ 0x993b39b8784L;
    int sessionHigh = (int) (sessionPairKey >>> 32);
    int sessionLow = (int) (sessionPairKey << 32 >>> 32);
    long sourceKey = key ^ 0x49117ce45337L;
    long nameKey = key ^ 0x7dafa9aab664L;
    int nameHigh = (int) (nameKey >>> 32);
    int nameLow = (int) (nameKey << 32 >>> 32);
    long mapperKey = key ^ 0x154d8e3f94e9L;
    long mapKey = key ^ 0x74a933148a10L;
    long filterValueKey = key ^ 0x4c110e47f2ddL;
    int filterValueHigh = (int) (filterValueKey >>> 32);
    int filterValueLow = (int) (filterValueKey << 32 >>> 32);
    long ticketValueKey = key ^ 0xc51dbf23474L;
    long ticketFlagKey = key ^ 0x257e77253c45L;
    long ticketNameKey = key ^ 0xa8c1660e115L;
    long matchKey = key ^ 0x2d4f1cf660beL;
    long describeKey = key ^ 0x2bf0b18314e8L;
    long populateKey = key ^ 0x133d5420ce4L;
    long clockKey = key ^ 0x1480edcfbf45L;
    long clockPairKey = key ^ 0x5e8d8be1e77L;
    int clockHigh = (int) (clockPairKey >>> 32);
    int clockLow = (int) (clockPairKey << 32 >>> 32);
    long clockValueKey = key ^ 0x639360a68bdbL;
    boolean bypass = FlowState.bypass();
    Object[] callArgs;
    Method call;
    try {
      Class<?> listenerType = Class.forName(decrypt(-1815581640 - -2085, -1815581640 - 11660, (int) key));
      Constructor<?> constructor = listenerType.getDeclaredConstructor();
      callArgs = MemberLookup.args(new Object[0]);
      call = MemberLookup.method(8341919898996704362L, key);
      Object listener;
      try {
        listener = call.invoke(constructor, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        ClientSession2 session = (ClientSession2) MemberLookup.field(8341852783862197780L, key).get(this);
        callArgs = MemberLookup.args(projectKey);
        call = MemberLookup.method(8092267614134579854L, key);
        ClientProject project;
        try {
          project = (ClientProject) call.invoke(session, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        callArgs = MemberLookup.args(projectsKey);
        call = MemberLookup.method(8342053458590098527L, key);
        Iterable<?> projects;
        try {
          projects = (Iterable<?>) call.invoke(session, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        callArgs = MemberLookup.args(filterKey);
        call = MemberLookup.method(8101987613392766570L, key);
        ActionFilter filter;
        try {
          filter = (ActionFilter) call.invoke(project, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        HashMap<Object, Object> retainMap = new HashMap<>();
        HashMap<Object, Object> releaseMap = new HashMap<>();
        HashMap<Object, Object> restoreMap = new HashMap<>();
        callArgs = MemberLookup.args(hostKey);
        call = MemberLookup.method(8091968737447512991L, key);
        SessionHost host;
        try {
          host = (SessionHost) call.invoke(project, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Field activityField = listenerType.getDeclaredField(decrypt(-1815581640 - -2084, 1815581640 + 23105, (int) key));
        callArgs = MemberLookup.args(activityHigh, activityLow);
        call = MemberLookup.method(8103662404825854306L, key);
        Object activity;
        try {
          activity = call.invoke(host, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        callArgs = MemberLookup.args(listener, activity);
        call = MemberLookup.method(8341951042009050077L, key);
        try {
          call.invoke(activityField, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (!bypass) {
          if (filter != null) {
            Field sessionValueField = listenerType.getDeclaredField(decrypt(-1815581640 - -2087, 1815581640 + 3309, (int) key));
            callArgs = MemberLookup.args(sessionValueKey);
            call = MemberLookup.method(8342772245207306013L, key);
            Object sessionValue;
            try {
              sessionValue = call.invoke(session, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            callArgs = MemberLookup.args(listener, sessionValue);
            call = MemberLookup.method(8341951042009050077L, key);
            try {
              call.invoke(sessionValueField, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Field projectFlagField = listenerType.getDeclaredField(decrypt(-1815581640 - -2086, 1815581640 + 8315, (int) key));
            callArgs = MemberLookup.args(projectFlagKey);
            call = MemberLookup.method(8085295712500578452L, key);
            boolean projectFlag;
            try {
              projectFlag = (Boolean) call.invoke(project, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            callArgs = MemberLookup.args(listener, Boolean.valueOf(projectFlag));
            call = MemberLookup.method(8341951042009050077L, key);
            try {
              call.invoke(projectFlagField, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Field sessionPairField = listenerType.getDeclaredField(decrypt(-1815581640 - -2081, 1815581640 + 16288, (int) key));
            callArgs = MemberLookup.args(sessionHigh, sessionLow);
            call = MemberLookup.method(8342664754510019413L, key);
            Object sessionPair;
            try {
              sessionPair = call.invoke(session, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            callArgs = MemberLookup.args(listener, sessionPair);
            call = MemberLookup.method(8341951042009050077L, key);
            try {
              call.invoke(sessionPairField, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (filter instanceof EventListener) {
              EventListener eventListener = (EventListener) filter;
              Object source;
              String name;

              Field keyedField = listenerType.getDeclaredField(decrypt(-1815581640 - -2080, -1815581640 - 2189, (int) key));
              callArgs = MemberLookup.args(sourceKey);
              call = MemberLookup.method(8111204057700774110L, key);
              try {
                source = call.invoke(eventListener, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              callArgs = MemberLookup.args(nameHigh, nameLow);
              call = MemberLookup.method(8111854587798759326L, key);
              try {
                name = (String) call.invoke(eventListener, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              callArgs = MemberLookup.args(new KeyedMapper(mapperKey, name), mapKey);
              call = MemberLookup.method(8111185510196707036L, key);
              Object keyedValue;
              try {
                keyedValue = call.invoke(source, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              callArgs = MemberLookup.args(listener, keyedValue);
              call = MemberLookup.method(8341951042009050077L, key);
              try {
                call.invoke(keyedField, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              Field namedField = listenerType.getDeclaredField(decrypt(-1815581640 - -2083, -1815581640 - -1735, (int) key));
              callArgs = MemberLookup.args(sourceKey);
              call = MemberLookup.method(8111204057700774110L, key);
              try {
                source = call.invoke(eventListener, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              callArgs = MemberLookup.args(nameHigh, nameLow);
              call = MemberLookup.method(8111854587798759326L, key);
              try {
                name = (String) call.invoke(eventListener, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              callArgs = MemberLookup.args(new NamedMapper(name), mapKey);
              call = MemberLookup.method(8111185510196707036L, key);
              Object namedValue;
              try {
                namedValue = call.invoke(source, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              callArgs = MemberLookup.args(listener, namedValue);
              call = MemberLookup.method(8341951042009050077L, key);
              try {
                call.invoke(namedField, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              Field defaultField = listenerType.getDeclaredField(decrypt(-1815581640 - -2082, 1815581640 + 17854, (int) key));
              callArgs = MemberLookup.args(sourceKey);
              call = MemberLookup.method(8111204057700774110L, key);
              try {
                source = call.invoke(eventListener, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              callArgs = MemberLookup.args(new DefaultMapper(), mapKey);
              call = MemberLookup.method(8111185510196707036L, key);
              Object defaultValue;
              try {
                defaultValue = call.invoke(source, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              callArgs = MemberLookup.args(listener, defaultValue);
              call = MemberLookup.method(8341951042009050077L, key);
              try {
                call.invoke(defaultField, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              Field flagField = listenerType.getDeclaredField(decrypt(-1815581640 - -2077, -1815581640 - -4892, (int) key));
              Boolean expectedFlag = Boolean.TRUE;
              callArgs = MemberLookup.args(sourceKey);
              call = MemberLookup.method(8111204057700774110L, key);
              try {
                source = call.invoke(eventListener, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              callArgs = MemberLookup.args(new FlagMapper(decrypt(-1815581640 - -2076, -1815581640 - 22396, (int) key)), mapKey);
              call = MemberLookup.method(8111185510196707036L, key);
              Object flagValue;
              try {
                flagValue = call.invoke(source, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              callArgs = MemberLookup.args(listener, Boolean.valueOf(expectedFlag.equals(flagValue)));
              call = MemberLookup.method(8341951042009050077L, key);
              try {
                call.invoke(flagField, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            else {
              Field filterValueField = listenerType.getDeclaredField(decrypt(-1815581640 - -2079, -1815581640 - 26046, (int) key));
              callArgs = MemberLookup.args(filterValueHigh, filterValueLow);
              call = MemberLookup.method(8111940073554526472L, key);
              Object filterValue;
              try {
                filterValue = call.invoke(filter, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              callArgs = MemberLookup.args(listener, filterValue);
              call = MemberLookup.method(8341951042009050077L, key);
              try {
                call.invoke(filterValueField, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              if (filter instanceof TicketResult) {
                TicketResult ticket = (TicketResult) filter;
                Field ticketValueField = listenerType.getDeclaredField(decrypt(-1815581640 - -2078, -1815581640 - 4298, (int) key));
                callArgs = MemberLookup.args(ticketValueKey);
                call = MemberLookup.method(8345183033413288377L, key);
                Object ticketValue;
                try {
                  ticketValue = call.invoke(ticket, callArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                callArgs = MemberLookup.args(listener, ticketValue);
                call = MemberLookup.method(8341951042009050077L, key);
                try {
                  call.invoke(ticketValueField, callArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                callArgs = MemberLookup.args(ticketFlagKey);
                call = MemberLookup.method(8088006547848201484L, key);
                boolean ticketFlag;
                try {
                  ticketFlag = (Boolean) call.invoke(ticket, callArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (ticketFlag) {
                  callArgs = MemberLookup.args(ticketNameKey);
                  call = MemberLookup.method(8345447563002776798L, key);
                  String ticketName;
                  try {
                    ticketName = (String) call.invoke(ticket, callArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Field matchField = listenerType.getDeclaredField(decrypt(-1815581640 - -2073, 1815581640 - 1559, (int) key));
                  boolean matched;
                  if (ticketName == null) {
                    matched = true;
                  }
                  else {
                    callArgs = MemberLookup.args(ticketName.split(""));
                    call = MemberLookup.method(8342108719762114360L, key);
                    Object parts;
                    try {
                      parts = call.invoke(null, callArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    callArgs = MemberLookup.noArgs();
                    call = MemberLookup.method(8117396334969313699L, key);
                    Object partStream;
                    try {
                      partStream = call.invoke(parts, callArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    String expected = decrypt(-1815581640 - -2072, -1815581640 - 26678, (int) key);
                    callArgs = MemberLookup.args(partStream, (Predicate<String>) candidate -> expected.equals(candidate), matchKey);
                    call = MemberLookup.method(8080650600430382848L, key);
                    Object found;
                    try {
                      found = call.invoke(null, callArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    callArgs = MemberLookup.noArgs();
                    call = MemberLookup.method(8116458676067744682L, key);
                    try {
                      matched = (Boolean) call.invoke(found, callArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  callArgs = MemberLookup.args(listener, Boolean.valueOf(matched));
                  call = MemberLookup.method(8341951042009050077L, key);
                  try {
                    call.invoke(matchField, callArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
            }

            Field describeField = listenerType.getDeclaredField(decrypt(-1815581640 - -2075, 1815581640 + 23861, (int) key));
            callArgs = MemberLookup.args(filter, describeKey);
            call = MemberLookup.method(8342878027734564617L, key);
            Object description;
            try {
              description = call.invoke(null, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            callArgs = MemberLookup.args(listener, description);
            call = MemberLookup.method(8341951042009050077L, key);
            try {
              call.invoke(describeField, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            callArgs = MemberLookup.args(host, filter, populateKey, restoreMap, retainMap, releaseMap);
            call = MemberLookup.method(8342832313841941702L, key);
            try {
              call.invoke(null, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          Field clockField = listenerType.getDeclaredField(decrypt(-1815581640 - -2074, -1815581640 - 11898, (int) key));
          callArgs = MemberLookup.args(clockKey);
          call = MemberLookup.method(8354682163660627755L, key);
          Object clock;
          try {
            clock = call.invoke(null, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          callArgs = MemberLookup.args(clockHigh, clockLow);
          call = MemberLookup.method(8123729384037764449L, key);
          Object clockValue;
          try {
            clockValue = call.invoke(clock, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          callArgs = MemberLookup.args(clockValueKey);
          call = MemberLookup.method(8342237893247853938L, key);
          Object clockResult;
          try {
            clockResult = call.invoke(clockValue, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          callArgs = MemberLookup.args(listener, clockResult);
          call = MemberLookup.method(8341951042009050077L, key);
          try {
            call.invoke(clockField, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Iterator<?> iterator = projects.iterator();
        while (true) {
          callArgs = MemberLookup.noArgs();
          call = MemberLookup.method(8116458676067744682L, key);
          boolean hasNext;
          try {
            hasNext = (Boolean) call.invoke(iterator, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (hasNext) {
            callArgs = MemberLookup.noArgs();
            call = MemberLookup.method(8116369183372361460L, key);
            Object next;
            try {
              next = call.invoke(iterator, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ClientProject nextProject = (ClientProject) next;
            callArgs = MemberLookup.args(filterKey);
            call = MemberLookup.method(8101987613392766570L, key);
            ActionFilter nextFilter;
            try {
              nextFilter = (ActionFilter) call.invoke(nextProject, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!bypass) {
              if (nextFilter != null) {
                callArgs = MemberLookup.args(hostKey);
                call = MemberLookup.method(8091968737447512991L, key);
                Object nextHost;
                try {
                  nextHost = call.invoke(nextProject, callArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                callArgs = MemberLookup.args(nextHost, nextFilter, populateKey, restoreMap, retainMap, releaseMap);
                call = MemberLookup.method(8342832313841941702L, key);
                try {
                  call.invoke(null, callArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              continue;
            }
          }
          else {
            Field retainField = listenerType.getDeclaredField(decrypt(-1815581640 - -2069, -1815581640 - 1129, (int) key));
            Map<?, ?> retainCopy;
            boolean retainEmpty = false;
            if (!bypass) {
              callArgs = MemberLookup.noArgs();
              call = MemberLookup.method(8100983963940823928L, key);
              try {
                retainEmpty = (Boolean) call.invoke(retainMap, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (retainEmpty) {
              callArgs = MemberLookup.noArgs();
              call = MemberLookup.method(8342494290593319236L, key);
              try {
                retainCopy = (Map<?, ?>) call.invoke(null, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            else {
              callArgs = MemberLookup.args(retainMap);
              call = MemberLookup.method(8342335561605644847L, key);
              try {
                retainCopy = (Map<?, ?>) call.invoke(null, callArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            callArgs = MemberLookup.args(listener, retainCopy);
            call = MemberLookup.method(8341951042009050077L, key);
            try {
              call.invoke(retainField, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          Field releaseField = listenerType.getDeclaredField(decrypt(-1815581640 - -2068, -1815581640 - 15742, (int) key));
          Map<?, ?> releaseCopy;
          boolean releaseEmpty = false;
          if (!bypass) {
            callArgs = MemberLookup.noArgs();
            call = MemberLookup.method(8100983963940823928L, key);
            try {
              releaseEmpty = (Boolean) call.invoke(releaseMap, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (releaseEmpty) {
            callArgs = MemberLookup.noArgs();
            call = MemberLookup.method(8342494290593319236L, key);
            try {
              releaseCopy = (Map<?, ?>) call.invoke(null, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else {
            callArgs = MemberLookup.args(releaseMap);
            call = MemberLookup.method(8342335561605644847L, key);
            try {
              releaseCopy = (Map<?, ?>) call.invoke(null, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          callArgs = MemberLookup.args(listener, releaseCopy);
          call = MemberLookup.method(8341951042009050077L, key);
          try {
            call.invoke(releaseField, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Field restoreField = listenerType.getDeclaredField(decrypt(-1815581640 - -2071, -1815581640 - 26532, (int) key));
          Map<?, ?> restoreCopy;
          boolean restoreEmpty = false;
          if (!bypass) {
            callArgs = MemberLookup.noArgs();
            call = MemberLookup.method(8100983963940823928L, key);
            try {
              restoreEmpty = (Boolean) call.invoke(restoreMap, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (restoreEmpty) {
            callArgs = MemberLookup.noArgs();
            call = MemberLookup.method(8342494290593319236L, key);
            try {
              restoreCopy = (Map<?, ?>) call.invoke(null, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else {
            callArgs = MemberLookup.args(restoreMap);
            call = MemberLookup.method(8342335561605644847L, key);
            try {
              restoreCopy = (Map<?, ?>) call.invoke(null, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          callArgs = MemberLookup.args(listener, restoreCopy);
          call = MemberLookup.method(8341951042009050077L, key);
          try {
            call.invoke(restoreField, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          break;
        }
      }
      catch (Throwable failure) {
        Method failureMethod = listenerType.getDeclaredMethod(decrypt(-1815581640 - -2065, -1815581640 - 17909, (int) key), listenerType);
        callArgs = MemberLookup.args(null, new Object[]{});
        call = MemberLookup.method(8342154003982846967L, key);
        try {
          call.invoke(failureMethod, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw failure;
      }

      Method completeMethod = listenerType.getDeclaredMethod(decrypt(-1815581640 - -2070, -1815581640 - 27167, (int) key), listenerType);
      callArgs = MemberLookup.args(null, new Object[]{});
      call = MemberLookup.method(8342154003982846967L, key);
      try {
        call.invoke(completeMethod, callArgs);
        return listener;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      return null;
    }
  }

  private static String describeTarget(ActionFilter filter, long key) throws Throwable {
    long flagSourceKey = key ^ 0x62e1cd6747dfL;
    long flagCheckKey = key ^ 0x5f5982979ef8L;
    long firstKey = key ^ 0x2a33a4a33b4dL;
    long secondKey = key ^ 0xf8057e653b3L;
    int secondHigh = (int) (secondKey >>> 32);
    int secondLow = (int) (secondKey << 32 >>> 32);
    long thirdKey = key ^ 0x4da51b8efe67L;
    long fourthKey = key ^ 0x38ab2973dca1L;
    int fourthHigh = (int) (fourthKey >>> 32);
    int fourthLow = (int) (fourthKey << 32 >>> 32);
    long fifthKey = key ^ 0x4335fc58ce81L;
    boolean bypass = FlowState.bypass();
    Object[] callArgs;
    Method call;

    int matched = filter instanceof Marker ? 1 : 0;
    if (!bypass) {
      if (matched != 0) {
        return decrypt(575397300 - 32020, 575397300 - (char) -30737, (int) key);
      }
      matched = filter instanceof EventListener ? 1 : 0;
      if (matched != 0) {
        EventListener listener = (EventListener) filter;
        Boolean expected = Boolean.TRUE;
        callArgs = MemberLookup.args(flagSourceKey);
        call = MemberLookup.method(7239785909581063222L, key);
        Object source;
        try {
          source = call.invoke(listener, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        callArgs = MemberLookup.args(new FlagCheck(), flagCheckKey);
        call = MemberLookup.method(7239698920733076020L, key);
        Object flag;
        try {
          flag = call.invoke(source, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        matched = expected.equals(flag) ? 1 : 0;
        if (key >= 0L) {
          if (matched != 0) {
            return decrypt(575397300 - 32020, 575397300 - (char) -30737, (int) key);
          }
          matched = filter instanceof TicketResult ? 1 : 0;
        }
      }
      else {
        matched = filter instanceof TicketResult ? 1 : 0;
      }
    }

    String prefix;
    if (key > 0L) {
      if (matched == 0) {
        prefix = "";
      }
      else {
        matched = 575397300 - 32017;
        prefix = decrypt(matched, -575397300 - -28254, (int) key);
      }
    }
    else {
      prefix = decrypt(matched, -575397300 - -28254, (int) key);
    }

    // Checks the filter's flags one after another; the first one set picks the suffix
    callArgs = MemberLookup.args(firstKey);
    call = MemberLookup.method(7431062016126360598L, key);
    int state;
    try {
      state = ((Boolean) call.invoke(filter, callArgs)).booleanValue() ? 1 : 0;
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    if (key > 0L && !bypass) {
      if (state != 0) {
        return prefix + decrypt(575397300 - 32018, -575397300 - -(char) -21932, (int) key);
      }
      callArgs = MemberLookup.args(secondHigh, secondLow);
      call = MemberLookup.method(7434909712353462347L, key);
      try {
        state = ((Boolean) call.invoke(filter, callArgs)).booleanValue() ? 1 : 0;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    if (key > 0L && !bypass) {
      if (state != 0) {
        return prefix + decrypt(575397300 - 32007, 575397300 - (char) -16454, (int) key);
      }
      callArgs = MemberLookup.args(thirdKey);
      call = MemberLookup.method(7430953938857413456L, key);
      try {
        state = ((Boolean) call.invoke(filter, callArgs)).booleanValue() ? 1 : 0;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    if (key >= 0L && !bypass) {
      if (state != 0) {
        return prefix + decrypt(575397300 - 32008, -575397300 - -(char) -25631, (int) key);
      }
      callArgs = MemberLookup.args(fourthHigh, fourthLow);
      call = MemberLookup.method(7431198565675345885L, key);
      try {
        state = ((Boolean) call.invoke(filter, callArgs)).booleanValue() ? 1 : 0;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    if (!bypass) {
      if (state != 0) {
        return prefix + decrypt(575397300 - 32005, -575397300 - -(char) -22962, (int) key);
      }
      callArgs = MemberLookup.args(fifthKey);
      call = MemberLookup.method(7431092170824038492L, key);
      try {
        state = ((Boolean) call.invoke(filter, callArgs)).booleanValue() ? 1 : 0;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    if (key > 0L) {
      if (state != 0) {
        return prefix + decrypt(575397300 - 32006, -575397300 - -(char) -22858, (int) key);
      }
      state = 575397300 - 32011;
    }
    return prefix + decrypt(state, 575397300 - (char) -30683, (int) key);
  }

  private static void populateFields(SessionHost host,
                                     ActionFilter filter,
                                     long key,
                                     Map<Object, Object> entries,
                                     Map<Object, Object> labels,
                                     Map<Object, Object> dates) throws Throwable {
    long idKey = key ^ 0x21e895aa3630L;
    int idHigh = (int) (idKey >>> 32);
    int idLow = (int) (idKey << 32 >>> 32);
    long describeKey = key ^ 0x6889e4257e12L;
    long dateKey = key ^ 0x4d22db05fe39L;
    int dateHigh = (int) (dateKey >>> 32);
    int dateLow = (int) (dateKey << 32 >>> 32);
    long flagKey = key ^ 0x254333274bbfL;
    int flagHigh = (int) (flagKey >>> 32);
    int flagLow = (int) (flagKey << 32 >>> 32);
    Object[] callArgs;
    Method call;

    callArgs = MemberLookup.args(idHigh, idLow);
    call = MemberLookup.method(8976236141834878342L, key);
    String id;
    try {
      id = (String) call.invoke(host, callArgs);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    callArgs = MemberLookup.args(host, filter, describeKey);
    call = MemberLookup.method(9161125324064641152L, key);
    String label;
    try {
      label = (String) call.invoke(null, callArgs);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    callArgs = MemberLookup.args(dateHigh, dateLow);
    call = MemberLookup.method(8968751219920817644L, key);
    Date date;
    try {
      date = (Date) call.invoke(filter, callArgs);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }

    Class<?> entryType = Class.forName(decrypt(1183431030 + (char) -16594, 1183431030 + 26731, (int) key));
    Constructor<?> constructor = entryType.getDeclaredConstructor();
    callArgs = MemberLookup.args(new Object[0]);
    call = MemberLookup.method(9160447814003853454L, key);
    Object entry;
    try {
      entry = call.invoke(constructor, callArgs);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }

    Field idField = entryType.getDeclaredField(decrypt(1183431030 + (char) -16591, 1183431030 + (char) -26478, (int) key));
    callArgs = MemberLookup.args(entry, id);
    call = MemberLookup.method(9160481576551982905L, key);
    try {
      call.invoke(idField, callArgs);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Field labelField = entryType.getDeclaredField(decrypt(1183431030 + (char) -16592, -1183431030 + -(char) -32552, (int) key));
    callArgs = MemberLookup.args(entry, label);
    call = MemberLookup.method(9160481576551982905L, key);
    try {
      call.invoke(labelField, callArgs);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Field dateField = entryType.getDeclaredField(decrypt(1183431030 + (char) -16579, 1183431030 + 20776, (int) key));
    callArgs = MemberLookup.args(entry, date);
    call = MemberLookup.method(9160481576551982905L, key);
    try {
      call.invoke(dateField, callArgs);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Field flagField = entryType.getDeclaredField(decrypt(1183431030 + (char) -16605, 1183431030 + (char) -32658, (int) key));
    callArgs = MemberLookup.args(flagHigh, flagLow);
    call = MemberLookup.method(9160937637843767367L, key);
    boolean flag;
    try {
      flag = (Boolean) call.invoke(filter, callArgs);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    callArgs = MemberLookup.args(entry, Boolean.valueOf(flag));
    call = MemberLookup.method(9160481576551982905L, key);
    try {
      call.invoke(flagField, callArgs);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }

    boolean active = FlowState.active();
    callArgs = MemberLookup.args(id, entry);
    call = MemberLookup.method(8974088003198362077L, key);
    try {
      call.invoke(entries, callArgs);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    if (active && label != null) {
      callArgs = MemberLookup.args(id, label);
      call = MemberLookup.method(8974088003198362077L, key);
      try {
        call.invoke(labels, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    if (active && date != null) {
      callArgs = MemberLookup.args(id, date);
      call = MemberLookup.method(8974088003198362077L, key);
      try {
        call.invoke(dates, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
  }

  private static String describeValue(SessionHost host, Object value, long key) throws Throwable {
    long sourceKey = key ^ 0x20ab4d8321c1L;
    long mapKey = key ^ 0x1d130273f8e6L;
    long nameKey = key ^ 0x141598cdc492L;
    int nameHigh = (int) (nameKey >>> 32);
    int nameLow = (int) (nameKey << 32 >>> 32);
    long labelKey = key ^ 0x5da6333f68c1L;
    long listenerKey = key ^ 0x20ab4d8321c1L;
    long ticketKey = key ^ 0x459f2e1f6bbfL;
    long hostKey = key ^ 0x4961718f4822L;
    int hostHigh = (int) (hostKey >>> 32);
    int hostLow = (int) (hostKey << 32 >>> 32);
    long formatKey = key ^ 0x79a95d9ee88bL;
    int formatHigh = (int) (formatKey >>> 32);
    int formatLow = (int) (formatKey << 32 >>> 32);
    long ticketFlagKey = key ^ 0x4cc446424eb3L;
    long ticketLabelKey = key ^ 0x7bc1edd272e4L;
    long markerKey = key ^ 0x25ab3f20802bL;
    int markerHigh = (int) (markerKey >>> 32);
    int markerLow = (int) (markerKey << 32 >>> 32);
    boolean active = FlowState.active();
    Object[] callArgs;
    Method call;

    boolean matched = value instanceof FeatureFlags;
    if (active) {
      if (matched) {
        FeatureFlags flags = (FeatureFlags) value;
        callArgs = MemberLookup.args(sourceKey);
        call = MemberLookup.method(89921350039539755L, key);
        Object source;
        try {
          source = call.invoke(flags, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        callArgs = MemberLookup.args(new ValueMapper(), mapKey);
        call = MemberLookup.method(173056005196123178L, key);
        Object mapped;
        try {
          mapped = call.invoke(source, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && mapped != null) {
          callArgs = MemberLookup.args(nameHigh, nameLow);
          call = MemberLookup.method(89824404097365538L, key);
          String name;
          try {
            name = (String) call.invoke(flags, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String text = String.valueOf(mapped);
          return decrypt(-1565631150 - -(char) -22216, -1565631150 - -(char) -5247, (int) key) + name + "" + text;
        }
        matched = active;
        if (key > 0L) {
          return null;
        }
      }
      else {
        matched = value instanceof IdentityMarker;
      }
    }

    if (key >= 0L && active) {
      if (matched) {
        IdentityMarker marker = (IdentityMarker) value;
        callArgs = MemberLookup.args(nameHigh, nameLow);
        call = MemberLookup.method(89824404097365538L, key);
        String name;
        try {
          name = (String) call.invoke(marker, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        callArgs = MemberLookup.args(labelKey);
        call = MemberLookup.method(89955578992637175L, key);
        String label;
        try {
          label = (String) call.invoke(marker, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return decrypt(-1565631150 - -(char) -22217, 1565631150 - (char) -1842, (int) key) + name + "" + label;
      }
      matched = value instanceof EventListener;
    }

    if (key >= 0L && active) {
      if (matched) {
        EventListener listener = (EventListener) value;
        callArgs = MemberLookup.args(listenerKey);
        call = MemberLookup.method(173002278017516072L, key);
        Object source;
        try {
          source = call.invoke(listener, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        callArgs = MemberLookup.args(new IdMapper(), mapKey);
        call = MemberLookup.method(173056005196123178L, key);
        Object mapped;
        try {
          mapped = call.invoke(source, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (mapped != null) {
          String text = String.valueOf(mapped);
          return decrypt(-1565631150 - -(char) -22218, -1565631150 - -(char) -19444, (int) key) + text;
        }
        return null;
      }
      matched = value instanceof TicketResult;
    }

    Object dateSource = value;
    boolean readMarker;
    if (!active) {
      if (!matched) {
        return null;
      }
      readMarker = true;
    }
    else {
      if (matched) {
        TicketResult ticket = (TicketResult) value;
        callArgs = MemberLookup.args(ticketKey);
        call = MemberLookup.method(79057559716216129L, key);
        String name;
        try {
          name = (String) call.invoke(ticket, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (name != null) {
          callArgs = MemberLookup.args(hostHigh, hostLow);
          call = MemberLookup.method(181155259206484884L, key);
          Object hostValue;
          try {
            hostValue = call.invoke(host, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          callArgs = MemberLookup.args(formatHigh, hostValue, formatLow);
          call = MemberLookup.method(85810499500677696L, key);
          String formatted;
          try {
            formatted = (String) call.invoke(null, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return decrypt(-1565631150 - -(char) -22211, -1565631150 - -(char) -3214, (int) key) + formatted + "" + name;
        }
        callArgs = MemberLookup.args(ticketFlagKey);
        call = MemberLookup.method(200470245731858426L, key);
        boolean ticketFlag;
        try {
          ticketFlag = (Boolean) call.invoke(ticket, callArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!ticketFlag) {
          callArgs = MemberLookup.args(ticketLabelKey);
          call = MemberLookup.method(83149412922465091L, key);
          String label;
          try {
            label = (String) call.invoke(ticket, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if ("".equals(label)) {
            return "";
          }
        }
        if (key >= 0L) {
          return null;
        }
      }
      readMarker = key > 0L;
      if (readMarker && !(dateSource instanceof Marker)) {
        return null;
      }
    }

    if (readMarker) {
      Marker marker = (Marker) dateSource;
      callArgs = MemberLookup.args(markerHigh, markerLow);
      call = MemberLookup.method(90057102522947843L, key);
      try {
        dateSource = call.invoke(marker, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    Date date = (Date) dateSource;
    callArgs = MemberLookup.noArgs();
    call = MemberLookup.method(200406932421988502L, key);
    long time;
    try {
      time = (Long) call.invoke(date, callArgs);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    return decrypt(-1565631150 - -(char) -22212, 1565631150 - (char) -19073, (int) key) + time;
  }

  // Decrypts the string at the slot chosen by index and key, caching the result
  private static String decrypt(int index, int salt, int key) {
    int slot = (index ^ key ^ 0x5ac) & 0xffff;
    if (STRING_CACHE[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      int seed = SEEDS[chars[0] & 0xff];
      int mixed = salt ^ key;
      int even = (mixed & 0xff) - seed;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - seed;
      if (odd < 0) {
        odd += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (chars[position] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[position]) & 0xff;
        }
      }
      STRING_CACHE[slot] = new String(chars).intern();
    }
    return STRING_CACHE[slot];
  }
}
