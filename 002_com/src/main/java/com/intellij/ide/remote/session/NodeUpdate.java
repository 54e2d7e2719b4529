package com.intellij.ide.remote.session;

import com.intellij.ide.Prefs;
import com.intellij.ide.remote.ClientSession2;
import com.intellij.ide.dialogs.AssetLocator;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ModelAccess;
import com.jetbrains.crypt.ConfigSet;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NodeUpdate {
    private static final Charset charset;
    private static final byte[] keyBytes;
    @NotNull
    private final AccountProvider provider;
    @NotNull
    private final Map<@NotNull String, @NotNull String> settings;
    @NotNull
    private volatile AssetLocator account;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        try {
            long seed = 135287620606524L;
            String[] strings = new String[25];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            char chunkLength = '\u0007';
            int offset = -1;
            outer:
            while (true) {
                int chunkKey = 121;
                offset++;
                String chunk = packed.substring(offset, offset + chunkLength);
                int stage = -1;
                while (true) {
                    int currentStage = stage;
                    char[] chars = chunk.toCharArray();
                    int limit = chars.length;
                    int position = 0;
                    char[] target = chars;
                    int charKey = chunkKey;
                    int checking;
                    if (limit <= 1) {
                        checking = 0;
                    } else {
                        checking = 1;
                    }
                    while (true) {
                        if (checking != 0) {
                            if (limit <= position) {
                                String decoded = new String(target).intern();
                                switch (currentStage) {
                                    case 0:
                                        strings[count++] = decoded;
                                        if ((offset += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(offset);
                                            break;
                                        }
                                        encodedStrings = strings;
                                        decodedStrings = new String[25];
                                        charset = StandardCharsets.UTF_8;
                                        keyBytes = lookupString(-445769070 - 6007, 445769070 - 5783, (int) seed)
                                                .getBytes((Charset) ModelAccess.field(-7421046092003925425L, seed).get(null));
                                        break outer;
                                    default:
                                        strings[count++] = decoded;
                                        if ((offset += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(offset);
                                            continue outer;
                                        }
                                        packed = "";
                                        packedLength = ""
                                                .length();
                                        chunkLength = '\u0019';
                                        offset = -1;
                                        break;
                                }
                                chunkKey = 59;
                                offset++;
                                chunk = packed.substring(offset, offset + chunkLength);
                                stage = 0;
                                break;
                            }
                            checking = 0;
                            continue;
                        }
                        int xorKey = charKey;
                        char[] buffer = target;
                        int bufferIndex = position;
                        while (true) {
                            char original = buffer[bufferIndex];
                            int mask;
                            switch (position % 7) {
                                case 0:
                                    mask = 127;
                                    break;
                                case 1:
                                    mask = 12;
                                    break;
                                case 2:
                                    mask = 117;
                                    break;
                                case 3:
                                    mask = 7;
                                    break;
                                case 4:
                                    mask = 99;
                                    break;
                                case 5:
                                    mask = 32;
                                    break;
                                default:
                                    mask = 125;
                                    break;
                            }
                            buffer[bufferIndex] = (char) (original ^ (xorKey ^ mask));
                            position++;
                            if (charKey != 0) {
                                checking = 1;
                                break;
                            }
                            xorKey = charKey;
                            buffer = target;
                            bufferIndex = charKey;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public NodeUpdate(@NotNull AccountProvider provider, long key) {
        try {
            long accountKey = key ^ 0xcc45852d2c5L;
            int accountKeyHigh = (int) (accountKey >>> 32);
            int accountKeyLow = (int) (accountKey << 32 >>> 32);
            Object initialAccount = ModelAccess.field(1349222548687511228L, key).get(null);
            ModelAccess.field(1349964853896210500L, key).set(this, initialAccount);
            this.provider = provider;
            BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
            Object[] settingsArguments = ModelAccess.args(lookupString(1985710500 + (char) -198, 1985841570 - (char) -28000,
                    (int) key), build.getProductCode(), lookupString(1985710500 + (char) -197, -1985710500 + -(char) -65, (int) key),
                    build.asStringWithoutProductCodeAndSnapshot());
            Method settingsFactory = ModelAccess.method(1349269562732035988L, key);
            Map map;
            try {
                map = (Map) settingsFactory.invoke(null, settingsArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            settings = map;
            Object[] accountArguments = ModelAccess.args(accountKeyHigh, accountKeyLow);
            Method accountFactory = ModelAccess.method(1349336395740625552L, key);
            Object resolved;
            try {
                resolved = accountFactory.invoke(null, accountArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ModelAccess.field(1349964853896210500L, key).set(this, resolved);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private static AssetLocator resolveAccount(int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long readKey = key ^ 0x6650f620ec27L;
            int readKeyHigh = (int) (readKey >>> 32);
            int readKeyLow = (int) (readKey << 32 >>> 32);
            long parseKey = key ^ 0x5be981fbc293L;
            int parseKeyHigh = (int) (parseKey >>> 32);
            int parseKeyLow = (int) (parseKey << 32 >>> 32);
            long wrapKey = key ^ 0x47368fb6c115L;
            long defaultKey = key ^ 0x3d22cd782f28L;
            int defaultKeyHigh = (int) (defaultKey >>> 32);
            int defaultKeyLow = (int) (defaultKey << 32 >>> 32);
            long sourceKey = key ^ 0x72e4e63dfc9fL;
            int sourceKeyHigh = (int) (sourceKey >>> 32);
            int sourceKeyLow = (int) (sourceKey << 32 >>> 32);
            long mergeKey = key ^ 0x4e1ca25541a7L;
            int mergeKeyHigh = (int) (mergeKey >>> 32);
            int mergeKeyLow = (int) (mergeKey << 32 >>> 32);
            Object[] readArguments = ModelAccess.args(readKeyHigh, readKeyLow);
            Method reader = ModelAccess.method(-4576017257651660595L, key);
            String stored;
            try {
                stored = (String) reader.invoke(null, readArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object source = stored;
            IllegalArgumentException failure;
            resolve:
            {
                if (keyHigh > 0) {
                    if (source != null) {
                        Object[] parseArguments = ModelAccess.args(parseKeyHigh, stored, parseKeyLow);
                        Method parser = ModelAccess.method(-4481104719008798058L, key);
                        AssetLocator parsed;
                        try {
                            parsed = (AssetLocator) parser.invoke(null, parseArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        try {
                            source = parsed;
                            if (keyLow >= 0) {
                                break resolve;
                            }
                            if (source != null) {
                                return new AccountImpl(wrapKey, parsed);
                            }
                        } catch (IllegalArgumentException e) {
                            throw passThrough(e);
                        }
                    }
                    try {
                        Object[] defaultArguments = ModelAccess.args(defaultKeyHigh, defaultKeyLow);
                        Method defaultFactory = ModelAccess.method(-4575959918060361364L, key);
                        try {
                            source = defaultFactory.invoke(null, defaultArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        throw passThrough(failure);
                    }
                }
            }
            try {
                Object current = source;
                Object[] sourceArguments = ModelAccess.args(sourceKeyHigh, sourceKeyLow);
                Method sourceFactory = ModelAccess.method(-4579846075325644445L, key);
                Object fallback;
                try {
                    fallback = sourceFactory.invoke(null, sourceArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] mergeArguments = ModelAccess.args(mergeKeyHigh, current, fallback, mergeKeyLow);
                Method merger = ModelAccess.method(-4579801193808825730L, key);
                AssetLocator result;
                try {
                    result = (AssetLocator) merger.invoke(null, mergeArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return result;
            } catch (IllegalArgumentException e) {
                failure = e;
            }
            throw passThrough(failure);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public AccountProvider getProvider(int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            try {
                AccountProvider accountProvider = (AccountProvider) ModelAccess.field(-8936439662954358904L, key).get(this);
                return accountProvider;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public boolean isLoggedIn(long key) {
        try {
            try {
                Object accountService = ModelAccess.field(4741212337768020788L, key).get(this);
                Object[] userArguments = ModelAccess.noArgs();
                Method userReader = ModelAccess.method(4882056727007583811L, key);
                try {
                    return (String) userReader.invoke(accountService, userArguments) != null;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public AssetLocator getAccount(int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            try {
                AssetLocator current = (AssetLocator) ModelAccess.field(7838060404955387454L, key).get(this);
                return current;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void storeAccount(@NotNull int keyHigh, int keyLow, @NotNull AssetLocator assetLocator) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long dataKey = key ^ 0x6719161be1a1L;
            long publishKey = key ^ 0x17b5c4856b54L;
            int publishKeyHigh = (int) (publishKey >>> 32);
            int publishKeyLow = (int) (publishKey << 32 >>> 32);
            boolean active = FlowGuard.isActive();
            AssetLocator stored;
            store:
            {
                try {
                    stored = assetLocator;
                    if (active) {
                        break store;
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                ModelAccess.field(4167897223376388911L, key).set(this, assetLocator);
                stored = assetLocator;
            }
            Object[] dataArguments = ModelAccess.args(stored, dataKey);
            Method dataFactory = ModelAccess.method(4165910255294101635L, key);
            JBAccountInfoService.JBAData data;
            try {
                data = (JBAccountInfoService.JBAData) dataFactory.invoke(null, dataArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] publishArguments = ModelAccess.args(publishKeyHigh, data, publishKeyLow);
            Method publisher = ModelAccess.method(4165898084407205740L, key);
            try {
                publisher.invoke(null, publishArguments);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public CompletableFuture loadAccountsAsync(long key) {
        try {
            try {
                Object[] arguments = ModelAccess.args((Supplier<List>) () -> {
                    try {
                        long lambdaKey = 53394103984942L;
                        long sourceKey = lambdaKey ^ 0x5a1009110878L;
                        long listKey = lambdaKey ^ 0x6920e5c31e9L;
                        try {
                            Object[] sourceArguments = ModelAccess.args(sourceKey);
                            Method sourceFactory = ModelAccess.method(-2298009945569149761L, lambdaKey);
                            Object source;
                            try {
                                source = sourceFactory.invoke(null, sourceArguments);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            Object[] listArguments = ModelAccess.args(listKey);
                            Method lister = ModelAccess.method(-2274735592494936007L, lambdaKey);
                            try {
                                return (List) lister.invoke(source, listArguments);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                        } catch (Throwable failure) {
                            Object[] emptyArguments = ModelAccess.noArgs();
                            Method emptyFactory = ModelAccess.method(-2112300353698515336L, lambdaKey);
                            try {
                                return (List) emptyFactory.invoke(null, emptyArguments);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, AppExecutorUtil.getAppExecutorService());
                Method supplier = ModelAccess.method(5599539734784463981L, key);
                CompletableFuture future;
                try {
                    future = (CompletableFuture) supplier.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return future;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public Task loadUserAsync(long key) {
        try {
            long userKey = key ^ 0x1bb91aed38bdL;
            long awaitKey = key ^ 0x510d4865b93fL;
            Object accountService = ModelAccess.field(-3021303431292244758L, key).get(this);
            Object[] userArguments = ModelAccess.args(userKey);
            Method userReader = ModelAccess.method(-2997270167254921341L, key);
            String userId;
            try {
                userId = (String) userReader.invoke(accountService, userArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object pending;
            load:
            {
                try {
                    pending = userId;
                    if (key <= 0L) {
                        break load;
                    }
                    if (pending == null) {
                        Object[] emptyArguments = ModelAccess.args(null);
                        Method emptyFactory = ModelAccess.method(-3099059309721095262L, key);
                        try {
                            return (Task) emptyFactory.invoke(null, emptyArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                Object[] loadArguments = ModelAccess.args((Supplier<Task>) () -> {
                    try {
                        long lambdaKey = 94289590504362L;
                        long clientKey = lambdaKey ^ 0x477566df2be7L;
                        long requestKey = lambdaKey ^ 0x608241ac2ddeL;
                        try {
                            Object service = ModelAccess.field(5254431646740520088L, lambdaKey).get(this);
                            Object[] clientArguments = ModelAccess.args(clientKey);
                            Method clientFactory = ModelAccess.method(5254348559826031306L, lambdaKey);
                            Object client;
                            try {
                                client = clientFactory.invoke(null, clientArguments);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            Object[] requestArguments = ModelAccess.args(requestKey, client, userId);
                            Method requester = ModelAccess.method(5255374150462065232L, lambdaKey);
                            try {
                                return (Task) requester.invoke(service, requestArguments);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                        } catch (Throwable failure) {
                            Object[] emptyArguments = ModelAccess.args(null);
                            Method emptyFactory = ModelAccess.method(5333815837282102618L, lambdaKey);
                            try {
                                return (Task) emptyFactory.invoke(null, emptyArguments);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, AppExecutorUtil.getAppExecutorService());
                Method loader = ModelAccess.method(-3099117290503484123L, key);
                try {
                    pending = loader.invoke(null, loadArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            CompletableFuture future = (CompletableFuture) pending;
            try {
                Object[] awaitArguments = ModelAccess.args(future, awaitKey, (Supplier<String>) () -> null);
                Method awaiter = ModelAccess.method(-3021257449028814599L, key);
                Task task;
                try {
                    task = (Task) awaiter.invoke(null, awaitArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return task;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public Task startSession(@Nullable String sessionId, @NotNull RequestContext requestContext, int keyHigh, Map map, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long awaitKey = key ^ 0x6809a2968209L;
            Object[] startArguments = ModelAccess.args((Supplier<SessionHolder>) () -> {
                try {
                    long lambdaKey = 34191496265931L;
                    long configKey = lambdaKey ^ 0x75871275ab9dL;
                    long accountKey = lambdaKey ^ 0xdac34ae2086L;
                    long contentKey = lambdaKey ^ 0x6fc26795ee4aL;
                    long pathKey = lambdaKey ^ 0x2da3cb3ed505L;
                    long roleKey = lambdaKey ^ 0x660606eccbd9L;
                    long presentationKey = lambdaKey ^ 0x62394bf0a789L;
                    long settingsKey = lambdaKey ^ 0x39e981622be1L;
                    int settingsKeyHigh = (int) (settingsKey >>> 32);
                    int settingsKeyLow = (int) (settingsKey << 32 >>> 32);
                    long flagsKey = lambdaKey ^ 0x13c5c9dd2369L;
                    int flagsKeyHigh = (int) (flagsKey >>> 32);
                    int flagsKeyLow = (int) (flagsKey << 32 >>> 32);
                    long launchKey = lambdaKey ^ 0x1c57848871a1L;
                    long errorKey = lambdaKey ^ 0x1cca3e31e02L;
                    long holderKey = lambdaKey ^ 0x1a5427298a9fL;
                    try {
                        Object[] configArguments = ModelAccess.args(configKey);
                        Method configFactory = ModelAccess.method(4899630205262208858L, lambdaKey);
                        ConfigSet config;
                        try {
                            config = (ConfigSet) configFactory.invoke(null, configArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object sessions = ModelAccess.field(4866763263032629241L, lambdaKey).get(this);
                        Object[] accountArguments = ModelAccess.args(accountKey);
                        Method accountReader = ModelAccess.method(4866835338723924395L, lambdaKey);
                        Object currentAccount;
                        try {
                            currentAccount = accountReader.invoke(null, accountArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] contentArguments = ModelAccess.args(contentKey);
                        Method contentReader = ModelAccess.method(4866897610736799476L, lambdaKey);
                        Object content;
                        try {
                            content = contentReader.invoke(config, contentArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] pathArguments = ModelAccess.args(pathKey);
                        Method pathReader = ModelAccess.method(4899096761128444474L, lambdaKey);
                        Object path;
                        try {
                            path = pathReader.invoke(config, pathArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] roleArguments = ModelAccess.args(roleKey);
                        Method roleReader = ModelAccess.method(4866949575958978246L, lambdaKey);
                        Object role;
                        try {
                            role = roleReader.invoke(config, roleArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] presentationArguments = ModelAccess.args(presentationKey);
                        Method presentationReader = ModelAccess.method(4866481843316612492L, lambdaKey);
                        Object presentation;
                        try {
                            presentation = presentationReader.invoke(config, presentationArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Consumer consumer = (Consumer<TimedCacheEntry>) this::handleEvent;
                        Object[] settingsArguments = ModelAccess.args(map, settingsKeyHigh, settingsKeyLow);
                        Method settingsMerger = ModelAccess.method(4866498188452560402L, lambdaKey);
                        Object mergedSettings;
                        try {
                            mergedSettings = settingsMerger.invoke(this, settingsArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] sessionArguments = ModelAccess.args(currentAccount, flagsKeyHigh, content, path, role,
                                flagsKeyLow, true, presentation, sessionId, consumer, requestContext, mergedSettings);
                        Method sessionStarter = ModelAccess.method(4866574136274539841L, lambdaKey);
                        SessionHolder holder;
                        try {
                            holder = (SessionHolder) sessionStarter.invoke(sessions, sessionArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        SessionHolder started = holder;
                        Object[] launchArguments = ModelAccess.args(launchKey);
                        Method launcher = ModelAccess.method(4866180184921145866L, lambdaKey);
                        try {
                            launcher.invoke(started, launchArguments);
                            return started;
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] errorArguments = ModelAccess.args(failure, errorKey);
                        Method errorFactory = ModelAccess.method(4867241593944935577L, lambdaKey);
                        Handle failed;
                        try {
                            failed = (Handle) errorFactory.invoke(null, errorArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        return new SessionHolder<>(failed, null, holderKey);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method starter = ModelAccess.method(-1167698689280969197L, key);
            CompletableFuture future;
            try {
                future = (CompletableFuture) starter.invoke(null, startArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object[] awaitArguments = ModelAccess.args(future, awaitKey, (Supplier<Handle>) Handle::fallback);
                Method awaiter = ModelAccess.method(-1358838731241339953L, key);
                Object handle;
                try {
                    handle = awaiter.invoke(null, awaitArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] mapArguments = ModelAccess.args(handle, (Function<Handle, Handle>) result -> {
                    try {
                        long lambdaKey = 114745766372812L;
                        Object[] transformArguments = ModelAccess.args((Function<TimedCacheEntry, AssetLocator>) entry -> {
                            try {
                                long entryKey = 61929353986950L;
                                long readKey = entryKey ^ 0x69f878c08239L;
                                boolean active = FlowGuard.isActive();
                                TimedCacheEntry current;
                                try {
                                    current = entry;
                                    if (!active) {
                                        if (current == null) {
                                            return null;
                                        }
                                        current = entry;
                                    }
                                } catch (IllegalArgumentException invalid) {
                                    throw passThrough(invalid);
                                }
                                Object[] readArguments = ModelAccess.args(readKey);
                                Method reader = ModelAccess.method(4669813145459121817L, entryKey);
                                TimedCacheEntry target = current;
                                try {
                                    return (AssetLocator) reader.invoke(target, readArguments);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        }, lambdaKey ^ 0x30f22983009fL);
                        Method transformer = ModelAccess.method(-1833217595841389201L, lambdaKey);
                        try {
                            return (Handle) transformer.invoke(result, transformArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Method mapper = ModelAccess.method(-1163002443614671116L, key);
                Task task;
                try {
                    task = (Task) mapper.invoke(null, mapArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return task;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public Task restoreSession(@Nullable long key, @Nullable @NotNull String sessionId, @NotNull RequestContext requestContext, Map map) {
        try {
            long awaitKey = key ^ 0x718ff5e405d6L;
            Object[] restoreArguments = ModelAccess.args((Supplier<SessionHolder>) () -> {
                try {
                    long lambdaKey = 133537741619906L;
                    long configKey = lambdaKey ^ 0x13ec6c2fa994L;
                    long accountKey = lambdaKey ^ 0x6bc74af4228fL;
                    long contentKey = lambdaKey ^ 0x9a919cfec43L;
                    long pathKey = lambdaKey ^ 0x4bc8b564d70cL;
                    long roleKey = lambdaKey ^ 0x6d78b6c9d0L;
                    long presentationKey = lambdaKey ^ 0x45235aaa580L;
                    long settingsKey = lambdaKey ^ 0x5f82ff3829e8L;
                    int settingsKeyHigh = (int) (settingsKey >>> 32);
                    int settingsKeyLow = (int) (settingsKey << 32 >>> 32);
                    long flagsKey = lambdaKey ^ 0x75aeb7872160L;
                    int flagsKeyHigh = (int) (flagsKey >>> 32);
                    int flagsKeyLow = (int) (flagsKey << 32 >>> 32);
                    long transformKey = lambdaKey ^ 0x3a2b11b77ec0L;
                    long errorKey = lambdaKey ^ 0x67a7ddb91c0bL;
                    long holderKey = lambdaKey ^ 0x7c3f59738896L;
                    try {
                        Object[] configArguments = ModelAccess.args(configKey);
                        Method configFactory = ModelAccess.method(4753441504850582867L, lambdaKey);
                        ConfigSet config;
                        try {
                            config = (ConfigSet) configFactory.invoke(null, configArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object sessions = ModelAccess.field(4720705948352583152L, lambdaKey).get(this);
                        Object[] accountArguments = ModelAccess.args(accountKey);
                        Method accountReader = ModelAccess.method(4720650502775184290L, lambdaKey);
                        Object currentAccount;
                        try {
                            currentAccount = accountReader.invoke(null, accountArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] contentArguments = ModelAccess.args(contentKey);
                        Method contentReader = ModelAccess.method(4720854312558791933L, lambdaKey);
                        Object content;
                        try {
                            content = contentReader.invoke(config, contentArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] pathArguments = ModelAccess.args(pathKey);
                        Method pathReader = ModelAccess.method(4752547645447856179L, lambdaKey);
                        Object path;
                        try {
                            path = pathReader.invoke(config, pathArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] roleArguments = ModelAccess.args(roleKey);
                        Method roleReader = ModelAccess.method(4720764929594875087L, lambdaKey);
                        Object role;
                        try {
                            role = roleReader.invoke(config, roleArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] presentationArguments = ModelAccess.args(presentationKey);
                        Method presentationReader = ModelAccess.method(4719861575532175237L, lambdaKey);
                        Object presentation;
                        try {
                            presentation = presentationReader.invoke(config, presentationArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Consumer consumer = (Consumer<TimedCacheEntry>) this::handleEvent;
                        Object[] settingsArguments = ModelAccess.args(map, settingsKeyHigh, settingsKeyLow);
                        Method settingsMerger = ModelAccess.method(4719807847000570907L, lambdaKey);
                        Object mergedSettings;
                        try {
                            mergedSettings = settingsMerger.invoke(this, settingsArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] sessionArguments = ModelAccess.args(currentAccount, flagsKeyHigh, content, path, role,
                                flagsKeyLow, false, presentation, sessionId, consumer, requestContext, mergedSettings);
                        Method sessionRestorer = ModelAccess.method(4720033062323574600L, lambdaKey);
                        Object pendingSession;
                        try {
                            pendingSession = sessionRestorer.invoke(sessions, sessionArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] transformArguments = ModelAccess.args((Function<TimedCacheEntry, AssetLocator>) entry -> {
                            try {
                                long entryKey = 125997713643775L;
                                long readKey = entryKey ^ 0x233355131940L;
                                boolean active = FlowGuard.isActive();
                                TimedCacheEntry current;
                                try {
                                    current = entry;
                                    if (!active) {
                                        if (current == null) {
                                            return null;
                                        }
                                        current = entry;
                                    }
                                } catch (IllegalArgumentException invalid) {
                                    throw passThrough(invalid);
                                }
                                Object[] readArguments = ModelAccess.args(readKey);
                                Method reader = ModelAccess.method(-2614400489355622944L, entryKey);
                                TimedCacheEntry target = current;
                                try {
                                    return (AssetLocator) reader.invoke(target, readArguments);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        }, transformKey);
                        Method transformer = ModelAccess.method(4719956206473949092L, lambdaKey);
                        try {
                            return (SessionHolder) transformer.invoke(pendingSession, transformArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] errorArguments = ModelAccess.args(failure, errorKey);
                        Method errorFactory = ModelAccess.method(4720489404299349648L, lambdaKey);
                        Handle failed;
                        try {
                            failed = (Handle) errorFactory.invoke(null, errorArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        return new SessionHolder<>(failed, null, holderKey);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method restorer = ModelAccess.method(819001132010312325L, key);
            CompletableFuture future;
            try {
                future = (CompletableFuture) restorer.invoke(null, restoreArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object[] awaitArguments = ModelAccess.args(future, awaitKey, (Supplier<SessionHolder>) () -> {
                    try {
                        long lambdaKey = 49590512445984L;
                        long holderKey = lambdaKey ^ 0x2856c4342074L;
                        Object[] fallbackArguments = ModelAccess.noArgs();
                        Method fallbackFactory = ModelAccess.method(-1650369945474070304L, lambdaKey);
                        Handle fallback;
                        try {
                            fallback = (Handle) fallbackFactory.invoke(null, fallbackArguments);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        return new SessionHolder<>(fallback, null, holderKey);
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Method awaiter = ModelAccess.method(817454532557186720L, key);
                Task task;
                try {
                    task = (Task) awaiter.invoke(null, awaitArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return task;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void handleEvent(TimedCacheEntry timedCacheEntry) {
        try {
            long key = 114117061752464L;
            long readKey = key ^ 0x36628708772fL;
            long storeKey = key ^ 0x73906dab3f5cL;
            try {
                if (timedCacheEntry != null) {
                    Object[] readArguments = ModelAccess.args(readKey);
                    Method reader = ModelAccess.method(-5343277095650677873L, key);
                    Object value;
                    try {
                        value = reader.invoke(timedCacheEntry, readArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] storeArguments = ModelAccess.args(value, storeKey);
                    Method storer = ModelAccess.method(-5343333088800664270L, key);
                    try {
                        storer.invoke(this, storeArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void persistAccount(AssetLocator assetLocator, long key) {
        try {
            long storeKey = key ^ 0x5da4f2f4b35bL;
            int storeKeyHigh = (int) (storeKey >>> 32);
            int storeKeyLow = (int) (storeKey << 32 >>> 32);
            long firstValueKey = key ^ 0x2c75919d36c3L;
            long secondValueKey = key ^ 0x32e5b09e6423L;
            long writeKey = key ^ 0x1dd0eaed809dL;
            int writeKeyHigh = (int) (writeKey >>> 32);
            int writeKeyLow = (int) (writeKey << 32 >>> 32);
            long checkKey = key ^ 0x7fcfbf45de8L;
            long sessionKey = key ^ 0x6a74d2c64b47L;
            long refreshKey = key ^ 0x313d241df623L;
            boolean active = FlowGuard.isActive();
            AssetLocator stored;
            store:
            {
                try {
                    stored = assetLocator;
                    if (active) {
                        break store;
                    }
                    if (stored == null) {
                        return;
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                try {
                    Object[] storeArguments = ModelAccess.args(storeKeyHigh, storeKeyLow, assetLocator);
                    Method storer = ModelAccess.method(-8464487373315837211L, key);
                    try {
                        storer.invoke(this, storeArguments);
                        stored = assetLocator;
                        break store;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
            }
            Object[] idArguments = ModelAccess.noArgs();
            Method idReader = ModelAccess.method(-8610703337625479933L, key);
            AssetLocator source = stored;
            Object id;
            try {
                id = idReader.invoke(source, idArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstValueArguments = ModelAccess.args(firstValueKey);
            Method firstValueReader = ModelAccess.method(-8606218813869368077L, key);
            Object firstValue;
            try {
                firstValue = firstValueReader.invoke(assetLocator, firstValueArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondValueArguments = ModelAccess.args(secondValueKey);
            Method secondValueReader = ModelAccess.method(-8432524154777480419L, key);
            Object secondValue;
            try {
                secondValue = secondValueReader.invoke(assetLocator, secondValueArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] writeArguments = ModelAccess.args(writeKeyHigh, writeKeyLow, id, firstValue, secondValue);
            Method writer = ModelAccess.method(-8464395413470486992L, key);
            try {
                writer.invoke(null, writeArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkArguments = ModelAccess.args(checkKey);
            Method checker = ModelAccess.method(-8424041435619880312L, key);
            boolean enabled;
            try {
                enabled = (Boolean) checker.invoke(null, checkArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (enabled) {
                Object[] sessionArguments = ModelAccess.args(sessionKey);
                Method sessionReader = ModelAccess.method(-8600061294850664467L, key);
                ClientSession2 currentSession;
                try {
                    currentSession = (ClientSession2) sessionReader.invoke(null, sessionArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ClientSession2 session;
                try {
                    session = currentSession;
                    if (key < 0L) {
                        return;
                    }
                    if (!active) {
                        if (session == null) {
                            return;
                        }
                        session = currentSession;
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                Object[] refreshArguments = ModelAccess.args(refreshKey);
                Method refresher = ModelAccess.method(-8634282763680212011L, key);
                ClientSession2 target = session;
                try {
                    refresher.invoke(target, refreshArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void clearPreferences(long key) {
        try {
            long userKey = key ^ 0x6704c486bd14L;
            long resetKey = key ^ 0x84586ec6a6cL;
            int resetKeyHigh = (int) (resetKey >>> 32);
            int resetKeyLow = (int) (resetKey << 32 >>> 32);
            long firstNameKey = key ^ 0x2129897e2569L;
            long secondNameKey = key ^ 0x237d94146d0bL;
            long thirdNameKey = key ^ 0x1aef95b8e0caL;
            long logoutKey = key ^ 0xf830bd2a71dL;
            Object accountService = ModelAccess.field(6033504313102543171L, key).get(this);
            Object[] userArguments = ModelAccess.args(userKey);
            Method userReader = ModelAccess.method(6039030318576339498L, key);
            String user;
            try {
                user = (String) userReader.invoke(accountService, userArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String currentUser = user;
            Object[] resetArguments = ModelAccess.args(resetKeyHigh, resetKeyLow,
                    ModelAccess.field(6034329919067660219L, key).get(null));
            Method resetter = ModelAccess.method(6034626094846585810L, key);
            try {
                resetter.invoke(this, resetArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstNameArguments = ModelAccess.args(firstNameKey);
            Method firstNameReader = ModelAccess.method(6034062402441329911L, key);
            String firstName;
            try {
                firstName = (String) firstNameReader.invoke(null, firstNameArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(firstName);
            Object[] secondNameArguments = ModelAccess.args(secondNameKey);
            Method secondNameReader = ModelAccess.method(6033985803912994129L, key);
            String secondName;
            try {
                secondName = (String) secondNameReader.invoke(null, secondNameArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(secondName);
            Object[] thirdNameArguments = ModelAccess.args(thirdNameKey);
            Method thirdNameReader = ModelAccess.method(6034201260983914000L, key);
            String thirdName;
            try {
                thirdName = (String) thirdNameReader.invoke(null, thirdNameArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(thirdName);
            Object logoutTarget = ModelAccess.field(6033250955080239049L, key).get(this);
            Object[] logoutArguments = ModelAccess.args(currentUser, logoutKey);
            Method logout = ModelAccess.method(6034124466646971132L, key);
            try {
                logout.invoke(logoutTarget, logoutArguments);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    private static String readPreference(int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long nameKey = key ^ 0x4b4e63c3d1e1L;
            long decodeKey = key ^ 0x40e8e3665c7dL;
            Object[] nameArguments = ModelAccess.args(nameKey);
            Method nameReader = ModelAccess.method(-1200369634202852933L, key);
            String name;
            try {
                name = (String) nameReader.invoke(null, nameArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArguments = ModelAccess.args(Prefs.get(name, null), decodeKey);
            Method decoder = ModelAccess.method(-1200164434610745391L, key);
            try {
                return (String) decoder.invoke(null, decodeArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    private static String readSavedValue(int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long nameKey = key ^ 0x6dc55ec4a34L;
            long decodeKey = key ^ 0xf2ec8238fcaL;
            Object[] nameArguments = ModelAccess.args(nameKey);
            Method nameReader = ModelAccess.method(4386625045747487658L, key);
            String name;
            try {
                name = (String) nameReader.invoke(null, nameArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArguments = ModelAccess.args(Prefs.get(name, null), decodeKey);
            Method decoder = ModelAccess.method(4390841446198795366L, key);
            try {
                return (String) decoder.invoke(null, decodeArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    private static String readCachedValue(int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long nameKey = key ^ 0x29ae59379f2fL;
            long decodeKey = key ^ 0x1b9ad83e9f72L;
            Object[] nameArguments = ModelAccess.args(nameKey);
            Method nameReader = ModelAccess.method(3195578067353760245L, key);
            String name;
            try {
                name = (String) nameReader.invoke(null, nameArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] decodeArguments = ModelAccess.args(Prefs.get(name, null), decodeKey);
            Method decoder = ModelAccess.method(3195149712095235294L, key);
            try {
                return (String) decoder.invoke(null, decodeArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void writePreferences(int keyHigh, int keyLow, String id, String firstValue, String secondValue) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long idNameKey = key ^ 0x6918178b7cc3L;
            long encodeKey = key ^ 0x561424f6c282L;
            long firstNameKey = key ^ 0x6b4c0ae134a1L;
            long secondNameKey = key ^ 0x52de0b4db960L;
            boolean active = FlowGuard.isActive();
            Object[] idNameArguments = ModelAccess.args(idNameKey);
            Method idNameReader = ModelAccess.method(727054231164118365L, key);
            String idName;
            try {
                idName = (String) idNameReader.invoke(null, idNameArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] idEncodeArguments = ModelAccess.args(encodeKey, id);
            Method idEncoder = ModelAccess.method(727437456043683431L, key);
            String encodedId;
            try {
                encodedId = (String) idEncoder.invoke(null, idEncodeArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.put(idName, encodedId);
            boolean guard = active;
            IllegalArgumentException failure;
            IllegalArgumentException secondFailure;
            outer:
            {
                IllegalArgumentException innerFailure;
                fail:
                {
                    String pending;
                    boolean skip;
                    second:
                    {
                        useSecond:
                        {
                            first:
                            {
                                IllegalArgumentException firstFailure;
                                try {
                                    pending = firstValue;
                                    skip = guard;
                                    if (keyLow <= 0) {
                                        break second;
                                    }
                                    if (skip) {
                                        break useSecond;
                                    }
                                    if (pending == null) {
                                        break first;
                                    }
                                } catch (IllegalArgumentException e) {
                                    throw passThrough(e);
                                }
                                try {
                                    Object[] firstNameArguments = ModelAccess.args(firstNameKey);
                                    Method firstNameReader = ModelAccess.method(727135829067990267L, key);
                                    String firstName;
                                    try {
                                        firstName = (String) firstNameReader.invoke(null, firstNameArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] firstEncodeArguments = ModelAccess.args(encodeKey, firstValue);
                                    Method firstEncoder = ModelAccess.method(727437456043683431L, key);
                                    String encodedFirst;
                                    try {
                                        encodedFirst = (String) firstEncoder.invoke(null, firstEncodeArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Prefs.put(firstName, encodedFirst);
                                    break first;
                                } catch (IllegalArgumentException e) {
                                    firstFailure = e;
                                }
                                throw passThrough(firstFailure);
                            }
                            pending = secondValue;
                        }
                        try {
                            skip = guard;
                        } catch (IllegalArgumentException e) {
                            innerFailure = e;
                            break fail;
                        }
                    }
                    remove:
                    {
                        put:
                        {
                            try {
                                if (skip) {
                                    break remove;
                                }
                                if (pending == null) {
                                    break put;
                                }
                            } catch (IllegalArgumentException e) {
                                innerFailure = e;
                                break fail;
                            }
                            try {
                                try {
                                    Object[] secondNameArguments = ModelAccess.args(secondNameKey);
                                    Method secondNameReader = ModelAccess.method(727192947767662522L, key);
                                    String secondName;
                                    try {
                                        secondName = (String) secondNameReader.invoke(null, secondNameArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] secondEncodeArguments = ModelAccess.args(encodeKey, secondValue);
                                    Method secondEncoder = ModelAccess.method(727437456043683431L, key);
                                    String encodedSecond;
                                    try {
                                        encodedSecond = (String) secondEncoder.invoke(null, secondEncodeArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Prefs.put(secondName, encodedSecond);
                                    if (!guard) {
                                        return;
                                    }
                                } catch (IllegalArgumentException e) {
                                    failure = e;
                                    break outer;
                                }
                            } catch (IllegalArgumentException e) {
                                secondFailure = e;
                                throw passThrough(secondFailure);
                            }
                        }
                        try {
                            Object[] secondNameArguments = ModelAccess.args(secondNameKey);
                            Method secondNameReader = ModelAccess.method(727192947767662522L, key);
                            try {
                                pending = (String) secondNameReader.invoke(null, secondNameArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalArgumentException e) {
                            secondFailure = e;
                            throw passThrough(secondFailure);
                        }
                    }
                    Prefs.remove(pending);
                    return;
                }
                try {
                    throw passThrough(innerFailure);
                } catch (IllegalArgumentException e) {
                    failure = e;
                }
            }
            try {
                throw passThrough(failure);
            } catch (IllegalArgumentException e) {
                secondFailure = e;
            }
            throw passThrough(secondFailure);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String getKeyPrefix(long key) {
        return lookupString(-1646239200 - 30062, 1646239200 + (char) -19342, (int) key);
    }

    private static String getKeySuffix(long key) {
        return lookupString(-2135523510 + -(char) -9607, 2135523510 + (char) -13477, (int) key);
    }

    private static String getKeyToken(long key) {
        return lookupString(-2129101080 - -(char) -21969, -2129101080 - -(char) -2637, (int) key);
    }

    private static String encryptString(long key, String value) {
        try {
            long xorKey = key ^ 0x44f0c8d0701L;
            boolean active = FlowGuard.isActive();
            try {
                String plain = value;
                if (active) {
                    return plain;
                }
                if (plain == null) {
                    return null;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            try {
                Object[] encoderArguments = ModelAccess.noArgs();
                Method encoderFactory = ModelAccess.method(-3992877644467716603L, key);
                Object encoder;
                try {
                    encoder = encoderFactory.invoke(null, encoderArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] xorArguments = ModelAccess.args(xorKey,
                        value.getBytes((Charset) ModelAccess.field(-3968795575578365024L, key).get(null)));
                Method xor = ModelAccess.method(-3968522883307611950L, key);
                byte[] masked;
                try {
                    masked = (byte[]) xor.invoke(null, xorArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] encodeArguments = ModelAccess.args(masked);
                Method encode = ModelAccess.method(-3992552362265459509L, key);
                byte[] encoded;
                try {
                    encoded = (byte[]) encode.invoke(encoder, encodeArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return new String(encoded, (Charset) ModelAccess.field(-3968795575578365024L, key).get(null));
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static String decryptString(String value, long key) {
        try {
            long xorKey = key ^ 0x32b1a23f7cbeL;
            try {
                if (value != null) {
                    Object[] decoderArguments = ModelAccess.noArgs();
                    Method decoderFactory = ModelAccess.method(-5578192581543496203L, key);
                    Object decoder;
                    try {
                        decoder = decoderFactory.invoke(null, decoderArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] decodeArguments = ModelAccess.args(value.getBytes((Charset) ModelAccess.field(-5525011238231209953L,
                            key).get(null)));
                    Method decode = ModelAccess.method(-5630364788479578904L, key);
                    byte[] decoded;
                    try {
                        decoded = (byte[]) decode.invoke(decoder, decodeArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] xorArguments = ModelAccess.args(xorKey, decoded);
                    Method xor = ModelAccess.method(-5524844134432332947L, key);
                    byte[] plain;
                    try {
                        plain = (byte[]) xor.invoke(null, xorArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new String(plain,
                            (Charset) ModelAccess.field(-5525011238231209953L, key).get(null));
                }
                return null;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static byte[] xorBytes(long key, byte[] bytes) {
        try {
            byte[] mask = (byte[]) ModelAccess.field(-3486959317866320175L, key).get(null);
            int index = 0;
            byte[] result;
            try {
                for (; index < bytes.length; index++) {
                    result = bytes;
                    if (key < 0L) {
                        return result;
                    }
                    result[index] ^= mask[index % mask.length];
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            result = bytes;
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private Map copySettings(Map map, int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            boolean active = FlowGuard.isActive();
            Map result;
            resolved:
            {
                combine:
                {
                    try {
                        result = map;
                        if (active) {
                            break resolved;
                        }
                        Object[] emptyArguments = ModelAccess.noArgs();
                        Method emptyCheck = ModelAccess.method(7689659978608753059L, key);
                        Map checked = result;
                        boolean empty;
                        try {
                            empty = (Boolean) emptyCheck.invoke(checked, emptyArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!empty) {
                            break combine;
                        }
                    } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                    }
                    try {
                        result = (Map) ModelAccess.field(7523710396453447973L, key).get(this);
                        break resolved;
                    } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                    }
                }
                HashMap copy = new HashMap<>(map);
                try {
                    Object[] putArguments = ModelAccess.args(ModelAccess.field(7523710396453447973L,
                            key).get(this));
                    Method putAll = ModelAccess.method(7523788631707007713L, key);
                    try {
                        putAll.invoke(copy, putArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] wrapArguments = ModelAccess.args(copy);
                    Method wrapper = ModelAccess.method(7574699442319268084L, key);
                    Map wrapped;
                    try {
                        wrapped = (Map) wrapper.invoke(null, wrapArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return wrapped;
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    private static String lookupString(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xffff9922) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 243;
                    break;
                case 1:
                    shift = 185;
                    break;
                case 2:
                    shift = 131;
                    break;
                case 3:
                    shift = 203;
                    break;
                case 4:
                    shift = 220;
                    break;
                case 5:
                    shift = 147;
                    break;
                case 6:
                    shift = 88;
                    break;
                case 7:
                    shift = 219;
                    break;
                case 8:
                    shift = 104;
                    break;
                case 9:
                    shift = 9;
                    break;
                case 10:
                    shift = 30;
                    break;
                case 11:
                    shift = 40;
                    break;
                case 12:
                    shift = 7;
                    break;
                case 13:
                    shift = 164;
                    break;
                case 14:
                    shift = 232;
                    break;
                case 15:
                    shift = 35;
                    break;
                case 16:
                    shift = 167;
                    break;
                case 17:
                    shift = 128;
                    break;
                case 18:
                    shift = 51;
                    break;
                case 19:
                    shift = 245;
                    break;
                case 20:
                    shift = 222;
                    break;
                case 21:
                    shift = 39;
                    break;
                case 22:
                    shift = 69;
                    break;
                case 23:
                    shift = 137;
                    break;
                case 24:
                    shift = 238;
                    break;
                case 25:
                    shift = 177;
                    break;
                case 26:
                    shift = 132;
                    break;
                case 27:
                    shift = 169;
                    break;
                case 28:
                    shift = 67;
                    break;
                case 29:
                    shift = 153;
                    break;
                case 30:
                    shift = 15;
                    break;
                case 31:
                    shift = 244;
                    break;
                case 32:
                    shift = 123;
                    break;
                case 33:
                    shift = 120;
                    break;
                case 34:
                    shift = 212;
                    break;
                case 35:
                    shift = 87;
                    break;
                case 36:
                    shift = 33;
                    break;
                case 37:
                    shift = 22;
                    break;
                case 38:
                    shift = 13;
                    break;
                case 39:
                    shift = 198;
                    break;
                case 40:
                    shift = 224;
                    break;
                case 41:
                    shift = 226;
                    break;
                case 42:
                    shift = 199;
                    break;
                case 43:
                    shift = 85;
                    break;
                case 44:
                    shift = 31;
                    break;
                case 45:
                    shift = 152;
                    break;
                case 46:
                    shift = 66;
                    break;
                case 47:
                    shift = 202;
                    break;
                case 48:
                    shift = 142;
                    break;
                case 49:
                    shift = 157;
                    break;
                case 50:
                    shift = 133;
                    break;
                case 51:
                    shift = 190;
                    break;
                case 52:
                    shift = 250;
                    break;
                case 53:
                    shift = 184;
                    break;
                case 54:
                    shift = 36;
                    break;
                case 55:
                    shift = 163;
                    break;
                case 56:
                    shift = 24;
                    break;
                case 57:
                    shift = 160;
                    break;
                case 58:
                    shift = 130;
                    break;
                case 59:
                    shift = 57;
                    break;
                case 60:
                    shift = 158;
                    break;
                case 61:
                    shift = 64;
                    break;
                case 62:
                    shift = 138;
                    break;
                case 63:
                    shift = 71;
                    break;
                case 64:
                    shift = 70;
                    break;
                case 65:
                    shift = 233;
                    break;
                case 66:
                    shift = 97;
                    break;
                case 67:
                    shift = 253;
                    break;
                case 68:
                    shift = 214;
                    break;
                case 69:
                    shift = 0;
                    break;
                case 70:
                    shift = 42;
                    break;
                case 71:
                    shift = 141;
                    break;
                case 72:
                    shift = 159;
                    break;
                case 73:
                    shift = 240;
                    break;
                case 74:
                    shift = 95;
                    break;
                case 75:
                    shift = 119;
                    break;
                case 76:
                    shift = 58;
                    break;
                case 77:
                    shift = 237;
                    break;
                case 78:
                    shift = 209;
                    break;
                case 79:
                    shift = 223;
                    break;
                case 80:
                    shift = 234;
                    break;
                case 81:
                    shift = 248;
                    break;
                case 82:
                    shift = 249;
                    break;
                case 83:
                    shift = 76;
                    break;
                case 84:
                    shift = 94;
                    break;
                case 85:
                    shift = 112;
                    break;
                case 86:
                    shift = 53;
                    break;
                case 87:
                    shift = 46;
                    break;
                case 88:
                    shift = 228;
                    break;
                case 89:
                    shift = 207;
                    break;
                case 90:
                    shift = 110;
                    break;
                case 91:
                    shift = 165;
                    break;
                case 92:
                    shift = 20;
                    break;
                case 93:
                    shift = 176;
                    break;
                case 94:
                    shift = 103;
                    break;
                case 95:
                    shift = 73;
                    break;
                case 96:
                    shift = 143;
                    break;
                case 97:
                    shift = 189;
                    break;
                case 98:
                    shift = 29;
                    break;
                case 99:
                    shift = 115;
                    break;
                case 100:
                    shift = 231;
                    break;
                case 101:
                    shift = 90;
                    break;
                case 102:
                    shift = 75;
                    break;
                case 103:
                    shift = 175;
                    break;
                case 104:
                    shift = 227;
                    break;
                case 105:
                    shift = 99;
                    break;
                case 106:
                    shift = 8;
                    break;
                case 107:
                    shift = 102;
                    break;
                case 108:
                    shift = 213;
                    break;
                case 109:
                    shift = 118;
                    break;
                case 110:
                    shift = 54;
                    break;
                case 111:
                    shift = 52;
                    break;
                case 112:
                    shift = 187;
                    break;
                case 113:
                    shift = 229;
                    break;
                case 114:
                    shift = 230;
                    break;
                case 115:
                    shift = 151;
                    break;
                case 116:
                    shift = 208;
                    break;
                case 117:
                    shift = 217;
                    break;
                case 118:
                    shift = 210;
                    break;
                case 119:
                    shift = 218;
                    break;
                case 120:
                    shift = 247;
                    break;
                case 121:
                    shift = 113;
                    break;
                case 122:
                    shift = 19;
                    break;
                case 123:
                    shift = 117;
                    break;
                case 124:
                    shift = 6;
                    break;
                case 125:
                    shift = 241;
                    break;
                case 126:
                    shift = 124;
                    break;
                case 127:
                    shift = 25;
                    break;
                case 128:
                    shift = 136;
                    break;
                case 129:
                    shift = 252;
                    break;
                case 130:
                    shift = 48;
                    break;
                case 131:
                    shift = 122;
                    break;
                case 132:
                    shift = 174;
                    break;
                case 133:
                    shift = 201;
                    break;
                case 134:
                    shift = 173;
                    break;
                case 135:
                    shift = 89;
                    break;
                case 136:
                    shift = 5;
                    break;
                case 137:
                    shift = 34;
                    break;
                case 138:
                    shift = 196;
                    break;
                case 139:
                    shift = 148;
                    break;
                case 140:
                    shift = 170;
                    break;
                case 141:
                    shift = 91;
                    break;
                case 142:
                    shift = 239;
                    break;
                case 143:
                    shift = 221;
                    break;
                case 144:
                    shift = 178;
                    break;
                case 145:
                    shift = 116;
                    break;
                case 146:
                    shift = 11;
                    break;
                case 147:
                    shift = 246;
                    break;
                case 148:
                    shift = 205;
                    break;
                case 149:
                    shift = 111;
                    break;
                case 150:
                    shift = 181;
                    break;
                case 151:
                    shift = 93;
                    break;
                case 152:
                    shift = 3;
                    break;
                case 153:
                    shift = 251;
                    break;
                case 154:
                    shift = 168;
                    break;
                case 155:
                    shift = 77;
                    break;
                case 156:
                    shift = 100;
                    break;
                case 157:
                    shift = 155;
                    break;
                case 158:
                    shift = 186;
                    break;
                case 159:
                    shift = 96;
                    break;
                case 160:
                    shift = 37;
                    break;
                case 161:
                    shift = 182;
                    break;
                case 162:
                    shift = 191;
                    break;
                case 163:
                    shift = 188;
                    break;
                case 164:
                    shift = 166;
                    break;
                case 165:
                    shift = 79;
                    break;
                case 166:
                    shift = 23;
                    break;
                case 167:
                    shift = 149;
                    break;
                case 168:
                    shift = 127;
                    break;
                case 169:
                    shift = 72;
                    break;
                case 170:
                    shift = 63;
                    break;
                case 171:
                    shift = 129;
                    break;
                case 172:
                    shift = 194;
                    break;
                case 173:
                    shift = 80;
                    break;
                case 174:
                    shift = 65;
                    break;
                case 175:
                    shift = 146;
                    break;
                case 176:
                    shift = 32;
                    break;
                case 177:
                    shift = 14;
                    break;
                case 178:
                    shift = 47;
                    break;
                case 179:
                    shift = 126;
                    break;
                case 180:
                    shift = 156;
                    break;
                case 181:
                    shift = 78;
                    break;
                case 182:
                    shift = 21;
                    break;
                case 183:
                    shift = 56;
                    break;
                case 184:
                    shift = 183;
                    break;
                case 185:
                    shift = 4;
                    break;
                case 186:
                    shift = 68;
                    break;
                case 187:
                    shift = 134;
                    break;
                case 188:
                    shift = 107;
                    break;
                case 189:
                    shift = 105;
                    break;
                case 190:
                    shift = 135;
                    break;
                case 191:
                    shift = 235;
                    break;
                case 192:
                    shift = 162;
                    break;
                case 193:
                    shift = 211;
                    break;
                case 194:
                    shift = 28;
                    break;
                case 195:
                    shift = 172;
                    break;
                case 196:
                    shift = 2;
                    break;
                case 197:
                    shift = 139;
                    break;
                case 198:
                    shift = 86;
                    break;
                case 199:
                    shift = 18;
                    break;
                case 200:
                    shift = 74;
                    break;
                case 201:
                    shift = 254;
                    break;
                case 202:
                    shift = 109;
                    break;
                case 203:
                    shift = 55;
                    break;
                case 204:
                    shift = 16;
                    break;
                case 205:
                    shift = 114;
                    break;
                case 206:
                    shift = 204;
                    break;
                case 207:
                    shift = 41;
                    break;
                case 208:
                    shift = 154;
                    break;
                case 209:
                    shift = 200;
                    break;
                case 210:
                    shift = 145;
                    break;
                case 211:
                    shift = 62;
                    break;
                case 212:
                    shift = 180;
                    break;
                case 213:
                    shift = 215;
                    break;
                case 214:
                    shift = 108;
                    break;
                case 215:
                    shift = 83;
                    break;
                case 216:
                    shift = 1;
                    break;
                case 217:
                    shift = 140;
                    break;
                case 218:
                    shift = 225;
                    break;
                case 219:
                    shift = 242;
                    break;
                case 220:
                    shift = 17;
                    break;
                case 221:
                    shift = 144;
                    break;
                case 222:
                    shift = 44;
                    break;
                case 223:
                    shift = 179;
                    break;
                case 224:
                    shift = 61;
                    break;
                case 225:
                    shift = 150;
                    break;
                case 226:
                    shift = 10;
                    break;
                case 227:
                    shift = 101;
                    break;
                case 228:
                    shift = 45;
                    break;
                case 229:
                    shift = 27;
                    break;
                case 230:
                    shift = 59;
                    break;
                case 231:
                    shift = 125;
                    break;
                case 232:
                    shift = 193;
                    break;
                case 233:
                    shift = 192;
                    break;
                case 234:
                    shift = 92;
                    break;
                case 235:
                    shift = 84;
                    break;
                case 236:
                    shift = 26;
                    break;
                case 237:
                    shift = 43;
                    break;
                case 238:
                    shift = 81;
                    break;
                case 239:
                    shift = 98;
                    break;
                case 240:
                    shift = 236;
                    break;
                case 241:
                    shift = 171;
                    break;
                case 242:
                    shift = 12;
                    break;
                case 243:
                    shift = 60;
                    break;
                case 244:
                    shift = 255;
                    break;
                case 245:
                    shift = 106;
                    break;
                case 246:
                    shift = 121;
                    break;
                case 247:
                    shift = 82;
                    break;
                case 248:
                    shift = 38;
                    break;
                case 249:
                    shift = 161;
                    break;
                case 250:
                    shift = 49;
                    break;
                case 251:
                    shift = 195;
                    break;
                case 252:
                    shift = 50;
                    break;
                case 253:
                    shift = 216;
                    break;
                case 254:
                    shift = 197;
                    break;
                default:
                    shift = 206;
                    break;
            }
            int offset = shift;
            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int target = position;
                char current = chars[target];
                if (parity == 0) {
                    chars[target] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[target] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
