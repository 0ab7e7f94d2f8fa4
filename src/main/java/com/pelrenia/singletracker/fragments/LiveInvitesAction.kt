/*
 * Reacts to each new list of meetup invites by replacing the fragment's invites and refreshing
 * participants. When the logged-in user takes part, it also collects the profiles that user
 * follows into followersArray, adding each one only once. When that stream completes, it removes
 * followers who are already invited and removes the meetup owner.
 */
package com.pelrenia.singletracker.fragments

import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.models.FollowsModel
import com.pelrenia.singletracker.data.models.MeetupInviteModel
import rx.functions.Action1

internal class LiveInvitesAction(private val fragment: MeetupDetailsFragment) :
    Action1<List<MeetupInviteModel>> {
    override fun call(invites: List<MeetupInviteModel>) {
        fragment.invites.clear()
        fragment.invites.addAll(invites)
        fragment.updateParticipantsAndInvites()
        if (fragment.loggedInUserIsParticipating()) {
            // The subscription is kept on the fragment so that the completion handler can
            // unsubscribe it.
            fragment.followerSubscription = DataHandler.getUserFollowed(UserController.getCurrentUser().userId).doOnCompleted {
                fragment.followerSubscription?.unsubscribe()
                for (invite in fragment.invites) {
                    val iterator = fragment.followersArray.iterator()
                    // Removal goes through the iterator so the list can shrink while it is being
                    // walked.
                    while (iterator.hasNext()) {
                        val follower = iterator.next()
                        if (invite.profileKey == follower.key || follower.key == fragment.meetupModel?.ownerId) {
                            iterator.remove()
                        }
                    }
                }
                fragment.followersArray.removeAll { it.key == fragment.meetupModel?.ownerId }
            }.subscribe { currentFollower: FollowsModel ->
                if (!fragment.followersArray.contains(currentFollower)) fragment.followersArray.add(
                    currentFollower
                )
            }
        }
    }
}
