package com.jetbrains.rd.platform.codeWithMe.lux.util

/** Sets the field [name], declared by [target]'s class or one of its super-classes, to [value]. */
fun setField(target: Any, name: String, value: Any?) {
  val field = generateSequence<Class<*>>(target.javaClass) { it.superclass }
    .firstNotNullOfOrNull { cls -> cls.declaredFields.firstOrNull { it.name == name } }
    ?: throw NoSuchFieldException("${target.javaClass.name}.$name")
  field.isAccessible = true
  field.set(target, value)
}
