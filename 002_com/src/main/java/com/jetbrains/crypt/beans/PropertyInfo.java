/*
 * Holds one bean property's name, type, getter and setter; each accessor returns the value the
 * constructor stored.
 */
package com.jetbrains.crypt.beans;

import java.lang.reflect.Method;

/** A bean property as BeanDescriber lists it: name, type, getter and setter. */
public final class PropertyInfo {
  private final String name;
  private final Class<?> type;
  private final Method getter;
  private final Method setter;

  /**
   * Every field is final and set only here, so a PropertyInfo never changes once made.
   */
  PropertyInfo(String name, Class<?> type, Method getter, long key, Method setter) {
    this.name = name;
    this.type = type;
    this.getter = getter;
    this.setter = setter;
  }

  public String getName() {
    return name;
  }

  public Class<?> getType() {
    return type;
  }

  public Method getGetter() {
    return getter;
  }

  public Method getSetter() {
    return setter;
  }
}
