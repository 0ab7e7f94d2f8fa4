package com.pelrenia.singletracker.data.models

/**
 * One "Ride the World" area: its key (the key of the area's map point) and its outline as an
 * encoded polyline, decoded with precision 1e5.
 */
class VoronoiPathModel {
    var key: String? = null
    var encodedPolyLine: String = ""
}
