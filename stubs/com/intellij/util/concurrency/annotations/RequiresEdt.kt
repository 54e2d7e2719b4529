// Stand-in for the IDE platform's annotation that marks code run on the Swing thread only.
package com.intellij.util.concurrency.annotations

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.CONSTRUCTOR)
annotation class RequiresEdt
