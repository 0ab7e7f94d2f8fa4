/*
 * Shows other users' live positions as map markers by tying a GeoFire query to the visible map
 * area. beginTracking subscribes to map-move events: the first move creates the GeoQuery and
 * attaches the listener, and later moves only re-center and resize it. The listener creates
 * markers for unknown keys when they move (after fetching profile and picture asynchronously),
 * moves known ones, and removes them when keys leave the query. trackingMarkers, mapping GeoFire
 * key to marker id, is the state every path checks. endTracking detaches the query, unsubscribes
 * and clears markers; updateHelperIds swaps icons for listed keys.
 */
package com.pelrenia.singletracker.helpers

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.collection.ArraySet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.firebase.geofire.GeoLocation
import com.firebase.geofire.GeoQuery
import com.firebase.geofire.GeoQueryEventListener
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.database.DatabaseError
import com.pelrenia.singletracker.R
import com.pelrenia.singletracker.activities.ProfileActivity
import com.pelrenia.singletracker.activities.RideActivity
import com.pelrenia.singletracker.controllers.Settings
import com.pelrenia.singletracker.controllers.user.UserController
import com.pelrenia.singletracker.data.DataHandler
import com.pelrenia.singletracker.data.LogAction
import com.pelrenia.singletracker.data.models.UserProfileModel
import com.pelrenia.singletracker.ui.maps.GoogleMapFragment
import com.pelrenia.singletracker.ui.maps.InfoWindowClickListener
import rx.Subscription
import timber.log.Timber

class TrackingHelper {
    /**
     * Presence of a key, not its value, decides whether a marker counts as existing; the value may
     * be null when addMarker returned null.
     */
    val trackingMarkers: HashMap<String, String?> = HashMap()
    private val activity: Activity
    private var map: GoogleMapFragment? = null
    /**
     * Null until the first map move and reset by endTracking, so the next first move builds a
     * fresh query and listener.
     */
    private var geoQuery: GeoQuery? = null

    private var subBag = ArraySet<Subscription>()
    private var mapMovedSub: Subscription? = null

    constructor(activity: Activity) {
        this.activity = activity
    }

    fun beginTracking(googleMap: GoogleMapFragment) {
        map = googleMap
        Timber.d("Beginning tracking in TrackingHelper...")
        // When this resource flag is true no subscription is made, so no query or markers are ever
        // created.
        val disableFirebase = activity.resources.getBoolean(R.bool.disableGeofire)
        if (disableFirebase) {
            Timber.d("Geofire disabled, returning and not subscribing....")
            return
        }
        Timber.d("Geofire enabled, subscribing to events....")

        mapMovedSub = googleMap.mapMoved().subscribe({ onMapMovedEvent ->
            Timber.d("Map Moved in TrackingHelper...")
            val center = onMapMovedEvent.center
            // Fallback in meters, kept only when the corner distance comes out as zero.
            var radius = 50.0
            val distanceResults = FloatArray(1)
            // Center to north-east corner is half the visible diagonal, so the circle covers the
            // whole screen; e.g. 2000 m, plus 25 in a ride, gives 2025 m, sent as 2.025 km.
            android.location.Location.distanceBetween(center!!.latitude, center.longitude, onMapMovedEvent.northEast.latitude,
                    onMapMovedEvent.northEast.longitude, distanceResults)

            // A non-empty meetup key is treated as being in a ride.
            val meetupKey = Settings.getSharedPreferences().getString("ride_meetup_key", "")
            if (distanceResults[0] > 0) {
                radius = distanceResults[0].toDouble()

                // Add radius if in ride
                if (!meetupKey.isNullOrEmpty()) {
                    radius += 25.0
                }
            }

            if (geoQuery == null) {
                Timber.d("Creating GeoQuery.")
                geoQuery = DataHandler.createGeoQuery(center, radius / 1000.0)
                // The listener is attached once here; later moves keep it and only change the
                // query's location and radius.
                beginTrackingInRegion(googleMap, geoQuery!!)

            } else {
                Timber.d("Updating GeoQuery.")
                geoQuery!!.setLocation(GeoLocation(center.latitude, center.longitude), radius / 1000.0)
            }
        }, LogAction())
    }

    private fun beginTrackingInRegion(map: GoogleMapFragment, geoQuery: GeoQuery) {

        geoQuery.addGeoQueryEventListener(object : GeoQueryEventListener {
            // Left empty, so a user gets a marker only on their first move event, not on entering
            // the area.
            override fun onKeyEntered(key: String, location: GeoLocation) {
            }

            override fun onKeyExited(key: String) {
                // Keys without an entry are ignored; an entry with a null id is dropped without
                // touching the map.
                if (trackingMarkers.containsKey(key)) {
                    val markerId = trackingMarkers.remove(key)
                    if (markerId != null) {
                        map.removeMarker(markerId)
                    }

                    // Remove rider from ride location updates if neccessary
                    if (map.meetupParticipantsLocations.containsKey(key)) {
                        // Polylines are only tracked by RideActivity, so elsewhere just the
                        // participant location is removed.
                        if (activity is RideActivity) {
                            val polylineId = activity.removePolylineId(key)
                            if (polylineId != null) {
                                map.removePolyline(polylineId)
                            }
                        }
                        map.meetupParticipantsLocations.remove(key)
                    }
                }
            }

            override fun onKeyMoved(key: String, location: GeoLocation) {
                // Make sure it's not current user
                if (UserController.getCurrentUser() != null) {
                    // The current user's own key is skipped so they never get a tracking marker.
                    val currentKey = DataHandler.generateGeofireKey(UserController.getCurrentUser())
                    if (key.contentEquals(currentKey)) {
                        return
                    }
                }

                val lat = location.latitude
                val lng = location.longitude
                val latLng = LatLng(lat, lng)

                if (trackingMarkers.containsKey(key)) {
                    val markerId = trackingMarkers[key]
                    if (markerId != null) {
                        map.moveMarker(markerId, latLng)
                    }

                    // Move marker and update ride icon if in ride
                    if (map.meetupParticipants.containsKey(key)) {
                        map.meetupParticipantsLocations.remove(key) // remove prev
                        map.meetupParticipantsLocations[key] = latLng // update new
                    }
                } else {
                    // Creation is asynchronous, so the marker appears at this position and moves
                    // only on the next event.
                    createMarker(key, latLng, map)
                }
            }

            override fun onGeoQueryReady() {
            }

            override fun onGeoQueryError(error: DatabaseError) {
            }
        })
    }

