/*
 * Generic feed entry with a type tag and two optional times, ordered through the FeedItem contract
 * and parceled in the order key, type, time, feedEntryTime.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

open class FeedEntryModel() : BaseModel(), Parcelable, FeedItem {

    var type : String? = null
    var time : Long? = null
    var feedEntryTime : Long? = null

    constructor(parcel: Parcel) : this() {
        key = parcel.readString()
        type = parcel.readString()
        // readValue pairs with writeValue below, so a null time comes back as null instead of 0.
        time = parcel.readValue(Long::class.java.classLoader) as? Long
        feedEntryTime = parcel.readValue(Long::class.java.classLoader) as? Long
    }

    override fun getItemType(): String {
        return type ?: ""
    }

    override fun getFeedTime(): Long {
        // Prefers time, then feedEntryTime, then 0; for example, time null and feedEntryTime 1500
        // gives 1500.
        return time ?: feedEntryTime ?: 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(type)
        parcel.writeValue(time)
        parcel.writeValue(feedEntryTime)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeedEntryModel> {
        override fun createFromParcel(parcel: Parcel): FeedEntryModel {
            return FeedEntryModel(parcel)
        }

        override fun newArray(size: Int): Array<FeedEntryModel?> {
            return arrayOfNulls(size)
        }
    }


}
