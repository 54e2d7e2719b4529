/*
 * Answers per-node queries for a set of WB handlers that the constructor collects from the outer
 * ce object. Nearly every step runs through reflection: an accessor or Method comes from
 * com.jetbrains.codeWithMe.model.a using a fixed constant and a key. The key is either a long
 * parameter or two int parameters packed into one long, and is XORed with fixed constants to make
 * the extra arguments passed on. Most query methods first look the given node up in a map read
 * through such an accessor, then call methods on the WB or WN found there. The booleans from
 * ce.y() or ce.r() and the sign of the key pick the branches each method takes. Every method ends
 * in a catch of Throwable that hands the error to sneakyThrow, so checked exceptions from
 * reflective targets reach callers without being declared.
 */
package com.intellij.ide.W.C;

import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Each method catches InvocationTargetException around every Method.invoke and throws its target
 * exception instead, so callers see the real failure and not the reflection wrapper. The outer
 * catch then passes it through sneakyThrow without changing it.
 */
final class Wx extends Wh implements com.intellij.ide.W.d.k {
    /**
     * Assigned once in the constructor from the host argument. It is assigned before the
     * registration loop, so it is already set when the constructor returns early from inside that
     * loop.
     */
    private final com.intellij.ide.W.o owner;
    /**
     * Non-null by contract. The constructor stores the argument as given and does not check it.
     */
    @NotNull
    private final com.intellij.ide.W.d.cD descriptor;
    /**
     * Stored from the constructor argument and never reassigned here.
     */
    private final com.intellij.ide.W.M model;
    /**
     * Starts empty and is keyed by node. The map that the code below fills and reads is reached
     * through reflective accessors, not through this field name.
     */
    private final Map<com.intellij.ide.W.o, WB> handlers = new HashMap<>();
    /**
     * The enclosing ce. It is stored here and also passed to the superclass constructor together
     * with the name.
     */
    final ce outer;

