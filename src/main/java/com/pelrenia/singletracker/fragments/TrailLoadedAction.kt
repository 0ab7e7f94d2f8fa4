/*
 * When a trail loads, puts it on the fragment's track view on the UI thread. If the meetup has no
 * location of its own, it takes the trail's coordinates and the meeting point is refreshed. The
 * track view is made visible only when it holds a trail.
 */
package com.pelrenia.singletracker.fragments

import android.view.View
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.data.models.MeetupModel
import com.pelrenia.singletracker.data.models.TrailModel
import com.pelrenia.singletracker.ui.meetup.MeetupTrackView
import rx.functions.Action1

internal class TrailLoadedAction (private val meetup: MeetupModel, private val fragment:MeetupDetailsFragment): Action1<TrailModel> {
    override fun call(track: TrailModel) {
        fragment.activity?.runOnUiThread {
            if (fragment.view!!.findViewById<MeetupTrackView>(R.id.trackView) != null) fragment.view!!.findViewById<MeetupTrackView>(
                R.id.trackView
            )
                .trail = track
            // Here the trail's location must be non-null, or the !! throws inside the UI-thread
            // block.
            if (meetup.location == null) {
                meetup.latitude = track.location!!.latitude
                meetup.longitude = track.location!!.longitude
                fragment.updateMeetingPoint()
            }
            if (fragment.view!!.findViewById<MeetupTrackView>(R.id.trackView)
                    .trail != null
            ) fragment.view!!.findViewById<MeetupTrackView>(R.id.trackView)
                .setVisibility(View.VISIBLE)
        }
    }
}
