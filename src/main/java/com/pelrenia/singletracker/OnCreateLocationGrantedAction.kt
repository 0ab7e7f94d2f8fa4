/*
 * Handles the answer to the location permission request: when it is granted, fetches the last
 * known location, saves it for a signed-in user and moves the map camera there.
 */
package com.pelrenia.singletracker

import com.google.android.gms.maps.model.LatLng
import com.pelrenia.singletracker.controllers.GPSController
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.LogAction

import rx.functions.Action1

class OnCreateLocationGrantedAction(private val mapReadyAction: OnCreateMapReadyAction) : Action1<Boolean?> {
    override fun call(granted: Boolean?) {
        // A false result does nothing; a null result throws.
        if (granted!!) {
            GPSController.getLastKnownLocation(mapReadyAction.activity.context!!)
                    .subscribe({
                        // The location is saved only when a current user exists, but the camera
                        // moves either way.
                        if (UserController.getCurrentUser() != null) {
                            DataHandler.setLastLocation(it)
                        }
                        val lat = it.latitude
                        val lng = it.longitude
                        mapReadyAction.activity.mapFragment?.moveCamera(LatLng(lat, lng), false, 12f)
                    }, LogAction())
        }
    }
}
