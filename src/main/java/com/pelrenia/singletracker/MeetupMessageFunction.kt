/*
 * Given a meetup id, runs MeetupMessageRunnable on the UI thread and carries inviteId along.
 */
package com.pelrenia.singletracker

class MeetupMessageFunction(val activity: MainActivity2, val inviteId: String?): (String) -> Unit {
    override fun invoke(meetupId: String) {
        activity.runOnUiThread(MeetupMessageRunnable(this, meetupId))
    }
}
