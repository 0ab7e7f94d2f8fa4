package com.pelrenia.singletracker.fragments

object FetchParticipantsErrorHandler : (Throwable) -> Unit {
    /**
     * Only prints the stack trace; no UI state changes on failure.
     */
    override fun invoke(p1: Throwable) {
        // TODO: Indicate an error in UI.
        p1.printStackTrace()
    }
}
