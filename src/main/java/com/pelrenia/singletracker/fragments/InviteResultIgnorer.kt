/*
 * Rx callback that discards the Boolean result of an invite request.
 */
package com.pelrenia.singletracker.fragments

import rx.functions.Action1

object InviteResultIgnorer : Action1<Boolean> { // Ignore invite result
    override fun call(b: Boolean?) { }
}
