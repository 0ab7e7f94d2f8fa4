/*
 * Stores one fetched participant profile in the fragment's participant map, keyed by user id.
 */
package com.pelrenia.singletracker.fragments

import com.pelrenia.singletracker.data.models.UserProfileModel

import kotlin.jvm.internal.Ref

import rx.functions.Action1

class FetchedParticipantAction(private val userId: String, private val fragment: MeetupDetailsFragment, private val participantsExists: Boolean, private val completed: Ref.IntRef) : Action1<UserProfileModel> {
    override fun call(model: UserProfileModel) {
        fragment.participants!![userId] = model

        // Update participant list if its not the first time.
        if (participantsExists)
            // Skipped on first load, where the list is refreshed once after all fetches complete.
            fragment.updateParticipantsAndInvites()
    }
}
