package com.pelrenia.singletracker.fragments

object FetchParticipantsErrorHandler : (Throwable) -> Unit {
    /**
     * Only prints the stack trace; no UI state changes on failure.
     */
    override fun invoke(throwable: Throwable) {
        // TODO: Indicate an error in UI.
        throwable.printStackTrace()
    }
}
