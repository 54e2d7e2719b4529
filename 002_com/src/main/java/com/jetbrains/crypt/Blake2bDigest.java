/*
 * Computes BLAKE2b hashes over 128-byte blocks, reaching its own fields and helper methods through
 * ModelAccess handles looked up by a numeric id and a seed. The constructor creates the
 * per-instance state object, settles a boolean flag on it and loads the chaining words; update
 * gathers input into the state's pending block and compresses full blocks. absorbBlock pads and
 * compresses the last block with the finalization flags. After that, digest writes the chaining
 * words out as bytes, while verify hands each output byte to a predicate instead. compress and the
 * round methods mix a sixteen-word work vector against those shared state arrays.
 */
package com.jetbrains.crypt;

import com.jetbrains.codeWithMe.model.ModelAccess;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

// BLAKE2b digest whose own fields and methods are reached through ModelAccess lookups.
final class Blake2bDigest {
  /**
   * Per-instance digest state, created in the constructor and stored through a ModelAccess field
   * handle rather than by direct assignment; in update the holder read back through a field handle
   * is cast to this type, and its counter, pending block and fill position are the ones every step
   * updates.
   */
  private DigestState state;
  /**
   * Allocated directly in the constructor, as its first step, before any reflective lookup is
   * made.
   */
  private final HashBuffer buffer;
  /**
   * A 128-byte array, one BLAKE2b block long, allocated as the last step of the static
   * initializer.
   */
  private static final byte[] block;
  /**
   * Holds the negation of the assertion status desired for the class Checks, recorded once in the
   * static initializer and not changed afterward.
   */
  static final boolean assertionsDisabled;
  /**
   * Packed message texts filled by the static initializer; decodeString turns the entry at a
   * computed index into readable text without altering the stored entry.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: a null slot means that entry has not been decoded yet, and
   * once decoded the slot holds the interned result so later lookups skip the decoding loop.
   */
  private static final String[] decodedStrings;

