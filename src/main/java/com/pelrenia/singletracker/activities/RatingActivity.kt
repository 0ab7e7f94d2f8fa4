/*
 * Runs a rating flow for a finished ride and returns the ride's ProfileRideModel to the caller in
 * the result intent. onCreate shows a loading fragment, reads the ride and payment extras and
 * takes the first value from DataHandler.monitorProfileRide. That value is stored and merged with
 * the payment extras when mobilePayNumber is given. The screen then either ends for a ride that
 * was already seen or moves to RatingPage1 through changeTo1. close shows a thank-you toast and
 * saves a RatingViewModel unless the rating is empty.
 */
package com.pelrenia.singletracker.activities

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.ProfileRideModel
import com.pelrenia.singletracker.data.models.RatingViewModel
import com.pelrenia.singletracker.fragments.LoadingResultFragment
import com.pelrenia.singletracker.fragments.RatingPage1
import kotlinx.android.synthetic.main.activity_rating.*

class RatingActivity : AppCompatActivity() {

    // Extra key under which the loaded ProfileRideModel is placed in the result intent.
    private val PROFILERIDE_RESULT_KEY = "PROFILERIDE_RESULT_KEY"

    private var rideId: String? = null
    private var mobilePayNumber: String? = null
    private var amount: String? = null
    private var currency: String? = null
    private var organisationName: String? = null
    private var trailAreaKey: String? = null
    private var trackId: String? = null
    private var profileRideModel: ProfileRideModel? = null
    private var ratingViewModel: RatingViewModel? = null
    // Holds the unsubscribe call for the ride monitor; onDestroy invokes it once and then clears
    // it.
    private var disposeRideMonitor: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rating)

        supportFragmentManager.beginTransaction().replace(R.id.ratingFragment, LoadingResultFragment()).commit()
        // Touches outside the window don't finish the activity, so the rating flow can't be
        // dismissed by accident.
        setFinishOnTouchOutside(false)

        rideId = intent.getStringExtra("rideId")
        mobilePayNumber = intent.getStringExtra("mobilePayNumber")
        amount = intent.getStringExtra("amount")
        currency = intent.getStringExtra("currency")
        organisationName = intent.getStringExtra("organisationName")
        trailAreaKey = intent.getStringExtra("trailAreaKey")

        // Once the ride has loaded, skipping still reports RESULT_OK, so the caller can read the
        // model from the intent; before that it reports RESULT_CANCELED.
        skipButton.setOnClickListener {
            if (profileRideModel != null) {
                setResult(Activity.RESULT_OK, intent)
            } else {
                setResult(Activity.RESULT_CANCELED, intent)
            }
            finish()
        }

        // take(1) ends the stream after the first model, so this callback runs at most once. The
        // payment fields are copied in only when mobilePayNumber is non-null.
        val rideMonitor = DataHandler.monitorProfileRide(rideId).take(1).subscribe({ profileRideModel ->
            this.profileRideModel = profileRideModel
            mobilePayNumber?.let {
                profileRideModel?.mobilePayNumber = it
                this.profileRideModel?.amount = amount
                this.profileRideModel?.currency = currency
                this.profileRideModel?.organisationName = organisationName
                this.profileRideModel?.trailAreaKey = trailAreaKey
            }
            val args = Bundle()
            args.putParcelable(PROFILERIDE_RESULT_KEY, profileRideModel)
            // The activity's own intent serves as the result intent, so every later setResult call
            // carries these extras too.
            intent.putExtras(args)


            setResult(Activity.RESULT_OK, intent)
            // A ride that was already offered for rating is not shown again
            val preferences = getPreferences(Context.MODE_PRIVATE)
            val seenRideId = preferences.getString("seenRideId", "")
            if (rideId == seenRideId) {
                finish()
            } else {
                changeTo1()
            }

        }, { err ->
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        })
        disposeRideMonitor = { rideMonitor.unsubscribe() }

        trackId = intent.getStringExtra("trackId")
    }

    override fun onDestroy() {
        disposeRideMonitor?.invoke()
        disposeRideMonitor = null
        super.onDestroy()
    }

    fun changeTo1() {
        val ratingFragment = RatingPage1()
        supportFragmentManager.beginTransaction().replace(R.id.ratingFragment, ratingFragment).commit()

        // The id is stored before the trail check, so on the next run the same ride finishes at
        // once even if it had no trails.
        val preferences = getPreferences(Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putString("seenRideId", rideId)
        // commit writes synchronously, so the id is saved before the activity can finish below.
        editor.commit()

        // An empty trail map cancels instead of showing a page with nothing to rate; otherwise
        // each trail is added to the fragment just committed.
        if (profileRideModel?.trails?.size == 0) {
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        } else {
            for (trailModel in profileRideModel?.trails?.values!!) {
                ratingFragment.addTrack(trailModel)
            }
        }
    }

    fun close(ratingText: String, rating: Float) {
        val view = layoutInflater.inflate(R.layout.rating_thank_you, null, false)
        val toast = Toast(this)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.view = view
        toast.duration = Toast.LENGTH_SHORT
        toast.show()

        // RESULT_OK is set before the early return, so the caller gets the model whether or not a
        // rating is saved.
        setResult(Activity.RESULT_OK, intent)

        // A zero rating with no text saves nothing. Only the thank-you toast and the result are
        // applied before closing.
        if (rating == 0f && ratingText.isEmpty()) {
            finish()
            return
        }

        // The model is created on the first call with the user and track ids. Later calls
        // overwrite only the text, rating and time.
        if (ratingViewModel == null) {
            ratingViewModel = RatingViewModel()
            ratingViewModel!!.userId = UserController.getCurrentUser().userId
            ratingViewModel!!.trackId = trackId
        }
        ratingViewModel!!.description = ratingText
        ratingViewModel!!.rating = rating
        // The time is the current epoch milliseconds converted to Float.
        ratingViewModel!!.time = System.currentTimeMillis().toFloat()

        DataHandler.saveUserRating(ratingViewModel)
        finish()
    }
}
