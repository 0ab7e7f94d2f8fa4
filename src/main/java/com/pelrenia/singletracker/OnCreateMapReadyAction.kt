/*
 * Runs once the map fragment is ready: handles dynamic links and the launch intent, pads the map,
 * then asks for fine location and passes the first answer to OnCreateLocationGrantedAction.
 */
package com.pelrenia.singletracker

import android.Manifest

import com.pelrenia.singletracker.ui.maps.GoogleMapFragment
import com.tbruyelle.rxpermissions.RxPermissions

import rx.functions.Action1

class OnCreateMapReadyAction(val activity: MainActivity2): Action1<GoogleMapFragment> {
    override fun call(fragment: GoogleMapFragment?) {
        activity.handleDynamicLinks()
        activity.handleIntent()
        // Sets a bottom padding of 10, and is skipped if the fragment has no map yet.
        fragment!!.gMap?.setPadding(0, 0, 0, 10)

        RxPermissions.getInstance(activity.context!!)
                .request(Manifest.permission.ACCESS_FINE_LOCATION).take(1)
                .subscribe(
                        OnCreateLocationGrantedAction(this)
                )
    }
}
