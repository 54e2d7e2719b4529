/*
 * Gives the reflective member helper more names: each @JvmStatic function here passes its
 * arguments straight to ModelAccess.args, method or field and returns that result, so Java code
 * can call these objects like static classes.
 */
package com.jetbrains.codeWithMe.model

import java.lang.reflect.Field
import java.lang.reflect.Method

// Other names under which the code calls the reflective member helper; each hands on to ModelAccess.

object MethodLookup {
  /**
   * The spread hands the values on as separate varargs, so the returned array holds the same
   * elements in the same order.
   */
  @JvmStatic fun arguments(vararg values: Any?): Array<Any?> = ModelAccess.args(*values)
  @JvmStatic fun invocationArguments(vararg values: Any?): Array<Any?> = ModelAccess.args(*values)
  /**
   * Throws NoSuchMethodError when the id names no method, including an id that names a field; a
   * method it returns has already been made accessible.
   */
  @JvmStatic fun find(id: Long, key: Long): Method = ModelAccess.method(id, key)
  @JvmStatic fun resolveMethod(id: Long, key: Long): Method = ModelAccess.method(id, key)
}

object ReflectionHelper {
  @JvmStatic fun args(vararg values: Any?): Array<Any?> = ModelAccess.args(*values)
  @JvmStatic fun argsOf(vararg values: Any?): Array<Any?> = ModelAccess.args(*values)
  @JvmStatic fun callArguments(vararg values: Any?): Array<Any?> = ModelAccess.args(*values)
  @JvmStatic fun methodArguments(vararg values: Any?): Array<Any?> = ModelAccess.args(*values)
  @JvmStatic fun toArguments(vararg values: Any?): Array<Any?> = ModelAccess.args(*values)
  @JvmStatic fun wrapArgs(vararg values: Any?): Array<Any?> = ModelAccess.args(*values)
  @JvmStatic fun emptyArgs(): Array<Any?> = ModelAccess.args()
  @JvmStatic fun noArgs(): Array<Any?> = ModelAccess.args()
  @JvmStatic fun method(id: Long, key: Long): Method = ModelAccess.method(id, key)
  @JvmStatic fun findMethod(id: Long, key: Long): Method = ModelAccess.method(id, key)
  @JvmStatic fun getMethod(id: Long, key: Long): Method = ModelAccess.method(id, key)
  @JvmStatic fun lookupMethod(id: Long, key: Long): Method = ModelAccess.method(id, key)
  @JvmStatic fun resolveMethod(id: Long, key: Long): Method = ModelAccess.method(id, key)
  /**
   * Throws NoSuchFieldError when the id names no field, including an id that names a method.
   */
  @JvmStatic fun field(id: Long, key: Long): Field = ModelAccess.field(id, key)
  @JvmStatic fun getField(id: Long, key: Long): Field = ModelAccess.field(id, key)
}

/**
 * The same forwarding as ReflectionHelper, under fewer names.
 */
object ReflectiveCalls {
  @JvmStatic fun args(vararg values: Any?): Array<Any?> = ModelAccess.args(*values)
  @JvmStatic fun packArguments(vararg values: Any?): Array<Any?> = ModelAccess.args(*values)
  @JvmStatic fun noArgs(): Array<Any?> = ModelAccess.args()
  @JvmStatic fun method(id: Long, key: Long): Method = ModelAccess.method(id, key)
  @JvmStatic fun findMethod(id: Long, key: Long): Method = ModelAccess.method(id, key)
  @JvmStatic fun resolveMethod(id: Long, key: Long): Method = ModelAccess.method(id, key)
  @JvmStatic fun field(id: Long, key: Long): Field = ModelAccess.field(id, key)
  @JvmStatic fun resolveField(id: Long, key: Long): Field = ModelAccess.field(id, key)
}

object a {
  @JvmStatic fun a(vararg values: Any?): Array<Any?> = ModelAccess.args(*values)
  /**
   * The two d overloads differ by parameters: without any it returns an empty argument array, with
   * an id and key it looks up a method; c looks up a field.
   */
  @JvmStatic fun d(): Array<Any?> = ModelAccess.args()
  @JvmStatic fun d(id: Long, key: Long): Method = ModelAccess.method(id, key)
  @JvmStatic fun c(id: Long, key: Long): Field = ModelAccess.field(id, key)
}
