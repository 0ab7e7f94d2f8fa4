package com.pelrenia.singletracker.fragments

import com.bigkoo.svprogresshud.SVProgressHUD
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler

import android.widget.Toast
import rx.functions.Action1

/**
 * Runs once the server returns the new meetup key; the key must be stored before the group link
 * and invites use it.
 */
class CreateMeetupKeyAction(private val fragment: MeetupDetailsFragment, private val hud: SVProgressHUD) : Action1<String> {
    override fun call(key: String) {
        fragment.meetupModel?.key = key
        if (fragment.groupModel != null)
            DataHandler.createGroupMeetup(fragment.groupModel?.key, key, fragment.meetupModel?.timestamp)
        // Logged-in user don't need invite. Remove him from list.
        fragment.preInviteStrings.remove(UserController.getCurrentUser().userId)
        // Check if we need to send invites. Otherwise don't send request.
        if (fragment.preInviteStrings.size != 0) {
            // Send invites to server.
            val observable = DataHandler.inviteToMeetup(key, fragment.preInviteStrings)
            observable.subscribe({ result ->
                // TODO: do something with the results?
            }, { error ->
                error.printStackTrace()
                fragment.activity?.let { activity ->
                    activity.runOnUiThread {
                        Toast.makeText(activity, "Invites could not be sent.", Toast.LENGTH_LONG).show()
                    }
                }
            })
        }

        // UI work and HUD dismissal run only if the fragment still has an activity; meetupModel
        // must be non-null there.
        fragment.activity?.runOnUiThread {
            // Exit editing mode.
            fragment.setEditingMode(false)
            // Save marker to map.
            fragment.map?.addMeetupToMap((fragment.meetupModel)!!)
            // Finally, subscribe to lifecycle updates.
            fragment.subscribeToLiveUpdates()

            // Stop loading indication.
            hud.dismiss()
        }
    }
}
