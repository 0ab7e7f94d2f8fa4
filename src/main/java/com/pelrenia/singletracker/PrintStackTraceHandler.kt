package com.pelrenia.singletracker

/**
 * A (Throwable) -> Unit handler that only prints the stack trace.
 */
object PrintStackTraceHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }
}
