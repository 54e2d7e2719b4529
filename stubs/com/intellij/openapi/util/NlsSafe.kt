// Stand-in for the IDE platform's annotation of text that needs no translation.
package com.intellij.openapi.util

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FUNCTION,
        AnnotationTarget.FIELD, AnnotationTarget.LOCAL_VARIABLE)
annotation class NlsSafe