    @Synchronized
    private fun createMarker(key: String, location: LatLng, map: GoogleMapFragment) {
        fun useDefaultMarker(userProfileModel: UserProfileModel) {
            if (!trackingMarkers.containsKey(key)) {
                addMarkerToMap(null, key, userProfileModel, location, map)
            }
        }

        // The profile is needed for freshness, picture, name and privacy before any marker is
        // drawn.
        val singleObservable = DataHandler.getUserInfo(key)

        singleObservable.subscribe({ userProfileModel ->

            // Ignore user if update time is more than 3 minutes ago
            if (System.currentTimeMillis() - userProfileModel.lastLocationTime > 180000) {
                // Nothing is stored for a stale user, so a later move event tries again.
                return@subscribe
            }

            val poiIcon = MapHelper.getPoiMapBitmap(userProfileModel.userPicture, activity)
            poiIcon.subscribe({ bitmap ->
                try {
                    // Fall back to the bike icon when there is no picture
                    var drawable: RoundedBitmapDrawable
                    if (bitmap == null) {
                        drawable = RoundedBitmapDrawableFactory.create(activity.resources, BitmapFactory.decodeResource(activity.resources, R.drawable.ic_bike_annotation))
                    } else {
                        drawable = RoundedBitmapDrawableFactory.create(activity.resources, bitmap)
                    }
                    // Crops the icon to a circle sized map_icon_size pixels square.
                    drawable.isCircular = true
                    val pixelSize = activity.resources.getDimensionPixelSize(R.dimen.map_icon_size)
                    drawable.setBounds(0, 0, pixelSize, pixelSize)
                    // Checked again here because another fetch for the same key may have finished
                    // meanwhile.
                    if (!trackingMarkers.containsKey(key)) {
                        addMarkerToMap(drawable, key, userProfileModel, location, map)
                    }

                } catch (e: Exception) {
                    // Any failure building the drawable, like an error from the picture stream,
                    // falls back to a marker without an icon.
                    useDefaultMarker(userProfileModel)
                }
            }, { _ -> useDefaultMarker(userProfileModel) })
        }, LogAction())
    }

    @Synchronized
    private fun addMarkerToMap(icon: Drawable?, key: String, userProfileModel: UserProfileModel, location: LatLng, map: GoogleMapFragment) {
        try {
            var title: String?
            val description = ""

            // In the public branch a null name throws at the assertion; the catch below logs it
            // and the key stays unrecorded, so a later move retries.
            title = userProfileModel.name
            val markerId: String?
            if (userProfileModel.isPrivate) {
                // Private profile, don't show name
                title = activity.getString(R.string.anonymous_user_name)
                // Private users always get the bike icon, ignoring any loaded picture, and no
                // click callback.
                markerId = map.addMarker(location, title, description, R.drawable.ic_bike_annotation, null, 1f)
            } else {
                // User wants profile to be public, show name
                val callback = InfoWindowClickListener {
                    // Start profile activity with profile
                    val intent = Intent(activity, ProfileActivity::class.java)
                    val bundle = Bundle()
                    // The profile is passed as a parcelable under "userProfile" for
                    // ProfileActivity to read.
                    bundle.putParcelable("userProfile", userProfileModel)
                    intent.putExtras(bundle)
                    activity.startActivity(intent)
                }

                // Draw marker on map
                markerId = map.addMarker(location, title!!, description, icon, callback, 1f)
            }

            // Remember the marker for this key
            if (!trackingMarkers.containsKey(key)) {
                // Only the first id per key is kept, and it may be null if the map returned none.
                trackingMarkers[key] = markerId
            }
        } catch (e: Exception) {
            // Errors are only logged; the key stays absent from trackingMarkers.
            Timber.e(e)
        }
    }

    fun endTracking() {
        // Remove all markers
        Timber.d("Ending tracking.")

        if (geoQuery != null) {
            geoQuery!!.removeAllListeners()
            // Clearing the reference lets a later beginTracking create a new query on its first
            // map move.
            geoQuery = null
        }

        Timber.d("Unsub...")
        if (mapMovedSub != null) {
            mapMovedSub!!.unsubscribe()
        }

        for (sub in subBag) {
            if (!sub.isUnsubscribed) {
                sub.unsubscribe()
            }
        }

        for (markerId in trackingMarkers.values) {
            // map is set by beginTracking, which must have run for any marker to exist.
            map!!.removeMarker(markerId)
        }
        // Clearing lets keys that come back later be created again from scratch.
        trackingMarkers.clear()
    }

    fun updateHelperIds(helpers: List<String>) {
        // Only keys that already have a marker are changed; the rescue icon is not reverted by
        // this class.
        for (uniqueId in helpers) {
            val markerId = trackingMarkers[uniqueId]
            if (markerId != null) {
                val drawable = ContextCompat.getDrawable(activity, R.drawable.ic_tilt_rescue_icon)
                if (drawable != null) {
                    map!!.changeMarkerIcon(markerId, drawable)
                }
            }
        }
    }
}
