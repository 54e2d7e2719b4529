package com.jetbrains.crypt;

import java.util.ArrayDeque;
import java.util.function.Supplier;

/** A pool of at most {@code capacity} idle values made by a supplier, handed out as {@link Lease}s. */
final class Cached<T> {
  private final int capacity;
  private final Supplier<? extends T> supplier;
  private final ArrayDeque<T> idle = new ArrayDeque<>();

  Cached(long key, int capacity, Supplier<? extends T> supplier) {
    this.capacity = capacity;
    this.supplier = supplier;
  }

  synchronized Lease<T> lease() {
    T value = idle.poll();
    return new Lease<>(this, value != null ? value : supplier.get());
  }

  synchronized void giveBack(T value) {
    if (idle.size() < capacity) {
      idle.push(value);
    }
  }
}
