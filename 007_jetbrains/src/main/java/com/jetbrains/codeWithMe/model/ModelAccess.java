package com.jetbrains.codeWithMe.model;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves the numeric ids of the code's reflective calls to the fields and methods they stand for.
 * The id table is hidden like the string tables and is empty here, so every lookup fails with
 * {@link NoSuchMethodError} or {@link NoSuchFieldError}. The other names of this helper
 * ({@code a}, {@code MethodLookup}, {@code ReflectionHelper}, {@code ReflectiveCalls}, ...) hand on to it;
 * the Java ones extend it and so call its static members under their own name.
 */
public class ModelAccess {
  /** Members by id: the hidden table. */
  private static final Map<Long, Member> MEMBERS = new ConcurrentHashMap<>();

  protected ModelAccess() {
  }

  private static <T extends AccessibleObject> T accessible(T member) {
    member.setAccessible(true);
    return member;
  }

  /** The method with the given id; {@code key} is the caller's table key. */
  public static Method method(long id, long key) {
    Member member = MEMBERS.get(id);
    if (member instanceof Method) {
      return accessible((Method)member);
    }
    throw new NoSuchMethodError("no method in the member table for id " + id);
  }

  /** The field with the given id; {@code key} is the caller's table key. */
  public static Field field(long id, long key) {
    Member member = MEMBERS.get(id);
    if (member instanceof Field) {
      return accessible((Field)member);
    }
    throw new NoSuchFieldError("no field in the member table for id " + id);
  }

  /** The arguments of a reflective call, in order. */
  public static Object[] args(Object... values) {
    return values;
  }

  public static Object[] noArgs() { return args(); }
  public static Object[] emptyArgs() { return args(); }
  public static Object[] noArguments() { return args(); }
  public static Object[] arguments(Object... values) { return args(values); }
  public static Object[] packArgs(Object... values) { return args(values); }
  public static Object[] packArguments(Object... values) { return args(values); }
  public static Object[] wrapArguments(Object... values) { return args(values); }
  public static Object[] keyedArguments(Object... values) { return args(values); }
  public static Object[] textArguments(Object... values) { return args(values); }
  public static Object[] itemArguments(Object... values) { return args(values); }
  public static Method findMethod(long id, long key) { return method(id, key); }
  public static Method methodOf(long id, long key) { return method(id, key); }
  public static Method resolveMethod(long id, long key) { return method(id, key); }
  public static Method lookupMethod(long id, long key) { return method(id, key); }
  public static Field findField(long id, long key) { return field(id, key); }
  public static Field fieldOf(long id, long key) { return field(id, key); }
  public static Field resolveField(long id, long key) { return field(id, key); }
  public static Field lookupField(long id, long key) { return field(id, key); }
}
