/*
 * Prints the stack trace of any Throwable; used as an error callback.
 */
package com.pelrenia.singletracker.fragments

internal object StackTracePrinter :
    (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        t.printStackTrace()
    }
}
