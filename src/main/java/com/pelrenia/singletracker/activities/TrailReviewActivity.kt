/*
 * Hosts a RatingPage2 fragment that rates the track given by the "trackId" extra, and lets the
 * user dismiss it or submit through close. Dismissing returns RESULT_CANCELED. Submitting shows a
 * thank-you toast, returns RESULT_OK and saves the rating through DataHandler unless it is empty.
 */
package com.pelrenia.singletracker.activities

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.RatingViewModel
import com.pelrenia.singletracker.fragments.RatingPage2

class TrailReviewActivity : AppCompatActivity() {

    private var trackId: String? = null
    /**
     * Created on the first non-empty close call and reused by later calls.
     */
    private var ratingViewModel: RatingViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_trail_review)

        setFinishOnTouchOutside(true)
        trackId = intent.getStringExtra("trackId")

        // Throws if the "trackId" extra is missing.
        val ratingPage2 = RatingPage2().apply { trackId = this@TrailReviewActivity.trackId!! }
        supportFragmentManager.beginTransaction()
            .replace(R.id.reviewFragment, ratingPage2)
            .commit()

        findViewById<Button>(R.id.btnClose).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

    }

    /**
     * Called with the text and star rating the user entered. The toast and RESULT_OK come before
     * the empty check, so an empty submission still counts as OK.
     */
    fun close(ratingText: String, rating: Float) {
        val toastView = layoutInflater.inflate(R.layout.rating_thank_you, null/*root*/, false)
        val toast = Toast(this)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.view = toastView
        toast.duration = Toast.LENGTH_SHORT
        toast.show()

        setResult(Activity.RESULT_OK)

        // When there is no rating and no text, the method closes without saving.
        if (rating == 0.0f && ratingText.length == 0) {
            finish()
            return
        }

        // The user and track ids are set only on creation; description, rating and time are
        // overwritten on every call.
        if (ratingViewModel == null) {
            ratingViewModel = RatingViewModel()
            ratingViewModel!!.userId = UserController.getCurrentUser().userId
            ratingViewModel!!.trackId = trackId
        }

        ratingViewModel!!.description = ratingText
        ratingViewModel!!.rating = rating
        ratingViewModel!!.time = System.currentTimeMillis().toFloat()

        DataHandler.saveUserRating(ratingViewModel)

        finish()
    }
}
