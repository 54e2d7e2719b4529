/*
 * Shows error and report dialogs for a session host, builds the text lines that describe a
 * filter's state, and resolves report URLs and opens them in the browser. Almost every step goes
 * through java.lang.reflect: a.d turns a pair of long values into a Method, a.c turns them into a
 * field accessor used with get and set, and a.a packs the argument array. Each call site therefore
 * unwraps InvocationTargetException so that the callee's own exception surfaces. Dialog and
 * message texts get their keys from a(), which decodes entries of the static table a_2 on first
 * use and caches them in b. The timestamp argument of each method seeds these lookups and, through
 * its sign, also selects branches; dialogs run on the event dispatch thread, and checked failures
 * leave through rethrow$.
 */
package com.intellij.ide.W.d;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.W.C.WM;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Implements the methods of com.intellij.ide.W.r. Most public methods wrap their whole body in a
 * try whose catch hands any Throwable to rethrow$, so checked exceptions thrown by reflective
 * calls escape without being declared in the interface signatures.
 */
public class cP implements com.intellij.ide.W.r {
    /**
     * Protected slot of type c1. The shown code never reads or writes it by name; instance state
     * is reached only through reflective field accessors, in the constructor, in c(long) and in
     * the URL lookups that call get(this).
     */
    protected c1 c;
    /**
     * Table of encoded strings, filled once by the static initializer. a() reads entries from it
     * by index and never writes to it.
     */
    private static final String[] a_2;
    /**
     * Lazy cache parallel to a_2. Slot n stays null until a() decodes entry n; after that, the
     * same interned String is returned for every later request of that slot.
     */
    private static final String[] b;

