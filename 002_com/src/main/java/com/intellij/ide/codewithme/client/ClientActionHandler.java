package com.intellij.ide.codewithme.client;

import com.intellij.common.core.Descriptor;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.codewithme.LinkFactory;
import com.intellij.ide.codewithme.SessionHost;
import com.intellij.ide.dialogs.AgreementSource;
import com.intellij.ide.dialogs.ComponentHolder;
import com.intellij.ide.dialogs.ComponentKey;
import com.intellij.ide.dialogs.SessionContext;
import com.intellij.ide.consent.Channel;
import com.intellij.ide.eventlog.Event;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ModelAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

// Fields and methods are resolved by numeric keys through ModelAccess and invoked reflectively.
public class ClientActionHandler extends ReflectiveSignalProxy implements ActionHandler {

  private static final Logger log;
  private final Map<SessionHost, AgreementGroup> groups;
  private final AgreementSource session;
  private final Channel connection;
  private final Executor executor = AppExecutorUtil.getAppExecutorService();
  private static final String[] encodedStrings2;
  private static final String[] decodedStrings;

  // Decrypts the string table.
  static {
    String[] strings = new String[9];
    int count = 0;
    String encoded = "";
    int encodedLength = ""
        .length();
    char chunkLength = '+';
    int offset = -1;
    outer:
    while (true) {
      int seed = 77;
      offset++;
      String chunk = encoded.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int previousMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int keySeed = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        }
        else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int savedLimit = limit;
            char[] savedBuffer = buffer;
            int savedSeed = keySeed;
            limit = savedLimit;
            if (savedLimit <= position) {
              String decoded = new String(buffer).intern();
              int limitCopy = limit;
              switch (currentMode) {
                case 0:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    break;
                  }
                  encodedStrings2 = strings;
                  decodedStrings = new String[9];
                  log = Logger.getInstance(ClientActionHandler.class);
                  break outer;
                default:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    continue outer;
                  }
                  encoded = "";
                  encodedLength = "".length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              seed = 50;
              offset++;
              chunk = encoded.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int maskSeed = keySeed;
          char[] target = buffer;
          int slot = position;
          while (true) {
            char[] targetChars = target;
            int targetSlot = slot;
            int seedCopy = maskSeed;
            char original = target[slot];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 25;
                break;
              case 1:
                mask = 1;
                break;
              case 2:
                mask = 95;
                break;
              case 3:
                mask = 67;
                break;
              case 4:
                mask = 8;
                break;
              case 5:
                mask = 82;
                break;
              default:
                mask = 101;
                break;
            }
            targetChars[targetSlot] = (char)(original ^ (seedCopy ^ mask));
            position++;
            if (keySeed != 0) {
              pending = 1;
              break;
            }
            maskSeed = keySeed;
            target = buffer;
            slot = keySeed;
          }
        }
      }
    }
  }

  ClientActionHandler(@NotNull Channel connection, @NotNull long key, @NotNull AgreementSource session, @NotNull Map groups)
      throws IllegalAccessException {
    super(key ^ 0x142f4f636494L, (ComponentKey)ModelAccess.field(2283060017731313205L, key).get(null));
    long initKey = key ^ 0x39587d48ae9cL;
    long setupKey = key ^ 0x54229f5df85bL;
    int setupHigh = (int)(setupKey >>> 32);
    int setupLow = (int)(setupKey << 32 >>> 32);
    if (connection == null) {
      argumentError(0);
    }
    if (session == null) {
      argumentError(1);
    }
    if (groups == null) {
      argumentError(2);
    }
    try {
      this.groups = groups;
      this.session = session;
      this.connection = connection;
      Object[] initArguments = ModelAccess.args(initKey);
      Method initMethod = ModelAccess.method(2237881213561742532L, key);
      try {
        initMethod.invoke(this, initArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setupArguments = ModelAccess.args(setupHigh, setupLow);
      Method setupMethod = ModelAccess.method(2236427801474062624L, key);
      try {
        setupMethod.invoke(this, setupArguments);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public void dispatch(long key) {
    try {
      long derivedKey = key ^ 0x7a5cee93e0aaL;
      int derivedHigh = (int)(derivedKey >>> 32);
      int derivedLow = (int)(derivedKey << 32 >>> 32);
      Object target = ModelAccess.field(7416298555293255606L, key).get(this);
      Object[] arguments = ModelAccess.args(derivedHigh, null, derivedLow);
      Method method = ModelAccess.method(7325480076163239751L, key);
      try {
        method.invoke(target, arguments);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public void refresh(long key) {
    try {
      Object[] arguments = ModelAccess.args(key ^ 0x3ad4ec1a8405L,
          ModelAccess.field(-8395872963770078682L, key).get(this), true, null);
      Method method = ModelAccess.method(-8629165170109380944L, key);
      try {
        method.invoke(null, arguments);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public void handleEvent(int keyHigh, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long derivedKey = key ^ 0x474d80cfd27bL;
      Object target = ModelAccess.field(802972635550395001L, key).get(this);
      Object[] arguments = ModelAccess.args(derivedKey);
      Method method = ModelAccess.method(604771571753333501L, key);
      try {
        method.invoke(target, arguments);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public void openUrl(long key) {
    try {
      Object target = ModelAccess.field(-5388451260505117871L, key).get(this);
      Object[] arguments = ModelAccess.args((Runnable)() -> {
        try {
          long browseKey = 98999480002207L;
          long urlKey = browseKey ^ 0x3d4b2c86bb1dL;
          try {
            Object[] urlArguments = ModelAccess.args(urlKey);
            Method urlMethod = ModelAccess.method(-6408362168313149395L, browseKey);
            String url;
            try {
              url = (String)urlMethod.invoke(null, urlArguments);
            }
            catch (InvocationTargetException thrown) {
              throw thrown.getTargetException();
            }
            BrowserUtil.browse(url);
          }
          catch (Exception error) {
            ((Logger)ModelAccess.field(-6605603461640928479L, browseKey).get(null)).error(error);
          }
        }
        catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method method = ModelAccess.method(-5360148707450714989L, key);
      try {
        method.invoke(target, arguments);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private void verifyState(long key) {
    try {
      long derivedKey = key ^ 0x442e4a6b2976L;
      Object target = ModelAccess.field(-5651898258050231596L, key).get(this);
      Object[] arguments = ModelAccess.args(derivedKey);
      Method method = ModelAccess.method(-5605533649322731844L, key);
      SessionHost host;
      try {
        host = (SessionHost)method.invoke(target, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      IllegalStateException stateError;
      try {
        Object result = host;
        InvocationTargetException invocationError;
        if (key > 0L) {
          if (result == null) {
            return;
          }
          Object holder = ModelAccess.field(-5651977544750511666L, key).get(this);
          Object[] holderArguments = ModelAccess.args(host);
          Method holderMethod = ModelAccess.method(-5576940200298501859L, key);
          try {
            result = holderMethod.invoke(holder, holderArguments);
          }
          catch (InvocationTargetException thrown) {
            invocationError = thrown;
            throw invocationError.getTargetException();
          }
        }
        boolean accepted;
        try {
          if (false) {
            throw (InvocationTargetException)null;
          }
          accepted = (Boolean)result;
        }
        catch (InvocationTargetException thrown) {
          invocationError = thrown;
          throw invocationError.getTargetException();
        }
        if (accepted) {
          return;
        }
      }
      catch (IllegalStateException caught) {
        try {
          throw passThrough(caught);
        }
        catch (IllegalStateException rethrown) {
          stateError = rethrown;
          throw passThrough(stateError);
        }
      }
      try {
        throw new IllegalStateException(decode(1622384460 - 8467, -1622384460 - -(char)-24859, (int)key));
      }
      catch (IllegalStateException created) {
        stateError = created;
      }
      throw passThrough(stateError);
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private void updateState(int keyHigh, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long firstLookupKey = key ^ 0x3b4bf2fdc3f0L;
      int firstLookupHigh = (int)(firstLookupKey >>> 32);
      int firstLookupLow = (int)(firstLookupKey << 32 >>> 32);
      long assignKey = key ^ 0x2d8d844cbe62L;
      long secondLookupKey = key ^ 0x10bb5b152e54L;
      int secondLookupHigh = (int)(secondLookupKey >>> 32);
      int secondLookupLow = (int)(secondLookupKey << 32 >>> 32);
      long groupFactoryKey = key ^ 0x77e8fb9c9a52L;
      long currentHostKey = key ^ 0x2954a87e7fb1L;
      long pairListenerKey = key ^ 0x705907bb2616L;
      long eventListenerKey = key ^ 0x46ccc4ce1fb2L;
      long selectedHostKey = key ^ 0x21535a95486L;
      int selectedHostHigh = (int)(selectedHostKey >>> 32);
      int selectedHostLow = (int)(selectedHostKey << 32 >>> 32);
      long contextKey = key ^ 0x77be24475ea4L;
      int contextHigh = (int)(contextKey >>> 32);
      int contextLow = (int)(contextKey << 32 >>> 32);
      long groupLookupKey = key ^ 0x8038cf60064L;
      long contextAssignKey = key ^ 0x2d8d844cbe62L;
      long holderListenerKey = key ^ 0x46ccc4ce1fb2L;
      long registrationKey = key ^ 0x303639015ac9L;
      Object firstProperty = ModelAccess.field(-1732160594997633067L, key).get(null);
      Object firstSource = ModelAccess.field(-1776986072692898293L, key).get(this);
      Object[] firstArguments = ModelAccess.args(firstLookupHigh, firstLookupLow);
      Method firstMethod = ModelAccess.method(-2009220794878272122L, key);
      Object firstValue;
      try {
        firstValue = firstMethod.invoke(firstSource, firstArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstWrapArguments = ModelAccess.args(firstValue);
      Method firstWrapMethod = ModelAccess.method(-1746806650422251614L, key);
      Object firstWrapped;
      try {
        firstWrapped = firstWrapMethod.invoke(null, firstWrapArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstAssignArguments = ModelAccess.args(firstProperty, firstWrapped, assignKey);
      Method firstAssignMethod = ModelAccess.method(-1963299145047170110L, key);
      try {
        firstAssignMethod.invoke(this, firstAssignArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object secondProperty = ModelAccess.field(-1745913255191490038L, key).get(null);
      Object secondSource = ModelAccess.field(-1776986072692898293L, key).get(this);
      Object[] secondArguments = ModelAccess.args(secondLookupHigh, secondLookupLow);
      Method secondMethod = ModelAccess.method(-1963506312124594270L, key);
      Object secondValue;
      try {
        secondValue = secondMethod.invoke(secondSource, secondArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondWrapArguments = ModelAccess.args(secondValue);
      Method secondWrapMethod = ModelAccess.method(-1746806650422251614L, key);
      Object secondWrapped;
      try {
        secondWrapped = secondWrapMethod.invoke(null, secondWrapArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondAssignArguments = ModelAccess.args(secondProperty, secondWrapped, assignKey);
      Method secondAssignMethod = ModelAccess.method(-1963299145047170110L, key);
      try {
        secondAssignMethod.invoke(this, secondAssignArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String token = Guard.token();
      Object[] factoryArguments = ModelAccess.args(ModelAccess.field(-1776798245770092062L,
          key).get(null), ModelAccess.field(-1776711740580554794L, key).get(null), groupFactoryKey,
          (Function<SessionHost, AgreementGroup>)host -> {
        try {
          long groupKey = 117768988069313L;
          long refreshKey = groupKey ^ 0x4fe49ffb67b7L;
          int refreshHigh = (int)(refreshKey >>> 32);
          int refreshLow = (int)(refreshKey << 32 >>> 32);
          String hostToken = Guard.token();
          Object groupSource = ModelAccess.field(1083121568505591638L, groupKey).get(this);
          Object[] lookupArguments = ModelAccess.args(host);
          Method lookupMethod = ModelAccess.method(893551703746053211L, groupKey);
          Object lookedUp;
          try {
            lookedUp = lookupMethod.invoke(groupSource, lookupArguments);
          }
          catch (InvocationTargetException thrown) {
            throw thrown.getTargetException();
          }
          AgreementGroup foundGroup = (AgreementGroup)lookedUp;
          String hostTokenCopy = hostToken;
          AgreementGroup result;
          refreshed:
          {
            try {
              result = foundGroup;
              if (hostTokenCopy != null) {
                return result;
              }
              if (!(result instanceof ContainerNode)) {
                break refreshed;
              }
            }
            catch (IllegalStateException thrown) {
              throw passThrough(thrown);
            }
            ContainerNode refreshable = (ContainerNode)foundGroup;
            Object[] refreshArguments = ModelAccess.args(refreshHigh, refreshLow);
            Method refreshMethod = ModelAccess.method(1084167411338715211L, groupKey);
            try {
              refreshMethod.invoke(refreshable, refreshArguments);
            }
            catch (InvocationTargetException thrown) {
              throw thrown.getTargetException();
            }
          }
          result = foundGroup;
          return result;
        }
        catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      });
      Method factoryMethod = ModelAccess.method(-1734513154255994796L, key);
      try {
        factoryMethod.invoke(this, factoryArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String currentToken = token;
      Object hostSource = ModelAccess.field(-1776950427048147949L, key).get(this);
      Object[] currentHostArguments = ModelAccess.args(currentHostKey);
      Method currentHostMethod = ModelAccess.method(-1949414726323945349L, key);
      SessionHost currentHost;
      try {
        currentHost = (SessionHost)currentHostMethod.invoke(hostSource, currentHostArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object listSource;
      listed:
      {
        defaulted:
        {
          IllegalStateException stateError;
          missing:
          {
            Object containerCandidate;
            located:
            {
              IllegalStateException lookupError;
              try {
                containerCandidate = currentHost;
                if (currentToken != null) {
                  break located;
                }
                if (containerCandidate == null) {
                  break missing;
                }
              }
              catch (IllegalStateException caught) {
                try {
                  throw passThrough(caught);
                }
                catch (IllegalStateException rethrown) {
                  lookupError = rethrown;
                  throw passThrough(lookupError);
                }
              }
              try {
                Object groupHolder = ModelAccess.field(-1776871105974493431L, key).get(this);
                Object[] groupHolderArguments = ModelAccess.args(currentHost);
                Method groupHolderMethod = ModelAccess.method(-2001351968117724156L, key);
                try {
                  containerCandidate = (Object)groupHolderMethod.invoke(groupHolder, groupHolderArguments);
                  break located;
                }
                catch (InvocationTargetException thrown) {
                  throw thrown.getTargetException();
                }
              }
              catch (IllegalStateException caught) {
                lookupError = caught;
              }
              throw passThrough(lookupError);
            }
            ContainerNode container = (ContainerNode)containerCandidate;
            try {
              Object[] pairArguments = ModelAccess.args(ModelAccess.field(-1746050835753660761L,
                  key).get(null),
                  ModelAccess.field(-1731046331917403169L, key).get(null), pairListenerKey,
                  (Consumer<Pair>)pair -> {
                try {
                  long entryKey = 132557150229437L;
                  long verifyKey = entryKey ^ 0x1aa5f6f6f4faL;
                  long fallbackKey = entryKey ^ 0xd8df0b5940dL;
                  int fallbackHigh = (int)(fallbackKey >>> 32);
                  int fallbackLow = (int)(fallbackKey << 32 >>> 32);
                  long stateKey = entryKey ^ 0x7269a4cf4841L;
                  String entryToken = Guard.token();
                  Participant participant = (Participant)pair.first;
                  Descriptor descriptor = (Descriptor)pair.second;
                  String entryTokenCopy = entryToken;
                  Guard guard;
                  boolean valid;
                  resolved:
                  {
                    IllegalStateException failure;
                    accepted:
                    {
                      IllegalStateException pending;
                      rejected:
                      {
                        secondCheck:
                        {
                          Object checked;
                          firstCheck:
                          {
                            IllegalStateException deferred;
                            try {
                              guard = (Guard)ModelAccess.field(1293350650680750307L,
                                  entryKey).get(null);
                              checked = participant;
                              if (entryTokenCopy != null) {
                                break firstCheck;
                              }
                              Object[] verifyArguments = ModelAccess.args(verifyKey);
                              Method verifyMethod = ModelAccess.method(1288371836117997885L,
                                  entryKey);
                              Object checkedValue = checked;
                              boolean verified;
                              try {
                                verified = (Boolean)verifyMethod.invoke(checkedValue, verifyArguments);
                              }
                              catch (InvocationTargetException thrown) {
                                throw thrown.getTargetException();
                              }
                              if (verified) {
                                break secondCheck;
                              }
                            }
                            catch (IllegalStateException thrown) {
                              try {
                                throw passThrough(thrown);
                              }
                              catch (IllegalStateException rethrown) {
                                deferred = rethrown;
                                throw passThrough(deferred);
                              }
                            }
                            try {
                              Object[] fallbackArguments = ModelAccess.args(fallbackHigh, fallbackLow);
                              Method fallbackMethod = ModelAccess.method(1289824661283370112L,
                                  entryKey);
                              try {
                                checked = (Object)fallbackMethod.invoke(participant, fallbackArguments);
                                break firstCheck;
                              }
                              catch (InvocationTargetException thrown) {
                                throw thrown.getTargetException();
                              }
                            }
                            catch (IllegalStateException thrown) {
                              deferred = thrown;
                            }
                            throw passThrough(deferred);
                          }
                          try {
                            if (checked != null) {
                              break accepted;
                            }
                          }
                          catch (IllegalStateException deferred) {
                            pending = deferred;
                            break rejected;
                          }
                        }
                        try {
                          try {
                            if (descriptor != null) {
                              break accepted;
                            }
                            valid = false;
                            break resolved;
                          }
                          catch (IllegalStateException deferred) {
                            pending = deferred;
                          }
                        }
                        catch (IllegalStateException deferred) {
                          failure = deferred;
                          throw passThrough(failure);
                        }
                      }
                      try {
                        throw passThrough(pending);
                      }
                      catch (IllegalStateException deferred) {
                        failure = deferred;
                        throw passThrough(failure);
                      }
                    }
                    try {
                      valid = true;
                      break resolved;
                    }
                    catch (IllegalStateException pending) {
                      failure = pending;
                    }
                    throw passThrough(failure);
                  }
                  Object[] stateArguments = ModelAccess.args(guard, Boolean.valueOf(valid), stateKey);
                  Method stateMethod = ModelAccess.method(1361118637664064993L, entryKey);
                  try {
                    stateMethod.invoke(this, stateArguments);
                    return;
                  }
                  catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                }
                catch (Throwable undeclared$) {
                  throw rethrow$(undeclared$);
                }
              });
              Method pairMethod = ModelAccess.method(-1737068118103112487L, key);
              try {
                pairMethod.invoke(container, pairArguments);
              }
              catch (InvocationTargetException thrown) {
                throw thrown.getTargetException();
              }
              Object[] eventArguments = ModelAccess.args(ModelAccess.field(-1743368749687129492L,
                  key).get(null), (Consumer<Event>)event -> {
                try {
                  long eventKey = 114533256871033L;
                  Object[] forwardArguments = ModelAccess.args(ModelAccess.field(4479111417226552203L,
                      eventKey).get(null), event, eventKey ^ 0x62cc23026785L);
                  Method forwardMethod = ModelAccess.method(4406695913694460453L, eventKey);
                  try {
                    forwardMethod.invoke(this, forwardArguments);
                    return;
                  }
                  catch (InvocationTargetException thrown) {
                    throw thrown.getTargetException();
                  }
                }
                catch (Throwable undeclared$) {
                  throw rethrow$(undeclared$);
                }
              }, eventListenerKey);
              Method eventMethod = ModelAccess.method(-1743966770112923194L, key);
              try {
                eventMethod.invoke(container, eventArguments);
              }
              catch (InvocationTargetException thrown) {
                throw thrown.getTargetException();
              }
              listSource = currentToken;
              if (keyHigh < 0) {
                break listed;
              }
              if (listSource == null) {
                break defaulted;
              }
            }
            catch (IllegalStateException caught) {
              stateError = caught;
              throw passThrough(stateError);
            }
          }
          try {
            Object[] flagArguments = ModelAccess.args(ModelAccess.field(-1742408770994354496L,
                key).get(null), Boolean.valueOf(true), assignKey);
            Method flagMethod = ModelAccess.method(-1963299145047170110L, key);
            try {
              flagMethod.invoke(this, flagArguments);
              break defaulted;
            }
            catch (InvocationTargetException thrown) {
              throw thrown.getTargetException();
            }
          }
          catch (IllegalStateException caught) {
            stateError = caught;
          }
          throw passThrough(stateError);
        }
        Object holderSource = ModelAccess.field(-1776871105974493431L, key).get(this);
        Object[] emptyArguments = ModelAccess.noArgs();
        Method holderValuesMethod = ModelAccess.method(-1983158937647509534L, key);
        try {
          listSource = holderValuesMethod.invoke(holderSource, emptyArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] listArguments = ModelAccess.args(listSource);
      Method listMethod = ModelAccess.method(-1777760205314461075L, key);
      List list;
      try {
        list = (List)listMethod.invoke(null, listArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List hosts = list;
      Object[] hostsAssignArguments = ModelAccess.args(ModelAccess.field(-1777692919764661869L,
          key).get(null), hosts, assignKey);
      Method hostsAssignMethod = ModelAccess.method(-1963299145047170110L, key);
      try {
        hostsAssignMethod.invoke(this, hostsAssignArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object selectionSource = ModelAccess.field(-1776950427048147949L, key).get(this);
      Object[] selectedArguments = ModelAccess.args(selectedHostHigh, selectedHostLow);
      Method selectedMethod = ModelAccess.method(-1739351408890589185L, key);
      SessionHost selectedHost;
      try {
        selectedHost = (SessionHost)selectedMethod.invoke(selectionSource, selectedArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SessionHost chosenHost;
      try {
        chosenHost = selectedHost;
        if (keyLow >= 0 && currentToken == null) {
          if (chosenHost == null) {
            selectedHost = currentHost;
          }
          chosenHost = selectedHost;
        }
      }
      catch (IllegalStateException e) {
        throw passThrough(e);
      }
      selectionAssigned:
      {
        selectionFound:
        {
          Object firstEntry;
          entryTaken:
          {
            IllegalStateException stateFailure;
            IllegalStateException entryFailure;
            entryFailed:
            {
              try {
                if (keyLow < 0) {
                  break selectionAssigned;
                }
                if (chosenHost != null) {
                  break selectionFound;
                }
                firstEntry = hosts;
                if (currentToken != null) {
                  break entryTaken;
                }
              }
              catch (IllegalStateException caught) {
                try {
                  throw passThrough(caught);
                }
                catch (IllegalStateException rethrown) {
                  stateFailure = rethrown;
                  break entryFailed;
                }
              }
              try {
                try {
                  Object[] isEmptyArguments = ModelAccess.noArgs();
                  Method isEmptyMethod = ModelAccess.method(-1959999601425295156L, key);
                  Object listValue = firstEntry;
                  boolean empty;
                  try {
                    empty = (Boolean)isEmptyMethod.invoke(listValue, isEmptyArguments);
                  }
                  catch (InvocationTargetException thrown) {
                    throw thrown.getTargetException();
                  }
                  if (empty) {
                    break selectionFound;
                  }
                }
                catch (IllegalStateException caught) {
                  stateFailure = caught;
                  break entryFailed;
                }
                Object[] getArguments = ModelAccess.args(0);
                Method getMethod = ModelAccess.method(-1962984815389789824L, key);
                try {
                  firstEntry = (Object)getMethod.invoke(hosts, getArguments);
                  break entryTaken;
                }
                catch (InvocationTargetException thrown) {
                  throw thrown.getTargetException();
                }
              }
              catch (IllegalStateException caught) {
                entryFailure = caught;
                throw passThrough(entryFailure);
              }
            }
            try {
              throw passThrough(stateFailure);
            }
            catch (IllegalStateException caught) {
              entryFailure = caught;
            }
            throw passThrough(entryFailure);
          }
          selectedHost = (SessionHost)firstEntry;
        }
        Object[] selectionAssignArguments = ModelAccess.args(ModelAccess.field(-1776711740580554794L,
            key).get(null), selectedHost, assignKey);
        Method selectionAssignMethod = ModelAccess.method(-1963299145047170110L, key);
        try {
          selectionAssignMethod.invoke(this, selectionAssignArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object contextSource = ModelAccess.field(-1776950427048147949L, key).get(this);
      Object[] contextArguments = ModelAccess.args(contextHigh, contextLow);
      Method contextMethod = ModelAccess.method(-1777630216901776188L, key);
      SessionContext context;
      try {
        context = (SessionContext)contextMethod.invoke(contextSource, contextArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SessionContext currentContext = context;
      Object[] groupArguments = ModelAccess.args(groupLookupKey,
          ModelAccess.field(-1776798245770092062L, key).get(null));
      Method groupMethod = ModelAccess.method(-2009475553353441862L, key);
      Object groupValue;
      try {
        groupValue = groupMethod.invoke(this, groupArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AgreementGroup group = (AgreementGroup)groupValue;
      listenersAdded:
      {
        contextAttached:
        {
          try {
            if (currentToken != null) {
              return;
            }
            if (keyHigh < 0) {
              break listenersAdded;
            }
            if (!(group instanceof ContainerNode)) {
              break contextAttached;
            }
          }
          catch (IllegalStateException e) {
            throw passThrough(e);
          }
          ContainerNode containerGroup = (ContainerNode)group;
          Object[] attachArguments = ModelAccess.args(ModelAccess.field(-1735884642957281286L,
              key).get(null), currentContext, contextAssignKey);
          Method attachMethod = ModelAccess.method(-1743575791706443101L, key);
          try {
            attachMethod.invoke(containerGroup, attachArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] holderListenerArguments = ModelAccess.args(ModelAccess.field(-1743223077880597007L,
            key).get(null), (Consumer<ComponentHolder>)holder -> {
          try {
            long holderKey = 48592877605646L;
            Object[] registerArguments = ModelAccess.args(holderKey ^ 0x2489f61ba7c4L,
                ModelAccess.field(5871124972219400486L, holderKey).get(null),
                (Supplier<ComponentKey>)() -> {
              try {
                return (ComponentKey)ModelAccess.field(8537206511371745248L, 67772498801680L)
                    .get(null);
              }
              catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
              }
            });
            Method registerMethod = ModelAccess.method(5863498749297348713L, holderKey);
            try {
              registerMethod.invoke(holder, registerArguments);
            }
            catch (InvocationTargetException thrown) {
              throw thrown.getTargetException();
            }
            Object groupsSource = ModelAccess.field(5892751746921441689L, holderKey).get(this);
            Object[] groupValuesArguments = ModelAccess.noArgs();
            Method groupValuesMethod = ModelAccess.method(5950748934986995387L, holderKey);
            Collection collection;
            try {
              collection = (Collection)groupValuesMethod.invoke(groupsSource, groupValuesArguments);
            }
            catch (InvocationTargetException thrown) {
              throw thrown.getTargetException();
            }
            collection.forEach((Consumer<AgreementGroup>)member -> {
              try {
                long memberKey = 99691066938043L;
                Object[] memberArguments = ModelAccess.args(ModelAccess.field(-3392426472410856748L,
                    memberKey).get(null), holder, memberKey ^ 0x504ddbb48947L);
                Method memberMethod = ModelAccess.method(-3393199748685642362L, memberKey);
                try {
                  memberMethod.invoke(member, memberArguments);
                  return;
                }
                catch (InvocationTargetException thrown) {
                  throw thrown.getTargetException();
                }
              }
              catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
              }
            });
          }
          catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
          }
        }, holderListenerKey);
        Method holderListenerMethod = ModelAccess.method(-1952432302190884039L, key);
        try {
          holderListenerMethod.invoke(this, holderListenerArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] registrationArguments = ModelAccess.args(this, registrationKey,
          ModelAccess.field(-1776986072692898293L, key).get(this));
      Method registrationMethod = ModelAccess.method(-1777041554506363973L, key);
      try {
        registrationMethod.invoke(null, registrationArguments);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public void openLink(long key) {
    try {
      long factoryKey = key ^ 0x2e1885125d17L;
      long linkKey = key ^ 0x19e3b4d6c20bL;
      long hostKey = key ^ 0x7f5d393d7a66L;
      long matchKey = key ^ 0x4726eae1684aL;
      int matchHigh = (int)(matchKey >>> 32);
      int matchLow = (int)(matchKey << 32 >>> 32);
      long urlKey = key ^ 0x44a516ec6addL;
      Object[] factoryArguments = ModelAccess.args(factoryKey);
      Method factoryMethod = ModelAccess.method(-6992342285211729475L, key);
      Object factory;
      try {
        factory = factoryMethod.invoke(null, factoryArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArguments = ModelAccess.args(linkKey);
      Method linkMethod = ModelAccess.method(-6992188939998267786L, key);
      LinkFactory linkFactory;
      try {
        linkFactory = (LinkFactory)linkMethod.invoke(factory, linkArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LinkFactory links = linkFactory;
      String token = Guard.token();
      Object[] hostArguments = ModelAccess.args(hostKey,
          ModelAccess.field(-7109585897227194924L, key).get(null));
      Method hostMethod = ModelAccess.method(-7053024047973390408L, key);
      Object hostValue;
      try {
        hostValue = hostMethod.invoke(this, hostArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SessionHost host = (SessionHost)hostValue;
      String tokenCopy = token;
      boolean matched;
      try {
        Object[] matchArguments = ModelAccess.args(matchHigh, host, matchLow);
        Method matchMethod = ModelAccess.method(-7109088101170505622L, key);
        try {
          matched = (Boolean)matchMethod.invoke(this, matchArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (tokenCopy == null) {
          matched = !matched;
        }
      }
      catch (IllegalStateException e) {
        throw passThrough(e);
      }
      Object[] urlArguments = ModelAccess.args(host, urlKey, matched);
      Method urlMethod = ModelAccess.method(-6992203501617126070L, key);
      String url;
      try {
        url = (String)urlMethod.invoke(links, urlArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private boolean matches(@NotNull int keyHigh, @NotNull SessionHost host, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long currentKey = key ^ 0x192cf7546df9L;
      String token = Guard.token();
      SessionHost candidate;
      checked:
      {
        present:
        {
          IllegalStateException failure;
          try {
            candidate = host;
            if (token != null) {
              break checked;
            }
            if (candidate != null) {
              break present;
            }
          }
          catch (IllegalStateException thrown) {
            try {
              throw passThrough(thrown);
            }
            catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            Object[] errorArguments = ModelAccess.args(3);
            Method errorMethod = ModelAccess.method(-784264310181818592L, key);
            try {
              errorMethod.invoke(null, errorArguments);
              break present;
            }
            catch (InvocationTargetException thrown) {
              throw thrown.getTargetException();
            }
          }
          catch (IllegalStateException thrown) {
            failure = thrown;
          }
          throw passThrough(failure);
        }
        candidate = host;
      }
      Object hostSource = ModelAccess.field(-783853418480724389L, key).get(this);
      Object[] currentArguments = ModelAccess.args(currentKey);
      Method currentMethod = ModelAccess.method(-668087613833227725L, key);
      SessionHost current;
      try {
        current = (SessionHost)currentMethod.invoke(hostSource, currentArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return candidate.equals(current);
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Throws IllegalArgumentException for a null argument at the given index.
  private static void argumentError(int index) {
    long key = 60142661929864L;
    String token = Guard.token();
    String format;
    Object[] formatArguments;
    firstFilled:
    {
      IllegalStateException failure;
      thirdCase:
      {
        IllegalStateException pending;
        thirdFailed:
        {
          secondCase:
          {
            IllegalStateException deferred;
            secondFailed:
            {
              firstCase:
              {
                IllegalStateException stored;
                defaultFailed:
                {
                  try {
                    format = decode(-234877440 - 18199, -234877440 - 14565, (int)key);
                    formatArguments = new Object[3];
                    if (token != null) {
                      break firstFilled;
                    }
                    switch (index) {
                      case 1:
                        break firstCase;
                      case 2:
                        break secondCase;
                      case 3:
                        break thirdCase;
                      default:
                        break;
                    }
                  }
                  catch (IllegalStateException thrown) {
                    try {
                      throw passThrough(thrown);
                    }
                    catch (IllegalStateException rethrown) {
                      stored = rethrown;
                      break defaultFailed;
                    }
                  }
                  try {
                    try {
                      formatArguments[0] = decode(-234877440 - 18198, -234877440 + -(char)-32431, (int)key);
                      if (token != null) {
                        break firstCase;
                      }
                      break firstFilled;
                    }
                    catch (IllegalStateException thrown) {
                      stored = thrown;
                    }
                  }
                  catch (IllegalStateException thrown) {
                    deferred = thrown;
                    break secondFailed;
                  }
                }
                try {
                  throw passThrough(stored);
                }
                catch (IllegalStateException thrown) {
                  deferred = thrown;
                  break secondFailed;
                }
              }
              try {
                try {
                  formatArguments[0] = decode(-234877440 - 18197, -234877440 - 27839, (int)key);
                  if (token != null) {
                    break secondCase;
                  }
                  break firstFilled;
                }
                catch (IllegalStateException thrown) {
                  deferred = thrown;
                }
              }
              catch (IllegalStateException thrown) {
                pending = thrown;
                break thirdFailed;
              }
            }
            try {
              throw passThrough(deferred);
            }
            catch (IllegalStateException thrown) {
              pending = thrown;
              break thirdFailed;
            }
          }
          try {
            try {
              formatArguments[0] = decode(-234877440 - 18196, 234877440 + 22163, (int)key);
              if (token != null) {
                break thirdCase;
              }
              break firstFilled;
            }
            catch (IllegalStateException thrown) {
              pending = thrown;
            }
          }
          catch (IllegalStateException thrown) {
            failure = thrown;
            throw passThrough(failure);
          }
        }
        try {
          throw passThrough(pending);
        }
        catch (IllegalStateException thrown) {
          failure = thrown;
          throw passThrough(failure);
        }
      }
      try {
        formatArguments[0] = decode(-234877440 - 18195, 234877440 + 13465, (int)key);
        break firstFilled;
      }
      catch (IllegalStateException thrown) {
        failure = thrown;
      }
      throw passThrough(failure);
    }
    detailsFilled:
    {
      IllegalStateException failure;
      lastSlot:
      {
        IllegalStateException pending;
        slotFailed:
        {
          try {
            formatArguments[1] = decode(-234877440 - 18194, 234877440 + 28131, (int)key);
            if (token != null) {
              break detailsFilled;
            }
            switch (index) {
              case 3:
                break lastSlot;
              default:
                break;
            }
          }
          catch (IllegalStateException thrown) {
            try {
              throw passThrough(thrown);
            }
            catch (IllegalStateException rethrown) {
              pending = rethrown;
              break slotFailed;
            }
          }
          try {
            try {
              formatArguments[2] = decode(-234877440 - 18193, 234877440 + 10802, (int)key);
              if (token != null) {
                break lastSlot;
              }
              break detailsFilled;
            }
            catch (IllegalStateException thrown) {
              pending = thrown;
            }
          }
          catch (IllegalStateException thrown) {
            failure = thrown;
            throw passThrough(failure);
          }
        }
        try {
          throw passThrough(pending);
        }
        catch (IllegalStateException thrown) {
          failure = thrown;
          throw passThrough(failure);
        }
      }
      try {
        formatArguments[2] = decode(-234877440 - 18208, -234877440 - 9538, (int)key);
        break detailsFilled;
      }
      catch (IllegalStateException thrown) {
        failure = thrown;
      }
      throw passThrough(failure);
    }
    String message = String.format(format, formatArguments);
    throw new IllegalArgumentException(message);
  }

  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  // Decrypts and caches the string whose index is derived from the keys.
  private static String decode(int first, int second, int seed) {
    int index = (first ^ seed ^ 0xffffcd60) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings2[index].toCharArray();
      int mask;
      switch (chars[0] & 0xff) {
        case 0: mask = 246; break;
        case 1: mask = 182; break;
        case 2: mask = 83; break;
        case 3: mask = 241; break;
        case 4: mask = 255; break;
        case 5: mask = 78; break;
        case 6: mask = 25; break;
        case 7: mask = 139; break;
        case 8: mask = 85; break;
        case 9: mask = 48; break;
        case 10: mask = 71; break;
        case 11: mask = 228; break;
        case 12: mask = 146; break;
        case 13: mask = 131; break;
        case 14: mask = 152; break;
        case 15: mask = 57; break;
        case 16: mask = 153; break;
        case 17: mask = 82; break;
        case 18: mask = 17; break;
        case 19: mask = 125; break;
        case 20: mask = 55; break;
        case 21: mask = 175; break;
        case 22: mask = 135; break;
        case 23: mask = 176; break;
        case 24: mask = 97; break;
        case 25: mask = 165; break;
        case 26: mask = 211; break;
        case 27: mask = 157; break;
        case 28: mask = 53; break;
        case 29: mask = 114; break;
        case 30: mask = 180; break;
        case 31: mask = 247; break;
        case 32: mask = 191; break;
        case 33: mask = 163; break;
        case 34: mask = 22; break;
        case 35: mask = 101; break;
        case 36: mask = 210; break;
        case 37: mask = 226; break;
        case 38: mask = 105; break;
        case 39: mask = 245; break;
        case 40: mask = 168; break;
        case 41: mask = 100; break;
        case 42: mask = 93; break;
        case 43: mask = 38; break;
        case 44: mask = 162; break;
        case 45: mask = 27; break;
        case 46: mask = 29; break;
        case 47: mask = 137; break;
        case 48: mask = 253; break;
        case 49: mask = 243; break;
        case 50: mask = 68; break;
        case 51: mask = 235; break;
        case 52: mask = 217; break;
        case 53: mask = 30; break;
        case 54: mask = 222; break;
        case 55: mask = 205; break;
        case 56: mask = 117; break;
        case 57: mask = 61; break;
        case 58: mask = 121; break;
        case 59: mask = 23; break;
        case 60: mask = 45; break;
        case 61: mask = 204; break;
        case 62: mask = 77; break;
        case 63: mask = 24; break;
        case 64: mask = 15; break;
        case 65: mask = 98; break;
        case 66: mask = 66; break;
        case 67: mask = 86; break;
        case 68: mask = 11; break;
        case 69: mask = 49; break;
        case 70: mask = 219; break;
        case 71: mask = 69; break;
        case 72: mask = 249; break;
        case 73: mask = 88; break;
        case 74: mask = 37; break;
        case 75: mask = 58; break;
        case 76: mask = 8; break;
        case 77: mask = 171; break;
        case 78: mask = 193; break;
        case 79: mask = 196; break;
        case 80: mask = 214; break;
        case 81: mask = 237; break;
        case 82: mask = 67; break;
        case 83: mask = 194; break;
        case 84: mask = 108; break;
        case 85: mask = 231; break;
        case 86: mask = 181; break;
        case 87: mask = 185; break;
        case 88: mask = 144; break;
        case 89: mask = 63; break;
        case 90: mask = 189; break;
        case 91: mask = 41; break;
        case 92: mask = 72; break;
        case 93: mask = 142; break;
        case 94: mask = 178; break;
        case 95: mask = 155; break;
        case 96: mask = 122; break;
        case 97: mask = 116; break;
        case 98: mask = 203; break;
        case 99: mask = 47; break;
        case 100: mask = 129; break;
        case 101: mask = 76; break;
        case 102: mask = 79; break;
        case 103: mask = 134; break;
        case 104: mask = 4; break;
        case 105: mask = 244; break;
        case 106: mask = 115; break;
        case 107: mask = 33; break;
        case 108: mask = 218; break;
        case 109: mask = 62; break;
        case 110: mask = 183; break;
        case 111: mask = 14; break;
        case 112: mask = 166; break;
        case 113: mask = 107; break;
        case 114: mask = 220; break;
        case 115: mask = 242; break;
        case 116: mask = 21; break;
        case 117: mask = 254; break;
        case 118: mask = 16; break;
        case 119: mask = 56; break;
        case 120: mask = 96; break;
        case 121: mask = 20; break;
        case 122: mask = 113; break;
        case 123: mask = 143; break;
        case 124: mask = 65; break;
        case 125: mask = 138; break;
        case 126: mask = 160; break;
        case 127: mask = 177; break;
        case 128: mask = 215; break;
        case 129: mask = 80; break;
        case 130: mask = 158; break;
        case 131: mask = 111; break;
        case 132: mask = 208; break;
        case 133: mask = 186; break;
        case 134: mask = 74; break;
        case 135: mask = 188; break;
        case 136: mask = 118; break;
        case 137: mask = 32; break;
        case 138: mask = 233; break;
        case 139: mask = 147; break;
        case 140: mask = 54; break;
        case 141: mask = 95; break;
        case 142: mask = 126; break;
        case 143: mask = 9; break;
        case 144: mask = 150; break;
        case 145: mask = 34; break;
        case 146: mask = 230; break;
        case 147: mask = 229; break;
        case 148: mask = 187; break;
        case 149: mask = 199; break;
        case 150: mask = 195; break;
        case 151: mask = 0; break;
        case 152: mask = 52; break;
        case 153: mask = 119; break;
        case 154: mask = 103; break;
        case 155: mask = 223; break;
        case 156: mask = 91; break;
        case 157: mask = 10; break;
        case 158: mask = 39; break;
        case 159: mask = 136; break;
        case 160: mask = 190; break;
        case 161: mask = 197; break;
        case 162: mask = 99; break;
        case 163: mask = 140; break;
        case 164: mask = 159; break;
        case 165: mask = 19; break;
        case 166: mask = 239; break;
        case 167: mask = 104; break;
        case 168: mask = 154; break;
        case 169: mask = 234; break;
        case 170: mask = 3; break;
        case 171: mask = 6; break;
        case 172: mask = 75; break;
        case 173: mask = 102; break;
        case 174: mask = 200; break;
        case 175: mask = 213; break;
        case 176: mask = 148; break;
        case 177: mask = 40; break;
        case 178: mask = 106; break;
        case 179: mask = 161; break;
        case 180: mask = 184; break;
        case 181: mask = 224; break;
        case 182: mask = 46; break;
        case 183: mask = 81; break;
        case 184: mask = 236; break;
        case 185: mask = 198; break;
        case 186: mask = 248; break;
        case 187: mask = 240; break;
        case 188: mask = 192; break;
        case 189: mask = 149; break;
        case 190: mask = 169; break;
        case 191: mask = 50; break;
        case 192: mask = 87; break;
        case 193: mask = 128; break;
        case 194: mask = 127; break;
        case 195: mask = 170; break;
        case 196: mask = 132; break;
        case 197: mask = 130; break;
        case 198: mask = 112; break;
        case 199: mask = 89; break;
        case 200: mask = 70; break;
        case 201: mask = 238; break;
        case 202: mask = 35; break;
        case 203: mask = 225; break;
        case 204: mask = 43; break;
        case 205: mask = 164; break;
        case 206: mask = 156; break;
        case 207: mask = 5; break;
        case 208: mask = 206; break;
        case 209: mask = 7; break;
        case 210: mask = 120; break;
        case 211: mask = 94; break;
        case 212: mask = 12; break;
        case 213: mask = 209; break;
        case 214: mask = 13; break;
        case 215: mask = 201; break;
        case 216: mask = 250; break;
        case 217: mask = 141; break;
        case 218: mask = 202; break;
        case 219: mask = 109; break;
        case 220: mask = 172; break;
        case 221: mask = 42; break;
        case 222: mask = 174; break;
        case 223: mask = 90; break;
        case 224: mask = 133; break;
        case 225: mask = 84; break;
        case 226: mask = 28; break;
        case 227: mask = 216; break;
        case 228: mask = 207; break;
        case 229: mask = 151; break;
        case 230: mask = 167; break;
        case 231: mask = 110; break;
        case 232: mask = 145; break;
        case 233: mask = 2; break;
        case 234: mask = 73; break;
        case 235: mask = 18; break;
        case 236: mask = 59; break;
        case 237: mask = 60; break;
        case 238: mask = 124; break;
        case 239: mask = 173; break;
        case 240: mask = 232; break;
        case 241: mask = 251; break;
        case 242: mask = 64; break;
        case 243: mask = 221; break;
        case 244: mask = 92; break;
        case 245: mask = 227; break;
        case 246: mask = 123; break;
        case 247: mask = 179; break;
        case 248: mask = 51; break;
        case 249: mask = 1; break;
        case 250: mask = 212; break;
        case 251: mask = 31; break;
        case 252: mask = 252; break;
        case 253: mask = 26; break;
        case 254: mask = 44; break;
        default: mask = 36; break;
      }
      int base = mask;
      int mixed;
      int evenKey = ((mixed = second ^ seed) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int slot = position;
        char ch = chars[slot];
        if (parity == 0) {
          chars[slot] = (char)(ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[slot] = (char)(ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
