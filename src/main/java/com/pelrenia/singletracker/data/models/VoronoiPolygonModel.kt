package com.pelrenia.singletracker.data.models

import com.google.android.gms.maps.model.LatLng

/**
 * A decoded "Ride the World" area outline, used to find the area a map point lies in.
 */
class VoronoiPolygonModel {
    var key: String? = null
    var polygon: List<LatLng> = emptyList()
}
