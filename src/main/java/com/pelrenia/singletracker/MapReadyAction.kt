/*
 * Takes the delivered map fragment, first calls the activity's dynamic-link and intent handlers,
 * pads the map, then requests fine location and, if granted, stores the last known location when a
 * current user exists and moves the camera there.
 */
package com.pelrenia.singletracker

import android.Manifest
import com.google.android.gms.maps.model.LatLng
import com.pelrenia.singletracker.controllers.GPSController
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.LogAction
import com.pelrenia.singletracker.ui.maps.GoogleMapFragment
import com.tbruyelle.rxpermissions.RxPermissions
import rx.functions.Action1

class MapReadyAction(private val activity: MainActivity2) : Action1<GoogleMapFragment> {

    override fun call(mapFragment: GoogleMapFragment) {
        activity.handleDynamicLinks()
        activity.handleIntent()
        // Skipped when the fragment has no map; the padding order is left, top, right, bottom.
        mapFragment.gMap?.setPadding(0, 0, 0, 10)
        val rxPermissions = RxPermissions.getInstance(activity.context)
        // take(1) keeps only the first permission answer.
        rxPermissions
            .request(Manifest.permission.ACCESS_FINE_LOCATION)
            .take(1)
            .subscribe { granted ->
                if (granted) {
                    GPSController.getLastKnownLocation(activity.context).subscribe({
                        if (UserController.getCurrentUser() != null) {
                            DataHandler.setLastLocation(it)
                        }
                        // Uses the activity's fragment, not the parameter; a null fragment leaves
                        // the camera unchanged.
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
}