    /**
     * Stores the three constructor arguments, then walks an Iterator taken from an object read off
     * outer. Each element is cast to WB, a node is obtained from it, and the node-to-handler pair
     * is put into a map read from this object. If any step fails, the exception leaves the
     * constructor and the object is not created.
     */
    Wx(ce outer, long key, com.intellij.ide.W.o host, @NotNull com.intellij.ide.W.d.cD descriptor,
            com.intellij.ide.W.M model, @NlsContexts.DetailedDescription String name) {
        // The superclass constructor runs first, as Java requires, so it cannot rely on any field
        // set below.
        super(outer, name);
        this.outer = outer;
        // The key for the node-producing call on each handler. It is fixed once here, so every
        // handler in the loop gets the same argument.
        long handlerKey = key ^ 0x4b077fa0c9dbL;
        // Read once before the loop. It decides whether the do-while repeats (see the loop
        // condition below).
        boolean flag = ce.y();
        try {
            // All three final fields are assigned before the loop. This matters because the loop
            // ends the constructor with a plain return, and Java requires every final field to be
            // definitely assigned on that path.
            owner = host;
            this.descriptor = descriptor;
            this.model = model;
            // The object whose no-argument method yields the Iterator below. It is read from
            // outer, not from this.
            Object source = com.jetbrains.codeWithMe.model.a.c(-8951544352221662911L, key).get(outer);
            Object[] iteratorArgs = com.jetbrains.codeWithMe.model.a.d();
            Method iteratorMethod = com.jetbrains.codeWithMe.model.a.d(-8988144343758165434L, key);
            Iterator iterator;
            try {
                // The cast fails with ClassCastException if the resolved method returns something
                // other than an Iterator. That error then leaves through the catch-all below.
                iterator = (Iterator) iteratorMethod.invoke(source, iteratorArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping here means that an exception thrown inside the reflected method
                // surfaces under its own type.
                throw e.getTargetException();
            }
            // registers every handler of the outer model under its own node
            do {
                Object[] hasNextArgs = com.jetbrains.codeWithMe.model.a.d();
                Method hasNextMethod = com.jetbrains.codeWithMe.model.a.d(-8987480011986745265L, key);
                boolean hasNext;
                try {
                    // The Boolean is unboxed here. A null result would raise NullPointerException,
                    // which the outer catch rethrows.
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    // Running out of elements is the normal exit. The constructor returns here,
                    // not after the loop, and an empty source returns on the first check with
                    // nothing registered.
                    return;
                }
                Object[] nextArgs = com.jetbrains.codeWithMe.model.a.d();
                Method nextMethod = com.jetbrains.codeWithMe.model.a.d(-8987398805382312687L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Every element must be a WB. Any other type fails the cast and aborts
                // construction.
                WB handler = (WB) next;
                // This map is read from this object, while the elements come from outer, so
                // handlers are registered in this instance's own map.
                Object handlerMap = com.jetbrains.codeWithMe.model.a.c(-9216778929549389752L, key).get(this);
                Object[] nodeArgs = com.jetbrains.codeWithMe.model.a.a(handlerKey);
                Method nodeMethod = com.jetbrains.codeWithMe.model.a.d(-8945394845838533837L, key);
                Object handlerNode;
                try {
                    // The node returned by the handler becomes the map key. Two handlers that
                    // return equal nodes leave only the later one in the map, if the map follows
                    // the usual put semantics.
                    handlerNode = nodeMethod.invoke(handler, nodeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] putArgs = com.jetbrains.codeWithMe.model.a.a(handlerNode, handler);
                Method putMethod = com.jetbrains.codeWithMe.model.a.d(-8968031436074033444L, key);
                try {
                    // The put result is discarded, so a replaced earlier handler for the same node
                    // is dropped silently.
                    putMethod.invoke(handlerMap, putArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (flag);
        } catch (Throwable thrown) {
            // Every Throwable, checked or not, leaves the constructor unchanged through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public com.intellij.ide.W.o c_6(int session, int ref) {
        try {
            // session fills the high 32 bits and ref the low 32 bits. The shift pair `<< 32 >>>
            // 32` clears the sign extension of ref. For example, session 2 and ref -1 give
            // 0x2FFFFFFFF. Without the shift pair, -1 would widen to all ones and wipe out
            // session's bits.
            long key = (long) session << 32 | (long) ref << 32 >>> 32;
            long ownerKey = key ^ 0x2b419dd72b37L;
            boolean flag = ce.y();
            com.intellij.ide.W.o current = (com.intellij.ide.W.o) com.jetbrains.codeWithMe.model.a.c(-5540269394177985917L,
                    key).get(this);
            boolean enabled = flag;
            com.intellij.ide.W.o result;
            try {
                result = current;
                // With the flag false, the stored value is returned even when it is null. The
                // fallback call below is then never reached.
                if (!enabled) {
                    return result;
                }
                if (result != null) {
                    // A non-null stored value wins, so the reflective call below runs only for a
                    // missing value with the flag true.
                    return current;
                }
            } catch (IllegalArgumentException e) {
                throw wrapException(e);
            }
            Object[] ownerArgs = com.jetbrains.codeWithMe.model.a.a(ownerKey);
            Method ownerMethod = com.jetbrains.codeWithMe.model.a.d(-5540195073902740323L, key);
            try {
                // The fallback is a method on this object, called with the key derived by XOR. Its
                // result is cast to o and returned as is, which may be null.
                result = (com.intellij.ide.W.o) ownerMethod.invoke(this, ownerArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.W.d.cD c(int session, int model) {
        try {
            long key = (long) session << 32 | (long) model << 32 >>> 32;
            try {
                com.intellij.ide.W.d.cD result = (com.intellij.ide.W.d.cD) com.jetbrains.codeWithMe.model.a.c(-5098126634632629911L,
                        key).get(this);
                return result;
            } catch (IllegalArgumentException e) {
                // wrapException returns its argument unchanged, so this rethrows the same
                // IllegalArgumentException.
                throw wrapException(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public com.intellij.ide.W.o W(long priority) {
        return null;
    }

    @Override
    public Collection c(long priority) {
        try {
            Object handlerMap = com.jetbrains.codeWithMe.model.a.c(-530449344295589636L, priority).get(this);
            Object[] keysArgs = com.jetbrains.codeWithMe.model.a.d();
            Method keysMethod = com.jetbrains.codeWithMe.model.a.d(-341050964489858852L, priority);
            Object keys;
            try {
                keys = keysMethod.invoke(handlerMap, keysArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] copyArgs = com.jetbrains.codeWithMe.model.a.a(keys);
            Method copyMethod = com.jetbrains.codeWithMe.model.a.d(-340962196119362834L, priority);
            try {
                // The null receiver means the second Method is expected to be static. An instance
                // method here would make invoke throw NullPointerException.
                return (Collection) copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public com.intellij.ide.W.P c_7(long key, com.intellij.ide.W.o parentNode) {
        try {
            long connectionKey = key ^ 0x1a92058a1ebbL;
            long predicateKey = key ^ 0xe39323a16f5L;
            long testKey = key ^ 0x344ccb82d996L;
            // Splits a long into two ints because the reflected test method takes two int
            // arguments. For example, 0x0000000380000001 gives high 3 and low (int) 0x80000001,
            // which is -2147483647.
            int testKeyHigh = (int) (testKey >>> 32);
            int testKeyLow = (int) (testKey << 32 >>> 32);
            long projectKey = key ^ 0x22ae722b2e11L;
            Object handlerMap = com.jetbrains.codeWithMe.model.a.c(7639848100222122585L, key).get(this);
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.a.a(parentNode);
            Method lookupMethod = com.jetbrains.codeWithMe.model.a.d(7611842042954834335L, key);
            Object found;
            try {
                found = lookupMethod.invoke(handlerMap, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            WB handler = (WB) found;
            try {
                // A node with no registered handler, including a null parentNode if the map
                // permits null keys, yields null rather than a P.
                if (handler != null) {
                    Object[] connectionArgs = com.jetbrains.codeWithMe.model.a.a(connectionKey);
                    Method connectionMethod = com.jetbrains.codeWithMe.model.a.d(7628733145801392207L, key);
                    com.intellij.ide.W.y connection;
                    try {
                        connection = (com.intellij.ide.W.y) connectionMethod.invoke(handler, connectionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] predicateArgs = com.jetbrains.codeWithMe.model.a.a(predicateKey);
                    Method predicateMethod = com.jetbrains.codeWithMe.model.a.d(7631329133614872071L, key);
                    Object predicate;
                    try {
                        predicate = predicateMethod.invoke(handler, predicateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] testArgs = com.jetbrains.codeWithMe.model.a.a(testKeyHigh, testKeyLow);
                    Method testMethod = com.jetbrains.codeWithMe.model.a.d(7631143026887459457L, key);
                    boolean accepted;
                    try {
                        // A null Boolean from the test would fail on unboxing here. That is
                        // reported as NullPointerException, not as a false result.
                        accepted = (Boolean) testMethod.invoke(predicate, testArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The fourth constructor argument is always true on this path. Only the fifth
                    // one carries the test result.
                    return new com.intellij.ide.W.P(projectKey, parentNode, connection, true, accepted);
                }
                return null;
            } catch (IllegalArgumentException e) {
                throw wrapException(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean c_8(com.intellij.ide.W.o parentNode, long key) {
        try {
            long visibleKey = key ^ 0x330161b555b6L;
            boolean flag = ce.y();
            Object handlerMap = com.jetbrains.codeWithMe.model.a.c(-9169227494697185121L, key).get(this);
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.a.a(parentNode);
            Method lookupMethod = com.jetbrains.codeWithMe.model.a.d(-8978806083618469031L, key);
            Object found;
            try {
                found = lookupMethod.invoke(handlerMap, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            WB handler = (WB) found;
            boolean enabled = flag;
            InvocationTargetException invocationError;
            IllegalArgumentException argumentError;
            failed: {
                Object value;
                boolean visible;
                evaluate: {
                    try {
                        value = handler;
                        // A key of zero or less skips the null check and the reflective call. The
                        // raw handler object then goes straight to the Boolean cast below.
                        if (key <= 0L) {
                            break evaluate;
                        }
                        if (enabled) {
                            // The null shortcut applies only when the flag is true. With the flag
                            // false, the reflective call below receives whatever the lookup
                            // returned.
                            if (value == null) {
                                visible = false;
                                return visible;
                            }
                            value = handler;
                        }
                    } catch (IllegalArgumentException e) {
                        throw wrapException(e);
                    }
                    try {
                        Object[] visibleArgs = com.jetbrains.codeWithMe.model.a.a(visibleKey);
                        Method visibleMethod = com.jetbrains.codeWithMe.model.a.d(-8997696814046624836L, key);
                        Object target = value;
                        try {
                            value = visibleMethod.invoke(target, visibleArgs);
                        } catch (InvocationTargetException e) {
                            invocationError = e;
                            // Rather than rethrowing at once, this stores the exception and jumps
                            // out of the whole block. The rethrow happens after the labeled block
                            // ends.
                            break failed;
                        }
                    } catch (IllegalArgumentException e) {
                        argumentError = e;
                        throw wrapException(argumentError);
                    }
                }
                try {
                    try {
                        // The never-taken throw makes the catch of the checked
                        // InvocationTargetException legal Java. It has no effect at run time.
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        visible = (Boolean) value;
                    } catch (InvocationTargetException e) {
                        invocationError = e;
                        break failed;
                    }
                    // With the flag false, the Boolean is returned as it is. With the flag true,
                    // the code below yields the same value through two explicit branches.
                    if (!enabled) {
                        return visible;
                    }
                    if (!visible) {
                        visible = false;
                        return visible;
                    }
                    return true;
                } catch (IllegalArgumentException e) {
                    argumentError = e;
                    throw wrapException(argumentError);
                }
            }
            try {
                // The target exception is thrown from here. Only an IllegalArgumentException is
                // caught again and passed through wrapException. Any other type goes straight to
                // the outer catch.
                throw invocationError.getTargetException();
            } catch (IllegalArgumentException e) {
                argumentError = e;
            }
            throw wrapException(argumentError);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public Collection c_9(com.intellij.ide.W.o parentNode, long key) {
        try {
            long childrenKey = key ^ 0x4021d58d374fL;
            boolean flag = ce.r();
            Object stateMap = com.jetbrains.codeWithMe.model.a.c(-1490297981545202930L, key).get(this);
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.a.a(parentNode);
            Method lookupMethod = com.jetbrains.codeWithMe.model.a.d(-1660167186320301880L, key);
            Object found;
            try {
                found = lookupMethod.invoke(stateMap, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            WN state = (WN) found;
            boolean enabled = flag;
            Collection collection;
            resolved: {
                Object value;
                InvocationTargetException invocationError;
                evaluate: {
                    query: {
                        try {
                            value = state;
                            // A key of zero or less skips both the lookup result check and the
                            // call. The WN itself is then cast straight to Collection below.
                            if (key <= 0L) {
                                break evaluate;
                            }
                            // With the flag true, the children call runs without a null check.
                            // Only the flag-false path tests for a missing state first.
                            if (enabled) {
                                break query;
                            }
                            if (value != null) {
                                value = state;
                                break query;
                            }
                        } catch (IllegalArgumentException e) {
                            throw wrapException(e);
                        }
                        // no state for this node: fall back to an empty list
                        Object[] emptyArgs = com.jetbrains.codeWithMe.model.a.d();
                        Method emptyMethod = com.jetbrains.codeWithMe.model.a.d(-1669797927556465660L, key);
                        try {
                            // The empty list comes from a static method, since the receiver is
                            // null. It is returned directly, bypassing the Collection cast below.
                            collection = (List) emptyMethod.invoke(null, emptyArgs);
                            break resolved;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] childrenArgs = com.jetbrains.codeWithMe.model.a.a(childrenKey);
                    Method childrenMethod = com.jetbrains.codeWithMe.model.a.d(-1686214161627869452L, key);
                    Object target = value;
                    try {
                        // The Collection cast below fails with ClassCastException if the reflected
                        // method returns a non-Collection.
                        value = childrenMethod.invoke(target, childrenArgs);
                    } catch (InvocationTargetException e) {
                        invocationError = e;
                        throw invocationError.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    collection = (Collection) value;
                    break resolved;
                } catch (InvocationTargetException e) {
                    invocationError = e;
                }
                throw invocationError.getTargetException();
            }
            return collection;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String c(com.intellij.ide.W.o parentNode, long key) {
        try {
            long valueKey = key ^ 0x765ba1ce658L;
            long labelKey = key ^ 0x454906443e2L;
            long fallbackKey = key ^ 0x210fe95a69a2L;
            int fallbackKeyHigh = (int) (fallbackKey >>> 32);
            int fallbackKeyLow = (int) (fallbackKey << 32 >>> 32);
            String label = null;
            boolean flag = ce.r();
            Object handlerMap = com.jetbrains.codeWithMe.model.a.c(-7301680789081011468L, key).get(this);
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.a.a(parentNode);
            Method lookupMethod = com.jetbrains.codeWithMe.model.a.d(-7417504045489581774L, key);
            Object found;
            try {
                found = lookupMethod.invoke(handlerMap, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            WB handler = (WB) found;
            boolean enabled = flag;
            resolved: {
                Object value;
                extract: {
                    try {
                        value = handler;
                        // A key of zero or less skips the intermediate call. The label method is
                        // then invoked on the handler itself instead of on the object it would
                        // return.
                        if (key <= 0L) {
                            break extract;
                        }
                        if (!enabled) {
                            if (value == null) {
                                // Leaving the block here keeps label null. With the flag false,
                                // that always leads to the fallback call below.
                                break resolved;
                            }
                            value = handler;
                        }
                    } catch (IllegalArgumentException e) {
                        throw wrapException(e);
                    }
                    Object[] valueArgs = com.jetbrains.codeWithMe.model.a.a(valueKey);
                    Method valueMethod = com.jetbrains.codeWithMe.model.a.d(-7400852114549586262L, key);
                    Object target = value;
                    try {
                        value = valueMethod.invoke(target, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] labelArgs = com.jetbrains.codeWithMe.model.a.a(labelKey);
                Method labelMethod = com.jetbrains.codeWithMe.model.a.d(-7400639796475030903L, key);
                Object target = value;
                try {
                    label = (String) labelMethod.invoke(target, labelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String result;
            try {
                result = label;
                // With the flag true, the label is returned even when it is null, so the fallback
                // never runs on that path.
                if (enabled) {
                    return result;
                }
                if (result != null) {
                    return label;
                }
            } catch (IllegalArgumentException e) {
                throw wrapException(e);
            }
            // no label from the handler: ask the node itself
            Object[] fallbackArgs = com.jetbrains.codeWithMe.model.a.a(fallbackKeyHigh, fallbackKeyLow);
            Method fallbackMethod = com.jetbrains.codeWithMe.model.a.d(-7362154064015522223L, key);
            try {
                // The fallback is called on parentNode directly. A null parentNode makes this
                // invoke throw NullPointerException, which then leaves through the outer catch.
                result = (String) fallbackMethod.invoke(parentNode, fallbackArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public com.intellij.ide.W.P c(com.intellij.ide.W.o parentNode, int adapter, int ref, com.intellij.ide.W.y connection) {
        try {
            long key = (long) adapter << 32 | (long) ref << 32 >>> 32;
            long navigatorKey = key ^ 0x4a3c567ead64L;
            int navigatorKeyHigh = (int) (navigatorKey >>> 32);
            int navigatorKeyLow = (int) (navigatorKey << 32 >>> 32);
            long checkKey = key ^ 0x7930eda3a58bL;
            long addKey = key ^ 0x28d003606a5L;
            long submitKey = key ^ 0x69da092af71eL;
            long awaitKey = key ^ 0x29507c6f80e6L;
            long createKey = key ^ 0x5da0ef09970cL;
            boolean flag = ce.r();
            Object handlerMap = com.jetbrains.codeWithMe.model.a.c(-213238192144962219L, key).get(this);
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.a.a(parentNode);
            Method lookupMethod = com.jetbrains.codeWithMe.model.a.d(-94875060116031853L, key);
            Object found;
            try {
                found = lookupMethod.invoke(handlerMap, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            WB handler = (WB) found;
            boolean enabled = flag;
            Object value;
            InvocationTargetException invocationError;
            created: {
                create: {
                    update: {
                        try {
                            // A missing handler skips all of the work with the handler and goes
                            // straight to the final call on this object.
                            if (handler == null) {
                                break update;
                            }
                            value = this;
                            // Only ref, the low half of the key, is tested here. The adapter half
                            // has no effect on this branch.
                            if (ref > 0) {
                                break created;
                            }
                            if (enabled) {
                                break create;
                            }
                        } catch (IllegalArgumentException e) {
                            throw wrapException(e);
                        }
                        // The Ws comes from a method on an object read from this instance. That
                        // method receives the handler, the given connection, two ints split from a
                        // derived key, and a trailing null.
                        Object modelTarget = com.jetbrains.codeWithMe.model.a.c(-213209180757579564L, key).get(value);
                        Object[] navigatorArgs = com.jetbrains.codeWithMe.model.a.a(handler, connection, navigatorKeyHigh,
                                navigatorKeyLow, null);
                        Method navigatorMethod = com.jetbrains.codeWithMe.model.a.d(-78178267534241526L, key);
                        Ws navigator;
                        try {
                            navigator = (Ws) navigatorMethod.invoke(modelTarget, navigatorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        try {
                            Object[] checkArgs = com.jetbrains.codeWithMe.model.a.a(checkKey);
                            Method checkMethod = com.jetbrains.codeWithMe.model.a.d(-89763934306934541L, key);
                            boolean changed;
                            try {
                                changed = (Boolean) checkMethod.invoke(navigator, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The next three calls run only when this Boolean is true. The first
                            // passes connection and true to the handler. The second and third are
                            // both made on the object used to build the Ws, which is read again
                            // through the same accessor, and they run in that order.
                            if (changed) {
                                Object[] addArgs = com.jetbrains.codeWithMe.model.a.a(connection, true, addKey);
                                Method addMethod = com.jetbrains.codeWithMe.model.a.d(-72182272154104358L, key);
                                try {
                                    addMethod.invoke(handler, addArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object submitTarget = com.jetbrains.codeWithMe.model.a.c(-213209180757579564L, key).get(this);
                                Object[] submitArgs = com.jetbrains.codeWithMe.model.a.a(true, submitKey, null);
                                Method submitMethod = com.jetbrains.codeWithMe.model.a.d(-82218607968440086L, key);
                                try {
                                    submitMethod.invoke(submitTarget, submitArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object awaitTarget = com.jetbrains.codeWithMe.model.a.c(-213209180757579564L, key).get(this);
                                Object[] awaitArgs = com.jetbrains.codeWithMe.model.a.a(awaitKey);
                                Method awaitMethod = com.jetbrains.codeWithMe.model.a.d(-78313815252243184L, key);
                                try {
                                    awaitMethod.invoke(awaitTarget, awaitArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } catch (IllegalArgumentException e) {
                            throw wrapException(e);
                        }
                    }
                    // Every path that reaches this point, with or without a handler, makes the
                    // final call on this object.
                    value = this;
                }
                Object[] createArgs = com.jetbrains.codeWithMe.model.a.a(createKey, parentNode);
                Method createMethod = com.jetbrains.codeWithMe.model.a.d(-212313531927129856L, key);
                Object target = value;
                try {
                    value = createMethod.invoke(target, createArgs);
                } catch (InvocationTargetException e) {
                    invocationError = e;
                    throw invocationError.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                return (com.intellij.ide.W.P) value;
            } catch (InvocationTargetException e) {
                invocationError = e;
            }
            throw invocationError.getTargetException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void c(long operationId, com.intellij.ide.W.o parentNode) {
        try {
            long childrenKey = operationId ^ 0x7ab3c938278eL;
            long detachKey = operationId ^ 0x2cdf0f14be64L;
            int detachKeyHigh = (int) (detachKey >>> 32);
            int detachKeyLow = (int) (detachKey << 32 >>> 32);
            long closeKey = operationId ^ 0x14ab936007d4L;
            long checkKey = operationId ^ 0x17d307a56693L;
            long removeKey = operationId ^ 0x73ac091b31d5L;
            int removeKeyHigh = (int) (removeKey >>> 32);
            int removeKeyLow = (int) (removeKey << 32 >>> 32);
            long finishKey = operationId ^ 0x5afc7574b133L;
            boolean flag = ce.r();
            Object[] childrenArgs = com.jetbrains.codeWithMe.model.a.a(parentNode, childrenKey);
            Method childrenMethod = com.jetbrains.codeWithMe.model.a.d(-3684021268930170517L, operationId);
            Collection collection;
            boolean enabled;
            try {
                collection = (Collection) childrenMethod.invoke(this, childrenArgs);
                enabled = flag;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            iterate: {
                try {
                    Object[] iteratorArgs = com.jetbrains.codeWithMe.model.a.d();
                    Method iteratorMethod = com.jetbrains.codeWithMe.model.a.d(-3490654677668184319L, operationId);
                    Object iterator;
                    try {
                        // An element that is not a y fails a cast later, inside a pass. A
                        // collection that is not a Collection fails here.
                        iterator = (Iterator) iteratorMethod.invoke(collection, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    while (true) {
                        Object current = iterator;
                        Object[] hasNextArgs = com.jetbrains.codeWithMe.model.a.d();
                        Method hasNextMethod = com.jetbrains.codeWithMe.model.a.d(-3490714410987551609L, operationId);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(current, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object element = null;
                        int phase;
                        if (hasNext) {
                            Object source = iterator;
                            Object[] nextArgs = com.jetbrains.codeWithMe.model.a.d();
                            Method nextMethod = com.jetbrains.codeWithMe.model.a.d(-3490805037407305255L, operationId);
                            try {
                                element = nextMethod.invoke(source, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The phase value drives the inner loop. Phase 0 handles the element
                            // just read. Phase 1 starts the second pass with a fresh Iterator from
                            // the same collection.
                            phase = 0;
                        } else {
                            phase = 1;
                        }
                        while (true) {
                            boolean hasMore = false;
                            int step;
                            advance: {
                                if (phase == 0) {
                                    com.intellij.ide.W.y connection = (com.intellij.ide.W.y) element;
                                    detach: {
                                        try {
                                            Object[] detachArgs = com.jetbrains.codeWithMe.model.a.a(detachKeyHigh, detachKeyLow);
                                            Method detachMethod = com.jetbrains.codeWithMe.model.a.d(-3513393072365037027L,
                                                    operationId);
                                            try {
                                                detachMethod.invoke(connection, detachArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (Throwable e) {
                                            // Any failure from this per-element call is swallowed,
                                            // so one bad element does not stop the remaining
                                            // elements from being processed.
                                            break detach;
                                        }
                                        hasMore = enabled;
                                        if (operationId <= 0L) {
                                            step = 1;
                                            break advance;
                                        }
                                        if (hasMore) {
                                            step = 0;
                                            break advance;
                                        }
                                    }
                                    if (enabled) {
                                        phase = 1;
                                        continue;
                                    }
                                    // This unlabeled break leaves only the loop just above. The
                                    // outer loop then asks the same Iterator for its next element,
                                    // which is how the first pass advances.
                                    break;
                                }
                                Object[] restartArgs = com.jetbrains.codeWithMe.model.a.d();
                                Method restartMethod = com.jetbrains.codeWithMe.model.a.d(-3490654677668184319L, operationId);
                                try {
                                    element = (Iterator) restartMethod.invoke(collection, restartArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // For an id of zero or less, the fresh Iterator is put into
                                // element and handled as phase 0, without replacing iterator.
                                if (operationId <= 0L) {
                                    phase = 0;
                                    continue;
                                }
                                // For a positive id, the second pass continues with this fresh
                                // Iterator. Its first step (step 0) checks whether the Iterator
                                // has another element.
                                iterator = element;
                                step = 0;
                            }
                            while (true) {
                                // step 1 means the previous hasNext result is in hasMore. step 0
                                // means hasNext must be asked first, at the bottom of this loop.
                                if (step != 0) {
                                    if (hasMore) {
                                        Object source = iterator;
                                        Object[] nextArgs = com.jetbrains.codeWithMe.model.a.d();
                                        Method nextMethod = com.jetbrains.codeWithMe.model.a.d(-3490805037407305255L, operationId);
                                        Object next;
                                        try {
                                            next = nextMethod.invoke(source, nextArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        com.intellij.ide.W.y connection = (com.intellij.ide.W.y) next;
                                        Object[] closeArgs = com.jetbrains.codeWithMe.model.a.a(closeKey);
                                        Method closeMethod = com.jetbrains.codeWithMe.model.a.d(-3524093902544926726L, operationId);
                                        try {
                                            closeMethod.invoke(connection, closeArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] actionArgs = com.jetbrains.codeWithMe.model.a.d();
                                        Method actionMethod = com.jetbrains.codeWithMe.model.a.d(-3490438989199735005L, operationId);
                                        com.intellij.account.C.d action;
                                        try {
                                            action = (com.intellij.account.C.d) actionMethod.invoke(connection, actionArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Throwable failure;
                                        failed: {
                                            proceed: {
                                                Throwable error;
                                                wrapped: {
                                                    InvocationTargetException invocationError;
                                                    invocationFailed: {
                                                        Object result;
                                                        evaluate: {
                                                            check: {
                                                                known: {
                                                                    Throwable caught;
                                                                    try {
                                                                        if (enabled) {
                                                                            // With the flag true, this returns from inside the
                                                                            // guarded block. The finishing call after the loop
                                                                            // is skipped on this path.
                                                                            return;
                                                                        }
                                                                        try {
                                                                            result = action;
                                                                            if (operationId > 0L) {
                                                                                if (!enabled) {
                                                                                    // A null C.d skips the check and the removal, and
                                                                                    // iteration moves on to the next element.
                                                                                    if (result != null) {
                                                                                        break known;
                                                                                    }
                                                                                    break proceed;
                                                                                }
                                                                                break check;
                                                                            }
                                                                            break evaluate;
                                                                        } catch (Throwable inner) {
                                                                            caught = inner;
                                                                        }
                                                                    } catch (Throwable inner) {
                                                                        try {
                                                                            throw wrapException(inner);
                                                                        } catch (Throwable rethrown) {
                                                                            caught = rethrown;
                                                                        }
                                                                    }
                                                                    throw wrapException(caught);
                                                                }
                                                                result = action;
                                                            }
                                                            try {
                                                                Object[] checkArgs = com.jetbrains.codeWithMe.model.a.a(checkKey);
                                                                Method checkMethod = com.jetbrains.codeWithMe.model.a.d(-3485747800964465492L,
                                                                        operationId);
                                                                Object target = result;
                                                                try {
                                                                    result = checkMethod.invoke(target, checkArgs);
                                                                } catch (InvocationTargetException inner) {
                                                                    invocationError = inner;
                                                                    break invocationFailed;
                                                                }
                                                            } catch (Throwable inner) {
                                                                error = inner;
                                                                break wrapped;
                                                            }
                                                        }
                                                        try {
                                                            boolean accepted;
                                                            try {
                                                                if (false) {
                                                                    throw (InvocationTargetException) null;
                                                                }
                                                                accepted = (Boolean) result;
                                                            } catch (InvocationTargetException inner) {
                                                                invocationError = inner;
                                                                break invocationFailed;
                                                            }
                                                            // Only a false check leads to the call on this
                                                            // object. That call receives parentNode, two
                                                            // split-key ints and the current element.
                                                            if (!accepted) {
                                                                try {
                                                                    Object[] removeArgs = com.jetbrains.codeWithMe.model.a.a(parentNode,
                                                                            removeKeyHigh, removeKeyLow, connection);
                                                                    Method removeMethod = com.jetbrains.codeWithMe.model.a.d(-3686099480982853339L,
                                                                            operationId);
                                                                    try {
                                                                        removeMethod.invoke(this, removeArgs);
                                                                    } catch (InvocationTargetException inner) {
                                                                        throw inner.getTargetException();
                                                                    }
                                                                    if (!enabled) {
                                                                        // With the flag false, this break leaves the
                                                                        // second-pass loop after the call on this object
                                                                        // returns. The finishing call follows.
                                                                        break;
                                                                    }
                                                                } catch (Throwable inner) {
                                                                    failure = inner;
                                                                    break failed;
                                                                }
                                                            }
                                                            break proceed;
                                                        } catch (Throwable inner) {
                                                            error = inner;
                                                            break wrapped;
                                                        }
                                                    }
                                                    try {
                                                        throw invocationError.getTargetException();
                                                    } catch (Throwable inner) {
                                                        error = inner;
                                                    }
                                                }
                                                try {
                                                    throw wrapException(error);
                                                } catch (Throwable inner) {
                                                    failure = inner;
                                                    break failed;
                                                }
                                            }
                                            try {
                                                if (enabled) {
                                                    break;
                                                }
                                                step = 0;
                                                continue;
                                            } catch (Throwable inner) {
                                                failure = inner;
                                            }
                                        }
                                        throw wrapException(failure);
                                    }
                                    // The second pass is exhausted here, so control leaves through
                                    // the labeled break to the finishing call.
                                    break;
                                }
                                Object source = iterator;
                                Object[] hasMoreArgs = com.jetbrains.codeWithMe.model.a.d();
                                Method hasMoreMethod = com.jetbrains.codeWithMe.model.a.d(-3490714410987551609L, operationId);
                                try {
                                    hasMore = (Boolean) hasMoreMethod.invoke(source, hasMoreArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                step = 1;
                            }
                            break iterate;
                        }
                    }
                } catch (Throwable e) {
                    // The finishing call also runs on failure, like a finally block. If this call
                    // itself fails, its exception replaces the original one.
                    Object finishTarget = com.jetbrains.codeWithMe.model.a.c(-3683956807802513151L, operationId).get(this);
                    Object[] finishArgs = com.jetbrains.codeWithMe.model.a.a(finishKey);
                    Method finishMethod = com.jetbrains.codeWithMe.model.a.d(-3513733137530528571L, operationId);
                    try {
                        finishMethod.invoke(finishTarget, finishArgs);
                    } catch (InvocationTargetException inner) {
                        throw inner.getTargetException();
                    }
                    throw e;
                }
            }
            Object finishTarget = com.jetbrains.codeWithMe.model.a.c(-3683956807802513151L, operationId).get(this);
            Object[] finishArgs = com.jetbrains.codeWithMe.model.a.a(finishKey);
            Method finishMethod = com.jetbrains.codeWithMe.model.a.d(-3513733137530528571L, operationId);
            try {
                finishMethod.invoke(finishTarget, finishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void c(long delay, boolean isInitialRefresh) {
        try {
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            // The lambda captures isInitialRefresh, so doRefresh later runs on a pool thread with
            // that value. Any failure there stays on that thread.
            Object[] submitArgs = com.jetbrains.codeWithMe.model.a.a((Runnable) () -> doRefresh(isInitialRefresh));
            Method submitMethod = com.jetbrains.codeWithMe.model.a.d(-6565966565930117411L, delay);
            try {
                submitMethod.invoke(appExecutorService, submitArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void doRefresh(boolean isInitialRefresh) {
        // Runs on the executor thread. It first calls two methods on objects obtained from one
        // accessor target. Then either it makes an initial call and returns, or it collects items
        // with isRemoteItem as a filter and hands them on for a Boolean result. When that Boolean
        // is false, or with the ce.r() flag true when isInitialRefresh is false, a fallback call
        // runs. It ends with a call on the same target whose argument is another value read from
        // this object, and that call is also made before any failure is rethrown.
        try {
            // A fixed key replaces a caller-supplied one. Every accessor and Method lookup in this
            // method therefore uses the same key.
            long key = 122423152156215L;
            long sourceKey = key ^ 0x1e970e531fb9L;
            long scheduleKey = key ^ 0xeef9a5b8d1dL;
            int scheduleKeyHigh = (int) (scheduleKey >>> 32);
            int scheduleKeyLow = (int) (scheduleKey << 32 >>> 32);
            long initKey = key ^ 0x1ab3f2cd9968L;
            long collectKey = key ^ 0xab912611620L;
            long includeKey = key ^ 0x5525c17ab1c7L;
            int includeKeyHigh = (int) (includeKey >>> 32);
            int includeKeyLow = (int) (includeKey << 32 >>> 32);
            long fallbackKey = key ^ 0x1ff523c37441L;
            int fallbackKeyHigh = (int) (fallbackKey >>> 32);
            int fallbackKeyLow = (int) (fallbackKey << 32 >>> 32);
            long reconfigureKey = key ^ 0x35d06c52f5dL;
            boolean flag = ce.r();
            Object outerRef = com.jetbrains.codeWithMe.model.a.c(2032500029853026794L, key).get(this);
            Object[] sourceArgs = com.jetbrains.codeWithMe.model.a.a(sourceKey);
            Method sourceMethod = com.jetbrains.codeWithMe.model.a.d(2293018683797093895L, key);
            Object source;
            try {
                source = sourceMethod.invoke(outerRef, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] scheduleArgs = com.jetbrains.codeWithMe.model.a.a(scheduleKeyHigh, scheduleKeyLow);
            Method scheduleMethod = com.jetbrains.codeWithMe.model.a.d(2292921174323505081L, key);
            boolean enabled;
            try {
                scheduleMethod.invoke(source, scheduleArgs);
                enabled = flag;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ce outerInstance;
            Wx self;
            done: {
                Throwable failure;
                failed: {
                    boolean refreshed;
                    collected: {
                        initialized: {
                            IllegalArgumentException error;
                            try {
                                refreshed = isInitialRefresh;
                                // With the flag true, collection is skipped. isInitialRefresh
                                // itself becomes the result tested before the fallback call.
                                if (enabled) {
                                    break collected;
                                }
                                try {
                                    if (refreshed) {
                                        Object initTarget = com.jetbrains.codeWithMe.model.a.c(2032500029853026794L, key)
                                                .get(this);
                                        Object[] initArgs = com.jetbrains.codeWithMe.model.a.a(initKey);
                                        Method initMethod = com.jetbrains.codeWithMe.model.a.d(2302934884157308276L, key);
                                        try {
                                            initMethod.invoke(initTarget, initArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // With the flag false, an initial refresh ends here, right
                                        // after the call on the accessor target. It skips both the
                                        // fallback call and the final call.
                                        if (!enabled) {
                                            return;
                                        }
                                    }
                                    break initialized;
                                } catch (IllegalArgumentException e) {
                                    error = e;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw wrapException(e);
                                } catch (IllegalArgumentException wrapped) {
                                    error = wrapped;
                                }
                            }
                            throw wrapException(error);
                        }
                        try {
                            try {
                                outerInstance = (ce) com.jetbrains.codeWithMe.model.a.c(2032500029853026794L, key).get(this);
                                self = this;
                                if (enabled) {
                                    break done;
                                }
                                Object collectTarget = com.jetbrains.codeWithMe.model.a.c(2032500029853026794L, key).get(self);
                                // The leading false and the isRemoteItem method reference go to
                                // the collecting call. The predicate decides which C.d items are
                                // kept, as isRemoteItem's own rules describe.
                                Object[] collectArgs = com.jetbrains.codeWithMe.model.a.a(false, collectKey,
                                        (Predicate<com.intellij.account.C.d>) Wx::isRemoteItem);
                                Method collectMethod = com.jetbrains.codeWithMe.model.a.d(2298390517476938196L, key);
                                Object items;
                                try {
                                    items = collectMethod.invoke(collectTarget, collectArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] includeArgs = com.jetbrains.codeWithMe.model.a.a(items, includeKeyHigh, includeKeyLow);
                                Method includeMethod = com.jetbrains.codeWithMe.model.a.d(2300766692984490633L, key);
                                ce includeTarget = outerInstance;
                                Object included;
                                try {
                                    included = includeMethod.invoke(includeTarget, includeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] resultArgs = com.jetbrains.codeWithMe.model.a.d();
                                Method resultMethod = com.jetbrains.codeWithMe.model.a.d(2302753911030085757L, key);
                                try {
                                    // This Boolean replaces isInitialRefresh. A false value
                                    // triggers the fallback call below.
                                    refreshed = (Boolean) resultMethod.invoke(included, resultArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                throw wrapException(e);
                            }
                        } catch (Throwable e) {
                            failure = e;
                            break failed;
                        }
                    }
                    try {
                        try {
                            if (!refreshed) {
                                Object fallbackTarget = com.jetbrains.codeWithMe.model.a.c(2032500029853026794L, key).get(this);
                                Object[] fallbackArgs = com.jetbrains.codeWithMe.model.a.a(fallbackKeyHigh, fallbackKeyLow);
                                Method fallbackMethod = com.jetbrains.codeWithMe.model.a.d(2293036328169265208L, key);
                                try {
                                    fallbackMethod.invoke(fallbackTarget, fallbackArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } catch (IllegalArgumentException e) {
                            throw wrapException(e);
                        }
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                    outerInstance = (ce) com.jetbrains.codeWithMe.model.a.c(2032500029853026794L, key).get(this);
                    self = this;
                    break done;
                }
                // On failure, the same final call is made before the original Throwable is
                // rethrown. If that call also fails, its exception is the one that leaves.
                Object reconfigureTarget = com.jetbrains.codeWithMe.model.a.c(2032500029853026794L, key).get(this);
                Object[] reconfigureArgs = com.jetbrains.codeWithMe.model.a.a(reconfigureKey,
                        com.jetbrains.codeWithMe.model.a.c(2032115564614416779L, key).get(this));
                Method reconfigureMethod = com.jetbrains.codeWithMe.model.a.d(2292029917171095290L, key);
                try {
                    reconfigureMethod.invoke(reconfigureTarget, reconfigureArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The saved failure is rethrown unchanged. sneakyThrow in the outer catch then
                // passes it on.
                throw failure;
            }
            Object[] reconfigureArgs = com.jetbrains.codeWithMe.model.a.a(reconfigureKey,
                    com.jetbrains.codeWithMe.model.a.c(2032115564614416779L, key).get(self));
            Method reconfigureMethod = com.jetbrains.codeWithMe.model.a.d(2292029917171095290L, key);
            ce reconfigureTarget = outerInstance;
            try {
                reconfigureMethod.invoke(reconfigureTarget, reconfigureArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Filter used by doRefresh. With the ce.r() flag true, the result is whether the item is an m.
     * With the flag false, any non-m item, including null, is accepted. An m item is then accepted
     * only when a method on it, called with the derived key, returns true.
     */
    private static boolean isRemoteItem(com.intellij.account.C.d item) {
        try {
            long key = 140416457865019L;
            long remoteKey = key ^ 0x2cc6a5fa3a8fL;
            boolean flag = ce.r();
            IllegalArgumentException error;
            IllegalArgumentException rethrown;
            failed: {
                boolean result;
                try {
                    result = item instanceof m;
                    if (flag) {
                        return result;
                    }
                    if (!result) {
                        // With the flag false, anything that is not an m passes. Because
                        // instanceof is false for null, a null item also returns true.
                        result = true;
                        return result;
                    }
                } catch (IllegalArgumentException e) {
                    try {
                        throw wrapException(e);
                    } catch (IllegalArgumentException wrapped) {
                        error = wrapped;
                        break failed;
                    }
                }
                try {
                    try {
                        // This cast cannot fail, because control reaches it only after instanceof
                        // has confirmed the type.
                        m remote = (m) item;
                        Object[] remoteArgs = com.jetbrains.codeWithMe.model.a.a(remoteKey);
                        Method remoteMethod = com.jetbrains.codeWithMe.model.a.d(8571571247720793030L, key);
                        try {
                            result = (Boolean) remoteMethod.invoke(remote, remoteArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flag) {
                            return result;
                        }
                    } catch (IllegalArgumentException e) {
                        error = e;
                        break failed;
                    }
                    if (result) {
                        result = true;
                        return result;
                    }
                    // An m whose method returned false is rejected. A null Boolean would instead
                    // fail on unboxing above.
                    return false;
                } catch (IllegalArgumentException e) {
                    rethrown = e;
                    throw wrapException(rethrown);
                }
            }
            try {
                throw wrapException(error);
            } catch (IllegalArgumentException e) {
                rethrown = e;
            }
            throw wrapException(rethrown);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns its argument unchanged. Each `throw wrapException(e)` in this class therefore
     * rethrows the same exception object.
     */
    private static Throwable wrapException(Throwable throwable) {
        return throwable;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable, checked or not, is thrown as it
        // is. The RuntimeException return type lets callers write `throw sneakyThrow(x)`, which
        // satisfies Java's flow analysis, although the method never returns.
        throw (T) thrown;
    }
}
