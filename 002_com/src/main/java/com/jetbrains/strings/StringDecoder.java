/*
 * Computes one string when the class initializes and converts bytes to characters and strings. The
 * static initializer XORs a character array position by position. It then gets a method and a
 * field from ModelAccess, each by a long id and a shared key, invokes the method and stores its
 * string result in the field. If that throws an Exception, the XORed text run through
 * String.format is stored instead, and if that also fails, an empty string.
 */
package com.jetbrains.strings;

import com.intellij.account.internal.errors.WrappedException;
import com.intellij.ide.session.ClientSession2;
import com.jetbrains.codeWithMe.model.ModelAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

public final class StringDecoder {
    // assigned reflectively through ModelAccess in the static initializer
    private static String decoded;

    static {
        try {
            long key = 61970763521609L;
            char[] chars = "".toCharArray();
            int length = chars.length;
            int i = 0;
            // strings of at most one character are decoded once before the length is checked
            boolean checkLength = length > 1;
            while (true) {
                if (checkLength && length <= i) {
                    break;
                }
                checkLength = true;

                int mask;
                // The mask repeats every seven positions: at i = 9, 9 % 7 = 2 picks 116, so the
                // character is XORed with 36 ^ 116 = 80.
                switch (i % 7) {
                case 0:
                    mask = 95;
                    break;
                case 1:
                    mask = 81;
                    break;
                case 2:
                    mask = 116;
                    break;
                case 3:
                    mask = 29;
                    break;
                case 4:
                    mask = 95;
                    break;
                case 5:
                    mask = 9;
                    break;
                default:
                    mask = 40;
                }

                chars[i] = (char) (chars[i] ^ (36 ^ mask));
                i++;
            }

            String fallback = new String(chars).intern();
            try {
                Object[] args = ModelAccess.wrapArguments(new StringRequest());
                Method method = ModelAccess.method(-7266294004737748110L, key);
                Object result;
                try {
                    result = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    // Rethrowing the target lets an Exception from the invoked method reach the
                    // fallback below, while an Error goes on to the outer handler.
                    throw e.getTargetException();
                }
                ModelAccess.field(-7265577261456779570L, key).set(null, (String) result);
            } catch (Exception exc) {
                try {
                    // String.format gets no arguments, so a format specifier in the text makes it
                    // throw, which leads to the empty string.
                    ModelAccess.field(-7265577261456779570L, key).set(null, String.format(fallback));
                } catch (Exception exc0) {
                    ModelAccess.field(-7265577261456779570L, key).set(null, "");
                }
            }
        } catch (Throwable t) {
            // sneakyThrow lets a checked Throwable leave the static initializer without being
            // declared.
            throw sneakyThrow(t);
        }
    }

    /**
     * Looks up the method by id and key and invokes it statically with the text and key ^
     * 0x114f7ee92c5bL, returning its char array as a String; an exception from inside the call is
     * rethrown without its reflective wrapper.
     */
    public static String decodeString(byte[] text, long key) throws Throwable {
        Object[] args = ModelAccess.keyedArguments(key ^ 0x114f7ee92c5bL, text);
        Method method = ModelAccess.method(-6053476387634443089L, key);
        char[] chars;
        try {
            chars = (char[]) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }

        return new String(chars);
    }

    public static char[] toChars(long key, byte[] bytes) {
        char[] chars = new char[bytes.length];
        ClientSession2[] sessions = ClassFilters.sessions();
        int i = 0;
        while (i != chars.length) {
            try {
                if (sessions == null) {
                    return chars;
                }

                chars[i] = (char)(bytes[i] & 255);
                i++;
            } catch (WrappedException ex) {
                throw unwrap(ex);
            }

            if (sessions == null && key >= 0L) {
                return chars;
            }
        }

        return chars;

    }

    /**
     * Splits str at each delim that is not its first character: "a,b" with ',' gives "a" and "b",
     * while ",a" stays whole because a delimiter at index 0 stops the splitting.
     */
    public static String[] split(long key, String str, char delim) {
        Vector v = new Vector();
        ClientSession2[] sessions = ClassFilters.sessions();
        int size;
        while (true) {
            int i = str.indexOf(delim);
            if (sessions == null && key >= 0L) {
                size = i;
                break;
            }

            if (sessions != null && i > 0) {
                v.addElement(str.substring(0, i));
                str = str.substring(i + 1);
                continue;
            }

            // no delimiter after the first character: the rest is the last element
            v.addElement(str);
            size = v.size();
            break;
        }

        String[] res = new String[size];
        int j = 0;
        while (j != res.length) {
            try {
                if (sessions == null) {
                    return res;
                }

                res[j] = (String)v.elementAt(j);
                j++;
            } catch (WrappedException ex) {
                throw unwrap(ex);
            }

            if (sessions == null && key > 0L) {
                return res;
            }
        }

        return res;
    }

    /**
     * Returns its argument unchanged, so the caller rethrows the same exception.
     */
    private static WrappedException unwrap(WrappedException ex) {
        return ex;
    }

    /**
     * The cast to T is erased, so the original Throwable is thrown as is; the RuntimeException
     * return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
