/*
 * Rx error callback that logs each throwable it receives at error level through Timber.
 */
package com.pelrenia.singletracker.data

import rx.functions.Action1
import timber.log.Timber

class LogAction: Action1<Throwable> {
    override fun call(throwable: Throwable) = Timber.e(throwable)
}
