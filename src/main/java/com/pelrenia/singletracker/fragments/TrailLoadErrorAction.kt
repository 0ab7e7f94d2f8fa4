/*
 * On a trail load error, clears the trail shown by the fragment's track view on the UI thread.
 * Nothing happens if the fragment has no activity.
 */
package com.pelrenia.singletracker.fragments

import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.ui.meetup.MeetupTrackView
import rx.functions.Action1

internal class TrailLoadErrorAction(private val fragment: MeetupDetailsFragment) :
    Action1<Throwable> {
    override fun call(e: Throwable) {
        fragment.activity?.runOnUiThread {
            val trackViewTrailLoadError = fragment.view!!.findViewById<MeetupTrackView>(R.id.trackView)
            trackViewTrailLoadError.trail = null
        }
    }
}
