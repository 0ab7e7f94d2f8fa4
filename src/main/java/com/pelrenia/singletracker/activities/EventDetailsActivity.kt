/*
 * Receives a meetup and the position it was opened from through the extras that open sets, fills
 * the detail views, and returns the meetup as the activity's result. A missing or unnamed meetup
 * shows a message and reports RESULT_CANCELED. Otherwise the result is RESULT_OK with the meetup
 * attached. The distance comes from Location.distanceBetween and is shown only when both positions
 * are known.
 */
package com.pelrenia.singletracker.activities

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.data.models.MeetupModel
import com.pelrenia.singletracker.helpers.DistanceFormatter

/**
 * Shows an event (a meetup): name, time, description, and how far it is from the position it was
 * opened from. A meetup without a name shows that there is no such event.
 */
class EventDetailsActivity : BaseActivity() {

    companion object {
        private const val EXTRA_MEETUP = "meetup"
        private const val EXTRA_LOCATION = "location"

        @JvmStatic
        fun open(activity: Activity, meetup: MeetupModel, location: LatLng, requestCode: Int) {
            // Started for a result, so the caller gets the result that onCreate sets back under
            // the same requestCode.
            val intent = Intent(activity, EventDetailsActivity::class.java)
            intent.putExtra(EXTRA_MEETUP, meetup)
            intent.putExtra(EXTRA_LOCATION, location)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_details)

        val meetup = intent.getParcelableExtra<MeetupModel>(EXTRA_MEETUP)
        val from = intent.getParcelableExtra<LatLng>(EXTRA_LOCATION)

        val nameText = findViewById<TextView>(R.id.event_name)
        // Returns before any other view is filled, so those views keep their layout defaults.
        if (meetup == null || meetup.getName().isEmpty()) {
            nameText.text = "No event found"
            setResult(Activity.RESULT_CANCELED)
            return
        }
        nameText.text = meetup.getName()
        findViewById<TextView>(R.id.event_time).text = meetup.getFormattedDateString(null, this) ?: ""
        findViewById<TextView>(R.id.event_description).text = meetup.description
        val at = meetup.getLocation()
        if (from != null && at != null) {
            val result = FloatArray(1)
            // distanceBetween writes the distance in metres into result[0].
            Location.distanceBetween(from.latitude, from.longitude, at.latitude, at.longitude, result)
            findViewById<TextView>(R.id.event_distance).text = DistanceFormatter.formatDist(result[0])
        }
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_MEETUP, meetup))
    }
}
