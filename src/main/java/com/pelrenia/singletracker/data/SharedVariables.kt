/*
 * Holds one process-wide mutable flag, false until some caller assigns it.
 */
package com.pelrenia.singletracker.data

class SharedVariables {
    companion object {
        var searchFromTrails: Boolean = false
    }
}
