/*
 * Passes the invite's meetupId to any (String) -> Unit callback, for example
 * MeetupMessageFunction, and throws on a null invite.
 */
package com.pelrenia.singletracker

import com.pelrenia.singletracker.data.models.MeetupInviteModel

import rx.functions.Action1

class ShowMeetupMsgInviteAction(private val action: (data: String) -> Unit): Action1<MeetupInviteModel?> {
    override fun call(model: MeetupInviteModel?) {
        action.invoke(model!!.meetupId)
    }
}
