/*
 * Describes one tracking event: its TrackingType, a key and a LatLng location, stamped with the
 * wall-clock time at which the object is built. Its fields are only set in the constructor and
 * have no setters.
 */
package com.pelrenia.singletracker.data.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.IgnoreExtraProperties;

/**
 * TrackingObject represents a tracking event of a given type for a key at a location.
 */
@IgnoreExtraProperties
public class TrackingObject {

    private TrackingType mTrackingType;
    private String mKey;
    private LatLng mLocation;
    private long timestamp;

    public TrackingObject(TrackingType trackingType, String key, LatLng location) {
        this.mTrackingType = trackingType;
        this.mKey = key;
        this.mLocation = location;
        // The time comes from System.currentTimeMillis when the object is made, not from the
        // location fix.
        this.timestamp = System.currentTimeMillis();
    }

    public TrackingType getTrackingType() {
        return mTrackingType;
    }

    public String getKey() {
        return mKey;
    }

    public LatLng getLocation() {
        return mLocation;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
