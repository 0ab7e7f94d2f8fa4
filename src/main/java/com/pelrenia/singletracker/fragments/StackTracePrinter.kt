package com.pelrenia.singletracker.fragments

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to Throwable.printStackTrace, usable as a (Throwable) -> Unit error handler.
 */
internal object StackTracePrinter :
    FunctionReferenceImpl(1, Throwable::class.java, "printStackTrace", "printStackTrace()V", 0),
    (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        t.printStackTrace()
    }
}
