/*
 * An IllegalStateException that keeps its cause in a private field. The constructor stores the
 * cause through one ModelAccess field lookup, and getCause returns what another lookup, with its
 * own id and fixed key, reads from this object.
 */
package com.jetbrains.strings.errors;

import com.jetbrains.codeWithMe.model.ModelAccess;

public class ReflectiveStateException extends IllegalStateException {
    // assigned and read reflectively through ModelAccess
    private Throwable cause;

    ReflectiveStateException(long key, String message, Throwable cause) throws IllegalAccessException {
        super(message);
        ModelAccess.field(5534473199374401524L, key).set(this, cause);
    }

    @Override
    public Throwable getCause() {
        try {
            // Any failure of this reflective read is rethrown unchecked.
            return (Throwable) ModelAccess.field(2343292270678971327L, 135279930582502L).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
