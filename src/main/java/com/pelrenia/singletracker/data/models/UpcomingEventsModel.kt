/*
 * Represents one feed item that groups upcoming events under a title. It is built either from a
 * map or from a Parcel. The map constructor also passes language data to BaseModel and turns each
 * nested map into an UpcomingEventModel. Parceling writes the base class state first, then title,
 * type and count.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

class UpcomingEventsModel() : BaseModel(), FeedItem, Parcelable {
    /**
     * Reads pass the stored value through BaseModel's getLocalizedField, so the getter can differ
     * from what was assigned.
     */
    var title: String? = null
        get() = getLocalizedField("title", field)
        set(value) {
            field = value
        }
    var upcomingEventsType: Int = 0
    var eventsCount: Int = 0
    var time: Long = 0
    var events: ArrayList<UpcomingEventModel> = arrayListOf<UpcomingEventModel>()

    /**
     * Reads title, type and count in the same order writeToParcel writes them after the base class
     * state.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        upcomingEventsType = parcel.readInt()
        eventsCount = parcel.readInt()

    }

    @Suppress("UNCHECKED_CAST")
    constructor(map: HashMap<String, Any>) : this() {
        title = map["title"] as String?
        upcomingEventsType = map["upcomingEventsType"] as Int
        eventsCount = map["eventsCount"] as Int
        // The cast needs a non-null "lang" entry, or construction throws.
        setLang((map["lang"] as Map<String, Map<String, String>>))
        (map["events"] as ArrayList<HashMap<String, Any>>).forEach {
            events.add(UpcomingEventModel(it))
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(title)
        parcel.writeInt(upcomingEventsType)
        parcel.writeInt(eventsCount)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android locates the Parcelable creator through the companion named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<UpcomingEventsModel> {
        override fun createFromParcel(parcel: Parcel): UpcomingEventsModel {
            return UpcomingEventsModel(parcel)
        }

        override fun newArray(size: Int): Array<UpcomingEventsModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun getItemType(): String {
        return "upcomingEvents"
    }

    /**
     * The shown constructors leave time at 0, so the feed time comes only from a later assignment.
     */
    override fun getFeedTime(): Long {
        return time
    }
}
