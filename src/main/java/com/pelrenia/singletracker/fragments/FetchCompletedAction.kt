package com.pelrenia.singletracker.fragments

import android.view.View
import android.widget.ProgressBar

import com.pelrenia.singletracker.R

import kotlin.jvm.internal.Ref

import rx.functions.Action0

class FetchCompletedAction(private val fragment: MeetupDetailsFragment, private val participantsExists: Boolean, private val completed: Ref.IntRef) : Action0 {
    override fun call() {
        // Increment completed fetches counter.
        completed.element++

        // Check if this was the last fetch, failed ones included, and update the UI if so.
        if (fragment.meetupModel?.participants?.size == completed.element)
            // View lookups must run on the UI thread.
            fragment.activity?.runOnUiThread {
            // Stop loading indication.
            val participantsIndicator = fragment.requireView().findViewById<ProgressBar>(R.id.participantsIndicator)
            participantsIndicator.visibility = View.GONE

            // If this is the first time, this will add listener to available participant adapters.
            fragment.updateParticipantsAndInvites()
        }
    }
}
