/*
 * Adapts a Kotlin lambda to RxJava's Action1 by forwarding each value unchanged.
 */
package com.pelrenia.singletracker

import rx.functions.Action1

class FunctionAction1(private val function: (p: Any?) -> Unit): Action1<Any?> {
    override fun call(value: Any?) {
        function.invoke(value)
    }
}
