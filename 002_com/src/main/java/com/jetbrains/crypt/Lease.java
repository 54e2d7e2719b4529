package com.jetbrains.crypt;

/** One value taken from a {@link Cached} pool; released, it goes back to the pool. */
final class Lease<T> {
  private final Cached<T> pool;
  private final T value;

  Lease(Cached<T> pool, T value) {
    this.pool = pool;
    this.value = value;
  }

  T get() {
    return value;
  }

  void release() {
    pool.giveBack(value);
  }
}
