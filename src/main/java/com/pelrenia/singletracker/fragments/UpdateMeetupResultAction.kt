/*
 * Handles the Boolean result of a meetup update. The progress HUD is dismissed on the UI thread,
 * and a localized error is shown only when the update failed.
 */
package com.pelrenia.singletracker.fragments

import com.bigkoo.svprogresshud.SVProgressHUD
import com.pelrenia.singletracker.R
import rx.functions.Action1

internal class UpdateMeetupResultAction(
    private val fragment: MeetupDetailsFragment,
    private val hud: SVProgressHUD
) : Action1<Boolean> {

    override fun call(updated: Boolean) {
        // Editing mode is left on the calling thread whether or not the update succeeded.
        fragment.setEditingMode(false)
        fragment.activity?.runOnUiThread {
            hud.dismiss()
            if (!updated) {
                val title = fragment.resources.getString(R.string.meetup_update_error_title)
                val description =
                    fragment.resources.getString(R.string.meetup_update_error_description)
                fragment.showError(title, description
                )
            }
        }
    }
}
