package com.pelrenia.singletracker.ui.maps

import com.google.android.gms.maps.model.LatLng

/**
 * Where the map came to rest: the camera's center and the north-east corner of the visible region.
 */
class MapMovedEvent(val center: LatLng?, val northEast: LatLng)
