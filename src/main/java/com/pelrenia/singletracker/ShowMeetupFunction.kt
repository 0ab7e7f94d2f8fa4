/*
 * Given a meetup id, loads exactly one meetup and shows it through ShowMeetupAction; load errors
 * and non-single results go to LogAction.
 */
package com.pelrenia.singletracker

import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.LogAction

class ShowMeetupFunction(val activity: MainActivity2): (String) -> Unit {
    override fun invoke(meetupId: String) {
        DataHandler.getMeetup(meetupId, true)
                .single()
                .subscribe(ShowMeetupAction(this), LogAction())
    }
}
