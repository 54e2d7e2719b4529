/*
 * Builds per-host records for one owner object and answers queries, updates and cleanup for them,
 * with member reads and calls made through reflective handles chosen by a 64-bit key. The
 * constructor copies its arguments into fields, takes a target from a state value the owner
 * returns, and passes each item from a collection read from the owner, together with a value that
 * item reports, to a collection held by this object. Most query methods follow one route: a host
 * equal to that target is served from the shared state, and any other host is looked up in the
 * item collection. The update method creates a status through the state and, when it changed,
 * records an event, applies the entry, finishes and resets the state in that order. The scheduling
 * method may complete StartupUtil.isInitialStart before handing a background task to the
 * application executor; that task starts a queue, screens the current event and shows a result
 * through the owner.
 */
package com.intellij.ide.W.C;

import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

// Members are reached through reflective handles that are resolved from numeric keys,
// so member names must stay as they are.
public class Wo extends Wh implements com.intellij.ide.W.d.k {
  /**
   * Holds the name argument of the constructor; being final, it is fixed once construction
   * finishes.
   */
  @NlsSafe
  private final String y;
  /**
   * Holds the parent argument as given; nothing in this class reassigns it.
   */
  private final com.intellij.ide.W.o S;
  @NotNull
  private final com.intellij.ide.W.d.cD X;
  /**
   * Holds the scope argument as passed to the constructor.
   */
  private final com.intellij.ide.W.M d;
  /**
   * Set from the value the constructor gets by calling a method on the state that the owner
   * returns, so it reflects the owner's state at construction time, not later changes to it.
   */
  private final com.intellij.ide.W.o C;
  /**
   * Starts empty and maps o keys to WB items; as a HashMap it relies on equals and hashCode of o
   * and has no defined iteration order.
   */
  private final Map<com.intellij.ide.W.o, WB> z = new HashMap<>();
  /**
   * The owner passed as the first constructor argument, which is also handed to the superclass
   * constructor.
   */
  final cU this$0;

