/*
 * Confirmation listener for deleting a meetup. It shows a progress HUD and asks DataHandler to
 * delete the fragment's meetup by key. Back on the UI thread it hides the HUD, then either shows
 * an error or closes the view, removes the map marker and leaves editing mode.
 */
package com.pelrenia.singletracker.fragments

import android.content.DialogInterface

import com.bigkoo.svprogresshud.SVProgressHUD
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.data.DataHandler

class DeleteMeetupClickListener(private val fragment: MeetupDetailsFragment) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        val hud = SVProgressHUD(fragment.context)
        hud.showWithStatus(fragment.resources.getString(R.string.meetup_deleting))

        DataHandler.deleteMeetup(fragment.meetupModel?.key).subscribe { result ->
            fragment.activity?.runOnUiThread {
                hud.dismiss()

                // A false result leaves the meetup, its marker and editing mode untouched.
                if (!result) {
                    val title = fragment.resources.getString(R.string.meetup_delete_error_title)
                    val description = fragment.resources.getString(R.string.meetup_delete_error_description)
                    fragment.showError(title, description)
                    return@runOnUiThread
                }

                // Meetup deleted.
                fragment.closeAction()

                // Remove the marker from map.
                fragment.map?.removeMarker(fragment.meetupModel?.markerId)

                // Exit editing mode.
                fragment.setEditingMode(false)
            }
        }
    }
}
