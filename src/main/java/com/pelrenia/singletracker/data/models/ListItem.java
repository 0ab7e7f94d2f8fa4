/*
 * Common contract for parcelable items that expose an id, a distance, an icon URL, a name and a
 * map location.
 */
package com.pelrenia.singletracker.data.models;

import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public  interface ListItem extends Parcelable {
    long getItemId();
    float getDistance();
    String getIconUrl();
    String getName();
    LatLng getLocation();
}
