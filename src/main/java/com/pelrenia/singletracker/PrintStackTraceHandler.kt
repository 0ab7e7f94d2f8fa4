/*
 * Error callback that prints any Throwable's stack trace to standard error.
 */
package com.pelrenia.singletracker

object PrintStackTraceHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