  /**
   * keyHigh and keyLow together form the key that picks every handle and argument array used in
   * the body, so callers must pass the pair that matches this class. After the fields are set, the
   * constructor walks a collection read from the owner and hands each item, preceded by a value
   * the item returns, to a call on a collection read from this.
   */
  Wo(cU owner, String name, com.intellij.ide.W.o parent, int keyHigh,
      @NotNull com.intellij.ide.W.d.@NlsContexts.DetailedDescription cD descriptor,
      @NlsContexts.DetailedDescription com.intellij.ide.W.M scope, int keyLow, String label) {
    // Only the label reaches the superclass; the name is kept separately in y.
    super(owner, label);
    // Packs the two ints into one long: keyHigh fills the upper 32 bits, and the << 32 >>> 32 pair
    // zero-extends keyLow so a negative low half cannot spill ones into the upper half. For
    // keyHigh = 1 and keyLow = -1 the result is 0x1_FFFF_FFFF, whereas ORing a plain (long) keyLow
    // would give -1 and lose the high part.
    long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
    // Each argument key is the base key XORed with its own constant, so one base key gives a
    // distinct value for every call site, and changing the base key changes them all together.
    long stateArgKey = key ^ 0x1575cd37f126L;
    long targetArgKey = key ^ 0x289565be6833L;
    long itemArgKey = key ^ 0x4f907c1e4d8eL;
    // Read once before the try; it decides below whether the do-while keeps going after the first
    // item has been added.
    boolean loop = ce.y();
    // Assigned before the try, so the owner field is set before any of the reflective steps below
    // run.
    this$0 = owner;
    try {
      y = name;
      S = parent;
      X = descriptor;
      d = scope;
      // The argument array built from stateArgKey and the Method returned for this constant and
      // key are then used to call a method on the owner, whose result is the state used next.
      Object[] stateArgs = com.jetbrains.codeWithMe.model.a.a(stateArgKey);
      Method stateMethod = com.jetbrains.codeWithMe.model.a.d(547846449333447075L, key);
      Object state;
      try {
        // Unwrapping InvocationTargetException rethrows whatever the invoked method threw, so the
        // outer catch and rethrow$ hand the caller the original exception instead of the
        // reflection wrapper; every invoke in this class repeats this try/catch shape.
        state = stateMethod.invoke(owner, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] targetArgs = com.jetbrains.codeWithMe.model.a.a(targetArgKey);
      Method targetMethod = com.jetbrains.codeWithMe.model.a.d(575348617030827055L, key);
      com.intellij.ide.W.o target;
      try {
        // The cast to o fails with ClassCastException if the call returns another type, and that
        // exception leaves through the outer catch unchanged.
        target = (com.intellij.ide.W.o) targetMethod.invoke(state, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      C = target;
      // Read from the owner rather than from this, so the items come from whatever the owner holds
      // when this constructor runs.
      Object sessions = com.jetbrains.codeWithMe.model.a.c(545143645088707860L, key).get(owner);
      Object[] iteratorArgs = com.jetbrains.codeWithMe.model.a.d();
      Method iteratorMethod = com.jetbrains.codeWithMe.model.a.d(510796544373763603L, key);
      Iterator iterator;
      try {
        // The collection's iterator is obtained through a no-argument call; a result that is not
        // an Iterator fails the cast here.
        iterator = (Iterator) iteratorMethod.invoke(sessions, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each pass first asks hasNext, and the return when it is false is the normal exit from the
      // constructor. The while (loop) test is reached only after an item has been handed over, so
      // with loop false the body runs once and at most one item is added.
      do {
        Object[] hasNextArgs = com.jetbrains.codeWithMe.model.a.d();
        Method hasNextMethod = com.jetbrains.codeWithMe.model.a.d(509762302361586714L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          // All fields, including C, were assigned before the loop, so returning from inside it
          // leaves a fully set instance.
          return;
        }
        Object[] nextArgs = com.jetbrains.codeWithMe.model.a.d();
        Method nextMethod = com.jetbrains.codeWithMe.model.a.d(509853370259097924L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each element must be a WB; any other type fails here with ClassCastException and aborts
        // construction.
        WB item = (WB) next;
        // The target collection is read from this again on every pass rather than cached before
        // the loop.
        Object items = com.jetbrains.codeWithMe.model.a.c(549894344073011084L, key).get(this);
        Object[] itemArgs = com.jetbrains.codeWithMe.model.a.a(itemArgKey);
        Method itemOwnerMethod = com.jetbrains.codeWithMe.model.a.d(544537941025857382L, key);
        Object itemOwner;
        try {
          // The item is asked for its own value with the same argument key on every pass, so only
          // the item differs between calls.
          itemOwner = itemOwnerMethod.invoke(item, itemArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The item's value comes first and the item second in the argument array for the call on
        // the collection.
        Object[] putArgs = com.jetbrains.codeWithMe.model.a.a(itemOwner, item);
        Method putMethod = com.jetbrains.codeWithMe.model.a.d(566928516616805001L, key);
        try {
          putMethod.invoke(items, putArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (loop);
    } catch (Throwable thrown) {
      // Any Throwable from the steps above, checked ones included, leaves through rethrow$
      // unchanged, so a failing constructor throws exactly what the failing call threw.
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns the value read from this through the first handle, computing another only when needed.
   * With ce.r() true the stored value is returned as it is, even null; with it false a non-null
   * stored value is returned and a null one triggers a call on this whose result is returned.
   * Nothing here writes that result back, so each null read repeats the call.
   */
  @Override
  public com.intellij.ide.W.o c_6(int keyHigh, int keyLow) {
    try {
      // Same packing as in the constructor: keyHigh in the upper half, keyLow zero-extended in the
      // lower half.
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long fallbackArgKey = key ^ 0x2b419dd72b37L;
      boolean flag = ce.r();
      // The stored value is cast to o on reading; a value of another type fails here before any
      // flag test.
      com.intellij.ide.W.o target = (com.intellij.ide.W.o) com.jetbrains.codeWithMe.model.a.c(-5692998548501248465L,
          key).get(this);
      boolean skip = flag;
      com.intellij.ide.W.o result;
      try {
        result = target;
        if (skip) {
          return result;
        }
        if (result != null) {
          return target;
        }
      } catch (IllegalArgumentException e) {
        // a returns its argument, so this throws the same IllegalArgumentException object again.
        throw a(e);
      }
      Object[] fallbackArgs = com.jetbrains.codeWithMe.model.a.a(fallbackArgKey);
      Method fallbackMethod = com.jetbrains.codeWithMe.model.a.d(-5694104949450406269L, key);
      try {
        // The replacement comes from a method on this itself, called with the arguments built from
        // fallbackArgKey.
        result = (com.intellij.ide.W.o) fallbackMethod.invoke(this, fallbackArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  @NotNull
  public com.intellij.ide.W.d.cD c(int keyHigh, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      try {
        com.intellij.ide.W.d.cD description = (com.intellij.ide.W.d.cD) com.jetbrains.codeWithMe.model.a.c(-4981855767961310680L,
            key).get(this);
        return description;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Same kind of read as the method above, but the key arrives as one long instead of two int
   * halves, so no packing step is needed.
   */
  @Override
  public com.intellij.ide.W.o W(long key) {
    try {
      return (com.intellij.ide.W.o) com.jetbrains.codeWithMe.model.a.c(-7220981062680091114L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Reads a value from this, calls a no-argument method on it, and passes that method's result to
   * a second method invoked with a null receiver. The result of that second call is returned as a
   * raw Collection.
   */
  @Override
  public Collection c(long key) {
    try {
      Object items = com.jetbrains.codeWithMe.model.a.c(-342130438560406675L, key).get(this);
      Object[] valuesArgs = com.jetbrains.codeWithMe.model.a.d();
      Method valuesMethod = com.jetbrains.codeWithMe.model.a.d(-341050964489858852L, key);
      Object values;
      try {
        // The no-argument call on the value read from this yields the object handed on to the
        // second call below.
        values = valuesMethod.invoke(items, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = com.jetbrains.codeWithMe.model.a.a(values);
      Method wrapMethod = com.jetbrains.codeWithMe.model.a.d(-340962196119362834L, key);
      try {
        // A null receiver in Method.invoke is how a static method is called, so the returned
        // collection comes from a static method rather than from any object of this class.
        return (Collection) wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns a P for host, or null. With ce.y() false host itself is used as the item; with it true
   * host is compared with the target from a call on this, an equal host gets the P produced by the
   * shared state, and any other host is looked up in the item collection. A found item supplies a
   * type and a Boolean check, and the P is built from host, that type, true and the check; a
   * missing item gives null.
   */
  @Override
  public com.intellij.ide.W.P c_7(long key, com.intellij.ide.W.o host) {
    try {
      long targetArgKey = key ^ 0x5fabfd1af22aL;
      long ownSnapshotArgKey = key ^ 0x4cd933c09f62L;
      long typeArgKey = key ^ 0x1a92058a1ebbL;
      long stateArgKey = key ^ 0xe39323a16f5L;
      // Each of these derived keys feeds a different call below; only checkKey and snapshotKey are
      // used as numbers rather than as array keys.
      long checkKey = key ^ 0x344ccb82d996L;
      int checkHigh = (int) (checkKey >>> 32);
      // Splits checkKey back into two ints, the reverse of the packing used elsewhere: for
      // checkKey = 0x0000_1234_89AB_CDEF, checkHigh is 0x1234 and checkLow is the int 0x89AB_CDEF,
      // which is negative, and packing them again gives the same long.
      int checkLow = (int) (checkKey << 32 >>> 32);
      long snapshotKey = key ^ 0x22ae722b2e11L;
      boolean flag = ce.y();
      Object found;
      resolved: {
        lookup: {
          IllegalArgumentException error;
          try {
            // found starts as host, so with flag false the jump to resolved skips both the target
            // test and the lookup, and the WB cast below applies to host itself.
            found = host;
            if (!flag) {
              break resolved;
            }
            Object[] targetArgs = com.jetbrains.codeWithMe.model.a.a(targetArgKey);
            Method targetMethod = com.jetbrains.codeWithMe.model.a.d(7631082790829350814L, key);
            com.intellij.ide.W.o target;
            try {
              target = (com.intellij.ide.W.o) targetMethod.invoke(this, targetArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // equals is called on host, so with flag true a null host fails here with
            // NullPointerException; an equal host goes on to the state branch and any other host
            // breaks to the item lookup.
            if (!found.equals(target)) {
              break lookup;
            }
          } catch (IllegalArgumentException e) {
            try {
              // a returns e itself, so catching and rethrowing here passes on the same
              // IllegalArgumentException unchanged.
              throw a(e);
            } catch (IllegalArgumentException ex) {
              error = ex;
              throw a(error);
            }
          }
          try {
            // The state is read from this, and the P it returns is handed back as is, without
            // consulting any item.
            Object state = com.jetbrains.codeWithMe.model.a.c(7630311981583603498L, key).get(this);
            Object[] snapshotArgs = com.jetbrains.codeWithMe.model.a.a(ownSnapshotArgKey);
            Method snapshotMethod = com.jetbrains.codeWithMe.model.a.d(7628551163663468519L, key);
            try {
              return (com.intellij.ide.W.P) snapshotMethod.invoke(state, snapshotArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            error = e;
          }
          throw a(error);
        }
        // host is the single argument of the lookup call on the collection read from this; a null
        // result from it ends the method with null below.
        Object items = com.jetbrains.codeWithMe.model.a.c(7630721004083392968L, key).get(this);
        Object[] getArgs = com.jetbrains.codeWithMe.model.a.a(host);
        Method getMethod = com.jetbrains.codeWithMe.model.a.d(7611842042954834335L, key);
        try {
          found = (Object) getMethod.invoke(items, getArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      WB item = (WB) found;
      try {
        // A null item skips every remaining call and returns null, so callers must expect null for
        // hosts without an item.
        if (item != null) {
          Object[] typeArgs = com.jetbrains.codeWithMe.model.a.a(typeArgKey);
          Method typeMethod = com.jetbrains.codeWithMe.model.a.d(7628733145801392207L, key);
          com.intellij.ide.W.y type;
          try {
            // The item's type becomes the third argument of the P built below.
            type = (com.intellij.ide.W.y) typeMethod.invoke(item, typeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] stateArgs = com.jetbrains.codeWithMe.model.a.a(stateArgKey);
          Method stateMethod = com.jetbrains.codeWithMe.model.a.d(7631329133614872071L, key);
          Object state;
          try {
            // The state is taken from the item, not from this, so the check reflects that item's
            // own state.
            state = stateMethod.invoke(item, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] checkArgs = com.jetbrains.codeWithMe.model.a.a(checkHigh, checkLow);
          Method checkMethod = com.jetbrains.codeWithMe.model.a.d(7631143026887459457L, key);
          boolean checked;
          try {
            // The check receives the split halves of checkKey as two int arguments, and its
            // Boolean becomes the last argument of P.
            checked = (Boolean) checkMethod.invoke(state, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // On this path the fourth argument of P is always true and snapshotKey is passed first.
          return new com.intellij.ide.W.P(snapshotKey, host, type, true, checked);
        }
        return null;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns the Boolean an item reports for host. The item is found through a lookup on the
   * collection read from this. With key >= 0 and ce.r() false, a missing item gives false;
   * otherwise the value call is made on the item even when it is null, and its Boolean is
   * returned. The skip and non-skip branches at the end both return that same value.
   */
  @Override
  public boolean c_8(com.intellij.ide.W.o host, long key) {
    try {
      long valueArgKey = key ^ 0x330161b555b6L;
      boolean flag = ce.r();
      Object items = com.jetbrains.codeWithMe.model.a.c(-8997161671844013298L, key).get(this);
      Object[] getArgs = com.jetbrains.codeWithMe.model.a.a(host);
      Method getMethod = com.jetbrains.codeWithMe.model.a.d(-8978806083618469031L, key);
      Object found;
      try {
        // host is the only argument, and the result is cast to WB, so a value of another type
        // fails before any branch.
        found = getMethod.invoke(items, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      WB item = (WB) found;
      boolean skip = flag;
      InvocationTargetException invocationError;
      IllegalArgumentException argumentError;
      failed: {
        Object value;
        boolean result;
        evaluate: {
          try {
            value = item;
            // A negative key skips the null test and goes straight to the value call.
            if (key < 0L) {
              break evaluate;
            }
            if (!skip) {
              // The null test runs only when skip is false; with skip true control reaches the
              // value call with a possibly null item.
              if (value == null) {
                result = false;
                return result;
              }
              value = item;
            }
          } catch (IllegalArgumentException e) {
            throw a(e);
          }
          try {
            Object[] valueArgs = com.jetbrains.codeWithMe.model.a.a(valueArgKey);
            Method valueMethod = com.jetbrains.codeWithMe.model.a.d(-8997696814046624836L, key);
            Object receiver = value;
            try {
              // A failure of the value call is kept in invocationError and its cause is thrown
              // after the labeled blocks, instead of being unwrapped in place.
              value = valueMethod.invoke(receiver, valueArgs);
            } catch (InvocationTargetException e) {
              invocationError = e;
              break failed;
            }
          } catch (IllegalArgumentException e) {
            argumentError = e;
            throw a(argumentError);
          }
        }
        try {
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            // Unboxing a null result from the value call throws NullPointerException here, which
            // leaves through rethrow$.
            result = (Boolean) value;
          } catch (InvocationTargetException e) {
            invocationError = e;
            break failed;
          }
          if (skip) {
            return result;
          }
          // With skip false, a false result returns false and a true result returns true, so the
          // answer is always the value call's own result.
          if (!result) {
            result = false;
            return result;
          }
          return true;
        } catch (IllegalArgumentException e) {
          argumentError = e;
          throw a(argumentError);
        }
      }
      try {
        // The cause of a failed value call is thrown here; the catch below only sees it when it is
        // an IllegalArgumentException and then throws it again unchanged.
        throw invocationError.getTargetException();
      } catch (IllegalArgumentException e) {
        argumentError = e;
      }
      throw a(argumentError);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns the records for host as a collection. The node is found like the item in c_7: host
   * itself when ce.y() is false, the node held by the shared state when host equals the target,
   * and otherwise the collection lookup. For key <= 0 the node itself is cast to Collection. For
   * key > 0 with ce.y() true, a null node gives the list from a static no-argument call instead of
   * failing; any other node supplies the collection through the records call.
   */
  @Override
  @NotNull
  public Collection c_9(com.intellij.ide.W.o host, long key) {
    try {
      long targetArgKey = key ^ 0xb14d230737dL;
      long recordsArgKey = key ^ 0x4021d58d374fL;
      boolean flag = ce.y();
      WN node;
      resolved: {
        Object found;
        fromItems: {
          lookup: {
            IllegalArgumentException error;
            try {
              found = host;
              // With flag false, host itself becomes the node, skipping both the target test and
              // the lookup.
              if (!flag) {
                break fromItems;
              }
              Object[] targetArgs = com.jetbrains.codeWithMe.model.a.a(targetArgKey);
              Method targetMethod = com.jetbrains.codeWithMe.model.a.d(-1679743830157402423L, key);
              com.intellij.ide.W.o target;
              try {
                target = (com.intellij.ide.W.o) targetMethod.invoke(this, targetArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              // As in c_7, equals runs on host, so a null host fails here when flag is true.
              if (!found.equals(target)) {
                break lookup;
              }
            } catch (IllegalArgumentException e) {
              try {
                throw a(e);
              } catch (IllegalArgumentException ex) {
                error = ex;
                throw a(error);
              }
            }
            try {
              Object state = com.jetbrains.codeWithMe.model.a.c(-1678992812129380739L, key).get(this);
              // The node is read from the state object that was read from this, so an equal host
              // always gets the state's current node.
              node = (WN) com.jetbrains.codeWithMe.model.a.c(-1687354746062844443L, key).get(state);
              break resolved;
            } catch (IllegalArgumentException e) {
              error = e;
            }
            throw a(error);
          }
          Object items = com.jetbrains.codeWithMe.model.a.c(-1679120360191414113L, key).get(this);
          Object[] getArgs = com.jetbrains.codeWithMe.model.a.a(host);
          Method getMethod = com.jetbrains.codeWithMe.model.a.d(-1660167186320301880L, key);
          try {
            // A host without an entry yields null, which the null handling below turns into an
            // empty result when key > 0 and flag is true.
            found = (Object) getMethod.invoke(items, getArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        node = (WN) found;
      }
      WN current = node;
      Collection collection;
      done: {
        Object value;
        InvocationTargetException invocationError;
        cast: {
          query: {
            try {
              value = current;
              // A non-positive key casts the node itself to Collection, so no records call is made
              // on that path.
              if (key <= 0L) {
                break cast;
              }
              if (!flag) {
                break query;
              }
              // A non-null node goes to the records call; a null node falls through to the static
              // call below.
              if (value != null) {
                value = current;
                break query;
              }
            } catch (IllegalArgumentException e) {
              throw a(e);
            }
            Object[] emptyArgs = com.jetbrains.codeWithMe.model.a.d();
            Method emptyMethod = com.jetbrains.codeWithMe.model.a.d(-1669797927556465660L, key);
            try {
              // Invoking with a null receiver calls a static method, whose List becomes the result
              // for a missing node.
              collection = (List) emptyMethod.invoke(null, emptyArgs);
              break done;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] recordsArgs = com.jetbrains.codeWithMe.model.a.a(recordsArgKey);
          Method recordsMethod = com.jetbrains.codeWithMe.model.a.d(-1686214161627869452L, key);
          Object receiver = value;
          try {
            // The records call runs on the node with the arguments from recordsArgKey; its cause
            // is rethrown unwrapped on failure.
            value = recordsMethod.invoke(receiver, recordsArgs);
          } catch (InvocationTargetException e) {
            invocationError = e;
            throw invocationError.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          // The records result must be a Collection; any other type fails with ClassCastException.
          collection = (Collection) value;
          break done;
        } catch (InvocationTargetException e) {
          invocationError = e;
        }
        throw invocationError.getTargetException();
      }
      return collection;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Applies entry to host and returns the P that a final call on this produces for host. The node
   * comes from the shared state when host equals the target, otherwise from the item collection.
   * Unless a guard sends control to the fallback, a status is created through the state from the
   * WB item or from a value the node supplies; when that status reports a change, entry's event
   * may be recorded in the state's history, then the entry is applied to the node, the state is
   * finished and the state is reset, in that order.
   */
  @Override
  public com.intellij.ide.W.P c(com.intellij.ide.W.o host, int keyHigh, int keyLow, com.intellij.ide.W.y entry) {
    try {
      // Besides forming the key, keyHigh and keyLow are tested by sign below, so a pair chosen for
      // its key value also picks the branches; for example keyHigh = 5 with a null node goes
      // straight to the fallback.
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long targetArgKey = key ^ 0x20b12136526L;
      long checkArgKey = key ^ 0x3df14955efa0L;
      long hostKey = key ^ 0x5ae21414b42cL;
      int hostHigh = (int) (hostKey >>> 32);
      // hostKey is split into halves the same way as in c_7; both the acceptance check and the
      // history record below pass these halves to a call on host.
      int hostLow = (int) (hostKey << 32 >>> 32);
      long buildKey = key ^ 0x49ecd2ee575cL;
      int buildHigh = (int) (buildKey >>> 32);
      // The build halves are passed to the sync call along with the build time.
      int buildLow = (int) (buildKey << 32 >>> 32);
      long resetArgKey = key ^ 0x29507c6f80e6L;
      long createKey = key ^ 0x4a3c567ead64L;
      int createHigh = (int) (createKey >>> 32);
      // The create halves are used only when the status is created from a WB item.
      int createLow = (int) (createKey << 32 >>> 32);
      long nodeArgKey = key ^ 0x5876fbb45d8L;
      long createArgKey = key ^ 0x48485944d87cL;
      long statusArgKey = key ^ 0x7930eda3a58bL;
      long recordArgKey = key ^ 0x3c1d9321b6bdL;
      long entryArgKey = key ^ 0x28d003606a5L;
      long finishArgKey = key ^ 0x69da092af71eL;
      long resultArgKey = key ^ 0x5da0ef09970cL;
      boolean flag = ce.y();
      Object[] targetArgs = com.jetbrains.codeWithMe.model.a.a(targetArgKey);
      Method targetMethod = com.jetbrains.codeWithMe.model.a.d(-77879520556529518L, key);
      com.intellij.ide.W.o target;
      try {
        // The target comes from a call on this each time, so a change in the object behind that
        // call changes which hosts use the shared state.
        target = (com.intellij.ide.W.o) targetMethod.invoke(this, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // equals runs on host before any null test, so a null host fails here with
      // NullPointerException.
      boolean isTarget = host.equals(target);
      boolean active = flag;
      WN node;
      resolved: {
        try {
          if (isTarget) {
            // For the target host, the node is the one held by the state read from this, not an
            // entry of the item collection.
            Object state = com.jetbrains.codeWithMe.model.a.c(-78797664258686938L, key).get(this);
            node = (WN) com.jetbrains.codeWithMe.model.a.c(-86053468020024386L, key).get(state);
            break resolved;
          }
        } catch (IllegalArgumentException e) {
          throw a(e);
        }
        Object items = com.jetbrains.codeWithMe.model.a.c(-78362253781817660L, key).get(this);
        Object[] getArgs = com.jetbrains.codeWithMe.model.a.a(host);
        Method getMethod = com.jetbrains.codeWithMe.model.a.d(-94875060116031853L, key);
        Object found;
        try {
          found = getMethod.invoke(items, getArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The lookup result is cast to WN, so a value of another type fails here.
        node = (WN) found;
      }
      WN current = node;
      Object receiver;
      InvocationTargetException invocationError;
      result: {
        query: {
          fallback: {
            boolean useItem;
            create: {
              IllegalArgumentException buildError;
              IllegalArgumentException finalError;
              buildFailed: {
                IllegalArgumentException recordError;
                recordFailed: {
                  IllegalArgumentException hostError;
                  hostFailed: {
                    IllegalArgumentException targetError;
                    targetFailed: {
                      IllegalArgumentException stateError;
                      stateFailed: {
                        IllegalArgumentException checkError;
                        checkFailed: {
                          IllegalArgumentException branchError;
                          branchFailed: {
                            IllegalArgumentException guardError;
                            guardFailed: {
                              try {
                                // A missing node short-cuts to the fallback only when keyHigh >=
                                // 0; with a negative keyHigh the method goes on with a null node.
                                if (keyHigh >= 0 && current == null) {
                                  break fallback;
                                }
                                useItem = entry instanceof W7;
                                // The test reduces to keyLow >= 0 || !active, since keyLow > 0
                                // already implies keyLow >= 0. Only a negative keyLow with ce.y()
                                // true reaches the extra checks below; for example keyLow = -3
                                // with active true checks the state first, while keyLow = 0
                                // creates the status at once with useItem set from entry
                                // instanceof W7.
                                if (keyLow > 0 || !active || keyLow >= 0) {
                                  break create;
                                }
                              } catch (IllegalArgumentException e) {
                                try {
                                  throw a(e);
                                } catch (IllegalArgumentException ex) {
                                  guardError = ex;
                                  break guardFailed;
                                }
                              }
                              IllegalArgumentException resetError;
                              entryCheck: {
                                try {
                                  try {
                                    // An entry that is not a W7 skips the checks and decides
                                    // useItem from the node's own type instead.
                                    if (!useItem) {
                                      break entryCheck;
                                    }
                                  } catch (IllegalArgumentException e) {
                                    guardError = e;
                                    break guardFailed;
                                  }
                                  receiver = this;
                                  if (!active) {
                                    break query;
                                  }
                                } catch (IllegalArgumentException e) {
                                  branchError = e;
                                  break branchFailed;
                                }
                                boolean matched;
                                build: {
                                  try {
                                    try {
                                      Object state = com.jetbrains.codeWithMe.model.a.c(-78797664258686938L,
                                          key).get(receiver);
                                      Object[] checkArgs = com.jetbrains.codeWithMe.model.a.a(checkArgKey);
                                      Method checkMethod = com.jetbrains.codeWithMe.model.a.d(-105541370498061982L,
                                          key);
                                      boolean checked;
                                      try {
                                        // A false answer from the state's check sends control to
                                        // the fallback, so no status is created.
                                        checked = (Boolean) checkMethod.invoke(state, checkArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      if (!checked) {
                                        break fallback;
                                      }
                                    } catch (IllegalArgumentException e) {
                                      checkError = e;
                                      break checkFailed;
                                    }
                                    matched = isTarget;
                                    // With keyHigh <= 0 the host acceptance and sync steps are
                                    // skipped, and matched stays equal to isTarget for the test
                                    // after the build block.
                                    if (keyHigh <= 0 || !active) {
                                      break build;
                                    }
                                  } catch (IllegalArgumentException e) {
                                    stateError = e;
                                    break stateFailed;
                                  }
                                  hostCheck: {
                                    try {
                                      try {
                                        // For the target host the acceptance check is skipped and
                                        // control goes straight to the sync step.
                                        if (matched) {
                                          break hostCheck;
                                        }
                                      } catch (IllegalArgumentException e) {
                                        targetError = e;
                                        break targetFailed;
                                      }
                                      receiver = this;
                                      if (!active) {
                                        break query;
                                      }
                                    } catch (IllegalArgumentException e) {
                                      hostError = e;
                                      break hostFailed;
                                    }
                                    try {
                                      try {
                                        Object state = com.jetbrains.codeWithMe.model.a.c(-78797664258686938L,
                                            key).get(receiver);
                                        Object[] hostArgs = com.jetbrains.codeWithMe.model.a.a(hostHigh,
                                            hostLow);
                                        Method hostMethod = com.jetbrains.codeWithMe.model.a.d(-104281818837434470L,
                                            key);
                                        Object hostValue;
                                        try {
                                          // The host is asked for a value with the split host key,
                                          // and the state decides whether to accept that value; a
                                          // refusal sends control to the fallback.
                                          hostValue = hostMethod.invoke(host, hostArgs);
                                        } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                        }
                                        Object[] acceptArgs = com.jetbrains.codeWithMe.model.a.a(hostValue);
                                        Method acceptMethod = com.jetbrains.codeWithMe.model.a.d(-89578585943594050L,
                                            key);
                                        boolean accepted;
                                        try {
                                          accepted = (Boolean) acceptMethod.invoke(state, acceptArgs);
                                        } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                        }
                                        if (!accepted) {
                                          break fallback;
                                        }
                                      } catch (IllegalArgumentException e) {
                                        recordError = e;
                                        break recordFailed;
                                      }
                                    } catch (IllegalArgumentException e) {
                                      buildError = e;
                                      break buildFailed;
                                    }
                                  }
                                  try {
                                    try {
                                      receiver = this;
                                      if (keyLow > 0) {
                                        break result;
                                      }
                                      if (!active) {
                                        break query;
                                      }
                                    } catch (IllegalArgumentException e) {
                                      buildError = e;
                                      break buildFailed;
                                    }
                                    Object state = com.jetbrains.codeWithMe.model.a.c(-78797664258686938L,
                                        key).get(receiver);
                                    // The sync call receives the node, the application's build
                                    // time as a Date built from ApplicationInfoImpl's shadow
                                    // instance through toInstant and epoch milliseconds, and the
                                    // build key halves; its Boolean replaces matched.
                                    Object[] syncArgs = com.jetbrains.codeWithMe.model.a.a(current,
                                        new Date(ApplicationInfoImpl.getShadowInstance()
                                            .getBuildTime().toInstant()
                                            .toEpochMilli()), buildHigh, buildLow);
                                    Method syncMethod = com.jetbrains.codeWithMe.model.a.d(-87940835547250896L,
                                        key);
                                    try {
                                      matched = (Boolean) syncMethod.invoke(state, syncArgs);
                                    } catch (InvocationTargetException e) {
                                      throw e.getTargetException();
                                    }
                                  } catch (IllegalArgumentException e) {
                                    finalError = e;
                                    throw a(finalError);
                                  }
                                }
                                try {
                                  // A node that did not match goes to the fallback; a matching one
                                  // causes a reset of the state, and with ce.y() true control then
                                  // also goes to the fallback, so no status is created on that
                                  // path.
                                  if (!matched) {
                                    break fallback;
                                  }
                                  Object state = com.jetbrains.codeWithMe.model.a.c(-78797664258686938L,
                                      key).get(this);
                                  Object[] resetArgs = com.jetbrains.codeWithMe.model.a.a(resetArgKey);
                                  Method resetMethod = com.jetbrains.codeWithMe.model.a.d(-78313815252243184L,
                                      key);
                                  try {
                                    resetMethod.invoke(state, resetArgs);
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  if (active) {
                                    break fallback;
                                  }
                                } catch (IllegalArgumentException e) {
                                  try {
                                    throw a(e);
                                  } catch (IllegalArgumentException ex) {
                                    resetError = ex;
                                    throw a(resetError);
                                  }
                                }
                              }
                              try {
                                // instanceof is false for null, so a null node leads to the
                                // node-value route below rather than the WB route.
                                useItem = current instanceof WB;
                                break create;
                              } catch (IllegalArgumentException e) {
                                resetError = e;
                              }
                              throw a(resetError);
                            }
                            // These blocks only rethrow a saved IllegalArgumentException
                            // unchanged; each label collects the exception from one step and hands
                            // it on until it leaves the method through the outer catch.
                            try {
                              throw a(guardError);
                            } catch (IllegalArgumentException e) {
                              branchError = e;
                            }
                          }
                          try {
                            throw a(branchError);
                          } catch (IllegalArgumentException e) {
                            checkError = e;
                          }
                        }
                        try {
                          throw a(checkError);
                        } catch (IllegalArgumentException e) {
                          stateError = e;
                        }
                      }
                      try {
                        throw a(stateError);
                      } catch (IllegalArgumentException e) {
                        targetError = e;
                      }
                    }
                    try {
                      throw a(targetError);
                    } catch (IllegalArgumentException e) {
                      hostError = e;
                    }
                  }
                  try {
                    throw a(hostError);
                  } catch (IllegalArgumentException e) {
                    recordError = e;
                  }
                }
                try {
                  throw a(recordError);
                } catch (IllegalArgumentException e) {
                  buildError = e;
                }
              }
              try {
                throw a(buildError);
              } catch (IllegalArgumentException e) {
                finalError = e;
              }
              throw a(finalError);
            }
            Ws status;
            created: {
              try {
                // When useItem holds, current is cast to WB and passed with entry, the create
                // halves and a trailing null to the state, whose result is the status.
                if (useItem) {
                  Object state = com.jetbrains.codeWithMe.model.a.c(-78797664258686938L, key).get(this);
                  Object[] createArgs = com.jetbrains.codeWithMe.model.a.a((WB) current, entry, createHigh, createLow, null);
                  Method createMethod = com.jetbrains.codeWithMe.model.a.d(-78178267534241526L, key);
                  try {
                    status = (Ws) createMethod.invoke(state, createArgs);
                    break created;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              } catch (IllegalArgumentException e) {
                throw a(e);
              }
              Object state = com.jetbrains.codeWithMe.model.a.c(-78797664258686938L, key).get(this);
              Object[] nodeArgs = com.jetbrains.codeWithMe.model.a.a(nodeArgKey);
              Method nodeMethod = com.jetbrains.codeWithMe.model.a.d(-83574730736807353L, key);
              Object nodeValue;
              try {
                // On the node route, the node supplies a value through a call with nodeArgKey, and
                // the state builds the status from that value, entry and createArgKey.
                nodeValue = nodeMethod.invoke(current, nodeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] fromNodeArgs = com.jetbrains.codeWithMe.model.a.a(nodeValue, entry, createArgKey);
              Method fromNodeMethod = com.jetbrains.codeWithMe.model.a.d(-89239201211004315L, key);
              try {
                status = (Ws) fromNodeMethod.invoke(state, fromNodeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Ws currentStatus = status;
            Object[] statusArgs = com.jetbrains.codeWithMe.model.a.a(statusArgKey);
            Method statusMethod = com.jetbrains.codeWithMe.model.a.d(-89763934306934541L, key);
            boolean changed;
            try {
              // The status is asked whether it changed; false skips the event, history, update,
              // finish and reset steps and goes straight to the result call.
              changed = (Boolean) statusMethod.invoke(currentStatus, statusArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (changed) {
              Object[] eventArgs = com.jetbrains.codeWithMe.model.a.d();
              Method eventMethod = com.jetbrains.codeWithMe.model.a.d(-118769694662936842L, key);
              com.intellij.account.C.d event;
              try {
                // The event is taken from entry before any branch, so it is available to the
                // history record below.
                event = (com.intellij.account.C.d) eventMethod.invoke(entry, eventArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The nested labels update, finish and reset run their steps in that order, so
              // breaking to update runs all three, breaking to finish runs the finish and the
              // reset, and breaking to reset runs only the reset.
              reset: {
                finish: {
                  update: {
                    IllegalArgumentException saveError;
                    IllegalArgumentException lastError;
                    saveFailed: {
                      IllegalArgumentException conditionError;
                      conditionFailed: {
                        try {
                          boolean proceed = active;
                          // With keyHigh >= 0 and ce.y() false only the reset runs; with keyHigh
                          // >= 0 and ce.y() true, a host other than the target skips the history
                          // record. For example keyHigh = 2, active true, isTarget false breaks to
                          // update, so update, finish and reset all run.
                          if (keyHigh >= 0) {
                            if (!proceed) {
                              break reset;
                            }
                            proceed = isTarget;
                          }
                          if (!proceed) {
                            break update;
                          }
                        } catch (IllegalArgumentException e) {
                          try {
                            throw a(e);
                          } catch (IllegalArgumentException ex) {
                            conditionError = ex;
                            break conditionFailed;
                          }
                        }
                        try {
                          try {
                            // A positive keyLow skips both the history record and the update,
                            // leaving only finish and reset.
                            if (keyLow > 0) {
                              break finish;
                            }
                            // The status is compared by identity with a static value read through
                            // a handle with a null receiver; any other status goes to update
                            // without a history record.
                            if (currentStatus != (Ws) com.jetbrains.codeWithMe.model.a.c(-82136525571086012L,
                                key).get(null)) {
                              break update;
                            }
                          } catch (IllegalArgumentException e) {
                            conditionError = e;
                            break conditionFailed;
                          }
                          if (keyLow > 0) {
                            break finish;
                          }
                          // A null event skips the history record but still runs update, finish
                          // and reset.
                          if (event == null) {
                            break update;
                          }
                        } catch (IllegalArgumentException e) {
                          saveError = e;
                          break saveFailed;
                        }
                        try {
                          Object state = com.jetbrains.codeWithMe.model.a.c(-78797664258686938L,
                              key).get(this);
                          // The history object is read from the state, and the record is added to
                          // it rather than to the state itself.
                          Object history = com.jetbrains.codeWithMe.model.a.c(-82728594251277041L,
                              key).get(state);
                          Object[] hostArgs = com.jetbrains.codeWithMe.model.a.a(hostHigh, hostLow);
                          Method hostMethod = com.jetbrains.codeWithMe.model.a.d(-104281818837434470L,
                              key);
                          Object hostValue;
                          try {
                            hostValue = hostMethod.invoke(host, hostArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          // The record holds the host value, the event, the current time from new
                          // Date() and recordArgKey, so its time is the moment of this call, not
                          // the build time used in the sync step.
                          Object[] recordArgs = com.jetbrains.codeWithMe.model.a.a(hostValue, event,
                              new Date(), recordArgKey);
                          Method recordMethod = com.jetbrains.codeWithMe.model.a.d(-87212928002326200L,
                              key);
                          try {
                            recordMethod.invoke(history, recordArgs);
                            break update;
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        } catch (IllegalArgumentException e) {
                          lastError = e;
                          throw a(lastError);
                        }
                      }
                      try {
                        throw a(conditionError);
                      } catch (IllegalArgumentException e) {
                        saveError = e;
                      }
                    }
                    try {
                      throw a(saveError);
                    } catch (IllegalArgumentException e) {
                      lastError = e;
                    }
                    throw a(lastError);
                  }
                  Object[] entryArgs = com.jetbrains.codeWithMe.model.a.a(entry, true, entryArgKey);
                  Method entryMethod = com.jetbrains.codeWithMe.model.a.d(-88595368981397336L, key);
                  try {
                    // The update call runs on the node with entry, true and entryArgKey.
                    entryMethod.invoke(current, entryArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                Object state = com.jetbrains.codeWithMe.model.a.c(-78797664258686938L, key).get(this);
                Object[] finishArgs = com.jetbrains.codeWithMe.model.a.a(true, finishArgKey, null);
                Method finishMethod = com.jetbrains.codeWithMe.model.a.d(-82218607968440086L, key);
                try {
                  // The finish call runs on the state with true, finishArgKey and a null third
                  // argument.
                  finishMethod.invoke(state, finishArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              Object state = com.jetbrains.codeWithMe.model.a.c(-78797664258686938L, key).get(this);
              Object[] resetArgs = com.jetbrains.codeWithMe.model.a.a(resetArgKey);
              Method resetMethod = com.jetbrains.codeWithMe.model.a.d(-78313815252243184L, key);
              try {
                // The reset runs last on every path that reported a change, after any update and
                // finish.
                resetMethod.invoke(state, resetArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          // Every path that reaches here, fallback or not, makes the result call on this.
          receiver = this;
        }
        Object[] resultArgs = com.jetbrains.codeWithMe.model.a.a(resultArgKey, host);
        Method resultMethod = com.jetbrains.codeWithMe.model.a.d(-78095210014087180L, key);
        Object target1 = receiver;
        try {
          // The result call gets resultArgKey and host; its return value is what the method hands
          // back as P.
          receiver = resultMethod.invoke(target1, resultArgs);
        } catch (InvocationTargetException e) {
          invocationError = e;
          throw invocationError.getTargetException();
        }
      }
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        // A result of another type than P fails here with ClassCastException.
        return (com.intellij.ide.W.P) receiver;
      } catch (InvocationTargetException e) {
        invocationError = e;
      }
      throw invocationError.getTargetException();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns a display string for host. With ce.y() true and host equal to the target, the string
   * stored on this is used; otherwise the host's item is looked up, or host itself is used when
   * ce.y() is false. For key > 0 the item's owner value supplies the string through a title call,
   * while key <= 0 calls title on the item directly. With ce.y() true a missing item or a null
   * string falls back to a describe call on host; with it false the result is returned even when
   * null.
   */
  @Override
  public String c(com.intellij.ide.W.o host, long key) {
    try {
      long targetArgKey = key ^ 0x56f7753c0287L;
      long ownerArgKey = key ^ 0x765ba1ce658L;
      long titleArgKey = key ^ 0x454906443e2L;
      long describeKey = key ^ 0x210fe95a69a2L;
      int describeHigh = (int) (describeKey >>> 32);
      int describeLow = (int) (describeKey << 32 >>> 32);
      boolean flag = ce.y();
      String text = null;
      boolean active = flag;
      found: {
        Object value;
        fromItems: {
          lookup: {
            try {
              value = host;
              // With active false, host itself is treated as the item, and the WB cast below
              // applies to it.
              if (!active) {
                break fromItems;
              }
              Object[] targetArgs = com.jetbrains.codeWithMe.model.a.a(targetArgKey);
              Method targetMethod = com.jetbrains.codeWithMe.model.a.d(-7401098633160151245L, key);
              com.intellij.ide.W.o target;
              try {
                target = (com.intellij.ide.W.o) targetMethod.invoke(this, targetArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // equals runs on host, so a null host fails here when active is true.
              if (!value.equals(target)) {
                break lookup;
              }
            } catch (IllegalArgumentException e) {
              throw a(e);
            }
            // The stored string is read from this; a null value still reaches the describe
            // fallback below.
            text = (String) com.jetbrains.codeWithMe.model.a.c(-7400454475068233016L, key).get(this);
            break found;
          }
          Object items = com.jetbrains.codeWithMe.model.a.c(-7401440525881556635L, key).get(this);
          Object[] getArgs = com.jetbrains.codeWithMe.model.a.a(host);
          Method getMethod = com.jetbrains.codeWithMe.model.a.d(-7417504045489581774L, key);
          try {
            value = (Object) getMethod.invoke(items, getArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        WB item = (WB) value;
        Object source;
        title: {
          try {
            source = item;
            // A non-positive key calls title on the item itself rather than on its owner value.
            if (key <= 0L) {
              break title;
            }
            if (active) {
              // A missing item leaves text null and skips both title calls, so only the fallback
              // can supply a result.
              if (source == null) {
                break found;
              }
              source = item;
            }
          } catch (IllegalArgumentException e) {
            throw a(e);
          }
          Object[] ownerArgs = com.jetbrains.codeWithMe.model.a.a(ownerArgKey);
          Method ownerMethod = com.jetbrains.codeWithMe.model.a.d(-7400852114549586262L, key);
          Object receiver = source;
          try {
            // For key > 0 the item's owner value becomes the receiver of the title call.
            source = ownerMethod.invoke(receiver, ownerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] titleArgs = com.jetbrains.codeWithMe.model.a.a(titleArgKey);
        Method titleMethod = com.jetbrains.codeWithMe.model.a.d(-7400639796475030903L, key);
        Object receiver = source;
        try {
          text = (String) titleMethod.invoke(receiver, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String result;
      try {
        result = text;
        // With active false, the text is returned as found, null included, and the describe
        // fallback is never used.
        if (!active) {
          return result;
        }
        if (result != null) {
          return text;
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      Object[] describeArgs = com.jetbrains.codeWithMe.model.a.a(describeHigh, describeLow);
      Method describeMethod = com.jetbrains.codeWithMe.model.a.d(-7362154064015522223L, key);
      try {
        // The describe call on host gets the split halves of describeKey, and its String is the
        // last resort.
        result = (String) describeMethod.invoke(host, describeArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Closes and then disposes the entries recorded for host, then calls a release on an object read
   * from this. With ce.y() true and key > 0, the first pass closes every entry and ignores
   * failures of the close call; the second pass walks the entries again, disposing each one and,
   * when its event's trusted call returns false, applying that entry back to host through a call
   * on this. The release also runs when an exception escapes, and that exception is then rethrown.
   */
  @Override
  public void c(long key, com.intellij.ide.W.o host) {
    try {
      long recordsArgKey = key ^ 0x7ab3c938278eL;
      long closeKey = key ^ 0x2cdf0f14be64L;
      int closeHigh = (int) (closeKey >>> 32);
      int closeLow = (int) (closeKey << 32 >>> 32);
      long disposeArgKey = key ^ 0x14ab936007d4L;
      long trustedArgKey = key ^ 0x17d307a56693L;
      long applyKey = key ^ 0x73ac091b31d5L;
      int applyHigh = (int) (applyKey >>> 32);
      int applyLow = (int) (applyKey << 32 >>> 32);
      long releaseArgKey = key ^ 0x5afc7574b133L;
      boolean flag = ce.y();
      completed: {
        try {
          Object[] recordsArgs = com.jetbrains.codeWithMe.model.a.a(host, recordsArgKey);
          Method recordsMethod = com.jetbrains.codeWithMe.model.a.d(-3513631008351585112L, key);
          Collection collection;
          try {
            // The entries come from a call on this with host and recordsArgKey, so they are
            // fetched once and both passes walk the same collection.
            collection = (Collection) recordsMethod.invoke(this, recordsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Collection entries = collection;
          Object[] iteratorArgs = com.jetbrains.codeWithMe.model.a.d();
          Method iteratorMethod = com.jetbrains.codeWithMe.model.a.d(-3490654677668184319L, key);
          Object iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Each turn of this loop either takes the next entry for the first pass, setting state
          // to 0, or sets state to 1 once the iterator is exhausted so the second pass can begin.
          while (true) {
            Object cursor = iterator;
            Object[] hasNextArgs = com.jetbrains.codeWithMe.model.a.d();
            Method hasNextMethod = com.jetbrains.codeWithMe.model.a.d(-3490714410987551609L, key);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(cursor, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object next = null;
            int state;
            if (hasNext) {
              Object source = iterator;
              Object[] nextArgs = com.jetbrains.codeWithMe.model.a.d();
              Method nextMethod = com.jetbrains.codeWithMe.model.a.d(-3490805037407305255L, key);
              try {
                next = nextMethod.invoke(source, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              state = 0;
            } else {
              state = 1;
            }
            while (true) {
              boolean more = false;
              int phase;
              step: {
                // state 0 closes one entry of the first pass; state 1 opens the second pass.
                if (state == 0) {
                  com.intellij.ide.W.y entry = (com.intellij.ide.W.y) next;
                  closeFailed: {
                    try {
                      Object[] closeArgs = com.jetbrains.codeWithMe.model.a.a(closeHigh, closeLow);
                      Method closeMethod = com.jetbrains.codeWithMe.model.a.d(-3513393072365037027L,
                          key);
                      try {
                        // The close call gets the split halves of closeKey.
                        closeMethod.invoke(entry, closeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable e) {
                      break closeFailed;
                    }
                    more = flag;
                    if (key < 0L) {
                      phase = 1;
                      break step;
                    }
                    if (!more) {
                      phase = 0;
                      break step;
                    }
                  }
                  // With ce.y() true this break leaves the inner loop, and the outer loop fetches
                  // the next entry for closing.
                  if (!flag) {
                    state = 1;
                    continue;
                  }
                  break;
                }
                Object[] restartArgs = com.jetbrains.codeWithMe.model.a.d();
                Method restartMethod = com.jetbrains.codeWithMe.model.a.d(-3490654677668184319L, key);
                try {
                  // Calls the same iterator method on entries again, starting a second walk over
                  // the same collection for the dispose pass.
                  next = (Iterator) restartMethod.invoke(entries, restartArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (key <= 0L) {
                  state = 0;
                  continue;
                }
                // The new iterator replaces the exhausted one, and phase 0 makes the loop below
                // ask hasNext first.
                iterator = next;
                phase = 0;
              }
              // phase 0 asks hasNext and stores the answer in more; phase 1 handles the next entry
              // if more is true, and otherwise ends the loop so the method reaches the release.
              while (true) {
                if (phase != 0) {
                  if (more) {
                    Object source = iterator;
                    Object[] nextArgs = com.jetbrains.codeWithMe.model.a.d();
                    Method nextMethod = com.jetbrains.codeWithMe.model.a.d(-3490805037407305255L, key);
                    Object value;
                    try {
                      value = nextMethod.invoke(source, nextArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    com.intellij.ide.W.y entry = (com.intellij.ide.W.y) value;
                    Object[] disposeArgs = com.jetbrains.codeWithMe.model.a.a(disposeArgKey);
                    Method disposeMethod = com.jetbrains.codeWithMe.model.a.d(-3524093902544926726L, key);
                    try {
                      // The dispose call on each entry runs before its event is read.
                      disposeMethod.invoke(entry, disposeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] eventArgs = com.jetbrains.codeWithMe.model.a.d();
                    Method eventMethod = com.jetbrains.codeWithMe.model.a.d(-3490438989199735005L, key);
                    com.intellij.account.C.d event;
                    try {
                      // The event is taken from the entry after disposal and decides below whether
                      // the entry is applied to host.
                      event = (com.intellij.account.C.d) eventMethod.invoke(entry, eventArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Throwable failure;
                    failed: {
                      skip: {
                        Throwable wrapped;
                        wrap: {
                          InvocationTargetException invocationError;
                          unwrap: {
                            Object trusted;
                            cast: {
                              invoke: {
                                check: {
                                  Throwable error;
                                  try {
                                    if (!flag) {
                                      return;
                                    }
                                    try {
                                      trusted = event;
                                      // For key > 0 with ce.y() true, a non-null event goes to the
                                      // trusted check and a null event skips the entry; for key <=
                                      // 0 the event itself is cast to Boolean below.
                                      if (key > 0L) {
                                        if (flag) {
                                          if (trusted != null) {
                                            break check;
                                          }
                                          break skip;
                                        }
                                        break invoke;
                                      }
                                      break cast;
                                    } catch (Throwable e) {
                                      error = e;
                                    }
                                  } catch (Throwable e) {
                                    try {
                                      throw a(e);
                                    } catch (Throwable ex) {
                                      error = ex;
                                    }
                                  }
                                  throw a(error);
                                }
                                trusted = event;
                              }
                              try {
                                Object[] trustedArgs = com.jetbrains.codeWithMe.model.a.a(trustedArgKey);
                                Method trustedMethod = com.jetbrains.codeWithMe.model.a.d(-3485747800964465492L,
                                    key);
                                Object receiver = trusted;
                                try {
                                  // The trusted call on the event returns the Boolean that decides
                                  // whether apply runs.
                                  trusted = trustedMethod.invoke(receiver, trustedArgs);
                                } catch (InvocationTargetException e) {
                                  invocationError = e;
                                  break unwrap;
                                }
                              } catch (Throwable e) {
                                wrapped = e;
                                break wrap;
                              }
                            }
                            try {
                              boolean isTrusted;
                              try {
                                if (false) {
                                  throw (InvocationTargetException) null;
                                }
                                isTrusted = (Boolean) trusted;
                              } catch (InvocationTargetException e) {
                                invocationError = e;
                                break unwrap;
                              }
                              // Only an entry whose event reports false from the trusted call is
                              // applied to host.
                              if (!isTrusted) {
                                try {
                                  Object[] applyArgs = com.jetbrains.codeWithMe.model.a.a(host,
                                      applyHigh, applyLow, entry);
                                  Method applyMethod = com.jetbrains.codeWithMe.model.a.d(-3513488292560061529L,
                                      key);
                                  try {
                                    // apply is called on this with host, the split halves of
                                    // applyKey and the entry.
                                    applyMethod.invoke(this, applyArgs);
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  if (flag) {
                                    break;
                                  }
                                } catch (Throwable e) {
                                  failure = e;
                                  break failed;
                                }
                              }
                              break skip;
                            } catch (Throwable e) {
                              wrapped = e;
                              break wrap;
                            }
                          }
                          try {
                            throw invocationError.getTargetException();
                          } catch (Throwable e) {
                            wrapped = e;
                          }
                        }
                        try {
                          throw a(wrapped);
                        } catch (Throwable e) {
                          failure = e;
                          break failed;
                        }
                      }
                      try {
                        // With ce.y() true the loop goes back to phase 0 and asks for the next
                        // entry.
                        if (!flag) {
                          break;
                        }
                        phase = 0;
                        continue;
                      } catch (Throwable e) {
                        failure = e;
                      }
                    }
                    // A failure from apply or from the trusted check leaves here, after which the
                    // catch below runs the release before rethrowing.
                    throw a(failure);
                  }
                  break;
                }
                Object source = iterator;
                Object[] hasNextArgs1 = com.jetbrains.codeWithMe.model.a.d();
                Method hasNextMethod1 = com.jetbrains.codeWithMe.model.a.d(-3490714410987551609L, key);
                try {
                  more = (Boolean) hasNextMethod1.invoke(source, hasNextArgs1);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Setting phase to 1 after hasNext means the next turn handles the entry or, if
                // there is none, ends the pass.
                phase = 1;
              }
              break completed;
            }
          }
        } catch (Throwable e) {
          // On failure the same release is made before the exception is rethrown, so the release
          // happens on this path as well as on the normal one below; a failure inside the release
          // call replaces the original exception.
          Object owner = com.jetbrains.codeWithMe.model.a.c(-3513513196019240461L, key).get(this);
          Object[] releaseArgs = com.jetbrains.codeWithMe.model.a.a(releaseArgKey);
          Method releaseMethod = com.jetbrains.codeWithMe.model.a.d(-3513733137530528571L, key);
          try {
            releaseMethod.invoke(owner, releaseArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          throw e;
        }
      }
      // The normal completion path reaches this release once both passes are finished.
      Object owner = com.jetbrains.codeWithMe.model.a.c(-3513513196019240461L, key).get(this);
      Object[] releaseArgs = com.jetbrains.codeWithMe.model.a.a(releaseArgKey);
      Method releaseMethod = com.jetbrains.codeWithMe.model.a.d(-3513733137530528571L, key);
      try {
        releaseMethod.invoke(owner, releaseArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Schedules W(userRequest) on the application executor, first completing
   * StartupUtil.isInitialStart with false when the guard lets a request through before that
   * deferred has completed. With key >= 0 and ce.r() true the method returns without scheduling
   * anything. The task runs later on an executor thread, so this method returns before any of W's
   * work happens.
   */
  @Override
  public void c(long key, boolean userRequest) {
    try {
      boolean flag = ce.r();
      // The deferred is read once into a local, and the later null and completion tests use that
      // same reference.
      CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
      boolean skip = flag;
      schedule: {
        IllegalArgumentException guardError;
        IllegalArgumentException checkError;
        guardFailed: {
          try {
            boolean proceed = skip;
            // For key >= 0, proceed takes the value of userRequest; for example key = 7, ce.r()
            // false and userRequest false gives proceed false, so the deferred is left alone while
            // W is still scheduled.
            if (key >= 0L) {
              if (proceed) {
                return;
              }
              proceed = userRequest;
            }
            if (!proceed) {
              break schedule;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw a(e);
            } catch (IllegalArgumentException ex) {
              guardError = ex;
              break guardFailed;
            }
          }
          CompletableDeferred deferred;
          checked: {
            try {
              try {
                deferred = isInitialStart;
                // A non-positive key skips the null test on the deferred and goes straight to the
                // completion test.
                if (key <= 0L || skip) {
                  break checked;
                }
              } catch (IllegalArgumentException e) {
                guardError = e;
                break guardFailed;
              }
              // A null deferred skips completion and goes directly to scheduling.
              if (deferred == null) {
                break schedule;
              }
            } catch (IllegalArgumentException e) {
              checkError = e;
              throw a(checkError);
            }
            deferred = isInitialStart;
          }
          IllegalArgumentException completeError;
          try {
            // A deferred that has already completed keeps its value, so complete(false) runs only
            // when the deferred is still open.
            boolean completed = deferred.isCompleted();
            if (skip || completed) {
              break schedule;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw a(e);
            } catch (IllegalArgumentException ex) {
              completeError = ex;
              throw a(completeError);
            }
          }
          try {
            // Completing with false happens before scheduling, so anything waiting on the deferred
            // is released before W starts.
            isInitialStart.complete(false);
            break schedule;
          } catch (IllegalArgumentException e) {
            completeError = e;
          }
          throw a(completeError);
        }
        try {
          throw a(guardError);
        } catch (IllegalArgumentException e) {
          checkError = e;
        }
        throw a(checkError);
      }
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // The Runnable captures userRequest and calls the private W, so the key used inside W is not
      // the key passed here.
      Object[] executeArgs = com.jetbrains.codeWithMe.model.a.a((Runnable) () -> W(userRequest));
      Method executeMethod = com.jetbrains.codeWithMe.model.a.d(-6607832776821274318L, key);
      try {
        // The submission is a call on the ExecutorService with the Runnable as its only argument.
        executeMethod.invoke(appExecutorService, executeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Background step scheduled by c(long, boolean). It starts a queue obtained from the object read
   * through the first handle; a user request with ce.r() false then only stops that object.
   * Otherwise the current snapshot's event is screened: a null event, one the static c predicate
   * rejects, or a trusted one the settings decline leads to the stop call, while the remaining
   * events lead to a diff shown through the owner. A false answer from the shown result triggers
   * the fail call, and the release runs after the shown step, also when it throws.
   */
  private void W(boolean userRequest) {
    try {
      // The key is a constant because the task receives only userRequest; every handle and
      // argument key below derives from it.
      long key = 20625199156227L;
      long queueArgKey = key ^ 0x6302ff874d8dL;
      long startKey = key ^ 0x737a6b8fdf29L;
      int startHigh = (int) (startKey >>> 32);
      int startLow = (int) (startKey << 32 >>> 32);
      long stopArgKey = key ^ 0x67260319cb5cL;
      long snapshotArgKey = key ^ 0xf8f3656bb64L;
      long eventArgKey = key ^ 0x554007ae65d6L;
      long trustedArgKey = key ^ 0x7a89e421e44cL;
      long hostArgKey = key ^ 0x326f9edf2271L;
      long hostKey = key ^ 0x4414fe8b0726L;
      int hostHigh = (int) (hostKey >>> 32);
      int hostLow = (int) (hostKey << 32 >>> 32);
      long acceptArgKey = key ^ 0xce52ba02f8aL;
      long diffArgKey = key ^ 0x772ce3b54414L;
      long diffKey = key ^ 0x28b030aee3f3L;
      int diffHigh = (int) (diffKey >>> 32);
      int diffLow = (int) (diffKey << 32 >>> 32);
      long failKey = key ^ 0x6260d2172675L;
      int failHigh = (int) (failKey >>> 32);
      int failLow = (int) (failKey << 32 >>> 32);
      long releaseArgKey = key ^ 0x7ec8f7117d69L;
      boolean flag = ce.r();
      Object owner = com.jetbrains.codeWithMe.model.a.c(5612069010572358444L, key).get(this);
      Object[] queueArgs = com.jetbrains.codeWithMe.model.a.a(queueArgKey);
      Method queueMethod = com.jetbrains.codeWithMe.model.a.d(5613189163959151667L, key);
      Object queue;
      try {
        // The queue comes from a call on the object read through the first handle, which is the
        // same object the later steps read, cast to cU where it is used as the task.
        queue = queueMethod.invoke(owner, queueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] startArgs = com.jetbrains.codeWithMe.model.a.a(startHigh, startLow);
      Method startMethod = com.jetbrains.codeWithMe.model.a.d(5613290796533052813L, key);
      boolean skip;
      try {
        // The start call gets the split halves of startKey; its failure aborts the run before any
        // other step.
        startMethod.invoke(queue, startArgs);
        skip = flag;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      begin: {
        stop: {
          IllegalArgumentException error;
          try {
            if (skip) {
              break stop;
            }
            try {
              // A user request with ce.r() false is answered only by the stop call: stop leaves
              // this block, and the !skip test right after returns.
              if (userRequest) {
                Object current = com.jetbrains.codeWithMe.model.a.c(5612069010572358444L, key).get(this);
                Object[] stopArgs = com.jetbrains.codeWithMe.model.a.a(stopArgKey);
                Method stopMethod = com.jetbrains.codeWithMe.model.a.d(5602995285373054784L, key);
                try {
                  stopMethod.invoke(current, stopArgs);
                  break stop;
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
              // A run that is not a user request skips the stop and goes on to screening the
              // event.
              break begin;
            } catch (IllegalArgumentException e) {
              error = e;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw a(e);
            } catch (IllegalArgumentException ex) {
              error = ex;
            }
          }
          throw a(error);
        }
        if (!skip) {
          return;
        }
      }
      // The predicate is the static c below, passed as a method reference so it can be invoked
      // through its test method and handed on to the diff call.
      Predicate predicate = (Predicate<com.intellij.account.C.d>) Wo::c;
      Object state = com.jetbrains.codeWithMe.model.a.c(5612069010572358444L, key).get(this);
      Object[] snapshotArgs = com.jetbrains.codeWithMe.model.a.a(snapshotArgKey);
      Method snapshotMethod = com.jetbrains.codeWithMe.model.a.d(5609318597711881185L, key);
      com.intellij.ide.W.P found;
      try {
        // The snapshot comes from the same object read through the first handle, and its event is
        // the one screened below.
        found = (com.intellij.ide.W.P) snapshotMethod.invoke(state, snapshotArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.W.P snapshot = found;
      Object[] eventArgs = com.jetbrains.codeWithMe.model.a.a(eventArgKey);
      Method eventMethod = com.jetbrains.codeWithMe.model.a.d(5585147439952116632L, key);
      com.intellij.account.C.d event;
      try {
        event = (com.intellij.account.C.d) eventMethod.invoke(snapshot, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      cU task;
      Wo self;
      release: {
        Throwable failure;
        failed: {
          boolean accepted;
          verify: {
            diff: {
              stopped: {
                IllegalArgumentException stopError;
                stopFailed: {
                  stopAgain: {
                    accept: {
                      IllegalArgumentException acceptError;
                      acceptFailed: {
                        IllegalArgumentException trustError;
                        trustFailed: {
                          IllegalArgumentException eventError;
                          try {
                            if (skip) {
                              break stopped;
                            }
                            try {
                              // A null event skips all checks and goes to the stop call.
                              if (event != null) {
                                try {
                                  Object[] testArgs = com.jetbrains.codeWithMe.model.a.a(event);
                                  Method testMethod = com.jetbrains.codeWithMe.model.a.d(5613732324907237487L,
                                      key);
                                  try {
                                    // The predicate's test method is invoked with the event; a
                                    // false answer goes to the stop call.
                                    accepted = (Boolean) testMethod.invoke(predicate,
                                        testArgs);
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  if (!skip) {
                                    try {
                                      if (accepted) {
                                        Object[] trustedArgs = com.jetbrains.codeWithMe.model.a.a(trustedArgKey);
                                        Method trustedMethod = com.jetbrains.codeWithMe.model.a.d(5584269529995640435L,
                                            key);
                                        try {
                                          // After the predicate accepts, the event's own trusted
                                          // call replaces accepted, so accepted now holds whether
                                          // the event is trusted.
                                          accepted = (Boolean) trustedMethod.invoke(event, trustedArgs);
                                          break accept;
                                        } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                        }
                                      }
                                      break stopAgain;
                                    } catch (IllegalArgumentException e) {
                                      acceptError = e;
                                      break acceptFailed;
                                    }
                                  }
                                  break accept;
                                } catch (IllegalArgumentException e) {
                                  trustError = e;
                                  break trustFailed;
                                }
                              }
                              break stopAgain;
                            } catch (IllegalArgumentException e) {
                              eventError = e;
                            }
                          } catch (IllegalArgumentException e) {
                            try {
                              throw a(e);
                            } catch (IllegalArgumentException ex) {
                              eventError = ex;
                            }
                          }
                          try {
                            throw a(eventError);
                          } catch (IllegalArgumentException e) {
                            trustError = e;
                          }
                        }
                        try {
                          throw a(trustError);
                        } catch (IllegalArgumentException e) {
                          acceptError = e;
                        }
                      }
                      throw a(acceptError);
                    }
                    IllegalArgumentException hostError;
                    hostFailed: {
                      IllegalArgumentException matchError;
                      try {
                        if (skip) {
                          break verify;
                        }
                        try {
                          // A trusted event must also be accepted by the settings; an untrusted
                          // one goes straight to the diff step.
                          if (accepted) {
                            try {
                              Object current = com.jetbrains.codeWithMe.model.a.c(5612069010572358444L,
                                  key).get(this);
                              // The settings are read from the first-handle object, not from this.
                              Object settings = com.jetbrains.codeWithMe.model.a.c(5606990601888017925L,
                                  key).get(current);
                              Object[] hostArgs = com.jetbrains.codeWithMe.model.a.a(hostArgKey);
                              Method hostMethod = com.jetbrains.codeWithMe.model.a.d(5601939717710100077L,
                                  key);
                              Object hostValue;
                              try {
                                hostValue = hostMethod.invoke(snapshot, hostArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              Object[] keyedArgs = com.jetbrains.codeWithMe.model.a.a(hostHigh, hostLow);
                              Method keyedMethod = com.jetbrains.codeWithMe.model.a.d(5586604055506324624L,
                                  key);
                              Object keyed;
                              try {
                                // The snapshot's host value is asked for a keyed value using the
                                // split halves of hostKey.
                                keyed = keyedMethod.invoke(hostValue, keyedArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              Object[] acceptArgs = com.jetbrains.codeWithMe.model.a.a(acceptArgKey, keyed,
                                  event);
                              Method acceptMethod = com.jetbrains.codeWithMe.model.a.d(5613328284245386975L,
                                  key);
                              try {
                                // The settings decide with acceptArgKey, the keyed value and the
                                // event; their Boolean replaces accepted.
                                accepted = (Boolean) acceptMethod.invoke(settings, acceptArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              if (!skip) {
                                try {
                                  // Settings that decline send control to the stop call, after
                                  // which the run ends without showing anything.
                                  if (!accepted) {
                                    break stopAgain;
                                  }
                                  break diff;
                                } catch (IllegalArgumentException e) {
                                  stopError = e;
                                  break stopFailed;
                                }
                              }
                              break verify;
                            } catch (IllegalArgumentException e) {
                              hostError = e;
                              break hostFailed;
                            }
                          }
                          break diff;
                        } catch (IllegalArgumentException e) {
                          matchError = e;
                        }
                      } catch (IllegalArgumentException e) {
                        try {
                          throw a(e);
                        } catch (IllegalArgumentException ex) {
                          matchError = ex;
                        }
                      }
                      try {
                        throw a(matchError);
                      } catch (IllegalArgumentException e) {
                        hostError = e;
                      }
                    }
                    try {
                      throw a(hostError);
                    } catch (IllegalArgumentException e) {
                      stopError = e;
                      break stopFailed;
                    }
                  }
                  try {
                    Object current = com.jetbrains.codeWithMe.model.a.c(5612069010572358444L, key)
                        .get(this);
                    Object[] stopArgs = com.jetbrains.codeWithMe.model.a.a(stopArgKey);
                    Method stopMethod = com.jetbrains.codeWithMe.model.a.d(5602995285373054784L, key);
                    try {
                      stopMethod.invoke(current, stopArgs);
                      // After the stop call the run returns at the !skip test below without
                      // reaching the release.
                      break stopped;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (IllegalArgumentException e) {
                    stopError = e;
                  }
                }
                throw a(stopError);
              }
              if (!skip) {
                return;
              }
            }
            try {
              try {
                // The first-handle object is cast to cU here, and it is the receiver of both the
                // show call and the release.
                task = (cU) com.jetbrains.codeWithMe.model.a.c(5612069010572358444L, key).get(this);
                self = this;
                if (skip) {
                  break release;
                }
                Object current = com.jetbrains.codeWithMe.model.a.c(5612069010572358444L, key).get(self);
                // The diff call gets false, diffArgKey and the same predicate that screened the
                // event.
                Object[] diffArgs = com.jetbrains.codeWithMe.model.a.a(false, diffArgKey, predicate);
                Method diffMethod = com.jetbrains.codeWithMe.model.a.d(5607536147292128224L, key);
                Object diffValue;
                try {
                  diffValue = diffMethod.invoke(current, diffArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] showArgs = com.jetbrains.codeWithMe.model.a.a(diffValue, diffHigh, diffLow);
                Method showMethod = com.jetbrains.codeWithMe.model.a.d(5609667144627280061L, key);
                cU target = task;
                Object shown;
                try {
                  // The diff result is shown through the task with the split halves of diffKey.
                  shown = showMethod.invoke(target, showArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] resultArgs = com.jetbrains.codeWithMe.model.a.d();
                Method resultMethod = com.jetbrains.codeWithMe.model.a.d(5602895676674583113L, key);
                try {
                  // The shown object's Boolean answer replaces accepted and decides whether the
                  // fail call runs.
                  accepted = (Boolean) resultMethod.invoke(shown, resultArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalArgumentException e) {
                throw a(e);
              }
            } catch (Throwable e) {
              // A failure in the diff or show steps is kept so the release can run before it is
              // rethrown.
              failure = e;
              break failed;
            }
          }
          try {
            try {
              // A false answer from the shown result leads to the fail call with the split halves
              // of failKey.
              if (!accepted) {
                Object current = com.jetbrains.codeWithMe.model.a.c(5612069010572358444L, key).get(this);
                Object[] failArgs = com.jetbrains.codeWithMe.model.a.a(failHigh, failLow);
                Method failMethod = com.jetbrains.codeWithMe.model.a.d(5613453200386165260L, key);
                try {
                  failMethod.invoke(current, failArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (IllegalArgumentException e) {
              throw a(e);
            }
          } catch (Throwable e) {
            failure = e;
            break failed;
          }
          task = (cU) com.jetbrains.codeWithMe.model.a.c(5612069010572358444L, key).get(this);
          self = this;
          break release;
        }
        Object current = com.jetbrains.codeWithMe.model.a.c(5612069010572358444L, key).get(this);
        Object[] releaseArgs = com.jetbrains.codeWithMe.model.a.a(releaseArgKey,
            com.jetbrains.codeWithMe.model.a.c(5612911860661665890L, key).get(this));
        Method releaseMethod = com.jetbrains.codeWithMe.model.a.d(5606116372258256517L, key);
        try {
          releaseMethod.invoke(current, releaseArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // The original failure is rethrown only after the release call returns; a failure inside
        // the release replaces it.
        throw failure;
      }
      Object[] releaseArgs = com.jetbrains.codeWithMe.model.a.a(releaseArgKey,
          com.jetbrains.codeWithMe.model.a.c(5612911860661665890L, key).get(self));
      Method releaseMethod = com.jetbrains.codeWithMe.model.a.d(5606116372258256517L, key);
      cU target = task;
      try {
        // The normal path releases through the task captured above with the same kind of arguments
        // as the failure path.
        releaseMethod.invoke(target, releaseArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Predicate used by W. With ce.r() false, any event that is not an m passes and an m passes only
   * when its trusted call returns true. With ce.r() true, a non-m event fails because the
   * instanceof result itself is returned, and an m returns its trusted call's result.
   */
  private static boolean c(com.intellij.account.C.d event) {
    try {
      long key = 19526539705892L;
      long trustedArgKey = key ^ 0x42b1849b3390L;
      boolean flag = ce.r();
      IllegalArgumentException checkError;
      IllegalArgumentException resultError;
      failed: {
        boolean result;
        try {
          // instanceof is false for null, so a null event counts as not an m and, with flag false,
          // passes.
          result = event instanceof m;
          if (flag) {
            return result;
          }
          if (!result) {
            result = true;
            return result;
          }
        } catch (IllegalArgumentException e) {
          try {
            throw a(e);
          } catch (IllegalArgumentException ex) {
            checkError = ex;
            break failed;
          }
        }
        try {
          try {
            m record = (m) event;
            Object[] trustedArgs = com.jetbrains.codeWithMe.model.a.a(trustedArgKey);
            Method trustedMethod = com.jetbrains.codeWithMe.model.a.d(9217523552410438361L, key);
            try {
              // The trusted call runs on the event cast to m with the array built from
              // trustedArgKey.
              result = (Boolean) trustedMethod.invoke(record, trustedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flag) {
              return result;
            }
          } catch (IllegalArgumentException e) {
            checkError = e;
            break failed;
          }
          if (result) {
            result = true;
            return result;
          }
          return false;
        } catch (IllegalArgumentException e) {
          resultError = e;
          throw a(resultError);
        }
      }
      try {
        throw a(checkError);
      } catch (IllegalArgumentException e) {
        resultError = e;
      }
      throw a(resultError);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so every throw a(e) in this class rethrows the same exception
   * object with its original stack trace.
   */
  private static Throwable a(Throwable e) {
    return e;
  }

  // Lets checked exceptions pass through methods that do not declare them.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original Throwable is thrown as it is; the
    // RuntimeException return type only lets callers write throw rethrow$(...) so the compiler
    // treats that path as ended.
    throw (T) thrown;
  }
}
