/*
 * Wraps the reactive location library in two helpers: a one-shot read of the last known fix and a
 * continuous high-accuracy update stream. Each call builds its own provider from the given
 * context, so calls share no state.
 */
package com.pelrenia.singletracker.controllers

import android.content.Context
import android.location.Location
import com.google.android.gms.location.LocationRequest
import pl.charmas.android.reactivelocation.ReactiveLocationProvider
import rx.Observable
import rx.Single

object GPSController {

    @Throws(SecurityException::class)
    fun getLastKnownLocation(c: Context?): Single<Location> {
        val locationProvider = ReactiveLocationProvider(c)

        // take(1) caps the stream at one fix. If no fix was cached, toSingle then signals an error
        // instead of a value.
        return locationProvider.lastKnownLocation.take(1).toSingle()
    }

    @Throws(SecurityException::class)
    fun getUpdatedLocations(c: Context?): Observable<Location> {
        val locationProvider = ReactiveLocationProvider(c)

        // Times are in milliseconds. Updates aim for every 2 s, are accepted as often as every 0.2
        // s, and may be batched for up to 10 s.
        val locationRequest = LocationRequest.create()
                .apply {
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                    interval = 2000
                    fastestInterval = 200
                    maxWaitTime = 10000
                }

        return locationProvider.getUpdatedLocation(locationRequest)
    }
}
