/*
 * Passes the loaded meetup to the activity's showMeetup; a null model throws instead.
 */
package com.pelrenia.singletracker

import com.pelrenia.singletracker.data.models.MeetupModel

import rx.functions.Action1

class ShowMeetupAction(private val owner: ShowMeetupFunction): Action1<MeetupModel?> {
    override fun call(model: MeetupModel?) {
        owner.activity.showMeetup(model!!)
    }
}
