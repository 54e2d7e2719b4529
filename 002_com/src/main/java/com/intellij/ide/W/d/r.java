package com.intellij.ide.W.d;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.W.C.cl;
import com.intellij.ide.ui.InProductNotificationDialog;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.notification.NotificationsManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

public final class r {
    private static String c;
    private static final String[] a_2;
    private static final String[] b;

    // Decodes the packed string table read by a(int, int, int).
    static {
        String[] decoded = new String[21];
        int count = 0;
        c(null);
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u000b';
        int position = -1;
        outer: while (true) {
            int seed = 116;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int mode = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int xorSeed = seed;
                int ready;
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        int currentLimit = limit;
                        limit = currentLimit;
                        if (currentLimit <= index) {
                            String value = new String(buffer).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    a_2 = decoded;
                                    b = new String[21];
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0018';
                                    position = -1;
                                    break;
                            }
                            seed = 77;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int currentSeed = xorSeed;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true) {
                        char[] output = target;
                        int outputIndex = targetIndex;
                        int seedValue = currentSeed;
                        char original = target[targetIndex];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 92;
                                break;
                            case 1:
                                mask = 67;
                                break;
                            case 2:
                                mask = 8;
                                break;
                            case 3:
                                mask = 30;
                                break;
                            case 4:
                                mask = 63;
                                break;
                            case 5:
                                mask = 24;
                                break;
                            default:
                                mask = 104;
                                break;
                        }
                        output[outputIndex] = (char) (original ^ (seedValue ^ mask));
                        index++;
                        if (xorSeed != 0) {
                            ready = 1;
                            break;
                        }
                        currentSeed = xorSeed;
                        target = buffer;
                        targetIndex = xorSeed;
                    }
                }
            }
        }
    }

    public static void c(JTextArea textArea, long key) {
        try {
            Object[] forwardArgs = com.jetbrains.codeWithMe.model.a.a(KeyStroke.getKeyStroke(a(1511630310 + 15107,
                    -1511630310 - 10897, (int) key)));
            Method setOf = com.jetbrains.codeWithMe.model.a.d(2516945427506537617L, key);
            Set forwardKeys;
            try {
                forwardKeys = (Set) setOf.invoke(null, forwardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            textArea.setFocusTraversalKeys(0, forwardKeys);
            Object[] backwardArgs = com.jetbrains.codeWithMe.model.a.a(KeyStroke.getKeyStroke(a(1511630310 + 15106,
                    1511630310 + 618, (int) key)));
            Method setOfBackward = com.jetbrains.codeWithMe.model.a.d(2516945427506537617L, key);
            Set backwardKeys;
            try {
                backwardKeys = (Set) setOfBackward.invoke(null, backwardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            textArea.setFocusTraversalKeys(1, backwardKeys);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static void c(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String content,
            NotificationType type, long key) {
        try {
            long parseKey = key ^ 0x63f58af9c822L;
            int parseHigh = (int) (parseKey >>> 32);
            int parseLow = (int) (parseKey << 32 >>> 32);
            long notifyKey = key ^ 0x52e0c62dc519L;
            long kindKey = key ^ 0x43a4d9ef0a37L;
            int kindHigh = (int) (kindKey >>> 32);
            int kindLow = (int) (kindKey << 32 >>> 32);
            long titleKey = key ^ 0x30c6007dcc75L;
            long contentKey = key ^ 0x50fc23b4cde1L;
            long typeKey = key ^ 0x6f84b807bbddL;
            String marker = c();
            Object[] parseArgs = com.jetbrains.codeWithMe.model.a.a(title, parseHigh, content, parseLow);
            Method parse = com.jetbrains.codeWithMe.model.a.d(-5664487143374312567L, key);
            com.intellij.ide.W.C.cO data;
            String state;
            try {
                data = (com.intellij.ide.W.C.cO) parse.invoke(null, parseArgs);
                state = marker;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object current;
            InvocationTargetException e;
            l1: {
                l2: {
                    IllegalArgumentException e1;
                    l3: {
                        IllegalArgumentException e2;
                        l4: {
                            try {
                                current = data;
                                if (key < 0L) {
                                    break l1;
                                }
                                if (state != null) {
                                    break l2;
                                }
                                if (current != null) {
                                    break l3;
                                }
                            } catch (IllegalArgumentException e3) {
                                try {
                                    throw a(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break l4;
                                }
                            }
                            try {
                                try {
                                    Object[] plainArgs = com.jetbrains.codeWithMe.model.a.a(title, notifyKey, content, type,
                                            (Function<Notification, Notification>) notification -> notification);
                                    Method notifyPlain = com.jetbrains.codeWithMe.model.a.d(-5665208133470965040L, key);
                                    try {
                                        notifyPlain.invoke(null, plainArgs);
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                    if (state != null) {
                                        break l3;
                                    }
                                    return;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                throw a(e1);
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            throw a(e1);
                        }
                    }
                    try {
                        current = data;
                        break l2;
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw a(e1);
                }
                Object[] kindArgs = com.jetbrains.codeWithMe.model.a.a(kindHigh, kindLow);
                Method getKind = com.jetbrains.codeWithMe.model.a.d(-5665011697397726928L, key);
                Object target = current;
                try {
                    current = getKind.invoke(target, kindArgs);
                } catch (InvocationTargetException e1) {
                    e = e1;
                    throw e.getTargetException();
                }
            }
            com.intellij.ide.W.C.ca kind;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                kind = (com.intellij.ide.W.C.ca) current;
            } catch (InvocationTargetException e1) {
                e = e1;
                throw e.getTargetException();
            }
            String notificationTitle;
            String notificationContent;
            NotificationType resolvedType;
            l5: {
                Object value;
                InvocationTargetException e1;
                l6: {
                    l7: {
                        l8: {
                            IllegalArgumentException e2;
                            try {
                                Object[] titleArgs = com.jetbrains.codeWithMe.model.a.a(titleKey);
                                Method getTitle = com.jetbrains.codeWithMe.model.a.d(-5665095649808839998L, key);
                                try {
                                    notificationTitle = (String) getTitle.invoke(data, titleArgs);
                                } catch (InvocationTargetException e3) {
                                    throw e3.getTargetException();
                                }
                                Object[] contentArgs = com.jetbrains.codeWithMe.model.a.a(contentKey);
                                Method getContent = com.jetbrains.codeWithMe.model.a.d(-5665401018120672667L, key);
                                try {
                                    notificationContent = (String) getContent.invoke(data, contentArgs);
                                } catch (InvocationTargetException e3) {
                                    throw e3.getTargetException();
                                }
                                value = kind;
                                if (key <= 0L) {
                                    break l6;
                                }
                                if (state != null) {
                                    break l7;
                                }
                                if (value != null) {
                                    break l8;
                                }
                            } catch (IllegalArgumentException e3) {
                                try {
                                    throw a(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    throw a(e2);
                                }
                            }
                            try {
                                resolvedType = type;
                                break l5;
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                            }
                            throw a(e2);
                        }
                        value = kind;
                    }
                    Object[] typeArgs = com.jetbrains.codeWithMe.model.a.a(typeKey);
                    Method getType = com.jetbrains.codeWithMe.model.a.d(-5665495095128275544L, key);
                    Object source = value;
                    try {
                        value = getType.invoke(source, typeArgs);
                    } catch (InvocationTargetException e2) {
                        e1 = e2;
                        throw e1.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    resolvedType = (NotificationType) value;
                    break l5;
                } catch (InvocationTargetException e2) {
                    e1 = e2;
                }
                throw e1.getTargetException();
            }
            Function function = (Function<Notification, Notification>) notification -> {
                try {
                    long actionSeed = 29943585096296L;
                    long actionsKey = actionSeed ^ 0x61bdcaf12a2bL;
                    long actionKey = actionSeed ^ 0x19e9847ccbb4L;
                    String actionMarker = c();
                    Object[] actionsArgs = com.jetbrains.codeWithMe.model.a.a(actionsKey);
                    Method getActions = com.jetbrains.codeWithMe.model.a.d(-4598253035714036891L, actionSeed);
                    Object actions;
                    try {
                        actions = getActions.invoke(data, actionsArgs);
                    } catch (InvocationTargetException e5) {
                        throw e5.getTargetException();
                    }
                    Object[] iteratorArgs = com.jetbrains.codeWithMe.model.a.d();
                    Method iteratorMethod = com.jetbrains.codeWithMe.model.a.d(-4378958217646492747L, actionSeed);
                    Iterator iterator;
                    String loopMarker;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
                        loopMarker = actionMarker;
                    } catch (InvocationTargetException e5) {
                        throw e5.getTargetException();
                    }
                    Notification result;
                    while (true) {
                        Object[] hasNextArgs = com.jetbrains.codeWithMe.model.a.d();
                        Method hasNext = com.jetbrains.codeWithMe.model.a.d(-4379160062867863501L, actionSeed);
                        boolean more;
                        try {
                            more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
                        } catch (InvocationTargetException e5) {
                            throw e5.getTargetException();
                        }
                        if (!more) {
                            break;
                        }
                        Object[] nextArgs = com.jetbrains.codeWithMe.model.a.d();
                        Method next = com.jetbrains.codeWithMe.model.a.d(-4379099781430080147L, actionSeed);
                        Object element;
                        try {
                            element = next.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException e5) {
                            throw e5.getTargetException();
                        }
                        cl provider = (cl) element;
                        try {
                            Object[] createArgs = com.jetbrains.codeWithMe.model.a.a(actionKey);
                            Method createAction = com.jetbrains.codeWithMe.model.a.d(-4598229954298497412L, actionSeed);
                            NotificationAction action;
                            try {
                                action = (NotificationAction) createAction.invoke(provider, createArgs);
                            } catch (InvocationTargetException e5) {
                                throw e5.getTargetException();
                            }
                            result = notification.addAction(action);
                            if (loopMarker != null) {
                                return result;
                            }
                            if (loopMarker == null) {
                                continue;
                            }
                        } catch (IllegalArgumentException e5) {
                            throw a(e5);
                        }
                        break;
                    }
                    result = notification;
                    return result;
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            };
            NotificationType finalType = resolvedType;
            Object[] notifyArgs = com.jetbrains.codeWithMe.model.a.a(notificationTitle, notifyKey, notificationContent,
                    finalType, function);
            Method notifyMethod = com.jetbrains.codeWithMe.model.a.d(-5665208133470965040L, key);
            try {
                notifyMethod.invoke(null, notifyArgs);
                return;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static com.intellij.ide.W.C.cO c(@NlsContexts.NotificationTitle String title, int keyHigh, String xml,
            int keyLow) {
        @NlsSafe long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
        String marker = c();
        try {
            Element element = JDOMUtil.load(xml);
            if (a(918538560 - 3616, -918538560 - 133, (int) key).equals(element.getName())) {
                Namespace namespace = element.getNamespace();
                String childText = element.getChildText(a(918538560 - 3615, 918538560 + 8276, (int) key), namespace);
                String text;
                l1: {
                    try {
                        text = childText;
                        if (marker != null) {
                            break l1;
                        }
                        if (text == null) {
                            return null;
                        }
                    } catch (Throwable e) {
                        throw a(e);
                    }
                    text = element.getChildText(a(918538560 - 3610, 918538560 + 3136, (int) key), namespace);
                }
                String description = text;
                String typeText = element.getChildText(a(918538560 - 3609, 918538560 + 2533, (int) key), namespace);
                com.intellij.ide.W.C.ca kind;
                l2: {
                    boolean equals;
                    String check;
                    Throwable e;
                    l3: {
                        l4: {
                            String expected;
                            Throwable e1;
                            l5: {
                                l6: {
                                    try {
                                        equals = a(918538560 - 3612, 918538560 - 7568, (int) key).equals(typeText);
                                        check = marker;
                                        if (keyLow > 0) {
                                            break l3;
                                        }
                                        if (check != null) {
                                            break l4;
                                        }
                                        if (!equals) {
                                            break l6;
                                        }
                                    } catch (Throwable e2) {
                                        throw a(e2);
                                    }
                                    kind = (com.intellij.ide.W.C.ca) com.jetbrains.codeWithMe.model.a.c(8740444677366069343L,
                                            key).get(null);
                                    try {
                                        expected = marker;
                                        if (keyLow >= 0) {
                                            break l5;
                                        }
                                        if (expected == null) {
                                            break l2;
                                        }
                                    } catch (Throwable e2) {
                                        e1 = e2;
                                        throw a(e1);
                                    }
                                }
                                try {
                                    expected = a(918538560 - 3611, -918538560 - -6692, (int) key);
                                } catch (Throwable e2) {
                                    e1 = e2;
                                    throw a(e1);
                                }
                            }
                            try {
                                equals = expected.equals(typeText);
                                break l4;
                            } catch (Throwable e2) {
                                e1 = e2;
                            }
                            throw a(e1);
                        }
                        try {
                            check = marker;
                        } catch (Throwable e1) {
                            e = e1;
                            throw a(e);
                        }
                    }
                    l7: {
                        String expected;
                        Throwable e1;
                        l8: {
                            l9: {
                                try {
                                    if (check != null) {
                                        break l7;
                                    }
                                    if (!equals) {
                                        break l9;
                                    }
                                } catch (Throwable e2) {
                                    e = e2;
                                    throw a(e);
                                }
                                kind = (com.intellij.ide.W.C.ca) com.jetbrains.codeWithMe.model.a.c(8740364143023898799L,
                                        key).get(null);
                                try {
                                    expected = marker;
                                    if (keyLow > 0) {
                                        break l8;
                                    }
                                    if (expected == null) {
                                        break l2;
                                    }
                                } catch (Throwable e2) {
                                    e1 = e2;
                                    throw a(e1);
                                }
                            }
                            try {
                                expected = a(918538560 - 3606, 918538560 + 12553, (int) key);
                            } catch (Throwable e2) {
                                e1 = e2;
                                throw a(e1);
                            }
                        }
                        try {
                            equals = expected.equals(typeText);
                            break l7;
                        } catch (Throwable e2) {
                            e1 = e2;
                        }
                        throw a(e1);
                    }
                    if (equals) {
                        kind = (com.intellij.ide.W.C.ca) com.jetbrains.codeWithMe.model.a.c(8740875840565584879L, key)
                                .get(null);
                        if (marker == null) {
                            break l2;
                        }
                    }
                    kind = null;
                }
                Element child = element.getChild(a(918538560 - 3605, 918538560 - 1925, (int) key), namespace);
                Object cursor = child;
                List list;
                l10: {
                    InvocationTargetException e;
                    l11: {
                        if (keyHigh > 0) {
                            if (cursor != null) {
                                list = new ArrayList<>();
                                List children = child.getChildren(a(918538560 - 3608, -918538560 - -3618, (int) key),
                                        namespace);
                                Object[] iteratorArgs = com.jetbrains.codeWithMe.model.a.d();
                                Method iteratorMethod = com.jetbrains.codeWithMe.model.a.d(8817083838094070617L, key);
                                Iterator iterator;
                                try {
                                    iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                                l12: while (true) {
                                    Object[] hasNextArgs = com.jetbrains.codeWithMe.model.a.d();
                                    Method hasNext = com.jetbrains.codeWithMe.model.a.d(8816130341316047184L, key);
                                    boolean more;
                                    try {
                                        more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                    int phase;
                                    if (more) {
                                        Object[] nextArgs = com.jetbrains.codeWithMe.model.a.d();
                                        Method next = com.jetbrains.codeWithMe.model.a.d(8816211032388023310L, key);
                                        try {
                                            cursor = next.invoke(iterator, nextArgs);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                        phase = 0;
                                    } else {
                                        phase = 1;
                                    }
                                    while (true) {
                                        if (phase == 0) {
                                            Element entry = (Element) cursor;
                                            String entryName = entry.getChildText(a(918538560 - 3607,
                                                    918538560 - 2929, (int) key), namespace);
                                            Throwable e1;
                                            l14: {
                                                Throwable e2;
                                                l15: {
                                                    String entryValue;
                                                    l16: {
                                                        l17: {
                                                            try {
                                                                entryValue = marker;
                                                                if (keyLow < 0) {
                                                                    if (entryValue != null) {
                                                                        break l10;
                                                                    }
                                                                    try {
                                                                        entryValue = entryName;
                                                                    } catch (Throwable e3) {
                                                                        e2 = e3;
                                                                        break l15;
                                                                    }
                                                                }
                                                                try {
                                                                    if (marker == null) {
                                                                        try {
                                                                            if (keyHigh < 0) {
                                                                                break l16;
                                                                            }
                                                                            if (entryValue == null) {
                                                                                break l17;
                                                                            }
                                                                            entryValue = entry.getChildText(a(918538560 - 3602,
                                                                                    918538560 + 1055, (int) key), namespace);
                                                                        } catch (Throwable e3) {
                                                                            e1 = e3;
                                                                            break l14;
                                                                        }
                                                                    }
                                                                } catch (Throwable e3) {
                                                                    e2 = e3;
                                                                    break l15;
                                                                }
                                                            } catch (Throwable e3) {
                                                                try {
                                                                    throw a(e3);
                                                                } catch (Throwable e4) {
                                                                    e2 = e4;
                                                                    break l15;
                                                                }
                                                            }
                                                            String entryText = entryValue;
                                                            try {
                                                                entryValue = entryText;
                                                                if (keyHigh < 0) {
                                                                    break l16;
                                                                }
                                                                if (entryValue != null) {
                                                                    List entries = list;
                                                                    Object[] addArgs = com.jetbrains.codeWithMe.model.a.a(new cg(entryName,
                                                                            entryText));
                                                                    Method add = com.jetbrains.codeWithMe.model.a.d(8814017470849238289L,
                                                                            key);
                                                                    try {
                                                                        add.invoke(entries, addArgs);
                                                                    } catch (InvocationTargetException e3) {
                                                                        throw e3.getTargetException();
                                                                    }
                                                                }
                                                            } catch (Throwable e3) {
                                                                throw a(e3);
                                                            }
                                                        }
                                                        entryValue = marker;
                                                    }
                                                    if (entryValue != null) {
                                                        phase = 1;
                                                        continue;
                                                    }
                                                    break;
                                                }
                                                try {
                                                    throw a(e2);
                                                } catch (Throwable e3) {
                                                    e1 = e3;
                                                }
                                            }
                                            throw a(e1);
                                        }
                                        cursor = marker;
                                        if (keyHigh >= 0) {
                                            if (keyLow <= 0) {
                                                if (cursor != null) {
                                                    break l12;
                                                }
                                                break l10;
                                            }
                                            break l11;
                                        }
                                        phase = 0;
                                    }
                                }
                            }
                            Object[] emptyArgs = com.jetbrains.codeWithMe.model.a.d();
                            Method emptyList = com.jetbrains.codeWithMe.model.a.d(8830018982016167517L, key);
                            try {
                                cursor = emptyList.invoke(null, emptyArgs);
                            } catch (InvocationTargetException e1) {
                                e = e1;
                                throw e.getTargetException();
                            }
                        }
                    }
                    try {
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        list = (List) cursor;
                        break l10;
                    } catch (InvocationTargetException e1) {
                        e = e1;
                    }
                    throw e.getTargetException();
                }
                return new cN(kind, description, title, childText, list);
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    public static void c(long key, com.intellij.account.C.d checker, com.intellij.ide.W.C.cO data) {
        try {
            long checkKey = key ^ 0x29bb9136dc7bL;
            int checkHigh = (int) (checkKey >>> 32);
            int checkLow = (int) (checkKey << 32 >>> 32);
            long dialogKey = key ^ 0x6d2a20abaf28L;
            long titleKey = key ^ 0x322fd9ca1a9fL;
            long contentKey = key ^ 0x5215fa031b0bL;
            long kindKey = key ^ 0x414d0058dcddL;
            int kindHigh = (int) (kindKey >>> 32);
            int kindLow = (int) (kindKey << 32 >>> 32);
            long typeKey = key ^ 0x6d6d61b06d37L;
            long notifyKey = key ^ 0x50091f9a13f3L;
            String marker = c();
            Object title;
            l1: {
                l2: {
                    IllegalArgumentException e;
                    l3: {
                        int status;
                        l4: {
                            IllegalArgumentException e1;
                            IllegalArgumentException e2;
                            l5: {
                                try {
                                    Object[] checkArgs = com.jetbrains.codeWithMe.model.a.a(checkHigh, checkLow);
                                    Method check = com.jetbrains.codeWithMe.model.a.d(7492576536294172423L, key);
                                    try {
                                        status = ((Boolean) check.invoke(checker, checkArgs)).booleanValue() ? 1 : 0;
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                    if (marker != null) {
                                        break l4;
                                    }
                                    if (status == 0) {
                                        break l3;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    try {
                                        throw a(e3);
                                    } catch (IllegalArgumentException e4) {
                                        e1 = e4;
                                        break l5;
                                    }
                                }
                                try {
                                    try {
                                        title = data;
                                        if (key <= 0L) {
                                            break l1;
                                        }
                                        if (marker != null) {
                                            break l2;
                                        }
                                    } catch (IllegalArgumentException e3) {
                                        e1 = e3;
                                        break l5;
                                    }
                                    Object[] dialogArgs = com.jetbrains.codeWithMe.model.a.a(dialogKey);
                                    Method getDialogId = com.jetbrains.codeWithMe.model.a.d(7461127960835642271L, key);
                                    Object target = title;
                                    try {
                                        status = (Integer) getDialogId.invoke(target, dialogArgs);
                                        break l4;
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                    throw a(e2);
                                }
                            }
                            try {
                                throw a(e1);
                            } catch (IllegalArgumentException e3) {
                                e2 = e3;
                            }
                            throw a(e2);
                        }
                        IllegalArgumentException e1;
                        l6: {
                            try {
                                if (key >= 0L) {
                                    if (status < 0) {
                                        break l3;
                                    }
                                    status = InProductNotificationDialog.enabled() ? 1 : 0;
                                }
                                if (status == 0) {
                                    break l3;
                                }
                            } catch (IllegalArgumentException e2) {
                                try {
                                    throw a(e2);
                                } catch (IllegalArgumentException e3) {
                                    e1 = e3;
                                    break l6;
                                }
                            }
                            try {
                                try {
                                    Application application = ApplicationManager.getApplication();
                                    Object[] showArgs = com.jetbrains.codeWithMe.model.a.a((Runnable) () -> {
                                        try {
                                            long dialogSeed = 12313029022267L;
                                            Object[] idArgs = com.jetbrains.codeWithMe.model.a.a(dialogSeed ^ 0x2af5631d58d0L);
                                            Method getId = com.jetbrains.codeWithMe.model.a.d(-8038072634549656473L,
                                                    dialogSeed);
                                            int dialogId;
                                            try {
                                                dialogId = (Integer) getId.invoke(data, idArgs);
                                            } catch (InvocationTargetException e5) {
                                                throw e5.getTargetException();
                                            }
                                            Object[] timeArgs = com.jetbrains.codeWithMe.model.a.d();
                                            Method currentTime = com.jetbrains.codeWithMe.model.a.d(-7785994511558510346L,
                                                    dialogSeed);
                                            long timestamp;
                                            try {
                                                timestamp = (Long) currentTime.invoke(null, timeArgs);
                                            } catch (InvocationTargetException e5) {
                                                throw e5.getTargetException();
                                            }
                                            InProductNotificationDialog dialog = new InProductNotificationDialog(null,
                                                    dialogId, timestamp);
                                            dialog.show();
                                            dialog.handleAction();
                                        } catch (Throwable undeclared$) {
                                            throw rethrow$(undeclared$);
                                        }
                                    }, ModalityState.nonModal());
                                    Method invokeLater = com.jetbrains.codeWithMe.model.a.d(7211617160512770242L, key);
                                    try {
                                        invokeLater.invoke(application, showArgs);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    if (marker != null) {
                                        break l3;
                                    }
                                    return;
                                } catch (IllegalArgumentException e2) {
                                    e1 = e2;
                                }
                            } catch (IllegalArgumentException e2) {
                                e = e2;
                                throw a(e);
                            }
                        }
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        title = data;
                        break l2;
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                Object[] titleArgs = com.jetbrains.codeWithMe.model.a.a(titleKey);
                Method getTitle = com.jetbrains.codeWithMe.model.a.d(7461210506448034856L, key);
                Object source = title;
                try {
                    title = getTitle.invoke(source, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] contentArgs = com.jetbrains.codeWithMe.model.a.a(contentKey);
            Method getContent = com.jetbrains.codeWithMe.model.a.d(7460900131008691343L, key);
            Object content;
            try {
                content = getContent.invoke(data, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] kindArgs = com.jetbrains.codeWithMe.model.a.a(kindHigh, kindLow);
            Method getKind = com.jetbrains.codeWithMe.model.a.d(7461293645243275226L, key);
            Object kind;
            try {
                kind = getKind.invoke(data, kindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] typeArgs = com.jetbrains.codeWithMe.model.a.a(typeKey);
            Method getType = com.jetbrains.codeWithMe.model.a.d(7460807428404056898L, key);
            Object notificationType;
            try {
                notificationType = getType.invoke(kind, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] notifyArgs = com.jetbrains.codeWithMe.model.a.a(title, notifyKey, content, notificationType,
                    (Function<Notification, Notification>) notification -> {
                try {
                    long actionSeed = 71183009289619L;
                    long actionsKey = actionSeed ^ 0x3a3b97ca7dd0L;
                    long actionKey = actionSeed ^ 0x426fd9479c4fL;
                    String actionMarker = c();
                    Object[] actionsArgs = com.jetbrains.codeWithMe.model.a.a(actionsKey);
                    Method getActions = com.jetbrains.codeWithMe.model.a.d(-7506125380229763938L, actionSeed);
                    Object actions;
                    try {
                        actions = getActions.invoke(data, actionsArgs);
                    } catch (InvocationTargetException e5) {
                        throw e5.getTargetException();
                    }
                    Object[] iteratorArgs = com.jetbrains.codeWithMe.model.a.d();
                    Method iteratorMethod = com.jetbrains.codeWithMe.model.a.d(-7727742421616008114L, actionSeed);
                    Iterator iterator;
                    String loopMarker;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
                        loopMarker = actionMarker;
                    } catch (InvocationTargetException e5) {
                        throw e5.getTargetException();
                    }
                    Notification result;
                    while (true) {
                        Object[] hasNextArgs = com.jetbrains.codeWithMe.model.a.d();
                        Method hasNext = com.jetbrains.codeWithMe.model.a.d(-7727822257554956344L, actionSeed);
                        boolean more;
                        try {
                            more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
                        } catch (InvocationTargetException e5) {
                            throw e5.getTargetException();
                        }
                        if (!more) {
                            break;
                        }
                        Object[] nextArgs = com.jetbrains.codeWithMe.model.a.d();
                        Method next = com.jetbrains.codeWithMe.model.a.d(-7727872992328951146L, actionSeed);
                        Object element;
                        try {
                            element = next.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException e5) {
                            throw e5.getTargetException();
                        }
                        cl provider = (cl) element;
                        try {
                            Object[] createArgs = com.jetbrains.codeWithMe.model.a.a(actionKey);
                            Method createAction = com.jetbrains.codeWithMe.model.a.d(-7506210034313764473L, actionSeed);
                            NotificationAction action;
                            try {
                                action = (NotificationAction) createAction.invoke(provider, createArgs);
                            } catch (InvocationTargetException e5) {
                                throw e5.getTargetException();
                            }
                            result = notification.addAction(action);
                            if (loopMarker != null) {
                                return result;
                            }
                            if (loopMarker == null) {
                                continue;
                            }
                        } catch (IllegalArgumentException e5) {
                            throw a(e5);
                        }
                        break;
                    }
                    result = notification;
                    return result;
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
            Method notifyMethod = com.jetbrains.codeWithMe.model.a.d(7461094445043737658L, key);
            try {
                notifyMethod.invoke(null, notifyArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static void c(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent long key,
            @NlsContexts.NotificationContent String content, NotificationType type, Function function) {
        try {
            Object[] scheduleArgs = com.jetbrains.codeWithMe.model.a.a((G) application -> {
                try {
                    long seed = 59590202536832L;
                    long expireKey = seed ^ 0x541a7a31a2beL;
                    long notificationKey = seed ^ 0x52ae37cd462eL;
                    int notificationHigh = (int) (notificationKey >>> 32);
                    int notificationLow = (int) (notificationKey << 32 >>> 32);
                    Object[] expireArgs = com.jetbrains.codeWithMe.model.a.a(expireKey, (Predicate<Notification>) notification -> {
                        try {
                            long matchSeed = 41102667660976L;
                            String matchMarker = c();
                            boolean matches;
                            l1: {
                                l2: {
                                    IllegalArgumentException e2;
                                    try {
                                        Object[] typeArgs = com.jetbrains.codeWithMe.model.a.a(type, notification.getType());
                                        Method same = com.jetbrains.codeWithMe.model.a.d(-4668681477383665267L, matchSeed);
                                        try {
                                            matches = (Boolean) same.invoke(null, typeArgs);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        if (matchMarker != null) {
                                            break l2;
                                        }
                                        if (!matches) {
                                            break l1;
                                        }
                                    } catch (IllegalArgumentException e3) {
                                        try {
                                            throw a(e3);
                                        } catch (IllegalArgumentException e4) {
                                            e2 = e4;
                                            throw a(e2);
                                        }
                                    }
                                    try {
                                        Object[] titleArgs = com.jetbrains.codeWithMe.model.a.a(title, notification.getTitle());
                                        Method same = com.jetbrains.codeWithMe.model.a.d(-4668681477383665267L, matchSeed);
                                        try {
                                            matches = (Boolean) same.invoke(null, titleArgs);
                                            break l2;
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                    } catch (IllegalArgumentException e3) {
                                        e2 = e3;
                                    }
                                    throw a(e2);
                                }
                                l3: {
                                    IllegalArgumentException e2;
                                    try {
                                        if (matchMarker != null) {
                                            break l3;
                                        }
                                        if (!matches) {
                                            break l1;
                                        }
                                    } catch (IllegalArgumentException e3) {
                                        try {
                                            throw a(e3);
                                        } catch (IllegalArgumentException e4) {
                                            e2 = e4;
                                            throw a(e2);
                                        }
                                    }
                                    try {
                                        Object[] contentArgs = com.jetbrains.codeWithMe.model.a.a(content, notification.getContent());
                                        Method same = com.jetbrains.codeWithMe.model.a.d(-4668681477383665267L, matchSeed);
                                        try {
                                            matches = (Boolean) same.invoke(null, contentArgs);
                                            break l3;
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                    } catch (IllegalArgumentException e3) {
                                        e2 = e3;
                                    }
                                    throw a(e2);
                                }
                                try {
                                    if (matchMarker != null) {
                                        return matches;
                                    }
                                    if (matches) {
                                        return true;
                                    }
                                } catch (IllegalArgumentException e2) {
                                    throw a(e2);
                                }
                            }
                            matches = false;
                            return matches;
                        } catch (Throwable undeclared$) {
                            throw rethrow$(undeclared$);
                        }
                    });
                    Method expire = com.jetbrains.codeWithMe.model.a.d(-5635750587050233925L, seed);
                    try {
                        expire.invoke(null, expireArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] createArgs = com.jetbrains.codeWithMe.model.a.a(new d(title, content, type, notificationHigh,
                            notificationLow));
                    Method apply = com.jetbrains.codeWithMe.model.a.d(-5591233607157638487L, seed);
                    Object created;
                    try {
                        created = apply.invoke(function, createArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Notifications.Bus.notify((Notification) created);
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }, key ^ 0x2c3f1e73a09cL);
            Method schedule = com.jetbrains.codeWithMe.model.a.d(8638895516141202206L, key);
            try {
                schedule.invoke(null, scheduleArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static void c(long key, Predicate predicate) {
        try {
            d[] notificationsOfType = (d[]) NotificationsManager.getNotificationsManager()
                    .getNotificationsOfType(d.class, null);
            int count = notificationsOfType.length;
            String marker = c();
            int index = 0;
            String state = marker;
            while (index < count) {
                d notification = notificationsOfType[index];
                String current;
                l2: {
                    l3: {
                        l4: {
                            IllegalArgumentException e;
                            try {
                                current = state;
                                if (key < 0L) {
                                    break l2;
                                }
                                if (current != null) {
                                    break l3;
                                }
                                Object[] testArgs = com.jetbrains.codeWithMe.model.a.a(notification);
                                Method test = com.jetbrains.codeWithMe.model.a.d(1214436039376575826L, key);
                                boolean matches;
                                try {
                                    matches = (Boolean) test.invoke(predicate, testArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                                if (!matches) {
                                    break l4;
                                }
                            } catch (IllegalArgumentException e1) {
                                try {
                                    throw a(e1);
                                } catch (IllegalArgumentException e2) {
                                    e = e2;
                                    throw a(e);
                                }
                            }
                            try {
                                notification.expire();
                                break l4;
                            } catch (IllegalArgumentException e1) {
                                e = e1;
                            }
                            throw a(e);
                        }
                        index++;
                    }
                    current = state;
                }
                if (current != null) {
                    break;
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static void c(Consumer consumer, long key, Runnable runnable) {
        try {
            Object[] args = com.jetbrains.codeWithMe.model.a.a(new cj(consumer, runnable), key ^ 0x59f48354d8acL);
            Method register = com.jetbrains.codeWithMe.model.a.d(1140519532707238702L, key);
            try {
                register.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static void c(@NotNull G listener, long key) {
        try {
            String marker = c();
            G current;
            l1: {
                l2: {
                    IllegalArgumentException e;
                    try {
                        if (key <= 0L) {
                            return;
                        }
                        current = listener;
                        if (marker != null) {
                            break l1;
                        }
                        if (current != null) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] reportArgs = com.jetbrains.codeWithMe.model.a.a(0);
                        Method report = com.jetbrains.codeWithMe.model.a.d(-3105870135071066111L, key);
                        try {
                            report.invoke(null, reportArgs);
                            break l2;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                current = listener;
            }
            final G target = current;
            SwingUtilities.invokeLater(() -> {
                try {
                    long seed = 81026805046933L;
                    long delayKey = seed ^ 0x1390a65b74f1L;
                    long disposeKey = seed ^ 0x5b394d6fff3dL;
                    String lambdaMarker = c();
                    Application application = ApplicationManager.getApplication();
                    String state = lambdaMarker;
                    boolean occurred;
                    l3: {
                        IllegalArgumentException e3;
                        l4: {
                            Application checked;
                            l5: {
                                l6: {
                                    IllegalArgumentException e4;
                                    IllegalArgumentException e5;
                                    l7: {
                                        try {
                                            checked = application;
                                            if (state != null) {
                                                break l5;
                                            }
                                            if (checked == null) {
                                                break l6;
                                            }
                                        } catch (IllegalArgumentException e6) {
                                            try {
                                                throw a(e6);
                                            } catch (IllegalArgumentException e7) {
                                                e4 = e7;
                                                break l7;
                                            }
                                        }
                                        try {
                                            try {
                                                occurred = LoadingState.APP_READY.isOccurred();
                                                if (state != null) {
                                                    break l3;
                                                }
                                            } catch (IllegalArgumentException e6) {
                                                e4 = e6;
                                                break l7;
                                            }
                                            if (!occurred) {
                                                break l6;
                                            }
                                            break l4;
                                        } catch (IllegalArgumentException e6) {
                                            e5 = e6;
                                            throw a(e5);
                                        }
                                    }
                                    try {
                                        throw a(e4);
                                    } catch (IllegalArgumentException e6) {
                                        e5 = e6;
                                    }
                                    throw a(e5);
                                }
                                checked = application;
                            }
                            try {
                                Object[] delayArgs = com.jetbrains.codeWithMe.model.a.a(checked == null ? 3000L : 100L,
                                        delayKey, (Runnable) () -> {
                                    try {
                                        long retrySeed = 72464875845920L;
                                        Object[] retryArgs = com.jetbrains.codeWithMe.model.a.a(target, retrySeed ^ 0x713390c92f8cL);
                                        Method retry = com.jetbrains.codeWithMe.model.a.d(-507824013985897458L, retrySeed);
                                        try {
                                            retry.invoke(null, retryArgs);
                                            return;
                                        } catch (InvocationTargetException e8) {
                                            throw e8.getTargetException();
                                        }
                                    } catch (Throwable undeclared$) {
                                        throw rethrow$(undeclared$);
                                    }
                                });
                                Method delay = com.jetbrains.codeWithMe.model.a.d(-7142869177605295739L, seed);
                                try {
                                    delay.invoke(null, delayArgs);
                                } catch (InvocationTargetException e4) {
                                    throw e4.getTargetException();
                                }
                                if (state == null) {
                                    return;
                                }
                            } catch (IllegalArgumentException e4) {
                                e3 = e4;
                                throw a(e3);
                            }
                        }
                        try {
                            occurred = application.isDisposed();
                            break l3;
                        } catch (IllegalArgumentException e4) {
                            e3 = e4;
                        }
                        throw a(e3);
                    }
                    IllegalArgumentException e3;
                    try {
                        if (occurred) {
                            Object[] disposedArgs = com.jetbrains.codeWithMe.model.a.a(disposeKey);
                            Method onDisposed = com.jetbrains.codeWithMe.model.a.d(-7142972739367830248L, seed);
                            try {
                                onDisposed.invoke(target, disposedArgs);
                            } catch (InvocationTargetException e4) {
                                throw e4.getTargetException();
                            }
                            if (state == null) {
                                return;
                            }
                        }
                    } catch (IllegalArgumentException e4) {
                        try {
                            throw a(e4);
                        } catch (IllegalArgumentException e5) {
                            e3 = e5;
                            throw a(e3);
                        }
                    }
                    try {
                        Object[] readyArgs = com.jetbrains.codeWithMe.model.a.a(application);
                        Method onReady = com.jetbrains.codeWithMe.model.a.d(-7163987054600295620L, seed);
                        try {
                            onReady.invoke(target, readyArgs);
                            return;
                        } catch (InvocationTargetException e4) {
                            throw e4.getTargetException();
                        }
                    } catch (IllegalArgumentException e4) {
                        e3 = e4;
                    }
                    throw a(e3);
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static void c(@NotNull Runnable runnable, int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            String marker = c();
            try {
                if (runnable == null) {
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.a.a(1);
                    Method report = com.jetbrains.codeWithMe.model.a.d(-7214586758934530300L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            IllegalArgumentException e;
            l1: {
                IllegalArgumentException e1;
                l2: {
                    l3: {
                        try {
                            LoadingState state = LoadingState.APP_READY;
                            if (keyLow >= 0) {
                                break l3;
                            }
                            if (state.isOccurred()) {
                                Application application = ApplicationManager.getApplication();
                                if (keyHigh <= 0) {
                                    return;
                                }
                                if (application != null) {
                                    break l1;
                                }
                            }
                        } catch (IllegalArgumentException e2) {
                            try {
                                throw a(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break l2;
                            }
                        }
                        try {
                            try {
                                ScheduledExecutorService appScheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
                                Object[] scheduleArgs = com.jetbrains.codeWithMe.model.a.a((Runnable) () -> {
                                    try {
                                        long retrySeed = 71175128395785L;
                                        long retryKey = retrySeed ^ 0x68603b3929a0L;
                                        Object[] retryArgs = com.jetbrains.codeWithMe.model.a.a(runnable, (int) (retryKey >>> 32),
                                                (int) (retryKey << 32 >>> 32));
                                        Method retry = com.jetbrains.codeWithMe.model.a.d(-5601403957462103616L, retrySeed);
                                        try {
                                            retry.invoke(null, retryArgs);
                                            return;
                                        } catch (InvocationTargetException e4) {
                                            throw e4.getTargetException();
                                        }
                                    } catch (Throwable undeclared$) {
                                        throw rethrow$(undeclared$);
                                    }
                                }, 3000L, TimeUnit.MILLISECONDS);
                                Method schedule = com.jetbrains.codeWithMe.model.a.d(-7486498074946062042L, key);
                                try {
                                    schedule.invoke(appScheduledExecutorService, scheduleArgs);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                                break l2;
                            }
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        try {
                            if (marker != null) {
                                break l1;
                            }
                            return;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
                Object[] executeArgs = com.jetbrains.codeWithMe.model.a.a(runnable);
                Method execute = com.jetbrains.codeWithMe.model.a.d(-7429957403137348897L, key);
                try {
                    execute.invoke(appExecutorService, executeArgs);
                    return;
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static void d(@NotNull long key, @NotNull Runnable runnable) {
        try {
            long delayKey = key ^ 0x56d94bd3adbfL;
            try {
                if (runnable == null) {
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.a.a(2);
                    Method report = com.jetbrains.codeWithMe.model.a.d(5013218536661297526L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            IllegalArgumentException e;
            l1: {
                l2: {
                    Application application;
                    l3: {
                        try {
                            LoadingState state = LoadingState.APP_READY;
                            if (key <= 0L) {
                                break l1;
                            }
                            if (!state.isOccurred()) {
                                break l2;
                            }
                            application = ApplicationManager.getApplication();
                            if (key < 0L) {
                                break l3;
                            }
                            if (application == null) {
                                break l2;
                            }
                        } catch (IllegalArgumentException e1) {
                            try {
                                throw a(e1);
                            } catch (IllegalArgumentException e2) {
                                e = e2;
                                throw a(e);
                            }
                        }
                        application = ApplicationManager.getApplication();
                    }
                    Application app = application;
                    Application current;
                    try {
                        current = app;
                        if (key > 0L) {
                            if (current.isDisposed()) {
                                runnable.run();
                                return;
                            }
                            current = app;
                        }
                    } catch (IllegalArgumentException e1) {
                        throw a(e1);
                    }
                    current.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new cF(runnable));
                    return;
                }
                try {
                    Object[] delayArgs = com.jetbrains.codeWithMe.model.a.a(3000L, delayKey, (Runnable) () -> {
                        try {
                            long retrySeed = 72212411372700L;
                            Object[] retryArgs = com.jetbrains.codeWithMe.model.a.a(retrySeed ^ 0x4d552b469347L, runnable);
                            Method retry = com.jetbrains.codeWithMe.model.a.d(-3088129512506813469L, retrySeed);
                            try {
                                retry.invoke(null, retryArgs);
                                return;
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                        } catch (Throwable undeclared$) {
                            throw rethrow$(undeclared$);
                        }
                    });
                    Method delay = com.jetbrains.codeWithMe.model.a.d(5012835251885910219L, key);
                    try {
                        delay.invoke(null, delayArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (IllegalArgumentException e1) {
                    e = e1;
                    throw a(e);
                }
            }
            try {
                return;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static boolean c(long key, Runnable runnable) {
        try {
            long modalKey = key ^ 0x3c37b6f106ccL;
            Object[] args = com.jetbrains.codeWithMe.model.a.a((int) (modalKey >>> 32), runnable, (int) (modalKey << 32 >>> 32),
                    ModalityState.nonModal());
            Method runInModality = com.jetbrains.codeWithMe.model.a.d(-5476307473187024832L, key);
            try {
                return (Boolean) runInModality.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static boolean c(int keyHigh, @NotNull Runnable runnable, int keyLow, @NotNull ModalityState state) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long resultKey = key ^ 0x5942773efbdbL;
            long readKey = key ^ 0x6b06410860c1L;
            int readHigh = (int) (readKey >>> 32);
            int readLow = (int) (readKey << 32 >>> 32);
            try {
                if (state == null) {
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.a.a(3);
                    Method report = com.jetbrains.codeWithMe.model.a.d(-5656840198103474790L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            com.jetbrains.crypt.O result = new com.jetbrains.crypt.O<>(Boolean.TRUE, resultKey);
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    long setSeed = 138194855261069L;
                    long setKey = setSeed ^ 0x119d55e3402cL;
                    int setHigh = (int) (setKey >>> 32);
                    int setLow = (int) (setKey << 32 >>> 32);
                    String lambdaMarker = c();
                    Application application = ApplicationManager.getApplication();
                    String current = lambdaMarker;
                    IllegalArgumentException e1;
                    l1: {
                        try {
                            try {
                                if (application == null || ModalityState.current().accepts(state)) {
                                    break l1;
                                }
                            } catch (IllegalArgumentException e2) {
                                throw a(e2);
                            }
                            Object[] setArgs = com.jetbrains.codeWithMe.model.a.a(setHigh, Boolean.FALSE, setLow);
                            Method set = com.jetbrains.codeWithMe.model.a.d(-1035146480618532374L, setSeed);
                            try {
                                set.invoke(result, setArgs);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                            if (current == null) {
                                return;
                            }
                        } catch (IllegalArgumentException e2) {
                            try {
                                throw a(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                throw a(e1);
                            }
                        }
                    }
                    try {
                        runnable.run();
                        return;
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw a(e1);
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
            Object[] readArgs = com.jetbrains.codeWithMe.model.a.a(readHigh, readLow);
            Method get = com.jetbrains.codeWithMe.model.a.d(-5685358888653891548L, key);
            Object value;
            try {
                value = get.invoke(result, readArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Boolean) value;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static void c(int index) {
        try {
            long key = 94987470155937L;
            String format;
            Object[] args;
            l1: {
                try {
                    format = a(26607210 - (char) -29211, 26607210 - (char) -31525, (int) key);
                    args = new Object[3];
                    switch (index) {
                        case 3:
                            break;
                        default:
                            args[0] = a(26607210 - (char) -29212, -26607210 - -(char) -30599, (int) key);
                            break l1;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                args[0] = a(26607210 - (char) -29213, -26607210 - -(char) -22398, (int) key);
            }
            l3: {
                l4: {
                    l5: {
                        try {
                            args[1] = a(26607210 - (char) -29230, -26607210 - -(char) -32433, (int) key);
                            switch (index) {
                                case 1:
                                    break l4;
                                case 2:
                                    break l5;
                                case 3:
                                    break;
                                default:
                                    args[2] = a(26607210 - (char) -29231, 26607210 - (char) -30839, (int) key);
                                    break l3;
                            }
                        } catch (IllegalArgumentException e) {
                            throw a(e);
                        }
                        args[2] = a(26607210 - (char) -29234, -26607210 - -(char) -16373, (int) key);
                        break l3;
                    }
                    args[2] = a(26607210 - (char) -29233, 26607210 - (char) -24241, (int) key);
                    break l3;
                }
                args[2] = a(26607210 - (char) -29232, 26607210 - (char) -6814, (int) key);
            }
            String message = String.format(format, args);
            throw new IllegalArgumentException(message);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static void c(String value) {
        r.c = value;
    }

    public static String c() {
        return c;
    }

    private static Throwable a(Throwable e) {
        return e;
    }

    // Decodes and caches one entry of the string table.
    private static String a(int id, int mask, int key) {
        int slot = (id ^ key ^ 0xffffc029) & 0xffff;
        if (b[slot] == null) {
            char[] chars = a_2[slot].toCharArray();
            int shift = switch (chars[0] & 0xff) {
                case 0 -> 143;
                case 1 -> 185;
                case 2 -> 120;
                case 3 -> 221;
                case 4 -> 129;
                case 5 -> 29;
                case 6 -> 133;
                case 7 -> 209;
                case 8 -> 30;
                case 9 -> 245;
                case 10 -> 37;
                case 11 -> 127;
                case 12 -> 252;
                case 13 -> 84;
                case 14 -> 26;
                case 15 -> 196;
                case 16 -> 222;
                case 17 -> 248;
                case 18 -> 159;
                case 19 -> 121;
                case 20 -> 0;
                case 21 -> 155;
                case 22 -> 105;
                case 23 -> 161;
                case 24 -> 249;
                case 25 -> 44;
                case 26 -> 152;
                case 27 -> 110;
                case 28 -> 119;
                case 29 -> 19;
                case 30 -> 117;
                case 31 -> 170;
                case 32 -> 175;
                case 33 -> 230;
                case 34 -> 219;
                case 35 -> 172;
                case 36 -> 141;
                case 37 -> 10;
                case 38 -> 165;
                case 39 -> 162;
                case 40 -> 92;
                case 41 -> 104;
                case 42 -> 135;
                case 43 -> 75;
                case 44 -> 15;
                case 45 -> 243;
                case 46 -> 150;
                case 47 -> 173;
                case 48 -> 78;
                case 49 -> 136;
                case 50 -> 217;
                case 51 -> 236;
                case 52 -> 109;
                case 53 -> 250;
                case 54 -> 58;
                case 55 -> 80;
                case 56 -> 234;
                case 57 -> 48;
                case 58 -> 194;
                case 59 -> 3;
                case 60 -> 63;
                case 61 -> 95;
                case 62 -> 254;
                case 63 -> 197;
                case 64 -> 212;
                case 65 -> 16;
                case 66 -> 55;
                case 67 -> 9;
                case 68 -> 24;
                case 69 -> 154;
                case 70 -> 153;
                case 71 -> 43;
                case 72 -> 21;
                case 73 -> 181;
                case 74 -> 144;
                case 75 -> 108;
                case 76 -> 68;
                case 77 -> 71;
                case 78 -> 94;
                case 79 -> 91;
                case 80 -> 149;
                case 81 -> 140;
                case 82 -> 74;
                case 83 -> 208;
                case 84 -> 137;
                case 85 -> 167;
                case 86 -> 18;
                case 87 -> 231;
                case 88 -> 118;
                case 89 -> 199;
                case 90 -> 131;
                case 91 -> 114;
                case 92 -> 31;
                case 93 -> 56;
                case 94 -> 102;
                case 95 -> 213;
                case 96 -> 229;
                case 97 -> 156;
                case 98 -> 23;
                case 99 -> 157;
                case 100 -> 198;
                case 101 -> 224;
                case 102 -> 211;
                case 103 -> 168;
                case 104 -> 122;
                case 105 -> 238;
                case 106 -> 35;
                case 107 -> 85;
                case 108 -> 87;
                case 109 -> 60;
                case 110 -> 17;
                case 111 -> 69;
                case 112 -> 99;
                case 113 -> 227;
                case 114 -> 76;
                case 115 -> 201;
                case 116 -> 53;
                case 117 -> 145;
                case 118 -> 237;
                case 119 -> 7;
                case 120 -> 126;
                case 121 -> 46;
                case 122 -> 98;
                case 123 -> 8;
                case 124 -> 67;
                case 125 -> 240;
                case 126 -> 166;
                case 127 -> 6;
                case 128 -> 45;
                case 129 -> 107;
                case 130 -> 12;
                case 131 -> 147;
                case 132 -> 177;
                case 133 -> 239;
                case 134 -> 253;
                case 135 -> 195;
                case 136 -> 113;
                case 137 -> 90;
                case 138 -> 205;
                case 139 -> 139;
                case 140 -> 39;
                case 141 -> 146;
                case 142 -> 89;
                case 143 -> 214;
                case 144 -> 112;
                case 145 -> 59;
                case 146 -> 49;
                case 147 -> 215;
                case 148 -> 220;
                case 149 -> 32;
                case 150 -> 142;
                case 151 -> 242;
                case 152 -> 180;
                case 153 -> 54;
                case 154 -> 207;
                case 155 -> 123;
                case 156 -> 36;
                case 157 -> 169;
                case 158 -> 82;
                case 159 -> 79;
                case 160 -> 100;
                case 161 -> 200;
                case 162 -> 188;
                case 163 -> 81;
                case 164 -> 34;
                case 165 -> 210;
                case 166 -> 115;
                case 167 -> 216;
                case 168 -> 251;
                case 169 -> 182;
                case 170 -> 61;
                case 171 -> 86;
                case 172 -> 163;
                case 173 -> 244;
                case 174 -> 25;
                case 175 -> 64;
                case 176 -> 106;
                case 177 -> 178;
                case 178 -> 33;
                case 179 -> 128;
                case 180 -> 183;
                case 181 -> 42;
                case 182 -> 47;
                case 183 -> 125;
                case 184 -> 130;
                case 185 -> 225;
                case 186 -> 62;
                case 187 -> 93;
                case 188 -> 226;
                case 189 -> 160;
                case 190 -> 65;
                case 191 -> 247;
                case 192 -> 52;
                case 193 -> 184;
                case 194 -> 151;
                case 195 -> 1;
                case 196 -> 171;
                case 197 -> 96;
                case 198 -> 202;
                case 199 -> 218;
                case 200 -> 191;
                case 201 -> 73;
                case 202 -> 20;
                case 203 -> 138;
                case 204 -> 179;
                case 205 -> 148;
                case 206 -> 124;
                case 207 -> 27;
                case 208 -> 192;
                case 209 -> 88;
                case 210 -> 22;
                case 211 -> 66;
                case 212 -> 223;
                case 213 -> 77;
                case 214 -> 241;
                case 215 -> 103;
                case 216 -> 41;
                case 217 -> 116;
                case 218 -> 13;
                case 219 -> 38;
                case 220 -> 2;
                case 221 -> 57;
                case 222 -> 176;
                case 223 -> 235;
                case 224 -> 72;
                case 225 -> 189;
                case 226 -> 51;
                case 227 -> 83;
                case 228 -> 255;
                case 229 -> 233;
                case 230 -> 5;
                case 231 -> 28;
                case 232 -> 40;
                case 233 -> 206;
                case 234 -> 50;
                case 235 -> 203;
                case 236 -> 186;
                case 237 -> 132;
                case 238 -> 174;
                case 239 -> 190;
                case 240 -> 228;
                case 241 -> 158;
                case 242 -> 14;
                case 243 -> 204;
                case 244 -> 111;
                case 245 -> 70;
                case 246 -> 4;
                case 247 -> 232;
                case 248 -> 134;
                case 249 -> 193;
                case 250 -> 101;
                case 251 -> 246;
                case 252 -> 97;
                case 253 -> 11;
                case 254 -> 187;
                default -> 164;
            };
            int mixed;
            int evenKey = ((mixed = mask ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                char ch = chars[pos];
                if (parity == 0) {
                    chars[pos] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
