/*
 * Loads one meetup and shows its message sheet on the map, then adds the meetup to the map and
 * zooms to it.
 */
package com.pelrenia.singletracker

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.LogAction
import com.pelrenia.singletracker.data.models.MeetupModel
import com.pelrenia.singletracker.ui.maps.GoogleMapFragment

import rx.functions.Action1

class MeetupMessageRunnable(private val owner: MeetupMessageFunction, private val meetupId: String): Runnable {

    override fun run() {
        val fm = owner.activity.supportFragmentManager
        // .single() turns an empty or multi-item stream into an error; that error, like any load
        // failure, goes to LogAction and nothing is shown.
        DataHandler.getMeetup(meetupId, true)
                .single()
                .subscribe(object : Action1<MeetupModel?> {
                    override fun call(model: MeetupModel?) {
                        //if the map fragment already showing, stay, else move to it
                        if (fm.findFragmentById(R.id.fragment_container) !is GoogleMapFragment && owner.activity.mapFragment != null) {
                            owner.activity.uncheckButtons()
                            fm.beginTransaction().replace(R.id.fragment_container, owner.activity.mapFragment!!).addToBackStack("map").commit()
                        }

                        // Runs even when mapFragment is null, and the sheet opens expanded.
                        GoogleMapFragment.openMeetupMessage(model, owner.inviteId, fm, owner.activity.mapFragment, BottomSheetBehavior.STATE_EXPANDED)

                        if (owner.activity.mapFragment != null) {
                            // model!! throws if the loaded meetup is null; zoomTo receives a
                            // one-item list holding only this meetup.
                            listOf(model!!).let {
                                owner.activity.mapFragment?.addMeetupToMap(model)
                                owner.activity.mapFragment?.zoomTo(it)
                            }
                        }
                    }
                }, LogAction())
    }
}
