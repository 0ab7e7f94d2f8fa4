/*
 * Groups one month's calendar events so they can be passed as a Parcelable. The constructor and
 * writeToParcel handle month, year, count and list in the same order. Both use the parcelable-list
 * calls on API 29 and above and the generic list calls below it.
 */
package com.pelrenia.singletracker.data.models

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

class CalendarEventsModel() : BaseModel() {
    var month: String? = null
    var eventsCount: Int = 0
    var year: String? = null
    var events: ArrayList<CalendarEventModel> = ArrayList()

    /**
     * Base fields are not read here, which matches writeToParcel, since it does not call super.
     */
    constructor(parcel: Parcel) : this() {
        month = parcel.readString()
        year = parcel.readString()
        eventsCount = parcel.readInt()
        if (Build.VERSION.SDK_INT >= 29) parcel.readParcelableList(events, CalendarEventModel::class.java.classLoader) else {
            val eventsVal = ArrayList<CalendarEventModel>()
            parcel.readList(events, CalendarEventModel::class.java.classLoader)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(month)
        parcel.writeString(year)
        parcel.writeInt(eventsCount)
        // This API-level check mirrors the one in the constructor, so the list is read back with
        // the call that matches how it was written.
        if (Build.VERSION.SDK_INT >= 29) parcel.writeParcelableList(events, flags) else {
            val eventsVal = ArrayList<CalendarEventModel>()
            parcel.writeList(events)
        }

    }

    companion object CREATOR : Parcelable.Creator<CalendarEventsModel> {
        override fun createFromParcel(parcel: Parcel): CalendarEventsModel {
            return CalendarEventsModel(parcel)
        }

        override fun newArray(size: Int): Array<CalendarEventsModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
