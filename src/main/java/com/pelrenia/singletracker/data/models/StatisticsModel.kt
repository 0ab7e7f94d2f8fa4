/*
 * Holds totals of time, distance, rides, trail areas visited, and on-trail distance and time, each
 * null until set.
 */
package com.pelrenia.singletracker.data.models

import java.io.Serializable

class StatisticsModel : BaseModel, Serializable {

    constructor() : super()

    var totalTime: Long? = null
    var totalDistance: Long? = null
    var totalRides: Long? = null
    var totalTrailAreasVisited: Long? = null
    var onTrailDistance: Long? = null
    var onTrailTime: Long? = null
}