    static {
        // Decodes the string table: two data blocks, each a run of length-prefixed segments
        String[] decoded = new String[41];
        // Next free slot in decoded. It grows by one for each segment across both blocks, so the
        // two blocks together may hold at most 41 segments, or the store below throws
        // ArrayIndexOutOfBoundsException.
        int count = 0;
        String data = "";
        // Length of the current block. The loop keeps taking segments while the read position
        // stays below this value.
        int dataLength = ""
                .length();
        // Length of the first segment of the first block, taken from this char constant. Each
        // later segment length is the char stored right after the previous segment.
        int segmentLength = '<';
        // Starts at -1 because the loop increments before it reads, so the first segment begins at
        // 0. After a segment is consumed, position points at the following length char, and the
        // same increment at the top of the next pass steps over it.
        int position = -1;
        // Block key: 23 for the first block and 59 for the second. The value 59 also marks that
        // the second block is being read, and the end-of-block test uses it to stop the loop.
        int xorKey = 23;
        while (true) {
            position++;
            // Copies exactly segmentLength chars starting at position. A segment that reached past
            // the end of data would make substring throw StringIndexOutOfBoundsException.
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The per-char mask cycles with period 7 on the index within the segment, so index
                // 9 uses the same mask as index 2. The mask is combined with the block key before
                // the XOR, so the same position decodes differently in the two blocks.
                switch (index % 7) {
                    case 0:
                        mask = 126;
                        break;
                    case 1:
                        mask = 62;
                        break;
                    case 2:
                        mask = 74;
                        break;
                    case 3:
                        mask = 99;
                        break;
                    case 4:
                        mask = 39;
                        break;
                    case 5:
                        mask = 117;
                        break;
                    default:
                        mask = 54;
                        break;
                }
                // XOR with (xorKey ^ mask) is its own inverse on each char, so encoding and
                // decoding are the same operation. Worked example: in the first block at index 2,
                // 23 ^ 74 gives 93, so a char value of 93 becomes 0 and 0 becomes 93.
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal decoded segments share one String instance.
            decoded[count++] = new String(chars).intern();
            // Moves past the segment. If data remains in the block, the char at the new position
            // is the length of the next segment and the loop goes on with it.
            if ((position += segmentLength) < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            // Reached at the end of a block. After the second block everything is decoded; after
            // the first, the second block is loaded below.
            if (xorKey == 59) {
                break;
            }
            // Switches to the second block, with its own data, a first segment length of 28 and
            // key 59. Position is reset so that the next increment lands on 0 again.
            data = "";
            dataLength = ""
                    .length();
            segmentLength = '\u001c';
            position = -1;
            xorKey = 59;
        }
        // The filled array becomes the shared table only after both blocks have been processed, so
        // a() never sees a partly filled a_2 through this field.
        a_2 = decoded;
        // Same size as a_2, so every index that a() can use in a_2 has a cache slot. Java starts
        // all the slots as null, which a() reads as "not decoded yet".
        b = new String[41];
    }

    /**
     * Stores impl into an instance field through a field accessor looked up from the constant key
     * and the timestamp, instead of assigning c directly. If the lookup or the set throws, the
     * constructor exits through rethrow$ and no object is created.
     */
    public cP(c1 impl, long timestamp) {
        try {
            com.jetbrains.codeWithMe.model.a.c(-8860703958755999817L, timestamp).set(this, impl);
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Shows a modal error message dialog whose message and title come from table keys. The work
     * runs on the event dispatch thread and this call waits for it. The outer catch drops any
     * Throwable from the lookups or the dialog, including one rethrown inside the lambda, so the
     * method returns normally even if no dialog appeared.
     */
    @Override
    public void c(com.intellij.ide.W.o sessionHost, long timestamp) {
        try {
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    // Fixed seed used inside the lambda, since the timestamp parameter is not
                    // passed in. It drives both the a() index mixing and the Method lookups, so it
                    // has to match the keys those calls expect.
                    long seed = 6878825034398L;
                    long messageSeed = seed ^ 0x7670f29d5af6L;
                    // Splits the 64-bit seed into two ints for callees that take the key between
                    // its halves. Worked example: for 0x0000123456789ABC, >>> 32 gives 0x1234, and
                    // << 32 >>> 32 keeps only 0x56789ABC because it drops the upper half.
                    int messageSeedHigh = (int) (messageSeed >>> 32);
                    int messageSeedLow = (int) (messageSeed << 32 >>> 32);
                    // The owner of the dialog is the shared JOptionPane root frame, not any
                    // project window.
                    Frame rootFrame = JOptionPane.getRootFrame();
                    // Packs the high seed half, the key from a(), the low seed half and an empty
                    // parameter array, because this message has no substitutions.
                    Object[] messageArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh,
                            a(-1712560620 - 24339, -1712560620 - 2489, (int) seed), messageSeedLow, new Object[0]);
                    // Resolves the static Method that turns the packed key into text. It is
                    // invoked with a null target.
                    Method messageMethod = com.jetbrains.codeWithMe.model.a.d(3730957471373896893L, seed);
                    String message;
                    try {
                        message = (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        // Rethrows the callee's own exception instead of the reflective wrapper,
                        // so the enclosing catch works with the real failure.
                        throw e.getTargetException();
                    }
                    Object[] titleArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh,
                            a(-1712560620 - 24326, 1712560620 + 6083, (int) seed), messageSeedLow, new Object[0]);
                    // Uses the same Method key as the message lookup; only the table key differs,
                    // so title and message come from the same text source.
                    Method titleMethod = com.jetbrains.codeWithMe.model.a.d(3730957471373896893L, seed);
                    String title;
                    try {
                        title = (String) titleMethod.invoke(null, titleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Blocks until the user closes the dialog. This path always uses the error
                    // icon.
                    Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
                } catch (Throwable undeclared) {
                    throw rethrow$(undeclared);
                }
            });
        } catch (Throwable e) {
            // a failing dialog is ignored
        }
    }

    /**
     * Shows an error dialog after a failure of type cR. Unlike the variant without an exception,
     * it has no outer catch around the call to the event dispatch thread. Whatever escapes the
     * lambda is therefore handled by invokeAndWaitIfNeeded and the caller, not dropped here.
     */
    @Override
    public void c(long timestamp, com.intellij.ide.W.o sessionHost, com.intellij.ide.W.C.cR exception) {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                // Fixed seed, as in the other dialog method, but with a different XOR constant for
                // the message seed. The two methods therefore pass different key arguments to
                // their lookups.
                long seed = 91430411647787L;
                long messageSeed = seed ^ 0x2316a6445343L;
                int messageSeedHigh = (int) (messageSeed >>> 32);
                int messageSeedLow = (int) (messageSeed << 32 >>> 32);
                String key = r.c();
                Throwable cause = exception.getCause();
                String errorMessage;
                if (key != null || cause != null) {
                    errorMessage = cause.getMessage();
                } else {
                    errorMessage = exception.getMessage();
                }
                Frame rootFrame = JOptionPane.getRootFrame();
                // Key and empty parameter array for the dialog body. The high and low seed halves
                // go around the key in the order the callee takes them.
                Object[] messageArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh,
                        a(-852217140 - -(char) -9238, 852086070 + (char) -14789, (int) seed), messageSeedLow,
                        new Object[]{});
                // Resolves the static text lookup. It shares its Method key with the title lookup
                // below, so both strings come from the same source.
                Method messageMethod = com.jetbrains.codeWithMe.model.a.d(4211520324154270984L, seed);
                String dialogMessage;
                try {
                    dialogMessage = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] titleArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh,
                        a(-852217140 - -(char) -9239, -852217140 - -(char) -1137, (int) seed), messageSeedLow,
                        new Object[0]);
                Method titleMethod = com.jetbrains.codeWithMe.model.a.d(4211520324154270984L, seed);
                String dialogTitle;
                try {
                    dialogTitle = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Modal error dialog that returns when the user closes it.
                Messages.showMessageDialog(rootFrame, dialogMessage, dialogTitle, Messages.getErrorIcon());
            } catch (Throwable undeclared) {
                throw rethrow$(undeclared);
            }
        });
    }

    /**
     * Builds the list of text lines that describe actionFilter. With no key and a filter that is
     * not a W.C.d, one text is assembled in a StringBuilder and split into lines by a static call.
     * Otherwise the filter is cast to W.C.d, its WM is queried twice, and notice, status and
     * description lines are appended to details before a static call produces the returned list.
     */
    @Override
    public List c(com.intellij.ide.W.o sessionHost, com.intellij.account.C.d actionFilter, long timestamp) {
        try {
            // Each call below gets its own seed: the timestamp XOR a distinct constant. Changing
            // the timestamp therefore changes every lookup argument at once. A seed is split into
            // high and low ints wherever its target takes two ints.
            long wmSeed = timestamp ^ 0x5c2ef93486ebL;
            long codeSeed = timestamp ^ 0x35e4c538ef08L;
            int codeSeedHigh = (int) (codeSeed >>> 32);
            int codeSeedLow = (int) (codeSeed << 32 >>> 32);
            long requestDateSeed = timestamp ^ 0x7fd17a8c2281L;
            long firstRequestSeed = timestamp ^ 0x457a5450a0f4L;
            long querySeed = timestamp ^ 0x6196b6c45fccL;
            long messageSeed = timestamp ^ 0x13037d69cc45L;
            int messageSeedHigh = (int) (messageSeed >>> 32);
            int messageSeedLow = (int) (messageSeed << 32 >>> 32);
            long dateSeed = timestamp ^ 0x592e8b972701L;
            int dateSeedHigh = (int) (dateSeed >>> 32);
            int dateSeedLow = (int) (dateSeed << 32 >>> 32);
            long secondRequestSeed = timestamp ^ 0x720bef4135L;
            long descriptionSeed = timestamp ^ 0x73f28f59d8feL;
            long firstCheckSeed = timestamp ^ 0x14fc90f0fa79L;
            long secondCheckSeed = timestamp ^ 0x736a2fdd3f53L;
            long thirdCheckSeed = timestamp ^ 0x314f63b59287L;
            int thirdCheckSeedHigh = (int) (thirdCheckSeed >>> 32);
            int thirdCheckSeedLow = (int) (thirdCheckSeed << 32 >>> 32);
            // The key controls several branches here. Within the first branch it is null because
            // of the guard below.
            String key = r.c();
            // Collects lines for the second branch only; the first branch returns before it uses
            // this list.
            ArrayList details = new ArrayList<>();
            // Selects the single-text path: no key, and a filter that is not a W.C.d. The null
            // check on the key comes first, so with a key present the second path is taken
            // whatever the filter type.
            if (key == null && !(actionFilter instanceof com.intellij.ide.W.C.d)) {
                // Holds the label and the description as one text before that text is split into
                // lines.
                StringBuilder builder = new StringBuilder();
                // Asks the filter for a Date. A null result skips the whole label block below, and
                // it also enables the third boolean query further down.
                Object[] dateArgs = com.jetbrains.codeWithMe.model.a.a(dateSeedHigh, dateSeedLow);
                Method dateMethod = com.jetbrains.codeWithMe.model.a.d(-6534877286780791596L, timestamp);
                Date date;
                try {
                    date = (Date) dateMethod.invoke(actionFilter, dateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A label is built only for a positive timestamp and a non-null date. Worked
                // example: with timestamp 0 the label is skipped even when the date is set.
                if (timestamp > 0L && date != null) {
                    String dateKey = a(370665960 + (char) -22610, 370797030 - (char) -2200, (int) timestamp);
                    Object[] labelParams = new Object[1];
                    // A static call formats the date, and the result becomes the only parameter of
                    // the label text.
                    Object[] formatArgs = com.jetbrains.codeWithMe.model.a.a(date);
                    Method formatMethod = com.jetbrains.codeWithMe.model.a.d(-6433223980568471091L, timestamp);
                    String formatted;
                    try {
                        formatted = (String) formatMethod.invoke(null, formatArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    labelParams[0] = formatted;
                    Object[] labelArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh, dateKey, messageSeedLow,
                            labelParams);
                    Method labelMethod = com.jetbrains.codeWithMe.model.a.d(-6524480567090595314L, timestamp);
                    String label;
                    try {
                        label = (String) labelMethod.invoke(null, labelArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // First boolean query on the filter. If it is true, the label is wrapped in
                    // the text whose key is chosen in the else-if branch below.
                    Object[] firstCheckArgs = com.jetbrains.codeWithMe.model.a.a(firstCheckSeed);
                    Method firstCheckMethod = com.jetbrains.codeWithMe.model.a.d(-6479464598304989918L, timestamp);
                    boolean directory;
                    try {
                        directory = (Boolean) firstCheckMethod.invoke(actionFilter, firstCheckArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (key != null) {
                        if (!directory) {
                            builder.append(label);
                        }
                    } else if (directory) {
                        String textKey = a(370665960 + (char) -22615, -370665960 + -(char) -19103, (int) timestamp);
                        Object[] textParams = {label};
                        Object[] textArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh, textKey,
                                messageSeedLow, textParams);
                        Method textMethod = com.jetbrains.codeWithMe.model.a.d(-6524480567090595314L, timestamp);
                        String text;
                        try {
                            text = (String) textMethod.invoke(null, textArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        builder.append(text);
                    } else {
                        // Second boolean query, reached only when the first was false. If true,
                        // the label is wrapped in a different text. Otherwise the bare label is
                        // used, except for a W.C.m filter, which gets no label at all.
                        Object[] secondCheckArgs = com.jetbrains.codeWithMe.model.a.a(secondCheckSeed);
                        Method secondCheckMethod = com.jetbrains.codeWithMe.model.a.d(-6479496841893180828L,
                                timestamp);
                        boolean otherCheck;
                        try {
                            otherCheck = (Boolean) secondCheckMethod.invoke(actionFilter, secondCheckArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (otherCheck) {
                            String textKey = a(370665960 + (char) -22616, 370665960 + (char) -17408,
                                    (int) timestamp);
                            Object[] textParams = {label};
                            Object[] textArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh, textKey,
                                    messageSeedLow, textParams);
                            Method textMethod = com.jetbrains.codeWithMe.model.a.d(-6524480567090595314L, timestamp);
                            String text;
                            try {
                                text = (String) textMethod.invoke(null, textArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            builder.append(text);
                        } else if (!(actionFilter instanceof com.intellij.ide.W.C.m)) {
                            builder.append(label);
                        }
                    }
                }
                // Starts as the filter object itself, and is replaced by a reflective description
                // lookup when the timestamp is positive.
                Object description = actionFilter;
                if (timestamp > 0L) {
                    // With no date, a third boolean query can add a standalone text. This is the
                    // only text a filter without a date contributes before its description.
                    if (key == null && date == null) {
                        Object[] thirdCheckArgs = com.jetbrains.codeWithMe.model.a.a(thirdCheckSeedHigh,
                                thirdCheckSeedLow);
                        Method thirdCheckMethod = com.jetbrains.codeWithMe.model.a.d(-6477825313064760961L,
                                timestamp);
                        boolean thirdCheck;
                        try {
                            thirdCheck = (Boolean) thirdCheckMethod.invoke(actionFilter, thirdCheckArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (thirdCheck) {
                            Object[] textArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh,
                                    a(370665960 + (char) -22613, -370665960 + -(char) -24118, (int) timestamp),
                                    messageSeedLow, new Object[0]);
                            Method textMethod = com.jetbrains.codeWithMe.model.a.d(-6524480567090595314L, timestamp);
                            String text;
                            try {
                                text = (String) textMethod.invoke(null, textArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            builder.append(text);
                        }
                    }
                    // Reads the filter's description for a positive timestamp. The result may be
                    // null or empty, and both cases skip the append below.
                    Object[] descriptionArgs = com.jetbrains.codeWithMe.model.a.a(descriptionSeed);
                    Method descriptionMethod = com.jetbrains.codeWithMe.model.a.d(-6535153513190882987L, timestamp);
                    try {
                        description = descriptionMethod.invoke(actionFilter, descriptionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                String descriptionText = (String) description;
                Object source = descriptionText;
                if (key == null) {
                    // The description is appended only when it is non-empty. If the builder
                    // already holds a label, a separator from the table goes first. Worked
                    // example: label plus description gives label, separator, description; with no
                    // label the description stands alone.
                    if (descriptionText != null && !descriptionText.isEmpty()) {
                        boolean hadContent = !builder.isEmpty();
                        if (hadContent) {
                            builder.append(a(370665960 + (char) -22614, -370665960 + -(char) -26191,
                                    (int) timestamp));
                        }
                        builder.append(descriptionText);
                        if (hadContent && !descriptionText.endsWith("")) {
                            builder.append("");
                        }
                    }
                    // The assembled text, which may be empty, replaces the raw description as the
                    // input to splitting.
                    source = builder.toString();
                }
                // A static call splits the text into the List that is returned. Its result is cast
                // without a check.
                Object[] linesArgs = com.jetbrains.codeWithMe.model.a.a(source);
                Method linesMethod = com.jetbrains.codeWithMe.model.a.d(-6531368630229480124L, timestamp);
                Object lines;
                try {
                    lines = linesMethod.invoke(null, linesArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return (List) lines;
            }
            // Second path: the filter is treated as a W.C.d, and its results go to details.
            com.intellij.ide.W.C.d typedFilter = (com.intellij.ide.W.C.d) actionFilter;
            // Gets the WM that answers both queries below.
            Object[] wmArgs = com.jetbrains.codeWithMe.model.a.a(wmSeed);
            Method wmMethod = com.jetbrains.codeWithMe.model.a.d(-6535606920464112382L, timestamp);
            WM wm;
            try {
                wm = (WM) wmMethod.invoke(typedFilter, wmArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Boolean.TRUE.equals returns false for null and for any non-Boolean result, so a null
            // answer counts as no match.
            Boolean expected = Boolean.TRUE;
            // Code from the session host. It goes into the first query object together with the
            // filter's request date.
            Object[] codeArgs = com.jetbrains.codeWithMe.model.a.a(codeSeedHigh, codeSeedLow);
            Method codeMethod = com.jetbrains.codeWithMe.model.a.d(-6509413151266184002L, timestamp);
            String code;
            try {
                code = (String) codeMethod.invoke(sessionHost, codeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] requestDateArgs = com.jetbrains.codeWithMe.model.a.a(requestDateSeed);
            Method requestDateMethod = com.jetbrains.codeWithMe.model.a.d(-6490203941257418427L, timestamp);
            Date requestDate;
            try {
                requestDate = (Date) requestDateMethod.invoke(typedFilter, requestDateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The query object g carries the code, its own seed and the request date. The query
            // seed is passed beside it and is reused for the second query.
            Object[] queryArgs = com.jetbrains.codeWithMe.model.a.a(
                    new com.intellij.ide.W.C.g(code, firstRequestSeed, requestDate), querySeed);
            Method queryMethod = com.jetbrains.codeWithMe.model.a.d(-6535658740903761152L, timestamp);
            Object queryResult;
            try {
                queryResult = queryMethod.invoke(wm, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean matches = expected.equals(queryResult);
            // The notice line is added only on a match with no key. When present, it is therefore
            // the first line in details.
            if (key == null && matches) {
                Object[] noticeArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh,
                        a(370665960 + (char) -22611, 370665960 + (char) -13564, (int) timestamp), messageSeedLow,
                        new Object[0]);
                Method noticeMethod = com.jetbrains.codeWithMe.model.a.d(-6524480567090595314L, timestamp);
                Object notice;
                try {
                    notice = noticeMethod.invoke(null, noticeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] addArgs = com.jetbrains.codeWithMe.model.a.a(notice);
                // Appends through an add method resolved by reflection. The boolean result is
                // unboxed and discarded.
                Method addMethod = com.jetbrains.codeWithMe.model.a.d(-6523498200046331337L, timestamp);
                try {
                    ((Boolean) addMethod.invoke(details, addArgs)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Reads the filter date and the host code again for the second query, instead of
            // reusing values from the first branch.
            Object[] dateArgs = com.jetbrains.codeWithMe.model.a.a(dateSeedHigh, dateSeedLow);
            Method dateMethod = com.jetbrains.codeWithMe.model.a.d(-6534877286780791596L, timestamp);
            Date date;
            try {
                date = (Date) dateMethod.invoke(actionFilter, dateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondCodeArgs = com.jetbrains.codeWithMe.model.a.a(codeSeedHigh, codeSeedLow);
            Method secondCodeMethod = com.jetbrains.codeWithMe.model.a.d(-6509413151266184002L, timestamp);
            String secondCode;
            try {
                secondCode = (String) secondCodeMethod.invoke(sessionHost, secondCodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The second query uses an E built from its own seed and the code. Its answer is
            // treated as a Date that may be null.
            Object[] secondQueryArgs = com.jetbrains.codeWithMe.model.a.a(
                    new com.intellij.ide.W.C.E(secondRequestSeed, secondCode), querySeed);
            Method secondQueryMethod = com.jetbrains.codeWithMe.model.a.d(-6535658740903761152L, timestamp);
            Object secondQueryResult;
            try {
                secondQueryResult = secondQueryMethod.invoke(wm, secondQueryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date resultDate = (Date) secondQueryResult;
            Object checkedDate = resultDate;
            // For a positive timestamp with no key, a non-null answer is replaced by the filter's
            // own date, so the status line then depends on that date. Worked example: answer set
            // and filter date null gives no status line.
            if (timestamp > 0L && key == null && checkedDate != null) {
                checkedDate = date;
            }
            Object description;
            // A negative timestamp skips the status line, the description lookup and the final
            // list step, and the chosen value goes straight to the return.
            if (timestamp < 0L) {
                description = checkedDate;
            } else {
                if (checkedDate != null) {
                    // The current time is the receiver of a boolean comparison with the query
                    // answer, not with checkedDate. The outcome picks one of two status texts,
                    // neither of which has parameters.
                    Date now = new Date();
                    Object[] compareArgs = com.jetbrains.codeWithMe.model.a.a(resultDate);
                    Method compareMethod = com.jetbrains.codeWithMe.model.a.d(-6535798344335683540L, timestamp);
                    boolean compared;
                    try {
                        compared = (Boolean) compareMethod.invoke(now, compareArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String status;
                    if (compared) {
                        Object[] statusArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh,
                                a(370665960 + (char) -22612, 370665960 + (char) -20032, (int) timestamp),
                                messageSeedLow, new Object[]{});
                        Method statusMethod = com.jetbrains.codeWithMe.model.a.d(-6524480567090595314L, timestamp);
                        try {
                            status = (String) statusMethod.invoke(null, statusArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else {
                        Object[] statusArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh,
                                a(370665960 + (char) -22609, -370665960 + -(char) -584, (int) timestamp),
                                messageSeedLow, new Object[]{});
                        Method statusMethod = com.jetbrains.codeWithMe.model.a.d(-6524480567090595314L, timestamp);
                        try {
                            status = (String) statusMethod.invoke(null, statusArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // The status line goes after any notice line and before the description.
                    Object[] addArgs = com.jetbrains.codeWithMe.model.a.a(status);
                    Method addMethod = com.jetbrains.codeWithMe.model.a.d(-6523498200046331337L, timestamp);
                    try {
                        addMethod.invoke(details, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Description lookup on the filter for non-negative timestamps.
                Object[] descriptionArgs = com.jetbrains.codeWithMe.model.a.a(descriptionSeed);
                Method descriptionMethod = com.jetbrains.codeWithMe.model.a.d(-6535153513190882987L, timestamp);
                try {
                    description = descriptionMethod.invoke(actionFilter, descriptionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String descriptionText = (String) description;
            Object result = descriptionText;
            // Zero counts as non-negative here, unlike the positive checks above, so timestamp 0
            // still gets the description and list steps but no label or status.
            if (timestamp >= 0L) {
                // StringUtil.isEmpty is true for null and for an empty string, so neither adds a
                // line.
                if (!StringUtil.isEmpty(descriptionText)) {
                    String line;
                    if (key == null && descriptionText.endsWith("")) {
                        line = descriptionText;
                    } else {
                        line = descriptionText + "";
                    }
                    Object[] addArgs = com.jetbrains.codeWithMe.model.a.a(line);
                    Method addMethod = com.jetbrains.codeWithMe.model.a.d(-6523498200046331337L, timestamp);
                    try {
                        addMethod.invoke(details, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The collected lines go through a static call, and its result is what the method
                // returns; details itself is not handed out.
                Object[] copyArgs = com.jetbrains.codeWithMe.model.a.a(details);
                Method copyMethod = com.jetbrains.codeWithMe.model.a.d(-6433135864008596840L, timestamp);
                try {
                    result = copyMethod.invoke(null, copyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (List) result;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Asks whether to send a report. It resolves the target URL first, shows a two-option dialog
     * on the event dispatch thread, logs the two flags, and opens the URL in the browser only when
     * the second option was chosen and the timestamp is non-negative. The return value is read
     * from a static field accessor whatever the answer.
     */
    @Override
    public com.intellij.ide.W.i c_3(com.intellij.ide.W.o sessionHost, long timestamp, boolean isBugReport,
            boolean isFeedbackReport) {
        try {
            long codeSeed = timestamp ^ 0x5c649996b55dL;
            int codeSeedHigh = (int) (codeSeed >>> 32);
            int codeSeedLow = (int) (codeSeed << 32 >>> 32);
            long urlSeed = timestamp ^ 0x6017fe673ef0L;
            long defaultUrlSeed = timestamp ^ 0x244c88aae80eL;
            // Single-element array so the lambda can write the exit code. If the dialog fails, -1
            // stays, and that value never opens the browser.
            int[] exitCode = {-1};
            String url;
            // Bug reports build the URL from the host's code. Other reports use a lookup that
            // takes only a seed. Both read the same instance field to get the object that produces
            // the URL.
            if (isBugReport) {
                Object links = com.jetbrains.codeWithMe.model.a.c(-221195959833655727L, timestamp).get(this);
                Object[] codeArgs = com.jetbrains.codeWithMe.model.a.a(codeSeedHigh, codeSeedLow);
                Method codeMethod = com.jetbrains.codeWithMe.model.a.d(-982162615845141L, timestamp);
                Object code;
                try {
                    code = codeMethod.invoke(sessionHost, codeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] urlArgs = com.jetbrains.codeWithMe.model.a.a(code, urlSeed);
                Method urlMethod = com.jetbrains.codeWithMe.model.a.d(-221162416831240798L, timestamp);
                try {
                    url = (String) urlMethod.invoke(links, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object links = com.jetbrains.codeWithMe.model.a.c(-221195959833655727L, timestamp).get(this);
                Object[] urlArgs = com.jetbrains.codeWithMe.model.a.a(defaultUrlSeed);
                Method urlMethod = com.jetbrains.codeWithMe.model.a.d(-221035493604329660L, timestamp);
                try {
                    url = (String) urlMethod.invoke(links, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        // Fixed seed inside the lambda; the outer timestamp is not used there.
                        long seed = 28347233584779L;
                        long productSeed = seed ^ 0x3c10bad7fcc5L;
                        long messageSeed = seed ^ 0x69f971b8aee3L;
                        int messageSeedHigh = (int) (messageSeed >>> 32);
                        int messageSeedLow = (int) (messageSeed << 32 >>> 32);
                        long dialogSeed = seed ^ 0x5b8df46d3dfcL;
                        String key = r.c();
                        // The product name for the title parameter comes from a static call that
                        // gets the seed, the host and the bug-report flag.
                        Object[] productArgs = com.jetbrains.codeWithMe.model.a.a(productSeed, sessionHost,
                                isBugReport);
                        Method productMethod = com.jetbrains.codeWithMe.model.a.d(-4315074309818578789L, seed);
                        String productName;
                        try {
                            productName = (String) productMethod.invoke(null, productArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String titleKey;
                        // Title key choice. With no key, bug reports pick one of two keys by the
                        // feedback flag. Otherwise the choice uses the bug-report flag when a key
                        // exists and the feedback flag when it does not. Worked example: no key,
                        // bug false, feedback true picks the key in the first branch of the else.
                        if (key == null && isBugReport) {
                            if (isFeedbackReport) {
                                titleKey = a(449439030 + 3572, 449439030 - 1278, (int) seed);
                            } else {
                                titleKey = a(449439030 + 3571, 449439030 - 16856, (int) seed);
                            }
                        } else {
                            boolean choice = key != null ? isBugReport : isFeedbackReport;
                            if (choice) {
                                titleKey = a(449439030 + 3570, 449439030 - 16223, (int) seed);
                            } else {
                                titleKey = a(449439030 + 3577, 449439030 - 17439, (int) seed);
                            }
                        }
                        Object[] titleParams = {productName};
                        Object[] titleArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh, titleKey,
                                messageSeedLow, titleParams);
                        Method titleMethod = com.jetbrains.codeWithMe.model.a.d(-4048145060285294424L, seed);
                        String title;
                        try {
                            title = (String) titleMethod.invoke(null, titleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Starts as null, but every flag combination sets it at least once.
                        // Feedback sets the first text; a non-feedback call, or any call with a
                        // key, sets the second text, which wins when both run.
                        String message = null;
                        if (isFeedbackReport) {
                            Object[] messageArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh,
                                    a(449439030 + 3547, -449439030 - -4133, (int) seed), messageSeedLow,
                                    new Object[]{});
                            Method messageMethod = com.jetbrains.codeWithMe.model.a.d(-4048145060285294424L, seed);
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if (!isFeedbackReport || key != null) {
                            Object[] messageArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh,
                                    a(449439030 + 3546, 449439030 - 19017, (int) seed), messageSeedLow,
                                    new Object[]{});
                            Method messageMethod = com.jetbrains.codeWithMe.model.a.d(-4048145060285294424L, seed);
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Two button labels from the table. Index 0 is also the default button
                        // passed to the dialog.
                        String[] options = new String[2];
                        Object[] firstOptionArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh,
                                a(449439030 + 3553, 449439030 - 8287, (int) seed), messageSeedLow, new Object[0]);
                        Method firstOptionMethod = com.jetbrains.codeWithMe.model.a.d(-4048145060285294424L, seed);
                        String firstOption;
                        try {
                            firstOption = (String) firstOptionMethod.invoke(null, firstOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[0] = firstOption;
                        Object[] secondOptionArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh,
                                a(449439030 + 3549, 449439030 - 8974, (int) seed), messageSeedLow, new Object[0]);
                        Method secondOptionMethod = com.jetbrains.codeWithMe.model.a.d(-4048145060285294424L, seed);
                        String secondOption;
                        try {
                            secondOption = (String) secondOptionMethod.invoke(null, secondOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[1] = secondOption;
                        // The dialog of class C gets the root frame, message, title, options,
                        // default index 0, the error icon and its own seed.
                        C dialog = new C(JOptionPane.getRootFrame(), message, title, options, 0,
                                Messages.getErrorIcon(), dialogSeed);
                        ((EventId2) com.jetbrains.codeWithMe.model.a.c(-4315391291620268709L, seed).get(null))
                                .log(isBugReport, isFeedbackReport);
                        // Shows the dialog through a reflective call whose argument array comes
                        // from a.d().
                        Object[] showArgs = com.jetbrains.codeWithMe.model.a.d();
                        Method showMethod = com.jetbrains.codeWithMe.model.a.d(-4315301803106570637L, seed);
                        try {
                            showMethod.invoke(dialog, showArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The exit code is read only after the show call returns.
                        exitCode[0] = dialog.getExitCode();
                    } catch (Throwable undeclared) {
                        throw rethrow$(undeclared);
                    }
                });
            } catch (Throwable e) {
                // a failing dialog leaves the exit code at -1
            }
            int choice = exitCode[0];
            // Only exit code 1, the second option, opens the URL, and a negative timestamp
            // suppresses it even then.
            if (timestamp >= 0L && choice == 1) {
                BrowserUtil.browse(url);
            }
            return (com.intellij.ide.W.i) com.jetbrains.codeWithMe.model.a.c(-225113893502741330L, timestamp)
                    .get(null);
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Three-option report dialog that may open a browser from the event dispatch thread and
     * returns a flag derived from the chosen index. The Ref carries the index out of the lambda.
     * The key read here sets how the index maps to the result, while a second key read inside the
     * lambda sets how it maps to the URL.
     */
    @Override
    public boolean c(com.intellij.ide.W.o sessionHost, long timestamp, boolean isBugReport,
            boolean isFeedbackReport) {
        try {
            String key = r.c();
            // Filled with the Messages.showDialog result when the dialog runs.
            Ref option = new Ref();
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        // Fixed seed for every lookup inside the lambda.
                        long seed = 34717062326373L;
                        long productSeed = seed ^ 0x3a4b9234d22bL;
                        long messageSeed = seed ^ 0x6fa2595b800dL;
                        int messageSeedHigh = (int) (messageSeed >>> 32);
                        int messageSeedLow = (int) (messageSeed << 32 >>> 32);
                        long codeSeed = seed ^ 0x4945e10aa340L;
                        int codeSeedHigh = (int) (codeSeed >>> 32);
                        int codeSeedLow = (int) (codeSeed << 32 >>> 32);
                        long urlSeed = seed ^ 0x471906eef55dL;
                        int urlSeedHigh = (int) (urlSeed >>> 32);
                        int urlSeedLow = (int) (urlSeed << 32 >>> 32);
                        long defaultUrlSeed = seed ^ 0x7fab6072e0a8L;
                        int defaultUrlSeedHigh = (int) (defaultUrlSeed >>> 32);
                        int defaultUrlSeedLow = (int) (defaultUrlSeed << 32 >>> 32);
                        String innerKey = r.c();
                        Object[] productArgs = com.jetbrains.codeWithMe.model.a.a(productSeed, sessionHost,
                                isBugReport);
                        Method productMethod = com.jetbrains.codeWithMe.model.a.d(-1516656872453921163L, seed);
                        String productName;
                        try {
                            productName = (String) productMethod.invoke(null, productArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String titleKey;
                        // Same title scheme as in c_3, with other keys: with no key, bug reports
                        // pick by the feedback flag; otherwise the choice uses the bug flag when a
                        // key exists and the feedback flag when not.
                        if (innerKey == null && isBugReport) {
                            if (isFeedbackReport) {
                                titleKey = a(841731540 - (char) -4080, 841731540 - (char) -258, (int) seed);
                            } else {
                                titleKey = a(841731540 - (char) -4083, 841600470 + (char) -16422, (int) seed);
                            }
                        } else {
                            boolean choice = innerKey != null ? isBugReport : isFeedbackReport;
                            if (choice) {
                                titleKey = a(841731540 - (char) -4082, 841600470 + (char) -17053, (int) seed);
                            } else {
                                titleKey = a(841731540 - (char) -4077, 841600470 + (char) -15837, (int) seed);
                            }
                        }
                        Object[] titleParams = {productName};
                        Object[] titleArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh, titleKey,
                                messageSeedLow, titleParams);
                        Method titleMethod = com.jetbrains.codeWithMe.model.a.d(-1640401120917293498L, seed);
                        String title;
                        try {
                            title = (String) titleMethod.invoke(null, titleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The message key is chosen by the feedback flag alone, and the product
                        // name is its single parameter.
                        String messageKey;
                        if (isFeedbackReport) {
                            messageKey = a(841731540 - (char) -4076, -841600470 + -(char) -8620, (int) seed);
                        } else {
                            messageKey = a(841731540 - (char) -4079, -841731540 - -(char) -5669, (int) seed);
                        }
                        Object[] messageParams = {productName};
                        Object[] messageArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh, messageKey,
                                messageSeedLow, messageParams);
                        Method messageMethod = com.jetbrains.codeWithMe.model.a.d(-1640401120917293498L, seed);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Frame rootFrame = JOptionPane.getRootFrame();
                        // Three button labels. The dialog below is given index 0 as its default.
                        String[] options = new String[3];
                        Object[] firstOptionArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh,
                                a(841731540 - (char) -4078, -841731540 - -(char) -12453, (int) seed), messageSeedLow,
                                new Object[0]);
                        Method firstOptionMethod = com.jetbrains.codeWithMe.model.a.d(-1640401120917293498L, seed);
                        String firstOption;
                        try {
                            firstOption = (String) firstOptionMethod.invoke(null, firstOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[0] = firstOption;
                        Object[] secondOptionArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh,
                                a(841731540 - (char) -4137, 841731540 - (char) -7922, (int) seed), messageSeedLow,
                                new Object[0]);
                        Method secondOptionMethod = com.jetbrains.codeWithMe.model.a.d(-1640401120917293498L, seed);
                        String secondOption;
                        try {
                            secondOption = (String) secondOptionMethod.invoke(null, secondOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[1] = secondOption;
                        Object[] thirdOptionArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh,
                                a(841731540 - (char) -4136, -841731540 - -(char) -8506, (int) seed), messageSeedLow,
                                new Object[0]);
                        Method thirdOptionMethod = com.jetbrains.codeWithMe.model.a.d(-1640401120917293498L, seed);
                        String thirdOption;
                        try {
                            thirdOption = (String) thirdOptionMethod.invoke(null, thirdOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[2] = thirdOption;
                        // Stores the index before any early return, so the result logic after the
                        // dialog sees it even when no browser is opened.
                        option.set(Messages.showDialog(rootFrame, message, title, options, 0,
                                Messages.getErrorIcon()));
                        int selector = (Integer) option.get();
                        // With no key, only index 1 continues, remapped to 1 for bug reports and 0
                        // otherwise. With a key the index is used as it is: 0 opens the default
                        // URL and any other value opens the code-based URL.
                        if (innerKey == null) {
                            if (selector != 1) {
                                return;
                            }
                            selector = isBugReport ? 1 : 0;
                        }
                        String url;
                        if (selector != 0) {
                            // Code-based URL: the host's code and the split URL seed go to a
                            // method on the object read from the instance field.
                            Object links = com.jetbrains.codeWithMe.model.a.c(-1516813316544982964L, seed).get(this);
                            Object[] codeArgs = com.jetbrains.codeWithMe.model.a.a(codeSeedHigh, codeSeedLow);
                            Method codeMethod = com.jetbrains.codeWithMe.model.a.d(-1593826100956911370L, seed);
                            Object code;
                            try {
                                code = codeMethod.invoke(sessionHost, codeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] urlArgs = com.jetbrains.codeWithMe.model.a.a(code, urlSeedHigh, urlSeedLow);
                            Method urlMethod = com.jetbrains.codeWithMe.model.a.d(-1517103078304862042L, seed);
                            try {
                                url = (String) urlMethod.invoke(links, urlArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } else {
                            Object links = com.jetbrains.codeWithMe.model.a.c(-1516813316544982964L, seed).get(this);
                            Object[] urlArgs = com.jetbrains.codeWithMe.model.a.a(defaultUrlSeedHigh,
                                    defaultUrlSeedLow);
                            Method urlMethod = com.jetbrains.codeWithMe.model.a.d(-1517025559979949205L, seed);
                            try {
                                url = (String) urlMethod.invoke(links, urlArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // The browser is opened inside the lambda, on the event dispatch thread,
                        // before the outer code computes the result.
                        BrowserUtil.browse(url);
                    } catch (Throwable undeclared) {
                        throw rethrow$(undeclared);
                    }
                });
            } catch (Throwable e) {
                // a failing dialog is ignored
            }
            // Result mapping. With no key, 0 becomes 1 and anything else becomes 0; the low bit
            // then decides. Worked example: no key and index 0 give true, no key and index 1 give
            // false; with a key, index 1 gives true and index 2 gives false.
            int answer = (Integer) option.get();
            if (key == null) {
                answer = answer == 0 ? 1 : 0;
            }
            return (answer & 1) != 0;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Two-option report dialog shown on the calling thread, with no switch to the event dispatch
     * thread. Title and message keys depend on the flags, the key and the signs of the two
     * timestamp halves; afterwards the code-based or the default URL is opened.
     */
    @Override
    public void c(com.intellij.ide.W.o sessionHost, int timestampHigh, int timestampLow, boolean isBugReport,
            boolean isFeedbackReport) {
        try {
            // Rebuilds the 64-bit timestamp from two ints. The low half is masked with << 32 >>>
            // 32 so that its sign bits do not overwrite the high half. Worked example: high 1 and
            // low -1 give 0x1FFFFFFFF, not -1.
            long timestamp = (long) timestampHigh << 32 | (long) timestampLow << 32 >>> 32;
            long productSeed = timestamp ^ 0xea91b18744dL;
            long messageSeed = timestamp ^ 0x5b40d077266bL;
            int messageSeedHigh = (int) (messageSeed >>> 32);
            int messageSeedLow = (int) (messageSeed << 32 >>> 32);
            long codeSeed = timestamp ^ 0x7da768260526L;
            int codeSeedHigh = (int) (codeSeed >>> 32);
            int codeSeedLow = (int) (codeSeed << 32 >>> 32);
            long urlSeed = timestamp ^ 0x41d40fd78e8bL;
            long defaultUrlSeed = timestamp ^ 0x58f791a5875L;
            String key = r.c();
            Object[] productArgs = com.jetbrains.codeWithMe.model.a.a(productSeed, sessionHost, isBugReport);
            Method productMethod = com.jetbrains.codeWithMe.model.a.d(5518585743201927187L, timestamp);
            String productName;
            try {
                productName = (String) productMethod.invoke(null, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String titleKey;
            int titleSelector = isBugReport ? 1 : 0;
            // Title choice depends on the sign of timestampLow. For timestampLow <= 0 the same
            // four-key scheme as the other dialogs applies. For a positive low half, the 0 or 1
            // selector itself becomes the id given to a().
            if (timestampLow <= 0 && key == null && titleSelector != 0) {
                if (isFeedbackReport) {
                    titleKey = a(-1157217030 - -14009, 1157217030 + 1952, (int) timestamp);
                } else {
                    titleKey = a(-1157217030 - -14008, -1157217030 - -10651, (int) timestamp);
                }
            } else {
                if (timestampLow <= 0 && key == null) {
                    titleSelector = isFeedbackReport ? 1 : 0;
                }
                if (timestampLow <= 0) {
                    if (titleSelector != 0) {
                        titleKey = a(-1157217030 - -14007, 1157217030 - 11720, (int) timestamp);
                    } else {
                        titleKey = a(-1157217030 - -14006, -1157217030 - 9891, (int) timestamp);
                    }
                } else {
                    // Here the id is 0 or 1, and a() maps it to the index (id ^ i ^ 0x35b8) &
                    // 0xffff, with i the low 32 bits of the timestamp.
                    titleKey = a(titleSelector, -1157217030 - 9891, (int) timestamp);
                }
            }
            Object[] titleParams = {productName};
            Object[] titleArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh, titleKey, messageSeedLow,
                    titleParams);
            Method titleMethod = com.jetbrains.codeWithMe.model.a.d(5717930220640456736L, timestamp);
            String title;
            try {
                title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String messageKey;
            // The message key follows the same pattern as the title, but depends on the sign of
            // timestampHigh. For timestampHigh > 0 with no key on a bug report, the feedback flag
            // picks the entry, and the sign of timestampLow decides between fixed keys and using
            // the flag as the id.
            int messageSelector = isBugReport ? 1 : 0;
            if (timestampHigh > 0 && key == null && messageSelector != 0) {
                int feedbackSelector = isFeedbackReport ? 1 : 0;
                if (timestampLow < 0) {
                    if (feedbackSelector != 0) {
                        messageKey = a(-1157217030 - -14013, -1157217030 - 15194, (int) timestamp);
                    } else {
                        messageKey = a(-1157217030 - -14012, -1157217030 - -3216, (int) timestamp);
                    }
                } else {
                    messageKey = a(feedbackSelector, -1157217030 - -3216, (int) timestamp);
                }
            } else {
                if (timestampHigh > 0 && key == null) {
                    messageSelector = isFeedbackReport ? 1 : 0;
                }
                if (timestampHigh >= 0) {
                    if (messageSelector != 0) {
                        messageKey = a(-1157217030 - -14011, -1157217030 - 9453, (int) timestamp);
                    } else {
                        messageKey = a(-1157217030 - -14010, 1157217030 + 7194, (int) timestamp);
                    }
                } else {
                    messageKey = a(messageSelector, 1157217030 + 7194, (int) timestamp);
                }
            }
            Object[] messageParams = {productName};
            Object[] messageArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh, messageKey, messageSeedLow,
                    messageParams);
            Method messageMethod = com.jetbrains.codeWithMe.model.a.d(5717930220640456736L, timestamp);
            String message;
            try {
                message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The default answer 1 is kept when any label lookup or the dialog throws; the catch
            // below drops the failure.
            int exitCode = 1;
            try {
                Frame rootFrame = JOptionPane.getRootFrame();
                String[] options = new String[2];
                Object[] firstOptionArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh,
                        a(-1157217030 - -14001, -1157217030 - 6298, (int) timestamp), messageSeedLow, new Object[0]);
                Method firstOptionMethod = com.jetbrains.codeWithMe.model.a.d(5717930220640456736L, timestamp);
                String firstOption;
                try {
                    firstOption = (String) firstOptionMethod.invoke(null, firstOptionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                options[0] = firstOption;
                Object[] secondOptionArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh,
                        a(-1157217030 - -14000, -1157217030 - 12750, (int) timestamp), messageSeedLow,
                        new Object[0]);
                Method secondOptionMethod = com.jetbrains.codeWithMe.model.a.d(5717930220640456736L, timestamp);
                String secondOption;
                try {
                    secondOption = (String) secondOptionMethod.invoke(null, secondOptionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                options[1] = secondOption;
                // Messages.showDialog blocks and returns the chosen index.
                exitCode = Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon());
            } catch (Throwable e) {
                // a failing dialog leaves the default answer
            }
            int selector = exitCode;
            // With a positive high half and no key, only index 0 continues, remapped by the
            // bug-report flag; otherwise the index is used as it is. Worked example: if the dialog
            // fails, the answer stays 1, so with a positive high half and no key the method
            // returns without browsing, while with a key it opens the code-based URL.
            if (timestampHigh > 0 && key == null) {
                if (selector != 0) {
                    return;
                }
                selector = isBugReport ? 1 : 0;
            }
            String url;
            if (selector != 0) {
                Object links = com.jetbrains.codeWithMe.model.a.c(5518324278877861418L, timestamp).get(this);
                Object[] codeArgs = com.jetbrains.codeWithMe.model.a.a(codeSeedHigh, codeSeedLow);
                Method codeMethod = com.jetbrains.codeWithMe.model.a.d(5730728793146592912L, timestamp);
                Object code;
                try {
                    code = codeMethod.invoke(sessionHost, codeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] urlArgs = com.jetbrains.codeWithMe.model.a.a(code, urlSeed);
                Method urlMethod = com.jetbrains.codeWithMe.model.a.d(5518427109332866521L, timestamp);
                try {
                    url = (String) urlMethod.invoke(links, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object links = com.jetbrains.codeWithMe.model.a.c(5518324278877861418L, timestamp).get(this);
                Object[] urlArgs = com.jetbrains.codeWithMe.model.a.a(defaultUrlSeed);
                Method urlMethod = com.jetbrains.codeWithMe.model.a.d(5518484732201223999L, timestamp);
                try {
                    url = (String) urlMethod.invoke(links, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Opens the browser on the calling thread.
            BrowserUtil.browse(url);
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Returns report text. Bug reports use a key that takes the product name as a parameter; other
     * reports use a fixed key without parameters.
     */
    @Override
    public String W(int timestampHigh, com.intellij.ide.W.o sessionHost, int timestampLow, boolean isBugReport) {
        try {
            // Same two-int timestamp reconstruction as above; the low half is masked so its sign
            // does not leak into the high half.
            long timestamp = (long) timestampHigh << 32 | (long) timestampLow << 32 >>> 32;
            long productSeed = timestamp ^ 0x4d4bac592e9dL;
            long messageSeed = timestamp ^ 0x18a267367cbbL;
            int messageSeedHigh = (int) (messageSeed >>> 32);
            int messageSeedLow = (int) (messageSeed << 32 >>> 32);
            String text;
            if (isBugReport) {
                String textKey = a(206042040 - (char) -11713, 206042040 - (char) -23857, (int) timestamp);
                Object[] textParams = new Object[1];
                // The product lookup always gets false as its flag here, whatever isBugReport is.
                Object[] productArgs = com.jetbrains.codeWithMe.model.a.a(productSeed, sessionHost, false);
                Method productMethod = com.jetbrains.codeWithMe.model.a.d(1604890723161168579L, timestamp);
                String productName;
                try {
                    productName = (String) productMethod.invoke(null, productArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                textParams[0] = productName;
                Object[] textArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh, textKey, messageSeedLow,
                        textParams);
                Method textMethod = com.jetbrains.codeWithMe.model.a.d(1552168328921844464L, timestamp);
                try {
                    text = (String) textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] textArgs = com.jetbrains.codeWithMe.model.a.a(messageSeedHigh,
                        a(206042040 - (char) -11712, -206042040 - -29686, (int) timestamp), messageSeedLow,
                        new Object[0]);
                Method textMethod = com.jetbrains.codeWithMe.model.a.d(1552168328921844464L, timestamp);
                try {
                    text = (String) textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return text;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Formats a date in DateFormat.LONG style (the constant 1) with English month names,
     * independent of the default locale.
     */
    private static String c(Date date) {
        return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
    }

    /**
     * Resolves a report URL without showing anything. Bug reports combine the host's code and a
     * seed through the object read from the instance field; other reports pass only a seed.
     */
    @Override
    public String c(com.intellij.ide.W.o sessionHost, long timestamp, boolean isBugReport) {
        try {
            long codeSeed = timestamp ^ 0x42460d5ebe64L;
            int codeSeedHigh = (int) (codeSeed >>> 32);
            int codeSeedLow = (int) (codeSeed << 32 >>> 32);
            long urlSeed = timestamp ^ 0x7e356aaf35c9L;
            long defaultUrlSeed = timestamp ^ 0x3a6e1c62e337L;
            if (isBugReport) {
                Object links = com.jetbrains.codeWithMe.model.a.c(-587938206954746520L, timestamp).get(this);
                Object[] codeArgs = com.jetbrains.codeWithMe.model.a.a(codeSeedHigh, codeSeedLow);
                Method codeMethod = com.jetbrains.codeWithMe.model.a.d(-809068377520491054L, timestamp);
                Object code;
                try {
                    code = codeMethod.invoke(sessionHost, codeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] urlArgs = com.jetbrains.codeWithMe.model.a.a(code, urlSeed);
                Method urlMethod = com.jetbrains.codeWithMe.model.a.d(-587900248583344485L, timestamp);
                try {
                    return (String) urlMethod.invoke(links, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object links = com.jetbrains.codeWithMe.model.a.c(-587938206954746520L, timestamp).get(this);
            Object[] urlArgs = com.jetbrains.codeWithMe.model.a.a(defaultUrlSeed);
            Method urlMethod = com.jetbrains.codeWithMe.model.a.d(-587817327320499075L, timestamp);
            try {
                return (String) urlMethod.invoke(links, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @Override
    public c1 c(long timestamp) {
        try {
            // Returns the c1 stored in an instance field, read through a field accessor. The cast
            // throws ClassCastException if the field holds some other type.
            return (c1) com.jetbrains.codeWithMe.model.a.c(-5118577903137963448L, timestamp).get(this);
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Product name used in titles and messages. With b set it asks impl; otherwise it takes the
     * platform's full product name from ApplicationNamesInfo. With a key, that first result is
     * returned as it is, even null. With no key, a null result falls back to asking impl. Worked
     * example: b false, no key and a null platform name give impl's answer.
     */
    private static String d(long timestamp, com.intellij.ide.W.o impl, boolean b) {
        try {
            long nameSeed = timestamp ^ 0x5c1fe95fcb44L;
            int nameSeedHigh = (int) (nameSeed >>> 32);
            int nameSeedLow = (int) (nameSeed << 32 >>> 32);
            String key = r.c();
            String productName;
            if (b) {
                Object[] nameArgs = com.jetbrains.codeWithMe.model.a.a(nameSeedHigh, nameSeedLow);
                Method nameMethod = com.jetbrains.codeWithMe.model.a.d(4265510222412227767L, timestamp);
                try {
                    productName = (String) nameMethod.invoke(impl, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                productName = ApplicationNamesInfo.getInstance().getFullProductName();
            }
            if (key != null) {
                return productName;
            }
            if (productName != null) {
                return productName;
            }
            Object[] nameArgs = com.jetbrains.codeWithMe.model.a.a(nameSeedHigh, nameSeedLow);
            Method nameMethod = com.jetbrains.codeWithMe.model.a.d(4265510222412227767L, timestamp);
            try {
                return (String) nameMethod.invoke(impl, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @Override
    public String d(long timestamp, com.intellij.ide.W.o impl) {
        try {
            long messageSeed = timestamp ^ 0x40c8a3a907dbL;
            // Returns one fixed table text without parameters; the split seed halves go around the
            // key.
            Object[] messageArgs = com.jetbrains.codeWithMe.model.a.a((int) (messageSeed >>> 32),
                    a(-925354200 - -8951, -925354200 - -15698, (int) timestamp), (int) (messageSeed << 32 >>> 32),
                    new Object[0]);
            Method messageMethod = com.jetbrains.codeWithMe.model.a.d(7992254046165594512L, timestamp);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @Override
    public String c(com.intellij.ide.W.o sessionHost, int timestampHigh, int timestampLow) {
        try {
            // Rebuilds the timestamp from its two halves and returns one fixed table text without
            // parameters.
            long timestamp = (long) timestampHigh << 32 | (long) timestampLow << 32 >>> 32;
            long messageSeed = timestamp ^ 0x6b93c393f1aaL;
            Object[] messageArgs = com.jetbrains.codeWithMe.model.a.a((int) (messageSeed >>> 32),
                    a(-1461561570 - -21841, 1461561570 - 17257, (int) timestamp), (int) (messageSeed << 32 >>> 32),
                    new Object[0]);
            Method messageMethod = com.jetbrains.codeWithMe.model.a.d(-7450330446579496991L, timestamp);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @Override
    public String W(long timestamp, com.intellij.ide.W.o sessionHost) {
        try {
            long messageSeed = timestamp ^ 0x1a1f62df90beL;
            // Returns one fixed table text without parameters; the seed is the timestamp XOR its
            // own constant, split into high and low halves.
            Object[] messageArgs = com.jetbrains.codeWithMe.model.a.a((int) (messageSeed >>> 32),
                    a(162395730 + (char) -10458, -162395730 + -(char) -16870, (int) timestamp),
                    (int) (messageSeed << 32 >>> 32), new Object[0]);
            Method messageMethod = com.jetbrains.codeWithMe.model.a.d(-464035267169851659L, timestamp);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @Override
    public String c(int timestampHigh, int timestampLow, com.intellij.ide.W.o sessionHost, String productText) {
        try {
            // Rebuilds the timestamp from its halves and returns one fixed table text without
            // parameters, looked up through its own Method key.
            long timestamp = (long) timestampHigh << 32 | (long) timestampLow << 32 >>> 32;
            long messageSeed = timestamp ^ 0x5662c51ded75L;
            Object[] messageArgs = com.jetbrains.codeWithMe.model.a.a((int) (messageSeed >>> 32),
                    a(-1368632940 - -24350, 1368632940 - 22549, (int) timestamp), (int) (messageSeed << 32 >>> 32),
                    new Object[]{});
            Method messageMethod = com.jetbrains.codeWithMe.model.a.d(-8915959444633543874L, timestamp);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @Override
    public String c(int timestampHigh, String author, int timestampLow) {
        try {
            // Rebuilds the timestamp from its halves and returns one fixed table text with an
            // empty parameter array.
            long timestamp = (long) timestampHigh << 32 | (long) timestampLow << 32 >>> 32;
            long messageSeed = timestamp ^ 0x51c688dfb35dL;
            Object[] messageArgs = com.jetbrains.codeWithMe.model.a.a((int) (messageSeed >>> 32),
                    a(-475128750 - -(char) -11709, 475128750 - (char) -24274, (int) timestamp),
                    (int) (messageSeed << 32 >>> 32), new Object[]{});
            Method messageMethod = com.jetbrains.codeWithMe.model.a.d(-2707752184701369066L, timestamp);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    // Decodes the table entry selected by id and caches the result
    private static String a(int id, int k, int i) {
        // Index into a_2 and b: id, i and a constant XORed together, kept to 16 bits. Worked
        // example: if id ^ i equals 0x35bb, n is 3. The index must be in 0..40 to address the
        // 41-entry arrays.
        int n = (id ^ i ^ 0x35b8) & 0xffff;
        // Decodes only on the first request for n. Later calls return the cached String whatever k
        // is, so k has an effect only on that first call.
        if (b[n] == null) {
            char[] chars = a_2[n].toCharArray();
            int shift;
            // The low byte of the entry's first char picks a shift from a fixed 256-way table. The
            // cases cover 0 to 254 and the default covers 255 only.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 9;
                    break;
                case 1:
                    shift = 40;
                    break;
                case 2:
                    shift = 93;
                    break;
                case 3:
                    shift = 242;
                    break;
                case 4:
                    shift = 253;
                    break;
                case 5:
                    shift = 187;
                    break;
                case 6:
                    shift = 236;
                    break;
                case 7:
                    shift = 161;
                    break;
                case 8:
                    shift = 135;
                    break;
                case 9:
                    shift = 73;
                    break;
                case 10:
                    shift = 148;
                    break;
                case 11:
                    shift = 184;
                    break;
                case 12:
                    shift = 49;
                    break;
                case 13:
                    shift = 29;
                    break;
                case 14:
                    shift = 66;
                    break;
                case 15:
                    shift = 76;
                    break;
                case 16:
                    shift = 55;
                    break;
                case 17:
                    shift = 230;
                    break;
                case 18:
                    shift = 56;
                    break;
                case 19:
                    shift = 27;
                    break;
                case 20:
                    shift = 18;
                    break;
                case 21:
                    shift = 86;
                    break;
                case 22:
                    shift = 36;
                    break;
                case 23:
                    shift = 47;
                    break;
                case 24:
                    shift = 239;
                    break;
                case 25:
                    shift = 222;
                    break;
                case 26:
                    shift = 103;
                    break;
                case 27:
                    shift = 64;
                    break;
                case 28:
                    shift = 170;
                    break;
                case 29:
                    shift = 132;
                    break;
                case 30:
                    shift = 30;
                    break;
                case 31:
                    shift = 8;
                    break;
                case 32:
                    shift = 25;
                    break;
                case 33:
                    shift = 223;
                    break;
                case 34:
                    shift = 186;
                    break;
                case 35:
                    shift = 74;
                    break;
                case 36:
                    shift = 251;
                    break;
                case 37:
                    shift = 16;
                    break;
                case 38:
                    shift = 119;
                    break;
                case 39:
                    shift = 21;
                    break;
                case 40:
                    shift = 100;
                    break;
                case 41:
                    shift = 32;
                    break;
                case 42:
                    shift = 225;
                    break;
                case 43:
                    shift = 237;
                    break;
                case 44:
                    shift = 244;
                    break;
                case 45:
                    shift = 26;
                    break;
                case 46:
                    shift = 182;
                    break;
                case 47:
                    shift = 1;
                    break;
                case 48:
                    shift = 196;
                    break;
                case 49:
                    shift = 84;
                    break;
                case 50:
                    shift = 63;
                    break;
                case 51:
                    shift = 11;
                    break;
                case 52:
                    shift = 87;
                    break;
                case 53:
                    shift = 117;
                    break;
                case 54:
                    shift = 77;
                    break;
                case 55:
                    shift = 17;
                    break;
                case 56:
                    shift = 175;
                    break;
                case 57:
                    shift = 212;
                    break;
                case 58:
                    shift = 98;
                    break;
                case 59:
                    shift = 130;
                    break;
                case 60:
                    shift = 120;
                    break;
                case 61:
                    shift = 133;
                    break;
                case 62:
                    shift = 96;
                    break;
                case 63:
                    shift = 204;
                    break;
                case 64:
                    shift = 209;
                    break;
                case 65:
                    shift = 151;
                    break;
                case 66:
                    shift = 105;
                    break;
                case 67:
                    shift = 35;
                    break;
                case 68:
                    shift = 137;
                    break;
                case 69:
                    shift = 141;
                    break;
                case 70:
                    shift = 213;
                    break;
                case 71:
                    shift = 95;
                    break;
                case 72:
                    shift = 152;
                    break;
                case 73:
                    shift = 44;
                    break;
                case 74:
                    shift = 142;
                    break;
                case 75:
                    shift = 171;
                    break;
                case 76:
                    shift = 208;
                    break;
                case 77:
                    shift = 72;
                    break;
                case 78:
                    shift = 20;
                    break;
                case 79:
                    shift = 60;
                    break;
                case 80:
                    shift = 232;
                    break;
                case 81:
                    shift = 198;
                    break;
                case 82:
                    shift = 127;
                    break;
                case 83:
                    shift = 112;
                    break;
                case 84:
                    shift = 46;
                    break;
                case 85:
                    shift = 106;
                    break;
                case 86:
                    shift = 177;
                    break;
                case 87:
                    shift = 58;
                    break;
                case 88:
                    shift = 104;
                    break;
                case 89:
                    shift = 202;
                    break;
                case 90:
                    shift = 191;
                    break;
                case 91:
                    shift = 110;
                    break;
                case 92:
                    shift = 52;
                    break;
                case 93:
                    shift = 155;
                    break;
                case 94:
                    shift = 217;
                    break;
                case 95:
                    shift = 153;
                    break;
                case 96:
                    shift = 33;
                    break;
                case 97:
                    shift = 19;
                    break;
                case 98:
                    shift = 43;
                    break;
                case 99:
                    shift = 194;
                    break;
                case 100:
                    shift = 65;
                    break;
                case 101:
                    shift = 125;
                    break;
                case 102:
                    shift = 97;
                    break;
                case 103:
                    shift = 80;
                    break;
                case 104:
                    shift = 121;
                    break;
                case 105:
                    shift = 111;
                    break;
                case 106:
                    shift = 243;
                    break;
                case 107:
                    shift = 224;
                    break;
                case 108:
                    shift = 214;
                    break;
                case 109:
                    shift = 144;
                    break;
                case 110:
                    shift = 23;
                    break;
                case 111:
                    shift = 85;
                    break;
                case 112:
                    shift = 185;
                    break;
                case 113:
                    shift = 48;
                    break;
                case 114:
                    shift = 150;
                    break;
                case 115:
                    shift = 216;
                    break;
                case 116:
                    shift = 174;
                    break;
                case 117:
                    shift = 165;
                    break;
                case 118:
                    shift = 39;
                    break;
                case 119:
                    shift = 10;
                    break;
                case 120:
                    shift = 34;
                    break;
                case 121:
                    shift = 75;
                    break;
                case 122:
                    shift = 157;
                    break;
                case 123:
                    shift = 138;
                    break;
                case 124:
                    shift = 164;
                    break;
                case 125:
                    shift = 129;
                    break;
                case 126:
                    shift = 163;
                    break;
                case 127:
                    shift = 24;
                    break;
                case 128:
                    shift = 51;
                    break;
                case 129:
                    shift = 158;
                    break;
                case 130:
                    shift = 169;
                    break;
                case 131:
                    shift = 99;
                    break;
                case 132:
                    shift = 14;
                    break;
                case 133:
                    shift = 143;
                    break;
                case 134:
                    shift = 2;
                    break;
                case 135:
                    shift = 173;
                    break;
                case 136:
                    shift = 172;
                    break;
                case 137:
                    shift = 134;
                    break;
                case 138:
                    shift = 109;
                    break;
                case 139:
                    shift = 199;
                    break;
                case 140:
                    shift = 37;
                    break;
                case 141:
                    shift = 0;
                    break;
                case 142:
                    shift = 156;
                    break;
                case 143:
                    shift = 122;
                    break;
                case 144:
                    shift = 166;
                    break;
                case 145:
                    shift = 183;
                    break;
                case 146:
                    shift = 176;
                    break;
                case 147:
                    shift = 249;
                    break;
                case 148:
                    shift = 203;
                    break;
                case 149:
                    shift = 210;
                    break;
                case 150:
                    shift = 146;
                    break;
                case 151:
                    shift = 68;
                    break;
                case 152:
                    shift = 115;
                    break;
                case 153:
                    shift = 218;
                    break;
                case 154:
                    shift = 113;
                    break;
                case 155:
                    shift = 41;
                    break;
                case 156:
                    shift = 82;
                    break;
                case 157:
                    shift = 179;
                    break;
                case 158:
                    shift = 241;
                    break;
                case 159:
                    shift = 71;
                    break;
                case 160:
                    shift = 168;
                    break;
                case 161:
                    shift = 231;
                    break;
                case 162:
                    shift = 197;
                    break;
                case 163:
                    shift = 247;
                    break;
                case 164:
                    shift = 70;
                    break;
                case 165:
                    shift = 83;
                    break;
                case 166:
                    shift = 107;
                    break;
                case 167:
                    shift = 90;
                    break;
                case 168:
                    shift = 136;
                    break;
                case 169:
                    shift = 22;
                    break;
                case 170:
                    shift = 69;
                    break;
                case 171:
                    shift = 246;
                    break;
                case 172:
                    shift = 50;
                    break;
                case 173:
                    shift = 5;
                    break;
                case 174:
                    shift = 227;
                    break;
                case 175:
                    shift = 38;
                    break;
                case 176:
                    shift = 28;
                    break;
                case 177:
                    shift = 154;
                    break;
                case 178:
                    shift = 108;
                    break;
                case 179:
                    shift = 94;
                    break;
                case 180:
                    shift = 189;
                    break;
                case 181:
                    shift = 215;
                    break;
                case 182:
                    shift = 190;
                    break;
                case 183:
                    shift = 180;
                    break;
                case 184:
                    shift = 126;
                    break;
                case 185:
                    shift = 192;
                    break;
                case 186:
                    shift = 128;
                    break;
                case 187:
                    shift = 234;
                    break;
                case 188:
                    shift = 226;
                    break;
                case 189:
                    shift = 139;
                    break;
                case 190:
                    shift = 7;
                    break;
                case 191:
                    shift = 145;
                    break;
                case 192:
                    shift = 238;
                    break;
                case 193:
                    shift = 140;
                    break;
                case 194:
                    shift = 67;
                    break;
                case 195:
                    shift = 57;
                    break;
                case 196:
                    shift = 235;
                    break;
                case 197:
                    shift = 233;
                    break;
                case 198:
                    shift = 62;
                    break;
                case 199:
                    shift = 228;
                    break;
                case 200:
                    shift = 245;
                    break;
                case 201:
                    shift = 167;
                    break;
                case 202:
                    shift = 15;
                    break;
                case 203:
                    shift = 255;
                    break;
                case 204:
                    shift = 200;
                    break;
                case 205:
                    shift = 102;
                    break;
                case 206:
                    shift = 211;
                    break;
                case 207:
                    shift = 4;
                    break;
                case 208:
                    shift = 88;
                    break;
                case 209:
                    shift = 59;
                    break;
                case 210:
                    shift = 79;
                    break;
                case 211:
                    shift = 116;
                    break;
                case 212:
                    shift = 181;
                    break;
                case 213:
                    shift = 207;
                    break;
                case 214:
                    shift = 252;
                    break;
                case 215:
                    shift = 205;
                    break;
                case 216:
                    shift = 221;
                    break;
                case 217:
                    shift = 45;
                    break;
                case 218:
                    shift = 159;
                    break;
                case 219:
                    shift = 193;
                    break;
                case 220:
                    shift = 206;
                    break;
                case 221:
                    shift = 240;
                    break;
                case 222:
                    shift = 188;
                    break;
                case 223:
                    shift = 123;
                    break;
                case 224:
                    shift = 149;
                    break;
                case 225:
                    shift = 12;
                    break;
                case 226:
                    shift = 178;
                    break;
                case 227:
                    shift = 91;
                    break;
                case 228:
                    shift = 147;
                    break;
                case 229:
                    shift = 160;
                    break;
                case 230:
                    shift = 124;
                    break;
                case 231:
                    shift = 61;
                    break;
                case 232:
                    shift = 219;
                    break;
                case 233:
                    shift = 13;
                    break;
                case 234:
                    shift = 78;
                    break;
                case 235:
                    shift = 250;
                    break;
                case 236:
                    shift = 101;
                    break;
                case 237:
                    shift = 248;
                    break;
                case 238:
                    shift = 3;
                    break;
                case 239:
                    shift = 162;
                    break;
                case 240:
                    shift = 54;
                    break;
                case 241:
                    shift = 254;
                    break;
                case 242:
                    shift = 81;
                    break;
                case 243:
                    shift = 89;
                    break;
                case 244:
                    shift = 53;
                    break;
                case 245:
                    shift = 220;
                    break;
                case 246:
                    shift = 118;
                    break;
                case 247:
                    shift = 229;
                    break;
                case 248:
                    shift = 92;
                    break;
                case 249:
                    shift = 31;
                    break;
                case 250:
                    shift = 195;
                    break;
                case 251:
                    shift = 6;
                    break;
                case 252:
                    shift = 114;
                    break;
                case 253:
                    shift = 131;
                    break;
                case 254:
                    shift = 42;
                    break;
                default:
                    shift = 201;
                    break;
            }
            // Two byte-sized keys come from k ^ i, each reduced by the shift modulo 256.
            int n2 = k ^ i;
            // Subtracts the shift from the low byte and wraps below zero. Worked example: low byte
            // 16 with shift 40 gives -24, which the wrap turns into 232.
            int n3 = (n2 & 0xff) - shift;
            if (n3 < 0) {
                n3 += 256;
            }
            // Second byte of k ^ i. Masking to 16 bits before the shift drops everything above it,
            // so the key stays in 0..255 after the wrap.
            int n4 = ((n2 & 0xffff) >>> 8) - shift;
            if (n4 < 0) {
                n4 += 256;
            }
            // Even positions use n3 and odd positions use n4, so the two keys advance
            // independently.
            for (int n5 = 0; n5 < chars.length; n5++) {
                if (n5 % 2 == 0) {
                    chars[n5] = (char) (chars[n5] ^ n3);
                    // After each char, its key is rotated right by 3 within a byte and mixed with
                    // the produced char, so each output depends on all earlier chars in its lane.
                    // Worked rotation: 1 becomes 32 before the XOR.
                    n3 = ((n3 >>> 3 | n3 << 5) ^ chars[n5]) & 0xff;
                } else {
                    chars[n5] = (char) (chars[n5] ^ n4);
                    // Same rotation and mixing for the odd lane, which uses n4 and the char just
                    // produced at that odd position.
                    n4 = ((n4 >>> 3 | n4 << 5) ^ chars[n5]) & 0xff;
                }
            }
            // Caches the interned result in the slot that was checked above, so later calls for n
            // skip decoding.
            b[n] = new String(chars).intern();
        }
        return b[n];
    }

    /**
     * Throws any Throwable without a throws clause for checked types: the cast to T is erased at
     * runtime, so the argument leaves unchanged. The RuntimeException return type lets callers
     * write throw rethrow$(e), which tells the compiler control stops there; the method itself
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
