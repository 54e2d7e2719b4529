package com.intellij.ide.W.C;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public final class a extends com.intellij.account.C.c implements d {
    @NotNull
    private final String C;
    @NotNull
    private final String z;
    @NotNull
    private final Date W;
    @NotNull
    private final Date S;
    private final WM d;
    private static final String[] b;
    private static final String[] e;

    // Unpacks the encrypted string table used by a(int, int, int).
    static {
        String[] strings = new String[14];
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        char chunkLength = '\u0006';
        int offset = -1;
        outer: while (true) {
            int key = 74;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int spareMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int activeKey = key;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = activeKey;
                        limit = limitCopy;
                        if (limitCopy <= pos) {
                            String decoded = new String(buffer).intern();
                            int limitSnapshot = limit;
                            switch (currentMode) {
                                case 0:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < length) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    b = strings;
                                    e = new String[14];
                                    break outer;
                                default:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < length) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    length = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    offset = -1;
                                    break;
                            }
                            key = 49;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int keyValue = activeKey;
                    char[] target = buffer;
                    int at = pos;
                    while (true) {
                        char[] out = target;
                        int slot = at;
                        int xorKey = keyValue;
                        char ch = target[at];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 126;
                                break;
                            case 1:
                                mask = 37;
                                break;
                            case 2:
                                mask = 113;
                                break;
                            case 3:
                                mask = 8;
                                break;
                            case 4:
                                mask = 26;
                                break;
                            case 5:
                                mask = 18;
                                break;
                            default:
                                mask = 75;
                                break;
                        }
                        out[slot] = (char) (ch ^ (xorKey ^ mask));
                        pos++;
                        if (activeKey != 0) {
                            decoding = 1;
                            break;
                        }
                        keyValue = activeKey;
                        target = buffer;
                        at = activeKey;
                    }
                }
            }
        }
    }

    public a(@NotNull String sessionId, @NotNull String clientName, @NotNull long flags, @NotNull Date issueDate,
            Date expiryDate) throws com.intellij.ide.W.j {
        super();
        long modelKey = flags ^ 0xe323e38697fL;
        int modelKeyHigh = (int) (modelKey >>> 32);
        int modelKeyLow = (int) (modelKey << 32 >>> 32);
        long checkKey = flags ^ 0x5e533b55fe88L;
        long errorKey = flags ^ 0x7bf329e109fbL;
        int errorKeyHigh = (int) (errorKey >>> 32);
        int errorKeyLow = (int) (errorKey << 32 >>> 32);
        long parseKey = flags ^ 0xf994f0731e2L;
        long charKey = flags ^ 0x442c54369e2fL;
        long payloadKey = flags ^ 0x5e6dd04f439dL;
        long formatKey = flags ^ 0x6aa17e1d36c3L;
        int formatKeyHigh = (int) (formatKey >>> 32);
        int formatKeyLow = (int) (formatKey << 32 >>> 32);
        long verifyKey = flags ^ 0x656fdf84ff05L;
        boolean strict = ce.y();
        try {
            C = sessionId;
            this.z = clientName;
            S = issueDate;
            W = expiryDate;
            Object[] seedArgs = com.jetbrains.codeWithMe.model.a.d();
            Method seedMethod = com.jetbrains.codeWithMe.model.a.d(346691877059471283L, flags);
            long seed;
            try {
                seed = (Long) seedMethod.invoke(null, seedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Random random = new Random(seed);
            Object[] randomArgs = com.jetbrains.codeWithMe.model.a.d();
            Method randomMethod = com.jetbrains.codeWithMe.model.a.d(443120063976144949L, flags);
            int randomFlag;
            try {
                randomFlag = ((Boolean) randomMethod.invoke(random, randomArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            skipCheck: {
                int rejected;
                decided: {
                    com.intellij.ide.W.j failure;
                    try {
                        if (false) {
                            throw (com.intellij.ide.W.j) null;
                        }
                        rejected = randomFlag;
                        if (flags < 0L || !strict) {
                            break decided;
                        }
                        if (rejected == 0) {
                            break skipCheck;
                        }
                    } catch (com.intellij.ide.W.j caught) {
                        try {
                            throw a(caught);
                        } catch (com.intellij.ide.W.j rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        Boolean expected = Boolean.TRUE;
                        Class functionType = Function.class;
                        Object[] factoryArgs = com.jetbrains.codeWithMe.model.a.a(null, new Class[]{},
                                com.jetbrains.codeWithMe.model.a.c(443087907821846101L, flags).get(null));
                        Method factoryMethod = com.jetbrains.codeWithMe.model.a.d(575029203723281494L, flags);
                        Object factoryResult;
                        try {
                            factoryResult = factoryMethod.invoke(null, factoryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Function function = (Function) functionType.cast(factoryResult);
                        Object[] applyArgs = com.jetbrains.codeWithMe.model.a.a(sessionId);
                        Method applyMethod = com.jetbrains.codeWithMe.model.a.d(328367419354983488L, flags);
                        Object applied;
                        try {
                            applied = applyMethod.invoke(function, applyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        WM probe = new WM(applied, modelKeyHigh, modelKeyLow);
                        Object[] checkArgs = com.jetbrains.codeWithMe.model.a.a(new G(), checkKey);
                        Method checkMethod = com.jetbrains.codeWithMe.model.a.d(290643551489919556L, flags);
                        Object checkResult;
                        try {
                            checkResult = checkMethod.invoke(probe, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        rejected = expected.equals(checkResult) ? 1 : 0;
                        break decided;
                    } catch (com.intellij.ide.W.j caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                try {
                    if (rejected != 0) {
                        throw new com.intellij.ide.W.j(errorKeyHigh, "", errorKeyLow);
                    }
                } catch (com.intellij.ide.W.j caught) {
                    throw a(caught);
                }
            }
            WM model = new WM(sessionId, modelKeyHigh, modelKeyLow);
            Object value;
            resolved: {
                accepted: {
                    com.intellij.ide.W.j failure;
                    try {
                        Object[] checkArgs = com.jetbrains.codeWithMe.model.a.a(new G(), checkKey);
                        Method checkMethod = com.jetbrains.codeWithMe.model.a.d(290643551489919556L, flags);
                        try {
                            value = (Object) checkMethod.invoke(model, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!strict) {
                            break resolved;
                        }
                        if (value == Boolean.TRUE) {
                            break accepted;
                        }
                    } catch (com.intellij.ide.W.j caught) {
                        try {
                            throw a(caught);
                        } catch (com.intellij.ide.W.j rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        throw new com.intellij.ide.W.j(errorKeyHigh, "", errorKeyLow);
                    } catch (com.intellij.ide.W.j caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                Object[] checkArgs = com.jetbrains.codeWithMe.model.a.a(new c5(), checkKey);
                Method checkMethod = com.jetbrains.codeWithMe.model.a.d(290643551489919556L, flags);
                try {
                    value = (Object) checkMethod.invoke(model, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] parseArgs = com.jetbrains.codeWithMe.model.a.a(String.valueOf(value), parseKey);
            Method parseMethod = com.jetbrains.codeWithMe.model.a.d(546090951101667193L, flags);
            Object parsed;
            try {
                parsed = parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] charArgs = com.jetbrains.codeWithMe.model.a.a(charKey, parsed);
            Method charMethod = com.jetbrains.codeWithMe.model.a.d(443261265119371707L, flags);
            char expectedChar;
            try {
                expectedChar = (Character) charMethod.invoke(null, charArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            done: {
                int state;
                finalCheck: {
                    com.intellij.ide.W.j outerError;
                    com.intellij.ide.W.j outerRethrown;
                    failed: {
                        boolean active;
                        afterMode: {
                            fallback: {
                                verified: {
                                    com.intellij.ide.W.j nestedError;
                                    com.intellij.ide.W.j finalError;
                                    nestedFailed: {
                                        com.intellij.ide.W.j middleError;
                                        middleFailed: {
                                            com.intellij.ide.W.j innerError;
                                            innerFailed: {
                                                try {
                                                    if (false) {
                                                        throw (com.intellij.ide.W.j) null;
                                                    }
                                                    state = "".charAt(0);
                                                    active = strict;
                                                    if (flags < 0L) {
                                                        break afterMode;
                                                    }
                                                    if (!active) {
                                                        break fallback;
                                                    }
                                                    if (state == expectedChar) {
                                                        break verified;
                                                    }
                                                } catch (com.intellij.ide.W.j caught) {
                                                    try {
                                                        throw a(caught);
                                                    } catch (com.intellij.ide.W.j rethrown) {
                                                        innerError = rethrown;
                                                        break innerFailed;
                                                    }
                                                }
                                                com.intellij.ide.W.j checkError;
                                                prefixFailed: {
                                                    Object token;
                                                    tokenReady: {
                                                        int tokenState;
                                                        tokenDecided: {
                                                            try {
                                                                if (false) {
                                                                    throw (com.intellij.ide.W.j) null;
                                                                }
                                                                try {
                                                                    if (false) {
                                                                        throw (com.intellij.ide.W.j) null;
                                                                    }
                                                                    tokenState = "".charAt(0);
                                                                    if (flags < 0L || !strict) {
                                                                        break tokenDecided;
                                                                    }
                                                                } catch (com.intellij.ide.W.j caught) {
                                                                    innerError = caught;
                                                                    break innerFailed;
                                                                }
                                                                if (tokenState != expectedChar) {
                                                                    break prefixFailed;
                                                                }
                                                            } catch (com.intellij.ide.W.j caught) {
                                                                middleError = caught;
                                                                break middleFailed;
                                                            }
                                                            try {
                                                                try {
                                                                    if (false) {
                                                                        throw (com.intellij.ide.W.j) null;
                                                                    }
                                                                    token = Boolean.TRUE;
                                                                    if (!strict) {
                                                                        break tokenReady;
                                                                    }
                                                                } catch (com.intellij.ide.W.j caught) {
                                                                    nestedError = caught;
                                                                    break nestedFailed;
                                                                }
                                                                Object[] checkArgs = com.jetbrains.codeWithMe.model.a.a(new WF(),
                                                                        checkKey);
                                                                Method checkMethod = com.jetbrains.codeWithMe.model.a.d(290643551489919556L,
                                                                        flags);
                                                                Object checkResult;
                                                                try {
                                                                    checkResult = checkMethod.invoke(model, checkArgs);
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                tokenState = ((Boolean) token).equals(checkResult) ? 1 : 0;
                                                            } catch (com.intellij.ide.W.j caught) {
                                                                finalError = caught;
                                                                throw a(finalError);
                                                            }
                                                        }
                                                        try {
                                                            if (tokenState == 0) {
                                                                break prefixFailed;
                                                            }
                                                            Object[] checkArgs = com.jetbrains.codeWithMe.model.a.a(new H(),
                                                                    checkKey);
                                                            Method checkMethod = com.jetbrains.codeWithMe.model.a.d(290643551489919556L,
                                                                    flags);
                                                            try {
                                                                token = (Object) checkMethod.invoke(model, checkArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        } catch (com.intellij.ide.W.j caught) {
                                                            throw a(caught);
                                                        }
                                                    }
                                                    String tokenText = String.valueOf(token);
                                                    int separator;
                                                    separatorFound: {
                                                        hasPrefix: {
                                                            com.intellij.ide.W.j prefixError;
                                                            try {
                                                                if (false) {
                                                                    throw (com.intellij.ide.W.j) null;
                                                                }
                                                                separator = tokenText.startsWith(a(-1685560200 - -(char) -5615,
                                                                        1685429130 + (char) -6811, (int) flags)) ? 1 : 0;
                                                                if (!strict) {
                                                                    break separatorFound;
                                                                }
                                                                if (separator != 0) {
                                                                    break hasPrefix;
                                                                }
                                                            } catch (com.intellij.ide.W.j caught) {
                                                                try {
                                                                    throw a(caught);
                                                                } catch (com.intellij.ide.W.j rethrown) {
                                                                    prefixError = rethrown;
                                                                    throw a(prefixError);
                                                                }
                                                            }
                                                            try {
                                                                throw new com.intellij.ide.W.j(errorKeyHigh, "", errorKeyLow);
                                                            } catch (com.intellij.ide.W.j caught) {
                                                                prefixError = caught;
                                                            }
                                                            throw a(prefixError);
                                                        }
                                                        separator = tokenText.indexOf(58,
                                                                a(-1685560200 - -(char) -5616,
                                                                -1685560200 - -(char) -435, (int) flags).length());
                                                    }
                                                    int separatorIndex = separator;
                                                    try {
                                                        if (separatorIndex <= a(-1685560200 - -(char) -5616,
                                                                -1685560200 - -(char) -435, (int) flags).length()) {
                                                            throw new com.intellij.ide.W.j(errorKeyHigh, "", errorKeyLow);
                                                        }
                                                    } catch (com.intellij.ide.W.j caught) {
                                                        throw a(caught);
                                                    }
                                                    Object[] decoderArgs = com.jetbrains.codeWithMe.model.a.d();
                                                    Method decoderMethod = com.jetbrains.codeWithMe.model.a.d(443227923168493749L,
                                                            flags);
                                                    Object decoder;
                                                    try {
                                                        decoder = decoderMethod.invoke(null, decoderArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    Object[] decodeArgs = com.jetbrains.codeWithMe.model.a.a(tokenText.substring(a(-1685560200
                                                            - -(char) -5616, -1685560200 - -(char) -435, (int) flags)
                                                            .length(), separatorIndex).getBytes(StandardCharsets.UTF_8));
                                                    Method decodeMethod = com.jetbrains.codeWithMe.model.a.d(349548602817255917L,
                                                            flags);
                                                    byte[] payload;
                                                    try {
                                                        payload = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    cZ signedData = new cZ(payloadKey, this, payload);
                                                    Object[] keyArgs = com.jetbrains.codeWithMe.model.a.a(formatKeyHigh, formatKeyLow);
                                                    Method keyMethod = com.jetbrains.codeWithMe.model.a.d(448474625826541068L,
                                                            flags);
                                                    String keyText;
                                                    try {
                                                        keyText = (String) keyMethod.invoke(null, keyArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    Object[] verifyArgs = com.jetbrains.codeWithMe.model.a.a(verifyKey, signedData,
                                                            keyText.getBytes(StandardCharsets.UTF_8));
                                                    Method verifyMethod = com.jetbrains.codeWithMe.model.a.d(448416835143510761L,
                                                            flags);
                                                    boolean valid;
                                                    try {
                                                        valid = (Boolean) verifyMethod.invoke(null, verifyArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    boolean passed;
                                                    verifyDone: {
                                                        try {
                                                            passed = valid;
                                                            if (flags < 0L) {
                                                                break verifyDone;
                                                            }
                                                            if (!passed) {
                                                                throw new com.intellij.ide.W.j(errorKeyHigh, "", errorKeyLow);
                                                            }
                                                        } catch (com.intellij.ide.W.j caught) {
                                                            throw a(caught);
                                                        }
                                                        try {
                                                            if (false) {
                                                                throw (com.intellij.ide.W.j) null;
                                                            }
                                                            passed = strict;
                                                        } catch (com.intellij.ide.W.j caught) {
                                                            checkError = caught;
                                                            throw a(checkError);
                                                        }
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (com.intellij.ide.W.j) null;
                                                        }
                                                        if (passed) {
                                                            break verified;
                                                        }
                                                    } catch (com.intellij.ide.W.j caught) {
                                                        checkError = caught;
                                                        throw a(checkError);
                                                    }
                                                }
                                                try {
                                                    throw new com.intellij.ide.W.j(errorKeyHigh, "", errorKeyLow);
                                                } catch (com.intellij.ide.W.j caught) {
                                                    checkError = caught;
                                                }
                                                throw a(checkError);
                                            }
                                            try {
                                                throw a(innerError);
                                            } catch (com.intellij.ide.W.j caught) {
                                                middleError = caught;
                                            }
                                        }
                                        try {
                                            throw a(middleError);
                                        } catch (com.intellij.ide.W.j caught) {
                                            nestedError = caught;
                                        }
                                    }
                                    try {
                                        throw a(nestedError);
                                    } catch (com.intellij.ide.W.j caught) {
                                        finalError = caught;
                                    }
                                    throw a(finalError);
                                }
                                state = randomFlag;
                            }
                            try {
                                if (false) {
                                    throw (com.intellij.ide.W.j) null;
                                }
                                if (flags <= 0L) {
                                    break finalCheck;
                                }
                                active = strict;
                            } catch (com.intellij.ide.W.j caught) {
                                outerError = caught;
                                break failed;
                            }
                        }
                        try {
                            if (false) {
                                throw (com.intellij.ide.W.j) null;
                            }
                            if (!active) {
                                break finalCheck;
                            }
                            if (state != 0) {
                                break done;
                            }
                        } catch (com.intellij.ide.W.j caught) {
                            outerError = caught;
                            break failed;
                        }
                        try {
                            Boolean expected = Boolean.TRUE;
                            Class functionType = Function.class;
                            Object[] factoryArgs = com.jetbrains.codeWithMe.model.a.a(null, new Class[]{},
                                    com.jetbrains.codeWithMe.model.a.c(443087907821846101L, flags).get(null));
                            Method factoryMethod = com.jetbrains.codeWithMe.model.a.d(575029203723281494L, flags);
                            Object factoryResult;
                            try {
                                factoryResult = factoryMethod.invoke(null, factoryArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Function function = (Function) functionType.cast(factoryResult);
                            Object[] applyArgs = com.jetbrains.codeWithMe.model.a.a(sessionId);
                            Method applyMethod = com.jetbrains.codeWithMe.model.a.d(328367419354983488L, flags);
                            Object applied;
                            try {
                                applied = applyMethod.invoke(function, applyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            WM probe = new WM(applied, modelKeyHigh, modelKeyLow);
                            Object[] probeArgs = com.jetbrains.codeWithMe.model.a.a(new G(), checkKey);
                            Method probeMethod = com.jetbrains.codeWithMe.model.a.d(290643551489919556L, flags);
                            Object probeResult;
                            try {
                                probeResult = probeMethod.invoke(probe, probeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            state = expected.equals(probeResult) ? 1 : 0;
                            break finalCheck;
                        } catch (com.intellij.ide.W.j caught) {
                            outerRethrown = caught;
                            throw a(outerRethrown);
                        }
                    }
                    try {
                        throw a(outerError);
                    } catch (com.intellij.ide.W.j caught) {
                        outerRethrown = caught;
                    }
                    throw a(outerRethrown);
                }
                try {
                    if (state != 0) {
                        throw new com.intellij.ide.W.j(errorKeyHigh, "", errorKeyLow);
                    }
                } catch (com.intellij.ide.W.j caught) {
                    throw a(caught);
                }
            }
            d = model;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public String C(long key) {
        try {
            try {
                String value = (String) com.jetbrains.codeWithMe.model.a.c(7535769910683856969L, key).get(this);
                return value;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public WM c_3(long key) {
        try {
            try {
                WM model = (WM) com.jetbrains.codeWithMe.model.a.c(2420304595519597850L, key).get(this);
                return model;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public String W_3(int high, int low) {
        try {
            long key = (long) high << 32 | (long) low << 32 >>> 32;
            try {
                String value = (String) com.jetbrains.codeWithMe.model.a.c(-4267249284398888359L, key).get(this);
                return value;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public Date c_4(long key) {
        try {
            try {
                Date date = (Date) com.jetbrains.codeWithMe.model.a.c(-8791939610973605128L, key).get(this);
                return date;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean y(long key) {
        try {
            Object[] args = com.jetbrains.codeWithMe.model.a.a(true, key ^ 0x695f06fe69e9L);
            Method method = com.jetbrains.codeWithMe.model.a.d(-6116540816119332676L, key);
            try {
                return (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean c(boolean flag, long key) {
        try {
            long nameKey = key ^ 0xab6f5160633L;
            int nameKeyHigh = (int) (nameKey >>> 32);
            int nameKeyLow = (int) (nameKey << 32 >>> 32);
            long requestKey = key ^ 0x6f2819cb46c7L;
            long submitKey = key ^ 0x3b06fa83a47L;
            boolean strict = ce.y();
            try {
                Boolean expected = Boolean.TRUE;
                Object target = com.jetbrains.codeWithMe.model.a.c(-4398160598581899654L, key).get(this);
                Object[] nameArgs = com.jetbrains.codeWithMe.model.a.a(nameKeyHigh, nameKeyLow);
                Method nameMethod = com.jetbrains.codeWithMe.model.a.d(-4398037169244569331L, key);
                String name;
                try {
                    name = (String) nameMethod.invoke(this, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] submitArgs = com.jetbrains.codeWithMe.model.a.a(new WL(name,
                        (Date) com.jetbrains.codeWithMe.model.a.c(-4398085583313095182L, key).get(this),
                        (Date) com.jetbrains.codeWithMe.model.a.c(-4397912660362909592L, key).get(this), flag, requestKey),
                        submitKey);
                Method submitMethod = com.jetbrains.codeWithMe.model.a.d(-4555444733829362037L, key);
                Object result;
                try {
                    result = submitMethod.invoke(target, submitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                boolean matches = expected.equals(result);
                if (strict) {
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

    @Override
    public Date d_3(int high, int low) {
        try {
            long key = (long) high << 32 | (long) low << 32 >>> 32;
            long nameKey = key ^ 0x31bea7ed44b9L;
            int nameKeyHigh = (int) (nameKey >>> 32);
            int nameKeyLow = (int) (nameKey << 32 >>> 32);
            long queryKey = key ^ 0x75f17d2ca458L;
            long resolveKey = key ^ 0x38b83d5378cdL;
            Object target = com.jetbrains.codeWithMe.model.a.c(-9188289693281465104L, key).get(this);
            Object[] nameArgs = com.jetbrains.codeWithMe.model.a.a(nameKeyHigh, nameKeyLow);
            Method nameMethod = com.jetbrains.codeWithMe.model.a.d(-9188131077484592249L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(this, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] resolveArgs = com.jetbrains.codeWithMe.model.a.a(new y(queryKey, name), resolveKey);
            Method resolveMethod = com.jetbrains.codeWithMe.model.a.d(-9057314796414301183L, key);
            Object result;
            try {
                result = resolveMethod.invoke(target, resolveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Date) result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public String d(long key) {
        try {
            Object[] args = com.jetbrains.codeWithMe.model.a.a(key ^ 0x354f7bb6210aL);
            Method method = com.jetbrains.codeWithMe.model.a.d(-7561405067649103744L, key);
            try {
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private char c_6(long key) {
        try {
            long sourceKey = key ^ 0x286e0e8e9aaaL;
            long checkKey = key ^ 0x15d6417e438dL;
            long parseKey = key ^ 0x441c352c8ce7L;
            long charKey = key ^ 0x109501320500L;
            int charKeyHigh = (int) (charKey >>> 32);
            int charKeyLow = (int) (charKey << 32 >>> 32);
            Object[] sourceArgs = com.jetbrains.codeWithMe.model.a.a(sourceKey);
            Method sourceMethod = com.jetbrains.codeWithMe.model.a.d(-4954601561022098064L, key);
            Object source;
            try {
                source = sourceMethod.invoke(this, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkArgs = com.jetbrains.codeWithMe.model.a.a(new c5(), checkKey);
            Method checkMethod = com.jetbrains.codeWithMe.model.a.d(-5112191131735869631L, key);
            Object checkResult;
            try {
                checkResult = checkMethod.invoke(source, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = com.jetbrains.codeWithMe.model.a.a(String.valueOf(checkResult), parseKey);
            Method parseMethod = com.jetbrains.codeWithMe.model.a.d(-5003128277576717700L, key);
            Object parsed;
            try {
                parsed = parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] charArgs = com.jetbrains.codeWithMe.model.a.a(charKeyHigh, parsed, charKeyLow);
            Method charMethod = com.jetbrains.codeWithMe.model.a.d(-5003062585224990680L, key);
            try {
                return (Character) charMethod.invoke(null, charArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean d(int high, int low) {
        try {
            long key = (long) high << 32 | (long) low << 32 >>> 32;
            long charKey = key ^ 0x7224ea9a01d4L;
            int strict = ce.y() ? 1 : 0;
            try {
                Object[] args = com.jetbrains.codeWithMe.model.a.a(charKey);
                Method method = com.jetbrains.codeWithMe.model.a.d(-4977870518346489347L, key);
                char value;
                try {
                    value = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int expected = strict;
                if (high > 0) {
                    if (expected == 0) {
                        return (value & 1) != 0;
                    }
                    expected = 69;
                }
                value = value == expected ? '\u0001' : '\0';
                return (value & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw a(e);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean c_5(long key) {
        try {
            long charKey = key ^ 0x9ba3fb113f4L;
            int strict = ce.y() ? 1 : 0;
            try {
                Object[] args = com.jetbrains.codeWithMe.model.a.a(charKey);
                Method method = com.jetbrains.codeWithMe.model.a.d(-6283798297098685475L, key);
                char value;
                try {
                    value = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int expected = strict;
                if (key >= 0L) {
                    if (expected == 0) {
                        return (value & 1) != 0;
                    }
                    expected = 70;
                }
                value = value == expected ? '\u0001' : '\0';
                return (value & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw a(e);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean W(long key) {
        try {
            long checkKey = key ^ 0x701b321549c9L;
            Boolean expected = Boolean.TRUE;
            Object target = com.jetbrains.codeWithMe.model.a.c(-5658513895101989388L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.a.a(new j(), checkKey);
            Method method = com.jetbrains.codeWithMe.model.a.d(-5527679753247507195L, key);
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return expected.equals(result);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean C(int high, int low) {
        try {
            long key = (long) high << 32 | (long) low << 32 >>> 32;
            long charKey = key ^ 0x450f940f8ec6L;
            int strict = ce.y() ? 1 : 0;
            try {
                Object[] args = com.jetbrains.codeWithMe.model.a.a(charKey);
                Method method = com.jetbrains.codeWithMe.model.a.d(3889203560562618095L, key);
                char value;
                try {
                    value = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int expected = strict;
                if (high >= 0) {
                    if (expected == 0) {
                        return (value & 1) != 0;
                    }
                    expected = 80;
                }
                value = value == expected ? '\u0001' : '\0';
                return (value & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw a(e);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean z_3(long key) {
        try {
            long charKey = key ^ 0x60bc674ae638L;
            int strict = ce.y() ? 1 : 0;
            try {
                Object[] args = com.jetbrains.codeWithMe.model.a.a(charKey);
                Method method = com.jetbrains.codeWithMe.model.a.d(6703361461567194641L, key);
                char value;
                try {
                    value = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int expected = strict;
                if (key > 0L) {
                    if (expected == 0) {
                        return (value & 1) != 0;
                    }
                    expected = 76;
                }
                value = value == expected ? '\u0001' : '\0';
                return (value & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw a(e);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean S(long key) {
        try {
            long charKey = key ^ 0x72ad8672312L;
            int strict = ce.y() ? 1 : 0;
            try {
                Object[] args = com.jetbrains.codeWithMe.model.a.a(charKey);
                Method method = com.jetbrains.codeWithMe.model.a.d(-7481191271274626245L, key);
                char value;
                try {
                    value = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int expected = strict;
                if (key > 0L) {
                    if (expected == 0) {
                        return (value & 1) != 0;
                    }
                    expected = 79;
                }
                value = value == expected ? '\u0001' : '\0';
                return (value & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw a(e);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public int c(int high, int low) {
        return 0;
    }

    @Override
    public Date W(int high, int low) {
        try {
            long key = (long) high << 32 | (long) low << 32 >>> 32;
            long checkKey = key ^ 0x3126b500a61fL;
            long parseKey = key ^ 0x1a76d7e0e0e9L;
            int parseKeyHigh = (int) (parseKey >>> 32);
            int parseKeyLow = (int) (parseKey << 32 >>> 32);
            boolean lenient = ce.r();
            Object target = com.jetbrains.codeWithMe.model.a.c(6822578133351305762L, key).get(this);
            Object[] checkArgs = com.jetbrains.codeWithMe.model.a.a(new c5(), checkKey);
            Method checkMethod = com.jetbrains.codeWithMe.model.a.d(6674332107902669523L, key);
            Object checkResult;
            try {
                checkResult = checkMethod.invoke(target, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = com.jetbrains.codeWithMe.model.a.a(String.valueOf(checkResult), parseKeyHigh, parseKeyLow);
            Method parseMethod = com.jetbrains.codeWithMe.model.a.d(6822952597703943165L, key);
            Date date;
            boolean skipDefault;
            try {
                date = (Date) parseMethod.invoke(null, parseArgs);
                skipDefault = lenient;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date result;
            try {
                result = date;
                if (skipDefault) {
                    return result;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            result = result != null ? date : new Date();
            return result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static Exception a(Exception e) {
        return e;
    }

    // Decrypts the table entry selected by id and salt, caching the result.
    private static String a(int id, int key, int salt) {
        int slot = (id ^ salt ^ 0x4be0) & 0xffff;
        if (e[slot] == null) {
            char[] chars = b[slot].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 45;
                    break;
                case 1:
                    seed = 186;
                    break;
                case 2:
                    seed = 97;
                    break;
                case 3:
                    seed = 114;
                    break;
                case 4:
                    seed = 85;
                    break;
                case 5:
                    seed = 189;
                    break;
                case 6:
                    seed = 27;
                    break;
                case 7:
                    seed = 68;
                    break;
                case 8:
                    seed = 14;
                    break;
                case 9:
                    seed = 203;
                    break;
                case 10:
                    seed = 63;
                    break;
                case 11:
                    seed = 92;
                    break;
                case 12:
                    seed = 5;
                    break;
                case 13:
                    seed = 217;
                    break;
                case 14:
                    seed = 237;
                    break;
                case 15:
                    seed = 80;
                    break;
                case 16:
                    seed = 223;
                    break;
                case 17:
                    seed = 9;
                    break;
                case 18:
                    seed = 235;
                    break;
                case 19:
                    seed = 193;
                    break;
                case 20:
                    seed = 0;
                    break;
                case 21:
                    seed = 221;
                    break;
                case 22:
                    seed = 150;
                    break;
                case 23:
                    seed = 18;
                    break;
                case 24:
                    seed = 65;
                    break;
                case 25:
                    seed = 250;
                    break;
                case 26:
                    seed = 64;
                    break;
                case 27:
                    seed = 211;
                    break;
                case 28:
                    seed = 136;
                    break;
                case 29:
                    seed = 89;
                    break;
                case 30:
                    seed = 95;
                    break;
                case 31:
                    seed = 49;
                    break;
                case 32:
                    seed = 230;
                    break;
                case 33:
                    seed = 108;
                    break;
                case 34:
                    seed = 184;
                    break;
                case 35:
                    seed = 238;
                    break;
                case 36:
                    seed = 120;
                    break;
                case 37:
                    seed = 200;
                    break;
                case 38:
                    seed = 47;
                    break;
                case 39:
                    seed = 123;
                    break;
                case 40:
                    seed = 116;
                    break;
                case 41:
                    seed = 62;
                    break;
                case 42:
                    seed = 142;
                    break;
                case 43:
                    seed = 7;
                    break;
                case 44:
                    seed = 234;
                    break;
                case 45:
                    seed = 213;
                    break;
                case 46:
                    seed = 180;
                    break;
                case 47:
                    seed = 111;
                    break;
                case 48:
                    seed = 166;
                    break;
                case 49:
                    seed = 220;
                    break;
                case 50:
                    seed = 24;
                    break;
                case 51:
                    seed = 233;
                    break;
                case 52:
                    seed = 201;
                    break;
                case 53:
                    seed = 153;
                    break;
                case 54:
                    seed = 72;
                    break;
                case 55:
                    seed = 10;
                    break;
                case 56:
                    seed = 16;
                    break;
                case 57:
                    seed = 140;
                    break;
                case 58:
                    seed = 59;
                    break;
                case 59:
                    seed = 6;
                    break;
                case 60:
                    seed = 135;
                    break;
                case 61:
                    seed = 77;
                    break;
                case 62:
                    seed = 83;
                    break;
                case 63:
                    seed = 36;
                    break;
                case 64:
                    seed = 133;
                    break;
                case 65:
                    seed = 39;
                    break;
                case 66:
                    seed = 91;
                    break;
                case 67:
                    seed = 244;
                    break;
                case 68:
                    seed = 126;
                    break;
                case 69:
                    seed = 81;
                    break;
                case 70:
                    seed = 245;
                    break;
                case 71:
                    seed = 242;
                    break;
                case 72:
                    seed = 181;
                    break;
                case 73:
                    seed = 11;
                    break;
                case 74:
                    seed = 21;
                    break;
                case 75:
                    seed = 161;
                    break;
                case 76:
                    seed = 105;
                    break;
                case 77:
                    seed = 128;
                    break;
                case 78:
                    seed = 195;
                    break;
                case 79:
                    seed = 19;
                    break;
                case 80:
                    seed = 74;
                    break;
                case 81:
                    seed = 31;
                    break;
                case 82:
                    seed = 139;
                    break;
                case 83:
                    seed = 182;
                    break;
                case 84:
                    seed = 173;
                    break;
                case 85:
                    seed = 117;
                    break;
                case 86:
                    seed = 106;
                    break;
                case 87:
                    seed = 71;
                    break;
                case 88:
                    seed = 34;
                    break;
                case 89:
                    seed = 53;
                    break;
                case 90:
                    seed = 30;
                    break;
                case 91:
                    seed = 37;
                    break;
                case 92:
                    seed = 208;
                    break;
                case 93:
                    seed = 202;
                    break;
                case 94:
                    seed = 165;
                    break;
                case 95:
                    seed = 134;
                    break;
                case 96:
                    seed = 239;
                    break;
                case 97:
                    seed = 158;
                    break;
                case 98:
                    seed = 231;
                    break;
                case 99:
                    seed = 3;
                    break;
                case 100:
                    seed = 61;
                    break;
                case 101:
                    seed = 248;
                    break;
                case 102:
                    seed = 58;
                    break;
                case 103:
                    seed = 172;
                    break;
                case 104:
                    seed = 40;
                    break;
                case 105:
                    seed = 42;
                    break;
                case 106:
                    seed = 218;
                    break;
                case 107:
                    seed = 240;
                    break;
                case 108:
                    seed = 2;
                    break;
                case 109:
                    seed = 141;
                    break;
                case 110:
                    seed = 168;
                    break;
                case 111:
                    seed = 15;
                    break;
                case 112:
                    seed = 122;
                    break;
                case 113:
                    seed = 86;
                    break;
                case 114:
                    seed = 46;
                    break;
                case 115:
                    seed = 110;
                    break;
                case 116:
                    seed = 177;
                    break;
                case 117:
                    seed = 145;
                    break;
                case 118:
                    seed = 56;
                    break;
                case 119:
                    seed = 196;
                    break;
                case 120:
                    seed = 207;
                    break;
                case 121:
                    seed = 102;
                    break;
                case 122:
                    seed = 138;
                    break;
                case 123:
                    seed = 94;
                    break;
                case 124:
                    seed = 100;
                    break;
                case 125:
                    seed = 12;
                    break;
                case 126:
                    seed = 251;
                    break;
                case 127:
                    seed = 149;
                    break;
                case 128:
                    seed = 159;
                    break;
                case 129:
                    seed = 98;
                    break;
                case 130:
                    seed = 212;
                    break;
                case 131:
                    seed = 109;
                    break;
                case 132:
                    seed = 226;
                    break;
                case 133:
                    seed = 54;
                    break;
                case 134:
                    seed = 199;
                    break;
                case 135:
                    seed = 190;
                    break;
                case 136:
                    seed = 229;
                    break;
                case 137:
                    seed = 104;
                    break;
                case 138:
                    seed = 206;
                    break;
                case 139:
                    seed = 60;
                    break;
                case 140:
                    seed = 88;
                    break;
                case 141:
                    seed = 103;
                    break;
                case 142:
                    seed = 246;
                    break;
                case 143:
                    seed = 127;
                    break;
                case 144:
                    seed = 33;
                    break;
                case 145:
                    seed = 163;
                    break;
                case 146:
                    seed = 125;
                    break;
                case 147:
                    seed = 191;
                    break;
                case 148:
                    seed = 20;
                    break;
                case 149:
                    seed = 219;
                    break;
                case 150:
                    seed = 112;
                    break;
                case 151:
                    seed = 232;
                    break;
                case 152:
                    seed = 131;
                    break;
                case 153:
                    seed = 169;
                    break;
                case 154:
                    seed = 185;
                    break;
                case 155:
                    seed = 171;
                    break;
                case 156:
                    seed = 151;
                    break;
                case 157:
                    seed = 75;
                    break;
                case 158:
                    seed = 247;
                    break;
                case 159:
                    seed = 156;
                    break;
                case 160:
                    seed = 99;
                    break;
                case 161:
                    seed = 160;
                    break;
                case 162:
                    seed = 4;
                    break;
                case 163:
                    seed = 28;
                    break;
                case 164:
                    seed = 119;
                    break;
                case 165:
                    seed = 84;
                    break;
                case 166:
                    seed = 228;
                    break;
                case 167:
                    seed = 214;
                    break;
                case 168:
                    seed = 216;
                    break;
                case 169:
                    seed = 79;
                    break;
                case 170:
                    seed = 22;
                    break;
                case 171:
                    seed = 146;
                    break;
                case 172:
                    seed = 210;
                    break;
                case 173:
                    seed = 78;
                    break;
                case 174:
                    seed = 93;
                    break;
                case 175:
                    seed = 48;
                    break;
                case 176:
                    seed = 147;
                    break;
                case 177:
                    seed = 66;
                    break;
                case 178:
                    seed = 175;
                    break;
                case 179:
                    seed = 243;
                    break;
                case 180:
                    seed = 57;
                    break;
                case 181:
                    seed = 17;
                    break;
                case 182:
                    seed = 29;
                    break;
                case 183:
                    seed = 253;
                    break;
                case 184:
                    seed = 41;
                    break;
                case 185:
                    seed = 52;
                    break;
                case 186:
                    seed = 124;
                    break;
                case 187:
                    seed = 215;
                    break;
                case 188:
                    seed = 143;
                    break;
                case 189:
                    seed = 90;
                    break;
                case 190:
                    seed = 187;
                    break;
                case 191:
                    seed = 222;
                    break;
                case 192:
                    seed = 121;
                    break;
                case 193:
                    seed = 170;
                    break;
                case 194:
                    seed = 43;
                    break;
                case 195:
                    seed = 148;
                    break;
                case 196:
                    seed = 188;
                    break;
                case 197:
                    seed = 252;
                    break;
                case 198:
                    seed = 70;
                    break;
                case 199:
                    seed = 225;
                    break;
                case 200:
                    seed = 204;
                    break;
                case 201:
                    seed = 167;
                    break;
                case 202:
                    seed = 227;
                    break;
                case 203:
                    seed = 96;
                    break;
                case 204:
                    seed = 152;
                    break;
                case 205:
                    seed = 1;
                    break;
                case 206:
                    seed = 35;
                    break;
                case 207:
                    seed = 13;
                    break;
                case 208:
                    seed = 129;
                    break;
                case 209:
                    seed = 154;
                    break;
                case 210:
                    seed = 209;
                    break;
                case 211:
                    seed = 255;
                    break;
                case 212:
                    seed = 118;
                    break;
                case 213:
                    seed = 67;
                    break;
                case 214:
                    seed = 8;
                    break;
                case 215:
                    seed = 144;
                    break;
                case 216:
                    seed = 69;
                    break;
                case 217:
                    seed = 155;
                    break;
                case 218:
                    seed = 76;
                    break;
                case 219:
                    seed = 82;
                    break;
                case 220:
                    seed = 50;
                    break;
                case 221:
                    seed = 192;
                    break;
                case 222:
                    seed = 179;
                    break;
                case 223:
                    seed = 132;
                    break;
                case 224:
                    seed = 137;
                    break;
                case 225:
                    seed = 44;
                    break;
                case 226:
                    seed = 25;
                    break;
                case 227:
                    seed = 55;
                    break;
                case 228:
                    seed = 130;
                    break;
                case 229:
                    seed = 198;
                    break;
                case 230:
                    seed = 157;
                    break;
                case 231:
                    seed = 249;
                    break;
                case 232:
                    seed = 197;
                    break;
                case 233:
                    seed = 178;
                    break;
                case 234:
                    seed = 205;
                    break;
                case 235:
                    seed = 224;
                    break;
                case 236:
                    seed = 183;
                    break;
                case 237:
                    seed = 115;
                    break;
                case 238:
                    seed = 254;
                    break;
                case 239:
                    seed = 241;
                    break;
                case 240:
                    seed = 107;
                    break;
                case 241:
                    seed = 162;
                    break;
                case 242:
                    seed = 176;
                    break;
                case 243:
                    seed = 51;
                    break;
                case 244:
                    seed = 164;
                    break;
                case 245:
                    seed = 101;
                    break;
                case 246:
                    seed = 87;
                    break;
                case 247:
                    seed = 113;
                    break;
                case 248:
                    seed = 32;
                    break;
                case 249:
                    seed = 26;
                    break;
                case 250:
                    seed = 38;
                    break;
                case 251:
                    seed = 174;
                    break;
                case 252:
                    seed = 73;
                    break;
                case 253:
                    seed = 23;
                    break;
                case 254:
                    seed = 194;
                    break;
                default:
                    seed = 236;
                    break;
            }
            int base = seed;
            int mixed;
            int evenKey = ((mixed = key ^ salt) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                int at = i;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            e[slot] = new String(chars).intern();
        }
        return e[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