  /**
   * Builds the digest in three steps: creates the state object sized by a value read reflectively,
   * settles the state's boolean flag when a count read reflectively is above one, then runs the
   * chaining setup. Each getter is invoked on the object held in one field, and that field is read
   * afresh before every call rather than cached.
   */
  Blake2bDigest() {
    try {
      // Each extra argument handed to a reflective call below is this seed XORed with a fixed
      // constant, and every ModelAccess lookup receives the same seed alongside its id, so the
      // seed and these constants stay paired.
      long seed = 50654539461655L;
      long sizeArg = seed ^ 0x28e08662860cL;
      long stateArg = seed ^ 0x636177f63b5bL;
      long countArg = seed ^ 0x4996383ff2c1L;
      long indexArg = seed ^ 0x6a6c199f147dL;
      long offsetArg = seed ^ 0x6969304386f3L;
      long limitArg = seed ^ 0x6381dabf89abL;
      long initArg = seed ^ 0x49b236a8029fL;
      buffer = new HashBuffer();
      // Reads the object whose methods supply the construction values; the same field id is read
      // again before each later getter call.
      Object sizeSource = ModelAccess.field(-5722259938851935249L, seed).get(this);
      Object[] sizeCall = ModelAccess.args(sizeArg);
      Method sizeGetter = ModelAccess.method(-5723094844101648782L, seed);
      int size;
      try {
        // invoke wraps whatever the getter throws in InvocationTargetException; unwrapping it here
        // lets the original exception reach the outer Throwable handler, which passes it on
        // unchanged. Every reflective call in this class follows the same unwrap pattern.
        size = (Integer) sizeGetter.invoke(sizeSource, sizeCall);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // The size just read becomes the state object's second constructor argument, so the state is
      // built for that size before anything is stored into it.
      DigestState created = new DigestState(stateArg, size);
      // Stores the new state through a field handle; the later reads through the same id in this
      // constructor, before setting the flag, therefore get this object.
      ModelAccess.field(-5722239913418219589L, seed).set(this, created);
      Object countSource = ModelAccess.field(-5722259938851935249L, seed).get(this);
      Object[] countCall = ModelAccess.args(countArg);
      Method countGetter = ModelAccess.method(-5723036008269633450L, seed);
      int count;
      try {
        // The count read here decides whether the node-flag branch runs at all.
        count = (Integer) countGetter.invoke(countSource, countCall);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // A count of zero or one skips the whole block and goes straight to the setup call; only a
      // count above one reads index and offset and may set the flag.
      nodeFlags: {
        if (count > 1) {
          Object indexSource = ModelAccess.field(-5722259938851935249L, seed).get(this);
          Object[] indexCall = ModelAccess.args(indexArg);
          Method indexGetter = ModelAccess.method(-5722985276055622048L, seed);
          int indexValue;
          try {
            indexValue = (Integer) indexGetter.invoke(indexSource, indexCall);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          // index and offset are read once into locals, so both checks below compare one snapshot
          // of them.
          int index = indexValue;
          Object offsetSource = ModelAccess.field(-5722259938851935249L, seed).get(this);
          Object[] offsetCall = ModelAccess.args(offsetArg);
          Method offsetGetter = ModelAccess.method(-5723498369020181419L, seed);
          long offset;
          try {
            // Unlike the other getters, this result is unboxed as a Long; a getter returning
            // another boxed type would fail here with ClassCastException.
            offset = (Long) offsetGetter.invoke(offsetSource, offsetCall);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          // Leaving this block by its own break goes on to the limit check, a break to nodeFlags
          // skips to setup, and falling through ends in an AssertionError.
          lastNodeCheck: {
            IllegalArgumentException error;
            try {
              Object lastSource = ModelAccess.field(-5722259938851935249L, seed).get(this);
              Object[] lastCall = ModelAccess.args(countArg);
              Method lastGetter = ModelAccess.method(-5723036008269633450L, seed);
              int last;
              try {
                // The count is read again rather than reused from count; index is then compared
                // with that count minus one, so for a count of 4 only index 3 takes the
                // flag-setting path.
                last = (Integer) lastGetter.invoke(lastSource, lastCall);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              if (index != last - 1) {
                break lastNodeCheck;
              }
              Object target = ModelAccess.field(-5722239913418219589L, seed).get(this);
              // Sets the boolean field on the state object to true; the limit branch below sets
              // the same field, so either condition marks the state.
              ModelAccess.field(-5722846540380213229L, seed).setBoolean(target, true);
              // A static boolean read with a null receiver; when it is true, or the offset is
              // zero, construction skips the limit check and the error. Otherwise an index at
              // count - 1 paired with a nonzero offset raises the AssertionError below.
              if (ModelAccess.field(-5723412732163045557L, seed).getBoolean(null)
                  || offset == 0L) {
                break nodeFlags;
              }
            } catch (IllegalArgumentException caught) {
              try {
                // The nested catch blocks only pass the same IllegalArgumentException outward;
                // propagate returns its argument, so the exception that leaves is the one first
                // caught.
                throw propagate(caught);
              } catch (IllegalArgumentException rethrown) {
                try {
                  throw propagate(rethrown);
                } catch (IllegalArgumentException again) {
                  error = again;
                  throw propagate(error);
                }
              }
            }
            try {
              // AssertionError is not an IllegalArgumentException, so the catch beside it does not
              // stop it and it leaves through the outer handler; its message is the decoded table
              // entry picked by the arithmetic arguments and the seed.
              throw new AssertionError(decodeString(304868820 - (char) -17483, -304868820 - -(char) -9723, (int) seed));
            } catch (IllegalArgumentException caught) {
              error = caught;
            }
            throw propagate(error);
          }
          try {
            // Reached when index is not count - 1: a limit is read, and an offset equal to limit -
            // 1 also sets the state's boolean flag; for a limit of 8 only offset 7 does so, and
            // any other offset leaves the flag as it was.
            Object limitSource = ModelAccess.field(-5722259938851935249L, seed).get(this);
            Object[] limitCall = ModelAccess.args(limitArg);
            Method limitGetter = ModelAccess.method(-5723353679633875402L, seed);
            int limit;
            try {
              limit = (Integer) limitGetter.invoke(limitSource, limitCall);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            if (offset == limit - 1) {
              Object target = ModelAccess.field(-5722239913418219589L, seed).get(this);
              ModelAccess.field(-5722846540380213229L, seed).setBoolean(target, true);
            }
          } catch (IllegalArgumentException e) {
            throw propagate(e);
          }
        }
      }
      // Runs last, once the state object is stored and its flag settled; its single long argument
      // matches the parameter list of initState.
      Object[] initCall = ModelAccess.args(initArg);
      Method init = ModelAccess.method(-5723280855771691968L, seed);
      try {
        init.invoke(this, initCall);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any throwable, checked or not, leaves the constructor unchanged; rethrow casts it to an
      // unchecked type variable so no throws clause is needed.
      throw rethrow(thrown);
    }
  }

  /**
   * Loads the chaining words: asks the object held in one field for a long array, passing the two
   * 32-bit halves of a packed argument, then copies eight entries of it into an array held by the
   * state object.
   */
  private void initState(long seed) {
    try {
      long packedArgs = seed ^ 0x1b6f0b7f6eaeL;
      // Splits packedArgs into its upper and lower 32 bits; for 0x0000123480000001 this gives high
      // 0x1234 and low 0x80000001, a negative int, which the receiver must zero-extend to rebuild
      // the long.
      int high = (int) (packedArgs >>> 32);
      int low = (int) (packedArgs << 32 >>> 32);
      Object source = ModelAccess.field(-5617893821781104272L, seed).get(this);
      Object[] call = ModelAccess.args(high, low);
      Method getter = ModelAccess.method(-5617760036012150281L, seed);
      long[] values;
      try {
        // The returned array must hold at least eight longs, since the copy below reads its
        // indices 0 to 7.
        values = (long[]) getter.invoke(source, call);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object target = ModelAccess.field(-5617734004291855068L, seed).get(this);
      // Arguments follow System.arraycopy's order of source, source start, destination,
      // destination start and length, so destination words 0 to 7 are replaced by source words 0
      // to 7.
      Object[] copyArgs = ModelAccess.args(values, 0,
          (long[]) ModelAccess.field(-5617599428363670864L, seed).get(target), 0, 8);
      Method copy = ModelAccess.method(-5567510204009324265L, seed);
      try {
        // Invoked with a null receiver, so the method resolved here has to be static.
        copy.invoke(null, copyArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Absorbs length bytes of input from offset into the state's 128-byte pending block. A full
   * pending block is compressed only when more input is waiting, and whole blocks go straight from
   * input to compress only while more than 128 bytes remain, so the last block, full or partial,
   * is left buffered for absorbBlock to compress with the final flags.
   */
  private void update(long seed, byte[] input, int offset, int length) {
    try {
      // compressArg is the long passed as compress's middle parameter on every compression below.
      long compressArg = seed ^ 0x29301aa5e4efL;
      try {
        // A null input is rejected with IllegalArgumentException before any state is touched; its
        // message comes from decodeString.
        if (input == null) {
          throw new IllegalArgumentException(decodeString(-231731760 + -(char) -24435, 231731760 + (char) -5486, (int) seed));
        }
      } catch (IllegalArgumentException e) {
        throw propagate(e);
      }
      // counter and pending are fetched once and reused through the whole loop, so the in-place
      // updates below land directly in the arrays held by the state object.
      Object counterHolder = ModelAccess.field(-1167589719041556250L, seed).get(this);
      long[] counter = (long[]) ModelAccess.field(-1168616594817753326L, seed).get(counterHolder);
      Object bufferHolder = ModelAccess.field(-1167589719041556250L, seed).get(this);
      byte[] pending = (byte[]) ModelAccess.field(-1168441653350529696L, seed).get(bufferHolder);
      IllegalArgumentException error;
      // Each pass flushes a full pending block, compresses blocks straight from input, or copies a
      // slice into the pending block, then loops until length reaches zero. Tests on the sign of
      // seed steer which path runs; the paths described here are those taken for a positive seed.
      while (true) {
        int position;
        copyTail: {
          partial: {
            IllegalArgumentException flushError;
            flushFailed: {
              flushPending: {
                pendingFull: {
                  IllegalArgumentException roundError;
                  IllegalArgumentException finalError;
                  roundFailed: {
                    IllegalArgumentException carryError;
                    carryFailed: {
                      IllegalArgumentException loopError;
                      loopFailed: {
                        try {
                          // A zero or negative length ends the call at once, so an empty update
                          // leaves the state untouched.
                          if (length <= 0) {
                            return;
                          }
                          Object current = ModelAccess.field(-1167589719041556250L, seed).get(this);
                          // position is the number of bytes already waiting in the pending block,
                          // from 0 to 128.
                          position = ModelAccess.field(-1168475201659308823L, seed).getInt(current);
                          if (seed <= 0L) {
                            break flushPending;
                          }
                          // Buffered bytes must be completed or flushed first, so input is
                          // compressed directly only while the pending block is empty.
                          if (position != 0) {
                            break pendingFull;
                          }
                        } catch (IllegalArgumentException caught) {
                          try {
                            throw propagate(caught);
                          } catch (IllegalArgumentException rethrown) {
                            loopError = rethrown;
                            break loopFailed;
                          }
                        }
                        while (true) {
                          long high;
                          long carry;
                          carrySet: {
                            noCarry: {
                              try {
                                try {
                                  // Direct compression stops once 128 or fewer bytes remain;
                                  // exactly 128 remaining bytes are buffered rather than
                                  // compressed, because the last block must wait for the final
                                  // flags. For 300 bytes this compresses two blocks and leaves 44
                                  // to buffer.
                                  if (length <= 128 || seed < 0L) {
                                    break partial;
                                  }
                                } catch (IllegalArgumentException caught) {
                                  loopError = caught;
                                  break;
                                }
                                // counter[0] is advanced by 128 before compress runs, so each
                                // block is hashed with a byte count that already includes it.
                                counter[0] += 128L;
                                high = counter[1];
                                if (counter[0] >= 0L) {
                                  break noCarry;
                                }
                              } catch (IllegalArgumentException caught) {
                                carryError = caught;
                                break carryFailed;
                              }
                              try {
                                try {
                                  Object current = ModelAccess.field(-1167589719041556250L, seed).get(this);
                                  if (ModelAccess.field(-1168475201659308823L, seed).getInt(current) > -counter[0]) {
                                    carry = 1L;
                                    break carrySet;
                                  }
                                } catch (IllegalArgumentException caught) {
                                  roundError = caught;
                                  break roundFailed;
                                }
                              } catch (IllegalArgumentException caught) {
                                finalError = caught;
                                throw propagate(finalError);
                              }
                            }
                            carry = 0L;
                          }
                          // counter[1] is rewritten as its previous value plus the carry chosen by
                          // the branches above.
                          counter[1] = high + carry;
                          // Compresses 128 bytes of input in place at offset, without first
                          // copying them into the pending block.
                          Object[] compressArgs = ModelAccess.args(input, compressArg, offset);
                          Method compressor = ModelAccess.method(-1168275259133704554L, seed);
                          try {
                            compressor.invoke(this, compressArgs);
                          } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                          }
                          // Steps past the block just compressed; the loop then checks again
                          // whether more than 128 bytes remain.
                          length -= 128;
                          offset += 128;
                          if (seed < 0L) {
                            break pendingFull;
                          }
                        }
                      }
                      try {
                        throw propagate(loopError);
                      } catch (IllegalArgumentException caught) {
                        carryError = caught;
                      }
                    }
                    try {
                      throw propagate(carryError);
                    } catch (IllegalArgumentException caught) {
                      roundError = caught;
                    }
                  }
                  try {
                    throw propagate(roundError);
                  } catch (IllegalArgumentException caught) {
                    finalError = caught;
                  }
                  throw propagate(finalError);
                }
                try {
                  // Re-reads the fill position, which decides below whether the pending block is
                  // full.
                  Object current = ModelAccess.field(-1167589719041556250L, seed).get(this);
                  position = ModelAccess.field(-1168475201659308823L, seed).getInt(current);
                } catch (IllegalArgumentException caught) {
                  flushError = caught;
                  break flushFailed;
                }
              }
              long high;
              long carry;
              try {
                if (seed < 0L) {
                  break copyTail;
                }
                // A partly filled block is topped up from input rather than compressed.
                if (position != 128) {
                  break partial;
                }
                // A full pending block is compressed only here, at the start of a pass that still
                // has input, so the last full block is not compressed before the final flags are
                // set. counter[1] gets a carry of one when counter[0] wraps to exactly zero, as
                // 2^64 - 128 plus 128 does.
                counter[0] += 128L;
                high = counter[1];
                carry = counter[0] == 0L ? 1L : 0L;
              } catch (IllegalArgumentException caught) {
                flushError = caught;
                break flushFailed;
              }
              counter[1] = high + carry;
              // Compresses the whole pending block, starting from its index 0.
              Object[] compressArgs = ModelAccess.args(pending, compressArg, 0);
              Method compressor = ModelAccess.method(-1168275259133704554L, seed);
              try {
                compressor.invoke(this, compressArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object current = ModelAccess.field(-1167589719041556250L, seed).get(this);
              // Marks the pending block empty after compressing it; continue then restarts the
              // pass with the same remaining input.
              ModelAccess.field(-1168475201659308823L, seed).setInt(current, 0);
              if (seed < 0L) {
                break partial;
              }
              continue;
            }
            try {
              throw propagate(flushError);
            } catch (IllegalArgumentException caught) {
              throw propagate(caught);
            }
          }
          try {
            position = length;
          } catch (IllegalArgumentException caught) {
            error = caught;
            break;
          }
        }
        available: {
          try {
            if (seed <= 0L) {
              break available;
            }
            if (position == 0) {
              return;
            }
          } catch (IllegalArgumentException caught) {
            error = caught;
            break;
          }
          Object current = ModelAccess.field(-1167589719041556250L, seed).get(this);
          // position is reused here to mean the free room in the pending block: 128 minus the
          // bytes already buffered.
          position = 128 - ModelAccess.field(-1168475201659308823L, seed).getInt(current);
        }
        int room = position;
        int count;
        try {
          count = length;
          if (seed >= 0L) {
            // Copies no more than fits; with 100 bytes buffered and 60 waiting, room is 28, so 28
            // bytes go in now and the block becomes full.
            count = count > room ? room : length;
          }
        } catch (IllegalArgumentException caught) {
          throw propagate(caught);
        }
        int chunk = count;
        Object current = ModelAccess.field(-1167589719041556250L, seed).get(this);
        // Arguments are in System.arraycopy order, copying chunk bytes from input at offset into
        // pending at the current fill position.
        Object[] copyArgs = ModelAccess.args(input, offset, pending,
            ModelAccess.field(-1168475201659308823L, seed).getInt(current), chunk);
        Method copy = ModelAccess.method(-1189490099826115371L, seed);
        try {
          copy.invoke(null, copyArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        DigestState digestState = (DigestState) ModelAccess.field(-1167589719041556250L, seed).get(this);
        int newPosition = ModelAccess.field(-1168475201659308823L, seed).getInt(digestState) + chunk;
        // Advances the fill position by the bytes just copied. In the 100-plus-60 example it
        // reaches 128, the next pass compresses the full block and resets it, and the pass after
        // that buffers the remaining 32 bytes at positions 0 to 31.
        ModelAccess.field(-1168475201659308823L, seed).setInt(digestState, newPosition);
        length -= chunk;
        offset += chunk;
        if (seed <= 0L) {
          return;
        }
      }
      throw propagate(error);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Finishes the hash and returns it as a new byte array whose length comes from an int field of
   * the state holder; both the finishing call and the byte writer are resolved through
   * ModelAccess.
   */
  private byte[] digest(long seed, byte[] input) {
    try {
      long packedArgs = seed ^ 0x30055239b853L;
      // The packed value travels as two ints, high then low, with the input array between them,
      // the same parameter order as absorbBlock, which rebuilds the long from the halves.
      int high = (int) (packedArgs >>> 32);
      int low = (int) (packedArgs << 32 >>> 32);
      long writeArg = seed ^ 0x191862f0b4a0L;
      Object[] finishArgs = ModelAccess.args(high, input, low);
      Method finish = ModelAccess.method(8121218485767163768L, seed);
      try {
        // Finishing has to run before the output is read, since it compresses the buffered block
        // with the final flags and leaves the chaining words holding the result.
        finish.invoke(this, finishArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object holder = ModelAccess.field(8121082398317141918L, seed).get(this);
      // The size read here, and read again for the write call, fixes how many bytes come out; a
      // size of 20 takes two whole chaining words and the low four bytes of the third.
      byte[] out = new byte[ModelAccess.field(8121125397548274159L, seed).getInt(holder)];
      Object sizeHolder = ModelAccess.field(8121082398317141918L, seed).get(this);
      // The writer fills out from index 0 for that many bytes and takes writeArg as its trailing
      // long, the parameter shape of writeState.
      Object[] writeArgs = ModelAccess.args(out, 0,
          ModelAccess.field(8121125397548274159L, seed).getInt(sizeHolder), writeArg);
      Method write = ModelAccess.method(8121361456029710285L, seed);
      try {
        write.invoke(this, writeArgs);
        return out;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Runs the same finishing step as digest and then, instead of building an output array, asks a
   * predicate about each output byte and returns the answer, so a caller can compare the hash with
   * expected bytes without receiving a copy.
   */
  private boolean verify(long seed, byte[] input, Predicate<Byte> predicate) {
    try {
      long packedArgs = seed ^ 0xd6b6df22600L;
      int high = (int) (packedArgs >>> 32);
      int low = (int) (packedArgs << 32 >>> 32);
      long testArg = seed ^ 0x491febfd0e5aL;
      Object[] finishArgs = ModelAccess.args(high, input, low);
      Method finish = ModelAccess.method(-1231910138815229653L, seed);
      try {
        finish.invoke(this, finishArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object holder = ModelAccess.field(-1233744371911409203L, seed).get(this);
      // The test receives testArg, the predicate and the output length read from the state holder,
      // in the parameter order of testBytes.
      Object[] testArgs = ModelAccess.args(testArg, predicate,
          ModelAccess.field(-1231956686431907908L, seed).getInt(holder));
      Method test = ModelAccess.method(-1231856074066651821L, seed);
      try {
        // The Boolean result is unboxed here; a null return would throw NullPointerException.
        return (Boolean) test.invoke(this, testArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Final absorb: passes the given input through update, pads the pending block, advances the
   * counter by the bytes actually buffered, sets the finalization flag words and compresses the
   * pending block one last time. Afterwards the chaining words hold the result that digest and
   * verify read out.
   */
  private void absorbBlock(int keyHigh, byte[] input, int keyLow) {
    try {
      // Rebuilds the 64-bit value from two ints: keyHigh fills the upper half and keyLow is
      // zero-extended into the lower half. With keyHigh 0x1234 and keyLow 0x80000001 the result is
      // 0x0000123480000001; without the << 32 >>> 32 step, sign extension would set every upper
      // bit.
      long seed = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long updateArg = seed ^ 0x323a9446272bL;
      long compressArg = seed ^ 0x1b0a8ee3c3c4L;
      long[] flags;
      int flagIndex;
      long flagValue;
      applyFlag: {
        Field selected;
        Object selectedOwner;
        IllegalArgumentException error;
        lastNodeFlag: {
          counterDone: {
            long[] counter;
            long counterHigh;
            long carry;
            try {
              // Any remaining input goes through update first, which leaves the last block, full
              // or partial, in the pending buffer.
              Object[] updateArgs = ModelAccess.args(updateArg, input, 0, input.length);
              Method update = ModelAccess.method(-3971359941936622591L, seed);
              try {
                update.invoke(this, updateArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              // A static byte array read with a null receiver is copied from its start into
              // pending after the buffered bytes, covering the remaining 128 - position bytes;
              // with 44 bytes buffered it writes 84 bytes at index 44, so that array must be at
              // least that long.
              byte[] padding = (byte[]) ModelAccess.field(-3971441932809788408L, seed).get(null);
              Object bufferHolder = ModelAccess.field(-3971944606779086899L, seed).get(this);
              byte[] pending = (byte[]) ModelAccess.field(-3971067958091603381L, seed).get(bufferHolder);
              Object positionHolder = ModelAccess.field(-3971944606779086899L, seed).get(this);
              int position = ModelAccess.field(-3971172373889526846L, seed).getInt(positionHolder);
              Object lengthHolder = ModelAccess.field(-3971944606779086899L, seed).get(this);
              Object[] padArgs = ModelAccess.args(padding, 0, pending, position,
                  128 - ModelAccess.field(-3971172373889526846L, seed).getInt(lengthHolder));
              Method pad = ModelAccess.method(-4011256784982172674L, seed);
              try {
                pad.invoke(null, padArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object stateHolder = ModelAccess.field(-3971944606779086899L, seed).get(this);
              selected = ModelAccess.field(-3971172373889526846L, seed);
              selectedOwner = stateHolder;
              // The sign of keyLow selects how the flag words are set: a negative keyLow sets both
              // finalization words below, and zero sets only the first.
              if (keyLow > 0) {
                break lastNodeFlag;
              }
              // An empty pending block leaves the counter unchanged; otherwise the counter grows
              // by only the bytes actually buffered, not by 128. With 44 bytes buffered after 256
              // already compressed, counter[0] goes from 256 to 300.
              if (selected.getInt(selectedOwner) <= 0) {
                break counterDone;
              }
              Object counterHolder = ModelAccess.field(-3971944606779086899L, seed).get(this);
              long[] counterWords = (long[]) ModelAccess.field(-3971313555931334599L, seed).get(counterHolder);
              long low = counterWords[0];
              Object addHolder = ModelAccess.field(-3971944606779086899L, seed).get(this);
              counterWords[0] = low + ModelAccess.field(-3971172373889526846L, seed).getInt(addHolder);
              Object highHolder = ModelAccess.field(-3971944606779086899L, seed).get(this);
              counter = (long[]) ModelAccess.field(-3971313555931334599L, seed).get(highHolder);
              counterHigh = counter[1];
              Object carryHolder = ModelAccess.field(-3971944606779086899L, seed).get(this);
              // counter[1] receives a carry of one when counter[0] has wrapped to exactly zero.
              carry = ((long[]) ModelAccess.field(-3971313555931334599L, seed).get(carryHolder))[0]
                  == 0L ? 1L : 0L;
            } catch (IllegalArgumentException caught) {
              try {
                throw propagate(caught);
              } catch (IllegalArgumentException rethrown) {
                throw propagate(rethrown);
              }
            }
            counter[1] = counterHigh + carry;
          }
          try {
            Object flagsHolder = ModelAccess.field(-3971944606779086899L, seed).get(this);
            flags = (long[]) ModelAccess.field(-3970628408683526829L, seed).get(flagsHolder);
            // Word 0 of the flag array becomes all ones (-1), the marker that this compression is
            // the final block.
            flagIndex = 0;
            flagValue = -1L;
            if (keyLow >= 0) {
              break applyFlag;
            }
            flags[flagIndex] = flagValue;
            Object nextHolder = ModelAccess.field(-3971944606779086899L, seed).get(this);
            selected = ModelAccess.field(-3970628408683526829L, seed);
            selectedOwner = nextHolder;
          } catch (IllegalArgumentException caught) {
            error = caught;
            throw propagate(error);
          }
        }
        try {
          flags = (long[]) selected.get(selectedOwner);
          flagIndex = 1;
          Object lastNodeHolder = ModelAccess.field(-3971944606779086899L, seed).get(this);
          // Word 1 becomes all ones when the state holder's boolean field is true and zero
          // otherwise.
          flagValue = ModelAccess.field(-3971601935373301659L, seed).getBoolean(lastNodeHolder) ? -1L : 0L;
          break applyFlag;
        } catch (IllegalArgumentException caught) {
          error = caught;
        }
        throw propagate(error);
      }
      flags[flagIndex] = flagValue;
      Object bufferHolder = ModelAccess.field(-3971944606779086899L, seed).get(this);
      // Compresses the padded pending block from index 0, with the counter and flags set just
      // above.
      Object[] compressArgs = ModelAccess.args((byte[]) ModelAccess.field(-3971067958091603381L,
          seed).get(bufferHolder), compressArg, 0);
      Method compressor = ModelAccess.method(-3971539431345397315L, seed);
      try {
        compressor.invoke(this, compressArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Copies the first length bytes of the chaining words into out at offset, least significant byte
   * first within each word.
   */
  private void writeState(byte[] out, int offset, int length, long seed) {
    try {
      // words counts whole 8-byte words; for length 20 it is 2, leaving 4 bytes to take from the
      // third word.
      int words = length >>> 3;
      long value = 0L;
      int position = offset;
      Object holder = ModelAccess.field(-4317834450991944898L, seed).get(this);
      long[] hash = (long[]) ModelAccess.field(-4318824725862064982L, seed).get(holder);
      int word = 0;
      while (word < words) {
        long bits = hash[word];
        // Unrolled little-endian store: each step emits the low byte and shifts right by 8, so
        // bits 0 to 7 land at position and bits 56 to 63 at position + 7.
        out[position] = (byte) (int) bits;
        long bits8 = bits >>> 8;
        out[position + 1] = (byte) (int) bits8;
        long bits16 = bits8 >>> 8;
        out[position + 2] = (byte) (int) bits16;
        long bits24 = bits16 >>> 8;
        out[position + 3] = (byte) (int) bits24;
        long bits32 = bits24 >>> 8;
        out[position + 4] = (byte) (int) bits32;
        long bits40 = bits32 >>> 8;
        out[position + 5] = (byte) (int) bits40;
        long bits48 = bits40 >>> 8;
        out[position + 6] = (byte) (int) bits48;
        value = bits48 >>> 8;
        out[position + 7] = (byte) (int) value;
        position += 8;
        word++;
        if (seed < 0L || seed < 0L) {
          break;
        }
      }
      int shiftBase;
      int shift;
      tail: {
        try {
          shiftBase = length;
          shift = 64;
          if (seed < 0L) {
            break tail;
          }
          // A 64-byte request is fully covered by eight whole words; returning here also keeps the
          // tail step from reading hash[8].
          if (shiftBase == shift) {
            return;
          }
        } catch (IllegalArgumentException e) {
          throw propagate(e);
        }
        // Partial tail: value is the next word, and index starts at words << 3, that is words * 8.
        // For length 20 this writes bytes 16 to 19 from the low 32 bits of hash[2]; when length is
        // a multiple of 8 below 64, no tail byte is written.
        value = hash[words];
        shiftBase = words;
        shift = 3;
      }
      int index = shiftBase << shift;
      while (index < length) {
        out[offset + index] = (byte) (int) value;
        value >>>= 8;
        index++;
        if (seed < 0L) {
          break;
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Applies the predicate to each output byte in the order writeState would write them, returning
   * false at the first byte it rejects and true once all length bytes pass; no byte array is built
   * along the way.
   */
  private boolean testBytes(long seed, Predicate<Byte> predicate, int length) {
    try {
      // The array from ControlFlow.flags() steers the tests on flagsRef, guard and marker below;
      // the walk described here is the one taken when it is null and seed is positive.
      int[] flags = ControlFlow.flags();
      int words = length >>> 3;
      int[] flagsRef = flags;
      Object holder = ModelAccess.field(-2253324732639719529L, seed).get(this);
      long[] hash = (long[]) ModelAccess.field(-2253736455088670717L, seed).get(holder);
      int word = 0;
      nextWord: while (true) {
        int result = word;
        restart: while (true) {
          int stage;
          // stage 0 tests another whole word; stage 1 moves on to the tail once word has reached
          // words.
          if (result < words) {
            stage = 0;
          } else {
            stage = 1;
          }
          IllegalArgumentException error;
          dispatch: while (true) {
            IllegalArgumentException failure;
            failed: {
              int[] guard;
              remainder: {
                wholeWords: {
                  if (stage == 0) {
                    long value = hash[word];
                    result = 0;
                    guard = flagsRef;
                    while (seed >= 0L) {
                      if (guard != null) {
                        break wholeWords;
                      }
                      int index = result;
                      while (true) {
                        int[] marker = null;
                        int step;
                        if (index < 8) {
                          // Tests the low byte of the current word; index counts 0 to 7 while
                          // value shifts right by 8 after each byte, so the eight bytes are seen
                          // from least to most significant.
                          result = predicate.test((byte) (int) value) ? 1 : 0;
                          if (flagsRef != null) {
                            continue restart;
                          }
                          try {
                            guard = flagsRef;
                            if (seed < 0L) {
                              break;
                            }
                            if (guard != null) {
                              return (result & 1) != 0;
                            }
                            // A single rejected byte ends the whole check with false.
                            if (result == 0) {
                              return false;
                            }
                          } catch (IllegalArgumentException caught) {
                            throw propagate(caught);
                          }
                          index++;
                          value >>>= 8;
                          marker = flagsRef;
                          step = 0;
                        } else {
                          step = 1;
                        }
                        while (true) {
                          if (step != 0) {
                            // After eight bytes the next word is taken up through the nextWord
                            // loop, which recomputes the stage from the new word index.
                            word++;
                            marker = flagsRef;
                            if (seed >= 0L) {
                              if (marker != null) {
                                stage = 1;
                                continue dispatch;
                              }
                              continue nextWord;
                            }
                            step = 0;
                            continue;
                          }
                          if (marker == null) {
                            break;
                          }
                          step = 1;
                        }
                      }
                    }
                    break remainder;
                  }
                  if (seed <= 0L) {
                    stage = 0;
                    continue;
                  }
                  result = length;
                }
                try {
                  guard = flagsRef;
                } catch (IllegalArgumentException caught) {
                  failure = caught;
                  break failed;
                }
              }
              partialCheck: {
                try {
                  if (guard != null) {
                    return (result & 1) != 0;
                  }
                  // A 64-byte length has no tail, so every byte has already passed by this point.
                  if (result != 64) {
                    break partialCheck;
                  }
                } catch (IllegalArgumentException caught) {
                  failure = caught;
                  break failed;
                }
                try {
                  return true;
                } catch (IllegalArgumentException caught) {
                  error = caught;
                  break;
                }
              }
              // Tail bytes come from the next word, starting at byte index words * 8; for length
              // 20 the predicate sees bytes 16 to 19, the low four bytes of hash[2].
              long value = hash[words];
              int index = words << 3;
              while (true) {
                int step;
                if (index < length) {
                  step = 0;
                } else {
                  step = 1;
                }
                while (true) {
                  boolean test;
                  if (step == 0) {
                    IllegalArgumentException testError;
                    try {
                      test = predicate.test((byte) (int) value);
                      int[] marker = flagsRef;
                      if (seed >= 0L) {
                        if (marker != null) {
                          return test;
                        }
                        marker = flagsRef;
                      }
                      if (marker != null) {
                        return test;
                      }
                    } catch (IllegalArgumentException caught) {
                      try {
                        throw propagate(caught);
                      } catch (IllegalArgumentException rethrown) {
                        testError = rethrown;
                        throw propagate(testError);
                      }
                    }
                    try {
                      if (!test) {
                        return false;
                      }
                    } catch (IllegalArgumentException caught) {
                      testError = caught;
                      throw propagate(testError);
                    }
                    value >>>= 8;
                    index++;
                    if (flagsRef != null) {
                      step = 1;
                      continue;
                    }
                    break;
                  }
                  // index has reached length without a rejection, so every output byte passed.
                  if (seed > 0L) {
                    test = true;
                    return test;
                  }
                  step = 0;
                }
              }
            }
            try {
              throw propagate(failure);
            } catch (IllegalArgumentException caught) {
              error = caught;
            }
            break;
          }
          throw propagate(error);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // One BLAKE2b compression: reads sixteen message words, sets up the work vector and runs twelve rounds.
  private void compress(byte[] input, long seed, int offset) {
    try {
      // Needs input to hold 128 bytes from offset, since sixteen 8-byte words are read. The
      // message, work, chaining, counter and flag arrays all come from the object in one state
      // field, so every call reuses those arrays instead of allocating its own.
      Object holder = ModelAccess.field(802989173744378889L, seed).get(this);
      long[] message = (long[]) ModelAccess.field(802327799033777045L, seed).get(holder);
      // The word reader is a static method taking the array and a byte offset; word k comes from
      // offset + 8 * k, so word 15 starts at offset + 120.
      Object[] word0Args = ModelAccess.args(input, offset);
      Method readWord0 = ModelAccess.method(802205749696181698L, seed);
      long word0;
      try {
        word0 = (Long) readWord0.invoke(null, word0Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      message[0] = word0;
      Object[] word1Args = ModelAccess.args(input, offset + 8);
      Method readWord1 = ModelAccess.method(802205749696181698L, seed);
      long word1;
      try {
        word1 = (Long) readWord1.invoke(null, word1Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      message[1] = word1;
      Object[] word2Args = ModelAccess.args(input, offset + 16);
      Method readWord2 = ModelAccess.method(802205749696181698L, seed);
      long word2;
      try {
        word2 = (Long) readWord2.invoke(null, word2Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      message[2] = word2;
      Object[] word3Args = ModelAccess.args(input, offset + 24);
      Method readWord3 = ModelAccess.method(802205749696181698L, seed);
      long word3;
      try {
        word3 = (Long) readWord3.invoke(null, word3Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      message[3] = word3;
      Object[] word4Args = ModelAccess.args(input, offset + 32);
      Method readWord4 = ModelAccess.method(802205749696181698L, seed);
      long word4;
      try {
        word4 = (Long) readWord4.invoke(null, word4Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      message[4] = word4;
      Object[] word5Args = ModelAccess.args(input, offset + 40);
      Method readWord5 = ModelAccess.method(802205749696181698L, seed);
      long word5;
      try {
        word5 = (Long) readWord5.invoke(null, word5Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      message[5] = word5;
      Object[] word6Args = ModelAccess.args(input, offset + 48);
      Method readWord6 = ModelAccess.method(802205749696181698L, seed);
      long word6;
      try {
        word6 = (Long) readWord6.invoke(null, word6Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      message[6] = word6;
      Object[] word7Args = ModelAccess.args(input, offset + 56);
      Method readWord7 = ModelAccess.method(802205749696181698L, seed);
      long word7;
      try {
        word7 = (Long) readWord7.invoke(null, word7Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      message[7] = word7;
      Object[] word8Args = ModelAccess.args(input, offset + 64);
      Method readWord8 = ModelAccess.method(802205749696181698L, seed);
      long word8;
      try {
        word8 = (Long) readWord8.invoke(null, word8Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      message[8] = word8;
      Object[] word9Args = ModelAccess.args(input, offset + 72);
      Method readWord9 = ModelAccess.method(802205749696181698L, seed);
      long word9;
      try {
        word9 = (Long) readWord9.invoke(null, word9Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      message[9] = word9;
      Object[] word10Args = ModelAccess.args(input, offset + 80);
      Method readWord10 = ModelAccess.method(802205749696181698L, seed);
      long word10;
      try {
        word10 = (Long) readWord10.invoke(null, word10Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      message[10] = word10;
      Object[] word11Args = ModelAccess.args(input, offset + 88);
      Method readWord11 = ModelAccess.method(802205749696181698L, seed);
      long word11;
      try {
        word11 = (Long) readWord11.invoke(null, word11Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      message[11] = word11;
      Object[] word12Args = ModelAccess.args(input, offset + 96);
      Method readWord12 = ModelAccess.method(802205749696181698L, seed);
      long word12;
      try {
        word12 = (Long) readWord12.invoke(null, word12Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      message[12] = word12;
      Object[] word13Args = ModelAccess.args(input, offset + 104);
      Method readWord13 = ModelAccess.method(802205749696181698L, seed);
      long word13;
      try {
        word13 = (Long) readWord13.invoke(null, word13Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      message[13] = word13;
      Object[] word14Args = ModelAccess.args(input, offset + 112);
      Method readWord14 = ModelAccess.method(802205749696181698L, seed);
      long word14;
      try {
        word14 = (Long) readWord14.invoke(null, word14Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      message[14] = word14;
      Object[] word15Args = ModelAccess.args(input, offset + 120);
      Method readWord15 = ModelAccess.method(802205749696181698L, seed);
      long word15;
      try {
        word15 = (Long) readWord15.invoke(null, word15Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      message[15] = word15;
      Object workHolder = ModelAccess.field(802989173744378889L, seed).get(this);
      long[] work = (long[]) ModelAccess.field(802458027242830948L, seed).get(workHolder);
      Object chainHolder = ModelAccess.field(802989173744378889L, seed).get(this);
      long[] chain = (long[]) ModelAccess.field(803683473838281629L, seed).get(chainHolder);
      Object counterHolder = ModelAccess.field(802989173744378889L, seed).get(this);
      long[] counter = (long[]) ModelAccess.field(803633418409032701L, seed).get(counterHolder);
      Object flagsHolder = ModelAccess.field(802989173744378889L, seed).get(this);
      long[] finalFlags = (long[]) ModelAccess.field(802033763641706135L, seed).get(flagsHolder);
      // The upper half of the work vector starts as a copy of the chaining words, which stay
      // unchanged until the final XOR.
      work[0] = chain[0];
      work[1] = chain[1];
      work[2] = chain[2];
      work[3] = chain[3];
      work[4] = chain[4];
      work[5] = chain[5];
      work[6] = chain[6];
      work[7] = chain[7];
      // The lower half starts from the fixed BLAKE2b initialization words, with the two counter
      // words XORed into slots 12 and 13 and the two flag words into 14 and 15; a final block,
      // whose flag word 0 is all ones, thus inverts every bit of slot 14.
      work[8] = 7640891576956012808L;
      work[9] = -4942790177534073029L;
      work[10] = 4354685564936845355L;
      work[11] = -6534734903238641935L;
      work[12] = counter[0] ^ 0x510e527fade682d1L;
      work[13] = counter[1] ^ 0x9b05688c2b3e6c1fL;
      work[14] = finalFlags[0] ^ 0x1f83d9abfb41bd6bL;
      work[15] = finalFlags[1] ^ 0x5be0cd19137e2179L;
      // Twelve round calls follow in sequence, each mixing the work vector in place against the
      // message words.
      Object[] step1Args = ModelAccess.args(work, message);
      Method step1 = ModelAccess.method(802384441381081982L, seed);
      try {
        step1.invoke(this, step1Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] step2Args = ModelAccess.args(work, message);
      Method step2 = ModelAccess.method(805394542471857423L, seed);
      try {
        step2.invoke(this, step2Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] step3Args = ModelAccess.args(work, message);
      Method step3 = ModelAccess.method(805325882755316698L, seed);
      try {
        step3.invoke(this, step3Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] step4Args = ModelAccess.args(work, message);
      Method step4 = ModelAccess.method(805522133584553987L, seed);
      try {
        step4.invoke(this, step4Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] step5Args = ModelAccess.args(work, message);
      Method step5 = ModelAccess.method(805484640127051803L, seed);
      try {
        step5.invoke(this, step5Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] step6Args = ModelAccess.args(work, message);
      Method step6 = ModelAccess.method(805115319035873670L, seed);
      try {
        step6.invoke(this, step6Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] step7Args = ModelAccess.args(work, message);
      Method step7 = ModelAccess.method(805064013919899461L, seed);
      try {
        step7.invoke(this, step7Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] step8Args = ModelAccess.args(work, message);
      Method step8 = ModelAccess.method(805284012233815663L, seed);
      try {
        step8.invoke(this, step8Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] step9Args = ModelAccess.args(work, message);
      Method step9 = ModelAccess.method(805214473662151821L, seed);
      try {
        step9.invoke(this, step9Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] step10Args = ModelAccess.args(work, message);
      Method step10 = ModelAccess.method(805943182853329764L, seed);
      try {
        step10.invoke(this, step10Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] step11Args = ModelAccess.args(work, message);
      // The eleventh and twelfth calls resolve the same ids as the first and second, so the
      // message orders of those two rounds repeat.
      Method step11 = ModelAccess.method(802384441381081982L, seed);
      try {
        step11.invoke(this, step11Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] step12Args = ModelAccess.args(work, message);
      Method step12 = ModelAccess.method(805394542471857423L, seed);
      try {
        step12.invoke(this, step12Args);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // Feed-forward: each chaining word absorbs both halves of the work vector, chain[i] ^=
      // work[i] ^ work[i + 8], so the new chain depends on the old one as well as on the mixed
      // state.
      chain[0] ^= work[0] ^ work[8];
      chain[1] ^= work[1] ^ work[9];
      chain[2] ^= work[2] ^ work[10];
      chain[3] ^= work[3] ^ work[11];
      chain[4] ^= work[4] ^ work[12];
      chain[5] ^= work[5] ^ work[13];
      chain[6] ^= work[6] ^ work[14];
      chain[7] ^= work[7] ^ work[15];
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Each roundN mixes the work vector v with the message words m in the N-th permutation order.
  private void round0(long[] v, long[] m) {
    // Column step on v0, v4, v8, v12 with m[0] and m[1]: add, XOR, then rotate right by 32, 24, 16
    // and 63 in turn. Every rotation is a shift pair; v >>> 24 | v << 40 turns 1 into 1 << 40. In
    // each round method every one of the sixteen message words is used exactly once.
    v[0] = v[0] + v[4] + m[0];
    v[12] ^= v[0];
    // Rotating by 32 swaps the two 32-bit halves of v12.
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[0] = v[0] + v[4] + m[1];
    v[12] ^= v[0];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[8] += v[12];
    v[4] ^= v[8];
    // v << 1 | v >>> 63 rotates left by one, which equals the rotate right by 63 that closes each
    // step.
    v[4] = v[4] << 1 | v[4] >>> 63;
    // Second column, v1, v5, v9, v13, with m[2] and m[3].
    v[1] = v[1] + v[5] + m[2];
    v[13] ^= v[1];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[1] = v[1] + v[5] + m[3];
    v[13] ^= v[1];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] << 1 | v[5] >>> 63;
    // Third column, v2, v6, v10, v14, with m[4] and m[5].
    v[2] = v[2] + v[6] + m[4];
    v[14] ^= v[2];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[2] = v[2] + v[6] + m[5];
    v[14] ^= v[2];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] << 1 | v[6] >>> 63;
    // Fourth column, v3, v7, v11, v15, with m[6] and m[7].
    v[3] = v[3] + v[7] + m[6];
    v[15] ^= v[3];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[3] = v[3] + v[7] + m[7];
    v[15] ^= v[3];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] << 1 | v[7] >>> 63;
    // Diagonal steps begin: v0, v5, v10, v15 with m[8] and m[9], mixing words across the columns
    // just updated.
    v[0] = v[0] + v[5] + m[8];
    v[15] ^= v[0];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[0] = v[0] + v[5] + m[9];
    v[15] ^= v[0];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] << 1 | v[5] >>> 63;
    // Diagonal v1, v6, v11, v12 with m[10] and m[11].
    v[1] = v[1] + v[6] + m[10];
    v[12] ^= v[1];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[1] = v[1] + v[6] + m[11];
    v[12] ^= v[1];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] << 1 | v[6] >>> 63;
    // Diagonal v2, v7, v8, v13 with m[12] and m[13].
    v[2] = v[2] + v[7] + m[12];
    v[13] ^= v[2];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[2] = v[2] + v[7] + m[13];
    v[13] ^= v[2];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] << 1 | v[7] >>> 63;
    // Diagonal v3, v4, v9, v14 with m[14] and m[15]; this closes the round.
    v[3] = v[3] + v[4] + m[14];
    v[14] ^= v[3];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[3] = v[3] + v[4] + m[15];
    v[14] ^= v[3];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] << 1 | v[4] >>> 63;
  }

  /**
   * Same column-then-diagonal steps as round0; the column steps take message words in pairs 14,10;
   * 4,8; 9,15; 13,6.
   */
  private void round1(long[] v, long[] m) {
    v[0] = v[0] + v[4] + m[14];
    v[12] ^= v[0];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[0] = v[0] + v[4] + m[10];
    v[12] ^= v[0];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] << 1 | v[4] >>> 63;
    v[1] = v[1] + v[5] + m[4];
    v[13] ^= v[1];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[1] = v[1] + v[5] + m[8];
    v[13] ^= v[1];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] << 1 | v[5] >>> 63;
    v[2] = v[2] + v[6] + m[9];
    v[14] ^= v[2];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[2] = v[2] + v[6] + m[15];
    v[14] ^= v[2];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] << 1 | v[6] >>> 63;
    v[3] = v[3] + v[7] + m[13];
    v[15] ^= v[3];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[3] = v[3] + v[7] + m[6];
    v[15] ^= v[3];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] << 1 | v[7] >>> 63;
    // Diagonal steps take pairs 1,12; 0,2; 11,7; 5,3.
    v[0] = v[0] + v[5] + m[1];
    v[15] ^= v[0];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[0] = v[0] + v[5] + m[12];
    v[15] ^= v[0];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] << 1 | v[5] >>> 63;
    v[1] = v[1] + v[6] + m[0];
    v[12] ^= v[1];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[1] = v[1] + v[6] + m[2];
    v[12] ^= v[1];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] << 1 | v[6] >>> 63;
    v[2] = v[2] + v[7] + m[11];
    v[13] ^= v[2];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[2] = v[2] + v[7] + m[7];
    v[13] ^= v[2];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] << 1 | v[7] >>> 63;
    v[3] = v[3] + v[4] + m[5];
    v[14] ^= v[3];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[3] = v[3] + v[4] + m[3];
    v[14] ^= v[3];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] << 1 | v[4] >>> 63;
  }

  /**
   * Column steps take message pairs 11,8; 12,0; 5,2; 15,13.
   */
  private void round2(long[] v, long[] m) {
    v[0] = v[0] + v[4] + m[11];
    v[12] ^= v[0];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[0] = v[0] + v[4] + m[8];
    v[12] ^= v[0];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] << 1 | v[4] >>> 63;
    v[1] = v[1] + v[5] + m[12];
    v[13] ^= v[1];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[1] = v[1] + v[5] + m[0];
    v[13] ^= v[1];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] << 1 | v[5] >>> 63;
    v[2] = v[2] + v[6] + m[5];
    v[14] ^= v[2];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[2] = v[2] + v[6] + m[2];
    v[14] ^= v[2];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] << 1 | v[6] >>> 63;
    v[3] = v[3] + v[7] + m[15];
    v[15] ^= v[3];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[3] = v[3] + v[7] + m[13];
    v[15] ^= v[3];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] << 1 | v[7] >>> 63;
    // Diagonal steps take pairs 10,14; 3,6; 7,1; 9,4.
    v[0] = v[0] + v[5] + m[10];
    v[15] ^= v[0];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[0] = v[0] + v[5] + m[14];
    v[15] ^= v[0];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] << 1 | v[5] >>> 63;
    v[1] = v[1] + v[6] + m[3];
    v[12] ^= v[1];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[1] = v[1] + v[6] + m[6];
    v[12] ^= v[1];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] << 1 | v[6] >>> 63;
    v[2] = v[2] + v[7] + m[7];
    v[13] ^= v[2];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[2] = v[2] + v[7] + m[1];
    v[13] ^= v[2];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] << 1 | v[7] >>> 63;
    v[3] = v[3] + v[4] + m[9];
    v[14] ^= v[3];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[3] = v[3] + v[4] + m[4];
    v[14] ^= v[3];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] << 1 | v[4] >>> 63;
  }

  /**
   * Column steps take message pairs 7,9; 3,1; 13,12; 11,14.
   */
  private void round3(long[] v, long[] m) {
    v[0] = v[0] + v[4] + m[7];
    v[12] ^= v[0];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[0] = v[0] + v[4] + m[9];
    v[12] ^= v[0];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] << 1 | v[4] >>> 63;
    v[1] = v[1] + v[5] + m[3];
    v[13] ^= v[1];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[1] = v[1] + v[5] + m[1];
    v[13] ^= v[1];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] << 1 | v[5] >>> 63;
    v[2] = v[2] + v[6] + m[13];
    v[14] ^= v[2];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[2] = v[2] + v[6] + m[12];
    v[14] ^= v[2];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] << 1 | v[6] >>> 63;
    v[3] = v[3] + v[7] + m[11];
    v[15] ^= v[3];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[3] = v[3] + v[7] + m[14];
    v[15] ^= v[3];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] << 1 | v[7] >>> 63;
    // Diagonal steps take pairs 2,6; 5,10; 4,0; 15,8.
    v[0] = v[0] + v[5] + m[2];
    v[15] ^= v[0];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[0] = v[0] + v[5] + m[6];
    v[15] ^= v[0];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] << 1 | v[5] >>> 63;
    v[1] = v[1] + v[6] + m[5];
    v[12] ^= v[1];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[1] = v[1] + v[6] + m[10];
    v[12] ^= v[1];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] << 1 | v[6] >>> 63;
    v[2] = v[2] + v[7] + m[4];
    v[13] ^= v[2];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[2] = v[2] + v[7] + m[0];
    v[13] ^= v[2];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] << 1 | v[7] >>> 63;
    v[3] = v[3] + v[4] + m[15];
    v[14] ^= v[3];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[3] = v[3] + v[4] + m[8];
    v[14] ^= v[3];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] << 1 | v[4] >>> 63;
  }

  /**
   * Column steps take message pairs 9,0; 5,7; 2,4; 10,15.
   */
  private void round4(long[] v, long[] m) {
    v[0] = v[0] + v[4] + m[9];
    v[12] ^= v[0];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[0] = v[0] + v[4] + m[0];
    v[12] ^= v[0];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] << 1 | v[4] >>> 63;
    v[1] = v[1] + v[5] + m[5];
    v[13] ^= v[1];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[1] = v[1] + v[5] + m[7];
    v[13] ^= v[1];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] << 1 | v[5] >>> 63;
    v[2] = v[2] + v[6] + m[2];
    v[14] ^= v[2];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[2] = v[2] + v[6] + m[4];
    v[14] ^= v[2];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] << 1 | v[6] >>> 63;
    v[3] = v[3] + v[7] + m[10];
    v[15] ^= v[3];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[3] = v[3] + v[7] + m[15];
    v[15] ^= v[3];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] << 1 | v[7] >>> 63;
    // Diagonal steps take pairs 14,1; 11,12; 6,8; 3,13.
    v[0] = v[0] + v[5] + m[14];
    v[15] ^= v[0];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[0] = v[0] + v[5] + m[1];
    v[15] ^= v[0];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] << 1 | v[5] >>> 63;
    v[1] = v[1] + v[6] + m[11];
    v[12] ^= v[1];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[1] = v[1] + v[6] + m[12];
    v[12] ^= v[1];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] << 1 | v[6] >>> 63;
    v[2] = v[2] + v[7] + m[6];
    v[13] ^= v[2];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[2] = v[2] + v[7] + m[8];
    v[13] ^= v[2];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] << 1 | v[7] >>> 63;
    v[3] = v[3] + v[4] + m[3];
    v[14] ^= v[3];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[3] = v[3] + v[4] + m[13];
    v[14] ^= v[3];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] << 1 | v[4] >>> 63;
  }

  /**
   * Column steps take message pairs 2,12; 6,10; 0,11; 8,3.
   */
  private void round5(long[] v, long[] m) {
    v[0] = v[0] + v[4] + m[2];
    v[12] ^= v[0];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[0] = v[0] + v[4] + m[12];
    v[12] ^= v[0];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] << 1 | v[4] >>> 63;
    v[1] = v[1] + v[5] + m[6];
    v[13] ^= v[1];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[1] = v[1] + v[5] + m[10];
    v[13] ^= v[1];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] << 1 | v[5] >>> 63;
    v[2] = v[2] + v[6] + m[0];
    v[14] ^= v[2];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[2] = v[2] + v[6] + m[11];
    v[14] ^= v[2];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] << 1 | v[6] >>> 63;
    v[3] = v[3] + v[7] + m[8];
    v[15] ^= v[3];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[3] = v[3] + v[7] + m[3];
    v[15] ^= v[3];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] << 1 | v[7] >>> 63;
    // Diagonal steps take pairs 4,13; 7,5; 15,14; 1,9.
    v[0] = v[0] + v[5] + m[4];
    v[15] ^= v[0];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[0] = v[0] + v[5] + m[13];
    v[15] ^= v[0];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] << 1 | v[5] >>> 63;
    v[1] = v[1] + v[6] + m[7];
    v[12] ^= v[1];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[1] = v[1] + v[6] + m[5];
    v[12] ^= v[1];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] << 1 | v[6] >>> 63;
    v[2] = v[2] + v[7] + m[15];
    v[13] ^= v[2];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[2] = v[2] + v[7] + m[14];
    v[13] ^= v[2];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] << 1 | v[7] >>> 63;
    v[3] = v[3] + v[4] + m[1];
    v[14] ^= v[3];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[3] = v[3] + v[4] + m[9];
    v[14] ^= v[3];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] << 1 | v[4] >>> 63;
  }

  /**
   * Column steps take message pairs 12,5; 1,15; 14,13; 4,10.
   */
  private void round6(long[] v, long[] m) {
    v[0] = v[0] + v[4] + m[12];
    v[12] ^= v[0];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[0] = v[0] + v[4] + m[5];
    v[12] ^= v[0];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] << 1 | v[4] >>> 63;
    v[1] = v[1] + v[5] + m[1];
    v[13] ^= v[1];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[1] = v[1] + v[5] + m[15];
    v[13] ^= v[1];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] << 1 | v[5] >>> 63;
    v[2] = v[2] + v[6] + m[14];
    v[14] ^= v[2];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[2] = v[2] + v[6] + m[13];
    v[14] ^= v[2];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] << 1 | v[6] >>> 63;
    v[3] = v[3] + v[7] + m[4];
    v[15] ^= v[3];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[3] = v[3] + v[7] + m[10];
    v[15] ^= v[3];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] << 1 | v[7] >>> 63;
    // Diagonal steps take pairs 0,7; 6,3; 9,2; 8,11.
    v[0] = v[0] + v[5] + m[0];
    v[15] ^= v[0];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[0] = v[0] + v[5] + m[7];
    v[15] ^= v[0];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] << 1 | v[5] >>> 63;
    v[1] = v[1] + v[6] + m[6];
    v[12] ^= v[1];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[1] = v[1] + v[6] + m[3];
    v[12] ^= v[1];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] << 1 | v[6] >>> 63;
    v[2] = v[2] + v[7] + m[9];
    v[13] ^= v[2];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[2] = v[2] + v[7] + m[2];
    v[13] ^= v[2];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] << 1 | v[7] >>> 63;
    v[3] = v[3] + v[4] + m[8];
    v[14] ^= v[3];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[3] = v[3] + v[4] + m[11];
    v[14] ^= v[3];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] << 1 | v[4] >>> 63;
  }

  /**
   * Column steps take message pairs 13,11; 7,14; 12,1; 3,9.
   */
  private void round7(long[] v, long[] m) {
    v[0] = v[0] + v[4] + m[13];
    v[12] ^= v[0];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[0] = v[0] + v[4] + m[11];
    v[12] ^= v[0];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] << 1 | v[4] >>> 63;
    v[1] = v[1] + v[5] + m[7];
    v[13] ^= v[1];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[1] = v[1] + v[5] + m[14];
    v[13] ^= v[1];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] << 1 | v[5] >>> 63;
    v[2] = v[2] + v[6] + m[12];
    v[14] ^= v[2];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[2] = v[2] + v[6] + m[1];
    v[14] ^= v[2];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] << 1 | v[6] >>> 63;
    v[3] = v[3] + v[7] + m[3];
    v[15] ^= v[3];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[3] = v[3] + v[7] + m[9];
    v[15] ^= v[3];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] << 1 | v[7] >>> 63;
    // Diagonal steps take pairs 5,0; 15,4; 8,6; 2,10.
    v[0] = v[0] + v[5] + m[5];
    v[15] ^= v[0];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[0] = v[0] + v[5] + m[0];
    v[15] ^= v[0];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] << 1 | v[5] >>> 63;
    v[1] = v[1] + v[6] + m[15];
    v[12] ^= v[1];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[1] = v[1] + v[6] + m[4];
    v[12] ^= v[1];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] << 1 | v[6] >>> 63;
    v[2] = v[2] + v[7] + m[8];
    v[13] ^= v[2];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[2] = v[2] + v[7] + m[6];
    v[13] ^= v[2];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] << 1 | v[7] >>> 63;
    v[3] = v[3] + v[4] + m[2];
    v[14] ^= v[3];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[3] = v[3] + v[4] + m[10];
    v[14] ^= v[3];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] << 1 | v[4] >>> 63;
  }

  /**
   * Column steps take message pairs 6,15; 14,9; 11,3; 0,8.
   */
  private void round8(long[] v, long[] m) {
    v[0] = v[0] + v[4] + m[6];
    v[12] ^= v[0];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[0] = v[0] + v[4] + m[15];
    v[12] ^= v[0];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] << 1 | v[4] >>> 63;
    v[1] = v[1] + v[5] + m[14];
    v[13] ^= v[1];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[1] = v[1] + v[5] + m[9];
    v[13] ^= v[1];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] << 1 | v[5] >>> 63;
    v[2] = v[2] + v[6] + m[11];
    v[14] ^= v[2];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[2] = v[2] + v[6] + m[3];
    v[14] ^= v[2];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] << 1 | v[6] >>> 63;
    v[3] = v[3] + v[7] + m[0];
    v[15] ^= v[3];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[3] = v[3] + v[7] + m[8];
    v[15] ^= v[3];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] << 1 | v[7] >>> 63;
    // Diagonal steps take pairs 12,2; 13,7; 1,4; 10,5.
    v[0] = v[0] + v[5] + m[12];
    v[15] ^= v[0];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[0] = v[0] + v[5] + m[2];
    v[15] ^= v[0];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] << 1 | v[5] >>> 63;
    v[1] = v[1] + v[6] + m[13];
    v[12] ^= v[1];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[1] = v[1] + v[6] + m[7];
    v[12] ^= v[1];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] << 1 | v[6] >>> 63;
    v[2] = v[2] + v[7] + m[1];
    v[13] ^= v[2];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[2] = v[2] + v[7] + m[4];
    v[13] ^= v[2];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] << 1 | v[7] >>> 63;
    v[3] = v[3] + v[4] + m[10];
    v[14] ^= v[3];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[3] = v[3] + v[4] + m[5];
    v[14] ^= v[3];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] << 1 | v[4] >>> 63;
  }

  /**
   * Column steps take message pairs 10,2; 8,4; 7,6; 1,5.
   */
  private void round9(long[] v, long[] m) {
    v[0] = v[0] + v[4] + m[10];
    v[12] ^= v[0];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[0] = v[0] + v[4] + m[2];
    v[12] ^= v[0];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[8] += v[12];
    v[4] ^= v[8];
    v[4] = v[4] << 1 | v[4] >>> 63;
    v[1] = v[1] + v[5] + m[8];
    v[13] ^= v[1];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[1] = v[1] + v[5] + m[4];
    v[13] ^= v[1];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[9] += v[13];
    v[5] ^= v[9];
    v[5] = v[5] << 1 | v[5] >>> 63;
    v[2] = v[2] + v[6] + m[7];
    v[14] ^= v[2];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[2] = v[2] + v[6] + m[6];
    v[14] ^= v[2];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[10] += v[14];
    v[6] ^= v[10];
    v[6] = v[6] << 1 | v[6] >>> 63;
    v[3] = v[3] + v[7] + m[1];
    v[15] ^= v[3];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[3] = v[3] + v[7] + m[5];
    v[15] ^= v[3];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[11] += v[15];
    v[7] ^= v[11];
    v[7] = v[7] << 1 | v[7] >>> 63;
    // Diagonal steps take pairs 15,11; 9,14; 3,12; 13,0.
    v[0] = v[0] + v[5] + m[15];
    v[15] ^= v[0];
    v[15] = v[15] << 32 | v[15] >>> 32;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] >>> 24 | v[5] << 40;
    v[0] = v[0] + v[5] + m[11];
    v[15] ^= v[0];
    v[15] = v[15] >>> 16 | v[15] << 48;
    v[10] += v[15];
    v[5] ^= v[10];
    v[5] = v[5] << 1 | v[5] >>> 63;
    v[1] = v[1] + v[6] + m[9];
    v[12] ^= v[1];
    v[12] = v[12] << 32 | v[12] >>> 32;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] >>> 24 | v[6] << 40;
    v[1] = v[1] + v[6] + m[14];
    v[12] ^= v[1];
    v[12] = v[12] >>> 16 | v[12] << 48;
    v[11] += v[12];
    v[6] ^= v[11];
    v[6] = v[6] << 1 | v[6] >>> 63;
    v[2] = v[2] + v[7] + m[3];
    v[13] ^= v[2];
    v[13] = v[13] << 32 | v[13] >>> 32;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] >>> 24 | v[7] << 40;
    v[2] = v[2] + v[7] + m[12];
    v[13] ^= v[2];
    v[13] = v[13] >>> 16 | v[13] << 48;
    v[8] += v[13];
    v[7] ^= v[8];
    v[7] = v[7] << 1 | v[7] >>> 63;
    v[3] = v[3] + v[4] + m[13];
    v[14] ^= v[3];
    v[14] = v[14] << 32 | v[14] >>> 32;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] >>> 24 | v[4] << 40;
    v[3] = v[3] + v[4] + m[0];
    v[14] ^= v[3];
    v[14] = v[14] >>> 16 | v[14] << 48;
    v[9] += v[14];
    v[4] ^= v[9];
    v[4] = v[4] << 1 | v[4] >>> 63;
  }

  /**
   * Returns its argument unchanged; callers write throw propagate(e) so the same exception object
   * is thrown on.
   */
  private static IllegalArgumentException propagate(IllegalArgumentException e) {
    return e;
  }

  /**
   * Returns the text for one table slot, decoding it on first use and serving the cached interned
   * String afterwards.
   */
  private static String decodeString(int first, int second, int seed) {
    // The slot is first XOR seed XOR a fixed mask, keeping the low 16 bits; that index must lie
    // within both tables, or the lookup throws ArrayIndexOutOfBoundsException.
    int index = (first ^ seed ^ 0xffff8608) & 0xffff;
    if (decodedStrings[index] == null) {
      // toCharArray gives a fresh array, so decoding works on a copy and the stored encodedStrings
      // entry stays as it was.
      char[] chars = encodedStrings[index].toCharArray();
      int key;
      // The low byte of the first packed character selects a mask from a fixed 256-way table; that
      // same character is then decoded by the loop below like all the others.
      switch (chars[0] & 0xff) {
        case 0: key = 229; break;
        case 1: key = 250; break;
        case 2: key = 160; break;
        case 3: key = 93; break;
        case 4: key = 182; break;
        case 5: key = 109; break;
        case 6: key = 29; break;
        case 7: key = 180; break;
        case 8: key = 124; break;
        case 9: key = 215; break;
        case 10: key = 96; break;
        case 11: key = 188; break;
        case 12: key = 4; break;
        case 13: key = 76; break;
        case 14: key = 126; break;
        case 15: key = 189; break;
        case 16: key = 65; break;
        case 17: key = 187; break;
        case 18: key = 114; break;
        case 19: key = 14; break;
        case 20: key = 98; break;
        case 21: key = 71; break;
        case 22: key = 64; break;
        case 23: key = 241; break;
        case 24: key = 225; break;
        case 25: key = 129; break;
        case 26: key = 108; break;
        case 27: key = 249; break;
        case 28: key = 13; break;
        case 29: key = 5; break;
        case 30: key = 206; break;
        case 31: key = 192; break;
        case 32: key = 54; break;
        case 33: key = 63; break;
        case 34: key = 40; break;
        case 35: key = 203; break;
        case 36: key = 62; break;
        case 37: key = 12; break;
        case 38: key = 95; break;
        case 39: key = 72; break;
        case 40: key = 113; break;
        case 41: key = 83; break;
        case 42: key = 55; break;
        case 43: key = 112; break;
        case 44: key = 44; break;
        case 45: key = 190; break;
        case 46: key = 174; break;
        case 47: key = 121; break;
        case 48: key = 170; break;
        case 49: key = 230; break;
        case 50: key = 171; break;
        case 51: key = 252; break;
        case 52: key = 120; break;
        case 53: key = 162; break;
        case 54: key = 146; break;
        case 55: key = 212; break;
        case 56: key = 2; break;
        case 57: key = 210; break;
        case 58: key = 1; break;
        case 59: key = 224; break;
        case 60: key = 33; break;
        case 61: key = 52; break;
        case 62: key = 136; break;
        case 63: key = 31; break;
        case 64: key = 214; break;
        case 65: key = 48; break;
        case 66: key = 105; break;
        case 67: key = 53; break;
        case 68: key = 197; break;
        case 69: key = 81; break;
        case 70: key = 233; break;
        case 71: key = 7; break;
        case 72: key = 168; break;
        case 73: key = 145; break;
        case 74: key = 104; break;
        case 75: key = 234; break;
        case 76: key = 164; break;
        case 77: key = 165; break;
        case 78: key = 22; break;
        case 79: key = 217; break;
        case 80: key = 106; break;
        case 81: key = 61; break;
        case 82: key = 100; break;
        case 83: key = 254; break;
        case 84: key = 195; break;
        case 85: key = 41; break;
        case 86: key = 200; break;
        case 87: key = 243; break;
        case 88: key = 175; break;
        case 89: key = 242; break;
        case 90: key = 238; break;
        case 91: key = 19; break;
        case 92: key = 213; break;
        case 93: key = 102; break;
        case 94: key = 92; break;
        case 95: key = 186; break;
        case 96: key = 69; break;
        case 97: key = 143; break;
        case 98: key = 42; break;
        case 99: key = 178; break;
        case 100: key = 20; break;
        case 101: key = 172; break;
        case 102: key = 49; break;
        case 103: key = 131; break;
        case 104: key = 119; break;
        case 105: key = 21; break;
        case 106: key = 149; break;
        case 107: key = 38; break;
        case 108: key = 247; break;
        case 109: key = 161; break;
        case 110: key = 123; break;
        case 111: key = 130; break;
        case 112: key = 36; break;
        case 113: key = 58; break;
        case 114: key = 50; break;
        case 115: key = 132; break;
        case 116: key = 194; break;
        case 117: key = 202; break;
        case 118: key = 68; break;
        case 119: key = 35; break;
        case 120: key = 205; break;
        case 121: key = 9; break;
        case 122: key = 39; break;
        case 123: key = 226; break;
        case 124: key = 193; break;
        case 125: key = 111; break;
        case 126: key = 163; break;
        case 127: key = 11; break;
        case 128: key = 84; break;
        case 129: key = 221; break;
        case 130: key = 16; break;
        case 131: key = 74; break;
        case 132: key = 138; break;
        case 133: key = 220; break;
        case 134: key = 99; break;
        case 135: key = 110; break;
        case 136: key = 127; break;
        case 137: key = 37; break;
        case 138: key = 3; break;
        case 139: key = 237; break;
        case 140: key = 117; break;
        case 141: key = 147; break;
        case 142: key = 107; break;
        case 143: key = 137; break;
        case 144: key = 122; break;
        case 145: key = 125; break;
        case 146: key = 239; break;
        case 147: key = 208; break;
        case 148: key = 87; break;
        case 149: key = 240; break;
        case 150: key = 152; break;
        case 151: key = 17; break;
        case 152: key = 184; break;
        case 153: key = 133; break;
        case 154: key = 211; break;
        case 155: key = 223; break;
        case 156: key = 183; break;
        case 157: key = 30; break;
        case 158: key = 199; break;
        case 159: key = 169; break;
        case 160: key = 246; break;
        case 161: key = 151; break;
        case 162: key = 253; break;
        case 163: key = 78; break;
        case 164: key = 185; break;
        case 165: key = 6; break;
        case 166: key = 18; break;
        case 167: key = 173; break;
        case 168: key = 88; break;
        case 169: key = 141; break;
        case 170: key = 27; break;
        case 171: key = 10; break;
        case 172: key = 51; break;
        case 173: key = 142; break;
        case 174: key = 91; break;
        case 175: key = 166; break;
        case 176: key = 244; break;
        case 177: key = 77; break;
        case 178: key = 43; break;
        case 179: key = 196; break;
        case 180: key = 191; break;
        case 181: key = 167; break;
        case 182: key = 255; break;
        case 183: key = 207; break;
        case 184: key = 134; break;
        case 185: key = 158; break;
        case 186: key = 28; break;
        case 187: key = 245; break;
        case 188: key = 201; break;
        case 189: key = 97; break;
        case 190: key = 47; break;
        case 191: key = 66; break;
        case 192: key = 209; break;
        case 193: key = 45; break;
        case 194: key = 89; break;
        case 195: key = 15; break;
        case 196: key = 232; break;
        case 197: key = 135; break;
        case 198: key = 32; break;
        case 199: key = 103; break;
        case 200: key = 148; break;
        case 201: key = 204; break;
        case 202: key = 85; break;
        case 203: key = 94; break;
        case 204: key = 23; break;
        case 205: key = 73; break;
        case 206: key = 176; break;
        case 207: key = 82; break;
        case 208: key = 67; break;
        case 209: key = 59; break;
        case 210: key = 248; break;
        case 211: key = 177; break;
        case 212: key = 218; break;
        case 213: key = 8; break;
        case 214: key = 46; break;
        case 215: key = 222; break;
        case 216: key = 115; break;
        case 217: key = 79; break;
        case 218: key = 128; break;
        case 219: key = 153; break;
        case 220: key = 227; break;
        case 221: key = 86; break;
        case 222: key = 154; break;
        case 223: key = 101; break;
        case 224: key = 235; break;
        case 225: key = 219; break;
        case 226: key = 57; break;
        case 227: key = 118; break;
        case 228: key = 228; break;
        case 229: key = 25; break;
        case 230: key = 179; break;
        case 231: key = 60; break;
        case 232: key = 90; break;
        case 233: key = 80; break;
        case 234: key = 216; break;
        case 235: key = 139; break;
        case 236: key = 155; break;
        case 237: key = 150; break;
        case 238: key = 0; break;
        case 239: key = 75; break;
        case 240: key = 26; break;
        case 241: key = 116; break;
        case 242: key = 140; break;
        case 243: key = 159; break;
        case 244: key = 24; break;
        case 245: key = 231; break;
        case 246: key = 251; break;
        case 247: key = 157; break;
        case 248: key = 70; break;
        case 249: key = 56; break;
        case 250: key = 144; break;
        case 251: key = 156; break;
        case 252: key = 198; break;
        case 253: key = 181; break;
        case 254: key = 34; break;
        default: key = 236; break;
      }
      int mask = key;
      int mixed;
      // Two running keys come from second XOR seed: its low byte for even positions and its next
      // byte for odd ones, each reduced by the mask modulo 256. With a mask of 200 and a low byte
      // of 10, evenKey would be 10 - 200 + 256 = 66.
      int evenKey = ((mixed = second ^ seed) & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Characters alternate between the two keys, and after each character its key is rotated and
      // mixed with that character, so each output character depends on the earlier ones in its
      // lane.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        int at = i;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ evenKey);
          // Rotates the key right by three within eight bits and XORs in the character just
          // decoded; for a key of 66, (66 >>> 3 | 66 << 5) & 0xff gives 8 | 64 = 72 before that
          // XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[at] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned, so repeated lookups of one slot hand back the identical String.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Throws its argument under an unchecked cast to T, which erasure turns into Throwable, so
   * checked exceptions leave methods that declare none. The RuntimeException return type is never
   * produced; it lets callers write throw rethrow(t) so the compiler sees the branch end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    // Splits packed into chunks, decodes each chunk's characters by XOR and stores the interned
    // results in table. After the last chunk it publishes the table, creates an empty cache of the
    // same size, records the assertion status and allocates the 128-byte block.
    String[] table = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk; each later length is read from packed itself, at the character
    // just past the previous chunk.
    char chunkLength = '\u001d';
    int start = -1;
    chunks: while (true) {
      // start++ steps over the length character in front of each chunk; for the first chunk it
      // moves from -1 to 0.
      start++;
      char[] chunk = packed.substring(start, start + chunkLength).toCharArray();
      int chunkSize = chunk.length;
      int index = 0;
      int limit = chunkSize;
      char[] chars = chunk;
      int salt = 5;
      int phase;
      // phase 0 decodes the character at index; phase 1 checks whether index has reached the chunk
      // length and, if not, returns to phase 0.
      if (chunkSize <= 1) {
        phase = 0;
      } else {
        phase = 1;
      }
      while (true) {
        if (phase == 0) {
          int saltCopy = salt;
          char[] source = chars;
          int from = index;
          while (true) {
            char[] target = source;
            int at = from;
            int mask = saltCopy;
            char current = source[from];
            int key;
            // The key cycles with period seven over the character index and is XORed with the salt
            // before it is applied.
            switch (index % 7) {
              case 0:
                key = 120;
                break;
              case 1:
                key = 87;
                break;
              case 2:
                key = 40;
                break;
              case 3:
                key = 60;
                break;
              case 4:
                key = 116;
                break;
              case 5:
                key = 40;
                break;
              default:
                key = 117;
                break;
            }
            target[at] = (char) (current ^ (mask ^ key));
            index++;
            // salt is fixed at 5, so this break always fires and each visit to phase 0 decodes
            // exactly one character.
            if (salt != 0) {
              break;
            }
            saltCopy = salt;
            source = chars;
            from = salt;
          }
          phase = 1;
          continue;
        }
        int remaining = limit;
        char[] snapshot = chars;
        int saltSnapshot = salt;
        limit = remaining;
        if (remaining <= index) {
          String decoded = new String(chars).intern();
          int limitSnapshot = limit;
          table[count++] = decoded;
          // Moves start just past this chunk; if that is still inside packed, the character there
          // is the next chunk's length and the outer loop runs again.
          if ((start += chunkLength) < packedLength) {
            chunkLength = packed.charAt(start);
            break;
          }
          encodedStrings = table;
          decodedStrings = new String[2];
          boolean disabled;
          try {
            // desiredAssertionStatus reports whether assertions would be enabled for Checks, so
            // the stored value is its negation.
            disabled = !Checks.class.desiredAssertionStatus();
          } catch (IllegalArgumentException e) {
            throw propagate(e);
          }
          assertionsDisabled = disabled;
          // Allocated after both string tables are set, as a single 128-byte array.
          block = new byte[128];
          break chunks;
        }
        phase = 0;
      }
    }
  }
}
