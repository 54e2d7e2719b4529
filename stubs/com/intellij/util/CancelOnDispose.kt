// Stand-in for the IDE platform's coroutine helper: a job cancelled when a disposable is disposed.
package com.intellij.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.Job

fun Job.cancelOnDispose(disposable: Disposable): Job = also { Disposer.register(disposable) { cancel() } }
