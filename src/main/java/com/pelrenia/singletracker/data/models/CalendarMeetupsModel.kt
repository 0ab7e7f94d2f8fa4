/*
 * Holds a titled list of upcoming events for the feed, together with a count, a type code and a
 * time.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel

class CalendarMeetupsModel() : BaseModel(), FeedItem {
    var title: String? = null
    var eventsCount: Int = 0
    var upcomingEventsType: Int = 0
    var events: ArrayList<UpcomingEventModel> = ArrayList()
    var time: Long = 0

    /**
     * Only the title is restored from a parcel; the other fields keep their defaults.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    override fun getItemType(): String {
        TODO("Not yet implemented")
    }

    override fun getFeedTime(): Long {
        TODO("Not yet implemented")
    }
}
