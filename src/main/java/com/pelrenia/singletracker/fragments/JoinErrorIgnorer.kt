package com.pelrenia.singletracker.fragments

import rx.functions.Action1

object JoinErrorIgnorer : Action1<Throwable> { // Ignore if joining fails
    /**
     * Nullable parameter matches the Java Action1 signature; null is accepted too.
     */
    override fun call(e: Throwable?) { }
}
