/*
 * When the Boolean it receives is true, fetches the last known location, stores it only if a
 * current user exists, and moves the activity's map camera there.
 */
package com.pelrenia.singletracker

import com.google.android.gms.maps.model.LatLng
import com.pelrenia.singletracker.controllers.GPSController
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.LogAction
import rx.functions.Action1

class LastKnownLocationAction(private val activity: MainActivity2) : Action1<Boolean> {

    override fun call(granted: Boolean) {
        if (granted) {
            // Lookup failures go to LogAction instead of the success block, so nothing is stored
            // or moved.
            GPSController.getLastKnownLocation(activity.context).subscribe({
                if (UserController.getCurrentUser() != null){
                    DataHandler.setLastLocation(it)
                }
                activity.mapFragment?.moveCamera(
                    LatLng(
                        it.latitude,
                        it.longitude
                    ), false, 12f
                )
            }, LogAction())
        }
    }
}
