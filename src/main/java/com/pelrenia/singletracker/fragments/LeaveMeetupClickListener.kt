/*
 * Confirmation listener for leaving a meetup: it shows a progress HUD and asks DataHandler to
 * leave the fragment's meetup by key, then hides the HUD again on the UI thread.
 */
package com.pelrenia.singletracker.fragments

import android.content.DialogInterface

import com.bigkoo.svprogresshud.SVProgressHUD
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.data.DataHandler

/**
 * Leave meetup confirmation click listener.
 */
class LeaveMeetupClickListener(private val fragment: MeetupDetailsFragment) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        val hud = SVProgressHUD(fragment.context)
        hud.showWithStatus(fragment.resources.getString(R.string.meetup_leaving))

        DataHandler.leaveMeetup(fragment.meetupModel?.key).subscribe { result ->
            fragment.activity?.runOnUiThread {
                hud.dismiss()

                // Only a false result is reported, and a success changes nothing else in the
                // fragment here.
                if (!result) {
                    val title = fragment.resources.getString(R.string.meetup_leave_error_title)
                    val description = fragment.resources.getString(R.string.meetup_leave_error_description)
                    fragment.showError(title, description)
                }
            }
        }
    }
}
