package com.intellij.ide.codewithme.client;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.codewithme.AssetLoadException;
import com.intellij.ide.codewithme.ClientVersion;
import com.intellij.ide.codewithme.ProductInfo;
import com.intellij.ide.codewithme.SessionComponent;
import com.intellij.ide.codewithme.UrlProvider;
import com.intellij.ide.dialogs.AgreementSource;
import com.intellij.ide.codewithme.client.ClientContext;
import com.intellij.ide.dialogs.ComponentKey;
import com.intellij.ide.codewithme.events.EventDetails;
import com.intellij.ide.eventlog.EventLogProxy;
import com.intellij.ide.consent.Channel;
import com.intellij.ide.codewithme.rpc.ConnectionMode;
import com.intellij.ide.consent.RpcClientProxy;
import com.intellij.ide.codewithme.session.AssetKind;
import com.intellij.ide.codewithme.session.AssetRequest;
import com.intellij.ide.codewithme.session.FileComponent;
import com.intellij.ide.remote.session.LicensedAsset;
import com.intellij.ide.remote.session.NodeUpdate;
import com.intellij.ide.remote.session.PersistentAssetCache;
import com.intellij.ide.remote.session.RequestContext;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.protocol.SessionDescriptor;
import com.intellij.util.net.HttpConfigurable;
import com.jetbrains.codeWithMe.model.ReflectionCache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProxyDialogController {
  private static final Logger LOG;


  @NotNull private final AgreementSource config;
  @NotNull private final Channel connection;
  private final List<Consumer<String>> listeners = new ArrayList<>();
  @Nullable private ComponentKey settings;
  private final @NotNull EventLogProxy handler;
  private final @NotNull Runnable onDone;

  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  static {
    long key = 38293606601116L;
    String[] strings = new String[20];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0018';
    int pos = -1;
    boolean secondBlock = false;
    while (true) {
      int xorKey = secondBlock ? 54 : 31;
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int length = chars.length;
      int index = 0;
      // the first character is always processed, even for a one-character chunk
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 36;
            break;
          case 1:
            mask = 23;
            break;
          case 2:
            mask = 63;
            break;
          case 3:
            mask = 93;
            break;
          case 4:
            mask = 100;
            break;
          case 5:
            mask = 3;
            break;
          default:
            mask = 70;
            break;
        }
        chars[index] = (char)(chars[index] ^ (xorKey ^ mask));
        index++;
      }
      while (index < length);
      strings[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (secondBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u000f';
      pos = -1;
      secondBlock = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[20];
    LOG = Logger.getInstance(decodeString(-321776850 - 30308, -321776850 - 8585, (int)key));
  }

  public ProxyDialogController(@NotNull AgreementSource config,
                               @NotNull EventLogProxy handler,
                               @NotNull Runnable onDone,
                               long key) {
    try {
      long updateKey = key ^ 0x35ed74e687c3L;
      int updateHigh = (int)(updateKey >>> 32);
      int updateLow = (int)(updateKey << 32 >>> 32);
      if (config == null) {
        throwIllegalArgument(0);
      }
      if (handler == null) {
        throwIllegalArgument(1);
      }
      if (onDone == null) {
        throwIllegalArgument(2);
      }
      this.config = config;
      Object[] updateArgs = ReflectionCache.args(updateHigh, updateLow);
      Method updateMethod = ReflectionCache.method(-8036482164427478557L, key);
      NodeUpdate update;
      try {
        update = (NodeUpdate)updateMethod.invoke(config, updateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.connection = new RpcClientProxy(update,
                                           (RequestContext)ReflectionCache.field(-8036377016920066979L, key).get(null));
      this.onDone = onDone;
      this.handler = handler;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  public ComponentKey getSettings(long key) {
    try {
      return (ComponentKey)ReflectionCache.field(-7557815433888367063L, key).get(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NlsSafe
  @NotNull
  public String getApplicationName(long key) {
    try {
      String name = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();

      if (key >= 0L && name == null) {
        Object[] errorArgs = ReflectionCache.args(3);
        Method errorMethod = ReflectionCache.method(7089026523084277268L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return name;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public String getVersionName(long key) {
    try {
      String name = ApplicationInfoImpl.getShadowInstance().getVersionName();

      if (key > 0L && name == null) {
        Object[] errorArgs = ReflectionCache.args(4);
        Method errorMethod = ReflectionCache.method(-188545395639887593L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return name;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public List createActions(long key) {
    try {
      long messageKey = key ^ 0x3d7970ffed8bL;
      int messageHigh = (int)(messageKey >>> 32);
      int messageLow = (int)(messageKey << 32 >>> 32);
      long nameKey = key ^ 0x9ac69747a26L;
      long versionKey = key ^ 0x4377cea91fccL;
      long flagKey = key ^ 0x4fa54c6b8b07L;
      Object[] closeArgs = ReflectionCache.args(messageHigh,
                                                decodeString(462283890 + (char)-23478, -462414960 - -(char)-6834, (int)key),
                                                messageLow, new Object[0]);
      Method closeMethod = ReflectionCache.method(-8882702635405796416L, key);
      String closeText;
      try {
        closeText = (String)closeMethod.invoke(null, closeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction close = new CloseAction(this, closeText);
      Object[] helpArgs = ReflectionCache.args(messageHigh,
                                               decodeString(462283890 + (char)-23477, 462414960 - (char)-2589, (int)key),
                                               messageLow, new Object[0]);
      Method helpMethod = ReflectionCache.method(-8882702635405796416L, key);
      String helpText;
      try {
        helpText = (String)helpMethod.invoke(null, helpArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HelpAction help = new HelpAction(this, helpText);
      String guard = FlowGuard.token();
      String settingsMessageKey = decodeString(462283890 + (char)-23476, -462283890 + -(char)-21939, (int)key);
      Object[] settingsParams = new Object[1];
      Object[] nameArgs = ReflectionCache.args(nameKey);
      Method nameMethod = ReflectionCache.method(-8700448331851041791L, key);
      String name;
      try {
        name = (String)nameMethod.invoke(this, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      settingsParams[0] = name;
      Object[] settingsArgs = ReflectionCache.args(messageHigh, settingsMessageKey, messageLow, settingsParams);
      Method settingsMethod = ReflectionCache.method(-8882702635405796416L, key);
      String settingsText;
      try {
        settingsText = (String)settingsMethod.invoke(null, settingsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction settingsAction = new SettingsAction(this, settingsText);
      Object connectionValue = ReflectionCache.field(-8700481122813419635L, key).get(this);
      Object[] versionArgs = ReflectionCache.args(versionKey);
      Method versionMethod = ReflectionCache.method(-8894851698261188602L, key);
      ClientVersion clientVersion;
      try {
        clientVersion = (ClientVersion)versionMethod.invoke(connectionValue, versionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (guard == null) {
        boolean flagged = false;
        if (clientVersion != null) {
          Object[] flagArgs = ReflectionCache.args(flagKey);
          Method flagMethod = ReflectionCache.method(-8906510778162509507L, key);
          try {
            flagged = ((Boolean)flagMethod.invoke(clientVersion, flagArgs)).booleanValue();
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (flagged) {
          settingsAction.putValue(decodeString(462283890 + (char)-23475, 462414960 - (char)-1331, (int)key), true);
          Object[] listArgs = ReflectionCache.args(new Action[]{settingsAction, close, help});
          Method listMethod = ReflectionCache.method(-8658411166066085078L, key);
          try {
            return (List)listMethod.invoke(null, listArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        close.putValue(decodeString(462283890 + (char)-23482, -462414960 - -(char)-464, (int)key), true);
      }

      Action[] action = new Action[2];
      action[0] = close;
      action[1] = help;
      Object[] listArgs = ReflectionCache.args(action);
      Method listMethod = ReflectionCache.method(-8658411166066085078L, key);
      try {
        return (List)listMethod.invoke(null, listArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void openBrowser(int keyHigh, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long reportKey = key ^ 0x44571f754b1aL;
      long providerKey = key ^ 0x43fed109a46cL;
      long urlProviderKey = key ^ 0x7405e0cd3b70L;
      long sourceKey = key ^ 0x33ec49aefcc8L;
      long urlKey = key ^ 0x294342f793a6L;
      Object eventLog = ReflectionCache.field(7224185214447948515L, key).get(this);
      Object[] reportArgs = ReflectionCache.args(ReflectionCache.field(7224563340868919488L, key).get(null),
                                                 ReflectionCache.field(7224486154056799441L, key).get(null), reportKey);
      Method reportMethod = ReflectionCache.method(7224060776388675584L, key);
      try {
        reportMethod.invoke(eventLog, reportArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providerArgs = ReflectionCache.args(providerKey);
      Method providerMethod = ReflectionCache.method(7461717306596980934L, key);
      Object provider;
      try {
        provider = providerMethod.invoke(null, providerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlProviderArgs = ReflectionCache.args(urlProviderKey);
      Method urlProviderMethod = ReflectionCache.method(7461810179204910861L, key);
      UrlProvider urlProvider;
      try {
        urlProvider = (UrlProvider)urlProviderMethod.invoke(provider, urlProviderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object channel = ReflectionCache.field(7225425404405824649L, key).get(this);
      Object[] sourceArgs = ReflectionCache.args(sourceKey);
      Method sourceMethod = ReflectionCache.method(7461148580487316226L, key);
      Object source;
      try {
        source = sourceMethod.invoke(channel, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionCache.args(source, urlKey, false);
      Method urlMethod = ReflectionCache.method(7461864320016948273L, key);
      String url;
      try {
        url = (String)urlMethod.invoke(urlProvider, urlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs the task, then loads the connection on a pooled thread and handles the result on the UI thread.
   *
   * @param task - runs first, on the calling thread
   * @param onDone - completion callback, run on the UI thread
   */
  public void runInBackground(Runnable task, Runnable onDone, long key) {
    try {
      long showKey = key ^ 0x6056cccdc59aL;
      long callbackKey = key ^ 0x5ead1f098e50L;
      Object panelSource = ReflectionCache.field(-1732437629359156905L, key).get(this);
      Object[] showArgs = ReflectionCache.args(showKey);
      Method showMethod = ReflectionCache.method(-1732547654677485336L, key);
      try {
        showMethod.invoke(panelSource, showArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      task.run();
      Object[] callbackArgs = ReflectionCache.args((Callable<ComponentPair>)() -> {
        try {
          long lambdaKey = 49671118503409L;
          Object[] loadArgs = ReflectionCache.args(lambdaKey ^ 0x1f3918d9cf1eL);
          Method loadMethod = ReflectionCache.method(-4658513753813555108L, lambdaKey);
          try {
            return (ComponentPair)loadMethod.invoke(this, loadArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, (Consumer<ComponentPair>)pair -> {
        try {
          long lambdaKey = 105349055478361L;
          long messageKey = lambdaKey ^ 0x2fe116761231L;
          int messageHigh = (int)(messageKey >>> 32);
          int messageLow = (int)(messageKey << 32 >>> 32);
          long notifyKey = lambdaKey ^ 0x4e45021909bdL;
          long sourceKey = lambdaKey ^ 0x51efa820e076L;
          long saveKey = lambdaKey ^ 0x53e4ba338550L;
          int saveHigh = (int)(saveKey >>> 32);
          int saveLow = (int)(saveKey << 32 >>> 32);
          long browseKey = lambdaKey ^ 0x25dab63afc82L;
          long finishKey = lambdaKey ^ 0xa223912dff2L;
          String guard = FlowGuard.token();
          if (guard != null) {
            return;
          }
          if ((SessionDescriptor)ReflectionCache.field(8718346631741406591L, lambdaKey).get(pair) == null) {
            ((Logger)ReflectionCache.field(8718255539466462850L, lambdaKey).get(null))
              .error(decodeString(2097644280 - 3063, -2097644280 - -30621, (int)lambdaKey));
            Object[] messageArgs = ReflectionCache.args(messageHigh,
                                                        decodeString(2097644280 - 3050, 2097644280 - 10847, (int)lambdaKey),
                                                        messageLow, new Object[0]);
            Method messageMethod = ReflectionCache.method(8863189191991747706L, lambdaKey);
            Object message;
            try {
              message = messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] notifyArgs = ReflectionCache.args(message,
                                                       ReflectionCache.field(8717428444201763422L, lambdaKey).get(null),
                                                       notifyKey);
            Method notifyMethod = ReflectionCache.method(8718182014517012401L, lambdaKey);
            try {
              notifyMethod.invoke(this, notifyArgs);
              return;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          try {
            Object target = ReflectionCache.field(8717768334117904439L, lambdaKey).get(this);
            Object source = ReflectionCache.field(8717768334117904439L, lambdaKey).get(this);
            Object[] sourceArgs = ReflectionCache.args(sourceKey);
            Method sourceMethod = ReflectionCache.method(8878056226120097724L, lambdaKey);
            Object sourceValue;
            try {
              sourceValue = sourceMethod.invoke(source, sourceArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] saveArgs = ReflectionCache.args(sourceValue, saveHigh, saveLow,
                                                     ReflectionCache.field(8718267700151998842L, lambdaKey).get(pair));
            Method saveMethod = ReflectionCache.method(8923347609155776773L, lambdaKey);
            try {
              saveMethod.invoke(target, saveArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ((Runnable)ReflectionCache.field(8717971580220703295L, lambdaKey).get(this)).run();
            Object[] browseArgs = ReflectionCache.args(browseKey);
            Method browseMethod = ReflectionCache.method(8717849634907476423L, lambdaKey);
            try {
              browseMethod.invoke(this, browseArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object channel = ReflectionCache.field(8717768334117904439L, lambdaKey).get(this);
            Object[] finishArgs = ReflectionCache.args(finishKey, false);
            Method finishMethod = ReflectionCache.method(8701136362597642428L, lambdaKey);
            try {
              finishMethod.invoke(channel, finishArgs);
              return;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Exception e) {
            ((Logger)ReflectionCache.field(8718255539466462850L, lambdaKey).get(null)).error(e);
            Object[] notifyArgs = ReflectionCache.args(e.getMessage(),
                                                       ReflectionCache.field(8717428444201763422L, lambdaKey).get(null),
                                                       notifyKey);
            Method notifyMethod = ReflectionCache.method(8718182014517012401L, lambdaKey);
            try {
              notifyMethod.invoke(this, notifyArgs);
            }
            catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          }
          finally {
            onDone.run();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, callbackKey, (Consumer<Exception>)exception -> {
        try {
          long lambdaKey = 113301291007539L;
          long detailKey = lambdaKey ^ 0x1945d1b3f8bdL;
          long notifyKey = lambdaKey ^ 0x76997c2d8dd7L;
          ((Logger)ReflectionCache.field(-245639810963840280L, lambdaKey).get(null)).error(exception);
          String guard = FlowGuard.token();
          String message = exception.getMessage();
          boolean assetMissing;
          if (guard != null) {
            assetMissing = exception instanceof AssetLoadException;
          }
          else {
            if (exception instanceof AssetLoadException) {
              AssetLoadException loadException = (AssetLoadException)exception;
              Object[] detailArgs = ReflectionCache.args(detailKey);
              Method detailMethod = ReflectionCache.method(-40758268093249040L, lambdaKey);
              String detail;
              try {
                detail = (String)detailMethod.invoke(loadException, detailArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!StringUtil.isEmpty(detail)) {
                Object[] messageArgs = ReflectionCache.args(detailKey);
                Method messageMethod = ReflectionCache.method(-40758268093249040L, lambdaKey);
                try {
                  message = (String)messageMethod.invoke(loadException, messageArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            assetMissing = exception instanceof AssetMissingException;
          }
          EventDetails details = assetMissing
                                 ? (EventDetails)ReflectionCache.field(-246068184576099970L, lambdaKey).get(null)
                                 : (EventDetails)ReflectionCache.field(-247488901206456780L, lambdaKey).get(null);
          Object[] notifyArgs = ReflectionCache.args(message, details, notifyKey);
          Method notifyMethod = ReflectionCache.method(-245713886877522981L, lambdaKey);
          try {
            notifyMethod.invoke(this, notifyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          onDone.run();
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method runMethod = ReflectionCache.method(-1732609021194897710L, key);
      try {
        runMethod.invoke(null, callbackArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void browseStatusPage(long key) {
    try {
      long productKey = key ^ 0x42786bd4450L;
      long buildKey = key ^ 0x5d27330c2b9aL;
      long numberKey = key ^ 0x903e30fe1e9L;
      long versionKey = key ^ 0x74351e1a1cf4L;
      long hostKey = key ^ 0x2cdc181dcdfeL;
      int hostHigh = (int)(hostKey >>> 32);
      int hostLow = (int)(hostKey << 32 >>> 32);
      long sourceKey = key ^ 0x4ddaed714d11L;
      int sourceHigh = (int)(sourceKey >>> 32);
      int sourceLow = (int)(sourceKey << 32 >>> 32);
      long addressKey = key ^ 0x6f9438537cf1L;
      long linksKey = key ^ 0x33dcb779db4cL;
      long locatorKey = key ^ 0x7f4ef59a3cbaL;
      long urlKey = key ^ 0x38778fc3070bL;
      String guard = FlowGuard.token();
      Object[] productArgs = ReflectionCache.args(productKey);
      Method productMethod = ReflectionCache.method(-8669113164141684486L, key);
      ProductInfo productInfo;
      try {
        productInfo = (ProductInfo)productMethod.invoke(null, productArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionCache.args(buildKey);
      Method buildMethod = ReflectionCache.method(-8688302805357743653L, key);
      Object build;
      try {
        build = buildMethod.invoke(productInfo, buildArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] numberArgs = ReflectionCache.args(numberKey);
      Method numberMethod = ReflectionCache.method(-8692429804617291335L, key);
      int buildNumber;
      try {
        buildNumber = (Integer)numberMethod.invoke(build, numberArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String version = Integer.toString(buildNumber);
      Object channel = ReflectionCache.field(-8900914109566559051L, key).get(this);
      Object[] versionArgs = ReflectionCache.args(versionKey);
      Method versionMethod = ReflectionCache.method(-8667436129228709058L, key);
      ClientVersion clientVersion;
      try {
        clientVersion = (ClientVersion)versionMethod.invoke(channel, versionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object hostValue = clientVersion;
      if (key > 0L && (guard != null || clientVersion != null)) {
        Object[] hostArgs = ReflectionCache.args(hostHigh, hostLow);
        Method hostMethod = ReflectionCache.method(-8691962661310511544L, key);
        try {
          hostValue = hostMethod.invoke(clientVersion, hostArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String apiHost = (String)hostValue;

      Object source = ReflectionCache.field(-8901233769797240082L, key).get(this);
      Object[] sourceArgs = ReflectionCache.args(sourceHigh, sourceLow);
      Method sourceMethod = ReflectionCache.method(-8681422720325917465L, key);
      Object sourceValue;
      try {
        sourceValue = sourceMethod.invoke(source, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] addressArgs = ReflectionCache.args(addressKey);
      Method addressMethod = ReflectionCache.method(-8867700720935988648L, key);
      String address;
      try {
        address = (String)addressMethod.invoke(sourceValue, addressArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linksArgs = ReflectionCache.args(linksKey);
      Method linksMethod = ReflectionCache.method(-8668889372829683919L, key);
      Object links;
      try {
        links = linksMethod.invoke(productInfo, linksArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] locatorArgs = ReflectionCache.args(locatorKey);
      Method locatorMethod = ReflectionCache.method(-8669295502494216251L, key);
      Object locator;
      try {
        locator = locatorMethod.invoke(links, locatorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionCache.args(urlKey, apiHost, version, address);
      Method urlMethod = ReflectionCache.method(-8692506179915051978L, key);
      String link;
      try {
        link = (String)urlMethod.invoke(locator, urlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard == null && link == null) {
        return;
      }
      BrowserUtil.browse(link);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void editHttpSettings(long key, JComponent panel) {
    try {
      long reportKey = key ^ 0x5bb58f447efeL;
      Object eventLog = ReflectionCache.field(1352206253040395366L, key).get(this);
      Object[] reportArgs = ReflectionCache.args(reportKey, ReflectionCache.field(1353252890953209413L, key).get(null));
      Method reportMethod = ReflectionCache.method(1352361126546585991L, key);
      try {
        reportMethod.invoke(eventLog, reportArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HttpConfigurable.editConfigurable(panel);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void addListener(Consumer consumer, long key) {
    try {
      Object listenerList = ReflectionCache.field(8608530634301361403L, key).get(this);
      Object[] addArgs = ReflectionCache.args(consumer);
      Method addMethod = ReflectionCache.method(8398342804184648652L, key);
      try {
        addMethod.invoke(listenerList, addArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private ComponentPair loadConnection(long key) throws AssetLoadException {
    try {
      long modeKey = key ^ 0x2e3562225481L;
      int modeHigh = (int)(modeKey >>> 32);
      int modeLow = (int)(modeKey << 32 >>> 32);
      long cacheKey = key ^ 0x78a7f8b725afL;
      int cacheHigh = (int)(cacheKey >>> 32);
      int cacheLow = (int)(cacheKey << 32 >>> 32);
      long messageKey = key ^ 0x422486f71a87L;
      int messageHigh = (int)(messageKey >>> 32);
      int messageLow = (int)(messageKey << 32 >>> 32);
      long errorKey = key ^ 0x15bd9e87a70L;
      long contextKey = key ^ 0x5c5cbcab925L;
      int contextHigh = (int)(contextKey >>> 32);
      int contextLow = (int)(contextKey << 32 >>> 32);
      long requestKey = key ^ 0x6dc3e63889cL;
      long loadKey = key ^ 0x4b49eb1b06f5L;
      long assetKey = key ^ 0x53f69da90beeL;
      int assetHigh = (int)(assetKey >>> 32);
      int assetLow = (int)(assetKey << 32 >>> 32);
      long panelKey = key ^ 0x30b9afa38886L;
      int panelHigh = (int)(panelKey >>> 32);
      int panelLow = (int)(panelKey << 32 >>> 32);
      long currentKey = key ^ 0x726b90939b53L;
      long updateKey = key ^ 0x50d6e92cec98L;
      String guard = FlowGuard.token();
      if (guard == null) {
        Object channel = ReflectionCache.field(8091911982224887514L, key).get(this);
        Object[] modeArgs = ReflectionCache.args(modeHigh, modeLow);
        Method modeMethod = ReflectionCache.method(8317239402555001591L, key);
        ConnectionMode mode;
        try {
          mode = (ConnectionMode)modeMethod.invoke(channel, modeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (mode == (ConnectionMode)ReflectionCache.field(8332323869643324577L, key).get(null)) {
          Object[] cacheArgs = ReflectionCache.args(ReflectionCache.field(8092354839247202433L, key).get(this),
                                                    cacheHigh, cacheLow);
          Method cacheMethod = ReflectionCache.method(8091915965462925497L, key);
          PersistentAssetCache persistentAssetCache;
          try {
            persistentAssetCache = (PersistentAssetCache)cacheMethod.invoke(null, cacheArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (persistentAssetCache == null) {
            Object[] messageArgs = ReflectionCache.args(messageHigh,
                                                        decodeString(-309980550 - -27963, 309980550 - 4045, (int)key),
                                                        messageLow, new Object[0]);
            Method messageMethod = ReflectionCache.method(8337907122071071948L, key);
            String message;
            try {
              message = (String)messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new AssetMissingException(errorKey, message);
          }
          Object contextSource = ReflectionCache.field(8091911982224887514L, key).get(this);
          Object[] contextArgs = ReflectionCache.args(contextHigh, contextLow);
          Method contextMethod = ReflectionCache.method(8336492862926229715L, key);
          ClientContext context;
          try {
            context = (ClientContext)contextMethod.invoke(contextSource, contextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          AssetKind kind = (AssetKind)ReflectionCache.field(8317171671713500447L, key).get(null);
          Object[] filtersArgs = ReflectionCache.noArgs();
          Method filtersMethod = ReflectionCache.method(8317753371201218489L, key);
          List filters;
          try {
            filters = (List)filtersMethod.invoke(null, filtersArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] loadArgs = ReflectionCache.args(loadKey, new AssetRequest(requestKey, context, kind, filters));
          Method loadMethod = ReflectionCache.method(8314573875841818718L, key);
          try {
            loadMethod.invoke(persistentAssetCache, loadArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] assetArgs = ReflectionCache.args(assetHigh, assetLow);
          Method assetMethod = ReflectionCache.method(8317379258512823821L, key);
          LicensedAsset asset;
          try {
            asset = (LicensedAsset)assetMethod.invoke(persistentAssetCache, assetArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new ComponentPair(persistentAssetCache, asset);
        }
      }

      Object[] panelArgs = ReflectionCache.args(panelHigh, ReflectionCache.field(8092354839247202433L, key).get(this),
                                                panelLow);
      Method panelMethod = ReflectionCache.method(8092009853588507235L, key);
      FileComponent panel;
      try {
        panel = (FileComponent)panelMethod.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = panel;
      if (key >= 0L) {
        if (guard == null) {
          if (panel == null) {
            Object[] messageArgs = ReflectionCache.args(messageHigh,
                                                        decodeString(-309980550 - -27964, 309980550 + 3576, (int)key),
                                                        messageLow, new Object[0]);
            Method messageMethod = ReflectionCache.method(8337907122071071948L, key);
            String message;
            try {
              message = (String)messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new AssetMissingException(errorKey, message);
          }
          Object[] currentArgs = ReflectionCache.args(currentKey);
          Method currentMethod = ReflectionCache.method(8315340807317195650L, key);
          Object current;
          try {
            current = currentMethod.invoke(panel, currentArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] updateArgs = ReflectionCache.args(updateKey, current);
          Method updateMethod = ReflectionCache.method(8329780346145396140L, key);
          try {
            updateMethod.invoke(panel, updateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] descriptorArgs = ReflectionCache.noArgs();
        Method descriptorMethod = ReflectionCache.method(8317143422419268866L, key);
        try {
          value = descriptorMethod.invoke(panel, descriptorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      SessionDescriptor descriptor = (SessionDescriptor)value;
      return new ComponentPair(panel, descriptor);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void notifyListeners(String message, EventDetails details, long key) {
    try {
      long reportKey = key ^ 0x5dfab5b2e5adL;
      Object eventLog = ReflectionCache.field(8161184893466544096L, key).get(this);
      Object[] reportArgs = ReflectionCache.args(reportKey, details);
      Method reportMethod = ReflectionCache.method(8163941446861495668L, key);
      try {
        reportMethod.invoke(eventLog, reportArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((List)ReflectionCache.field(8162175213625920201L, key).get(this)).forEach((Consumer<Consumer>)listener -> {
        try {
          long lambdaKey = 75256176511606L;
          Object[] acceptArgs = ReflectionCache.args(message);
          Method acceptMethod = ReflectionCache.method(795090514579599940L, lambdaKey);
          try {
            acceptMethod.invoke(listener, acceptArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static PersistentAssetCache findConfigurable(AgreementSource config, int keyHigh, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long idKey = key ^ 0x448dc016cd6fL;
      long lookupKey = key ^ 0x4f991226be12L;
      Object[] idArgs = ReflectionCache.args(idKey);
      Method idMethod = ReflectionCache.method(6209378100927754917L, key);
      Object id;
      try {
        id = idMethod.invoke(config, idArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lookupArgs = ReflectionCache.args(id, lookupKey);
      Method lookupMethod = ReflectionCache.method(6202938491660690216L, key);
      Object components;
      try {
        components = lookupMethod.invoke(config, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionCache.noArgs();
      Method streamMethod = ReflectionCache.method(6144876787725309481L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(components, streamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs =
        ReflectionCache.args((Predicate<SessionComponent>)component -> component instanceof PersistentAssetCache);
      Method filterMethod = ReflectionCache.method(6144477995540565416L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs =
        ReflectionCache.args((Function<SessionComponent, PersistentAssetCache>)component -> (PersistentAssetCache)component);
      Method mapMethod = ReflectionCache.method(6248946226422839616L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionCache.noArgs();
      Method firstMethod = ReflectionCache.method(6188605954014127930L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ReflectionCache.args(null);
      Method orElseMethod = ReflectionCache.method(6188000226245672609L, key);
      Object result;
      try {
        result = orElseMethod.invoke(first, orElseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (PersistentAssetCache)result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static FileComponent findPanel(int keyHigh, AgreementSource config, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long idKey = key ^ 0xc9397026046L;
      long lookupKey = key ^ 0x7874532133bL;
      Object[] idArgs = ReflectionCache.args(idKey);
      Method idMethod = ReflectionCache.method(-358761411121782900L, key);
      Object id;
      try {
        id = idMethod.invoke(config, idArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lookupArgs = ReflectionCache.args(id, lookupKey);
      Method lookupMethod = ReflectionCache.method(-343386621714051583L, key);
      Object components;
      try {
        components = lookupMethod.invoke(config, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionCache.noArgs();
      Method streamMethod = ReflectionCache.method(-545018018284061952L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(components, streamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs =
        ReflectionCache.args((Predicate<SessionComponent>)component -> component instanceof FileComponent);
      Method filterMethod = ReflectionCache.method(-545821551745638271L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs =
        ReflectionCache.args((Function<SessionComponent, FileComponent>)component -> (FileComponent)component);
      Method mapMethod = ReflectionCache.method(-319193300694739863L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionCache.noArgs();
      Method firstMethod = ReflectionCache.method(-519303405895316973L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ReflectionCache.args(null);
      Method orElseMethod = ReflectionCache.method(-519750735135747192L, key);
      Object result;
      try {
        result = orElseMethod.invoke(first, orElseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (FileComponent)result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void runWithCallback(Callable task, Consumer onDone, long key, Consumer onError) {
    try {
      Application application = ApplicationManager.getApplication();
      Object[] poolArgs = ReflectionCache.args((Runnable)() -> {
        try {
          long lambdaKey = 61866135858899L;
          try {
            Object[] callArgs = ReflectionCache.noArgs();
            Method callMethod = ReflectionCache.method(3205291596941415802L, lambdaKey);
            Object result;
            try {
              result = (Object)callMethod.invoke(task, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            SwingUtilities.invokeLater(() -> {
              try {
                long resultKey = 26030296507959L;
                Object[] acceptArgs = ReflectionCache.args(result);
                Method acceptMethod = ReflectionCache.method(-6392321730375574011L, resultKey);
                try {
                  acceptMethod.invoke(onDone, acceptArgs);
                  return;
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
          }
          catch (Exception failure) {
            SwingUtilities.invokeLater(() -> {
              try {
                long errorKey = 135166654528905L;
                Object[] acceptArgs = ReflectionCache.args(failure);
                Method acceptMethod = ReflectionCache.method(-4830246925770291781L, errorKey);
                try {
                  acceptMethod.invoke(onError, acceptArgs);
                  return;
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method poolMethod = ReflectionCache.method(7611467217888437196L, key);
      try {
        poolMethod.invoke(application, poolArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void throwIllegalArgument(int paramIndex) {
    try {
      long key = 140102868525380L;
      String guard = FlowGuard.token();
      String message;
      if (paramIndex == 3 || paramIndex == 4) {
        message = decodeString(1035321930 + 10694, -1035321930 - -14891, (int)key);
      }
      else {
        message = decodeString(1035321930 + 10695, 1035321930 + 1684, (int)key);
      }
      int size;
      if (guard != null) {
        size = paramIndex;
      }
      else {
        size = (paramIndex == 3 || paramIndex == 4) ? 2 : 3;
      }
      Object[] args = new Object[size];
      if (guard == null) {
        switch (paramIndex) {
          case 1:
            args[0] = decodeString(1035321930 + 10700, -1035321930 - 4075, (int)key);
            break;
          case 2:
            args[0] = decodeString(1035321930 + 10699, -1035321930 - 3543, (int)key);
            break;
          case 3:
          case 4:
            args[0] = decodeString(1035321930 + 10698, -1035321930 - -11852, (int)key);
            break;
          default:
            args[0] = decodeString(1035321930 + 10701, 1035321930 + 9512, (int)key);
            break;
        }
      }
      switch (paramIndex) {
        case 4:
          args[1] = decodeString(1035321930 + 10687, -1035321930 - -1250, (int)key);
          break;
        default:
          args[1] = decodeString(1035321930 + 10689, 1035321930 + 7193, (int)key);
          if (guard == null) {
            break;
          }
          // fall through
        case 3:
          args[1] = decodeString(1035321930 + 10688, -1035321930 - -13009, (int)key);
          if (guard != null) {
            args[1] = decodeString(1035321930 + 10687, -1035321930 - -1250, (int)key);
          }
          break;
      }
      if (paramIndex != 3 && paramIndex != 4) {
        args[2] = decodeString(1035321930 + 10686, 1035321930 + 14904, (int)key);
      }
      String message1 = String.format(message, args);
      RuntimeException exception;
      if (paramIndex == 3 || paramIndex == 4) {
        exception = new IllegalStateException(message1);
      }
      else {
        exception = new IllegalArgumentException(message1);
      }
      throw exception;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String decodeString(int slotKey, int seedKey, int key) {
    int slot = (slotKey ^ key ^ 0xd5f) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] value = encryptedStrings[slot].toCharArray();
      int seed;
      switch (value[0] & 0xff) {
        case 0:
          seed = 51;
          break;
        case 1:
          seed = 175;
          break;
        case 2:
          seed = 125;
          break;
        case 3:
          seed = 152;
          break;
        case 4:
          seed = 155;
          break;
        case 5:
          seed = 120;
          break;
        case 6:
          seed = 86;
          break;
        case 7:
          seed = 139;
          break;
        case 8:
          seed = 63;
          break;
        case 9:
          seed = 33;
          break;
        case 10:
          seed = 21;
          break;
        case 11:
          seed = 237;
          break;
        case 12:
          seed = 60;
          break;
        case 13:
          seed = 162;
          break;
        case 14:
          seed = 195;
          break;
        case 15:
          seed = 22;
          break;
        case 16:
          seed = 43;
          break;
        case 17:
          seed = 173;
          break;
        case 18:
          seed = 150;
          break;
        case 19:
          seed = 109;
          break;
        case 20:
          seed = 235;
          break;
        case 21:
          seed = 23;
          break;
        case 22:
          seed = 74;
          break;
        case 23:
          seed = 179;
          break;
        case 24:
          seed = 187;
          break;
        case 25:
          seed = 148;
          break;
        case 26:
          seed = 168;
          break;
        case 27:
          seed = 62;
          break;
        case 28:
          seed = 239;
          break;
        case 29:
          seed = 243;
          break;
        case 30:
          seed = 46;
          break;
        case 31:
          seed = 214;
          break;
        case 32:
          seed = 35;
          break;
        case 33:
          seed = 177;
          break;
        case 34:
          seed = 144;
          break;
        case 35:
          seed = 121;
          break;
        case 36:
          seed = 105;
          break;
        case 37:
          seed = 9;
          break;
        case 38:
          seed = 34;
          break;
        case 39:
          seed = 52;
          break;
        case 40:
          seed = 83;
          break;
        case 41:
          seed = 41;
          break;
        case 42:
          seed = 182;
          break;
        case 43:
          seed = 90;
          break;
        case 44:
          seed = 96;
          break;
        case 45:
          seed = 160;
          break;
        case 46:
          seed = 137;
          break;
        case 47:
          seed = 8;
          break;
        case 48:
          seed = 238;
          break;
        case 49:
          seed = 185;
          break;
        case 50:
          seed = 156;
          break;
        case 51:
          seed = 165;
          break;
        case 52:
          seed = 27;
          break;
        case 53:
          seed = 247;
          break;
        case 54:
          seed = 226;
          break;
        case 55:
          seed = 255;
          break;
        case 56:
          seed = 19;
          break;
        case 57:
          seed = 140;
          break;
        case 58:
          seed = 134;
          break;
        case 59:
          seed = 39;
          break;
        case 60:
          seed = 71;
          break;
        case 61:
          seed = 232;
          break;
        case 62:
          seed = 50;
          break;
        case 63:
          seed = 80;
          break;
        case 64:
          seed = 92;
          break;
        case 65:
          seed = 203;
          break;
        case 66:
          seed = 234;
          break;
        case 67:
          seed = 251;
          break;
        case 68:
          seed = 208;
          break;
        case 69:
          seed = 98;
          break;
        case 70:
          seed = 196;
          break;
        case 71:
          seed = 73;
          break;
        case 72:
          seed = 216;
          break;
        case 73:
          seed = 207;
          break;
        case 74:
          seed = 84;
          break;
        case 75:
          seed = 45;
          break;
        case 76:
          seed = 14;
          break;
        case 77:
          seed = 206;
          break;
        case 78:
          seed = 13;
          break;
        case 79:
          seed = 20;
          break;
        case 80:
          seed = 44;
          break;
        case 81:
          seed = 164;
          break;
        case 82:
          seed = 94;
          break;
        case 83:
          seed = 126;
          break;
        case 84:
          seed = 233;
          break;
        case 85:
          seed = 136;
          break;
        case 86:
          seed = 119;
          break;
        case 87:
          seed = 245;
          break;
        case 88:
          seed = 91;
          break;
        case 89:
          seed = 228;
          break;
        case 90:
          seed = 227;
          break;
        case 91:
          seed = 104;
          break;
        case 92:
          seed = 108;
          break;
        case 93:
          seed = 249;
          break;
        case 94:
          seed = 166;
          break;
        case 95:
          seed = 131;
          break;
        case 96:
          seed = 158;
          break;
        case 97:
          seed = 68;
          break;
        case 98:
          seed = 115;
          break;
        case 99:
          seed = 154;
          break;
        case 100:
          seed = 180;
          break;
        case 101:
          seed = 170;
          break;
        case 102:
          seed = 75;
          break;
        case 103:
          seed = 31;
          break;
        case 104:
          seed = 116;
          break;
        case 105:
          seed = 12;
          break;
        case 106:
          seed = 122;
          break;
        case 107:
          seed = 111;
          break;
        case 108:
          seed = 190;
          break;
        case 109:
          seed = 112;
          break;
        case 110:
          seed = 130;
          break;
        case 111:
          seed = 145;
          break;
        case 112:
          seed = 87;
          break;
        case 113:
          seed = 18;
          break;
        case 114:
          seed = 36;
          break;
        case 115:
          seed = 25;
          break;
        case 116:
          seed = 188;
          break;
        case 117:
          seed = 222;
          break;
        case 118:
          seed = 47;
          break;
        case 119:
          seed = 147;
          break;
        case 120:
          seed = 143;
          break;
        case 121:
          seed = 212;
          break;
        case 122:
          seed = 209;
          break;
        case 123:
          seed = 161;
          break;
        case 124:
          seed = 114;
          break;
        case 125:
          seed = 204;
          break;
        case 126:
          seed = 97;
          break;
        case 127:
          seed = 103;
          break;
        case 128:
          seed = 118;
          break;
        case 129:
          seed = 246;
          break;
        case 130:
          seed = 127;
          break;
        case 131:
          seed = 242;
          break;
        case 132:
          seed = 26;
          break;
        case 133:
          seed = 202;
          break;
        case 134:
          seed = 117;
          break;
        case 135:
          seed = 135;
          break;
        case 136:
          seed = 85;
          break;
        case 137:
          seed = 88;
          break;
        case 138:
          seed = 133;
          break;
        case 139:
          seed = 176;
          break;
        case 140:
          seed = 55;
          break;
        case 141:
          seed = 15;
          break;
        case 142:
          seed = 220;
          break;
        case 143:
          seed = 65;
          break;
        case 144:
          seed = 230;
          break;
        case 145:
          seed = 240;
          break;
        case 146:
          seed = 151;
          break;
        case 147:
          seed = 223;
          break;
        case 148:
          seed = 200;
          break;
        case 149:
          seed = 186;
          break;
        case 150:
          seed = 102;
          break;
        case 151:
          seed = 248;
          break;
        case 152:
          seed = 215;
          break;
        case 153:
          seed = 141;
          break;
        case 154:
          seed = 57;
          break;
        case 155:
          seed = 113;
          break;
        case 156:
          seed = 253;
          break;
        case 157:
          seed = 107;
          break;
        case 158:
          seed = 210;
          break;
        case 159:
          seed = 213;
          break;
        case 160:
          seed = 30;
          break;
        case 161:
          seed = 225;
          break;
        case 162:
          seed = 254;
          break;
        case 163:
          seed = 54;
          break;
        case 164:
          seed = 69;
          break;
        case 165:
          seed = 5;
          break;
        case 166:
          seed = 205;
          break;
        case 167:
          seed = 138;
          break;
        case 168:
          seed = 217;
          break;
        case 169:
          seed = 201;
          break;
        case 170:
          seed = 48;
          break;
        case 171:
          seed = 197;
          break;
        case 172:
          seed = 6;
          break;
        case 173:
          seed = 2;
          break;
        case 174:
          seed = 231;
          break;
        case 175:
          seed = 153;
          break;
        case 176:
          seed = 159;
          break;
        case 177:
          seed = 194;
          break;
        case 178:
          seed = 191;
          break;
        case 179:
          seed = 236;
          break;
        case 180:
          seed = 0;
          break;
        case 181:
          seed = 110;
          break;
        case 182:
          seed = 67;
          break;
        case 183:
          seed = 37;
          break;
        case 184:
          seed = 142;
          break;
        case 185:
          seed = 163;
          break;
        case 186:
          seed = 221;
          break;
        case 187:
          seed = 149;
          break;
        case 188:
          seed = 101;
          break;
        case 189:
          seed = 167;
          break;
        case 190:
          seed = 38;
          break;
        case 191:
          seed = 199;
          break;
        case 192:
          seed = 53;
          break;
        case 193:
          seed = 157;
          break;
        case 194:
          seed = 132;
          break;
        case 195:
          seed = 11;
          break;
        case 196:
          seed = 218;
          break;
        case 197:
          seed = 32;
          break;
        case 198:
          seed = 70;
          break;
        case 199:
          seed = 100;
          break;
        case 200:
          seed = 56;
          break;
        case 201:
          seed = 244;
          break;
        case 202:
          seed = 181;
          break;
        case 203:
          seed = 59;
          break;
        case 204:
          seed = 29;
          break;
        case 205:
          seed = 79;
          break;
        case 206:
          seed = 95;
          break;
        case 207:
          seed = 40;
          break;
        case 208:
          seed = 193;
          break;
        case 209:
          seed = 252;
          break;
        case 210:
          seed = 172;
          break;
        case 211:
          seed = 4;
          break;
        case 212:
          seed = 198;
          break;
        case 213:
          seed = 211;
          break;
        case 214:
          seed = 81;
          break;
        case 215:
          seed = 82;
          break;
        case 216:
          seed = 7;
          break;
        case 217:
          seed = 129;
          break;
        case 218:
          seed = 124;
          break;
        case 219:
          seed = 250;
          break;
        case 220:
          seed = 28;
          break;
        case 221:
          seed = 61;
          break;
        case 222:
          seed = 174;
          break;
        case 223:
          seed = 72;
          break;
        case 224:
          seed = 24;
          break;
        case 225:
          seed = 106;
          break;
        case 226:
          seed = 77;
          break;
        case 227:
          seed = 3;
          break;
        case 228:
          seed = 93;
          break;
        case 229:
          seed = 58;
          break;
        case 230:
          seed = 128;
          break;
        case 231:
          seed = 10;
          break;
        case 232:
          seed = 17;
          break;
        case 233:
          seed = 229;
          break;
        case 234:
          seed = 146;
          break;
        case 235:
          seed = 1;
          break;
        case 236:
          seed = 49;
          break;
        case 237:
          seed = 219;
          break;
        case 238:
          seed = 189;
          break;
        case 239:
          seed = 169;
          break;
        case 240:
          seed = 99;
          break;
        case 241:
          seed = 16;
          break;
        case 242:
          seed = 66;
          break;
        case 243:
          seed = 241;
          break;
        case 244:
          seed = 224;
          break;
        case 245:
          seed = 89;
          break;
        case 246:
          seed = 178;
          break;
        case 247:
          seed = 192;
          break;
        case 248:
          seed = 184;
          break;
        case 249:
          seed = 171;
          break;
        case 250:
          seed = 78;
          break;
        case 251:
          seed = 123;
          break;
        case 252:
          seed = 183;
          break;
        case 253:
          seed = 64;
          break;
        case 254:
          seed = 76;
          break;
        default:
          seed = 42;
          break;
      }
      int mask = seedKey ^ key;
      int evenKey = (mask & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mask & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int index = 0; index < value.length; index++) {
        char c = value[index];
        if (index % 2 == 0) {
          value[index] = (char)(c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ value[index]) & 0xff;
        }
        else {
          value[index] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ value[index]) & 0xff;
        }
      }

      decryptedStrings[slot] = new String(value).intern();
    }

    return decryptedStrings[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
