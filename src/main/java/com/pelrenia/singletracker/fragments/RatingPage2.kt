/*
 * Shows a rating form for one track, pre-filled with the current user's saved rating, and hands
 * the entered text and star value back to whichever host activity opened it. The subscription
 * opened in onViewCreated is kept as a closure in disposeRating so that onDestroyView can cancel
 * it.
 */
package com.pelrenia.singletracker.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.RatingActivity
import com.pelrenia.singletracker.activities.TrailReviewActivity
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.LogAction
import kotlinx.android.synthetic.main.fragment_rating_2.view.*

class RatingPage2 : Fragment() {

    // Must be set before the view is created, because onViewCreated reads it once to look up the
    // stored rating.
    var trackId: String = ""

    private var disposeRating: (() -> Unit)? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_rating_2, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // take(1) means only the first emitted rating fills the text field and the star bar, so
        // later emissions do not overwrite what the user is typing.
        val ratingSubscription = DataHandler.getUserRatingForTrack(UserController.getCurrentUser().userId, trackId, true).take(1).subscribe({ rating -> requireView().rating_text.setText(rating.description, TextView.BufferType.NORMAL)
            requireView().ratingBar.rating = rating.rating }, LogAction())
        disposeRating = { ratingSubscription.unsubscribe() }

        requireView().rating_save_button.setOnClickListener { view ->
            val ratingText = requireView().rating_text.text.toString()
            val rating = requireView().ratingBar.rating
            // Only RatingActivity and TrailReviewActivity receive the result; with any other host,
            // or none, the tap does nothing.
            activity?.let {
                if (it is RatingActivity){
                    it.close(ratingText, rating)
                } else if (it is TrailReviewActivity) {
                   it.close(ratingText, rating)
                }
            } }
    }

    override fun onDestroyView() {
        // Cancels the rating lookup so its callback cannot call requireView() after the view is
        // gone.
        disposeRating?.invoke()
        disposeRating = null
        super.onDestroyView()
    }

}
