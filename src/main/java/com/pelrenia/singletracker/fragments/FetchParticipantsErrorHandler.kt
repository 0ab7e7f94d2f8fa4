package com.pelrenia.singletracker.fragments

import kotlin.jvm.internal.Ref

class FetchParticipantsErrorHandler(private val fragment: MeetupDetailsFragment, private val participantsExists: Boolean, private val completed: Ref.IntRef) : (Throwable) -> Unit {
    /**
     * Prints the stack trace and counts the failed fetch as completed, so the loading indicator
     * stops and the list shows the participants that were fetched.
     */
    override fun invoke(throwable: Throwable) {
        // TODO: Indicate an error in UI.
        throwable.printStackTrace()
        FetchCompletedAction(fragment, participantsExists, completed).call()
    }
}
