// Stand-in for the IDE platform's threading annotation that marks code meant for the Swing thread.
package com.intellij.util.concurrency.annotations

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.CONSTRUCTOR)
annotation class RequiresEdt
