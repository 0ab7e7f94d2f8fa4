/*
 * Represents one ride entry in a feed: it supplies the FeedItem type tag and a sort time, and
 * moves through a Parcel. Only key is written from the base part, directly rather than through
 * super, so lang is not carried. The remaining fields follow writeToParcel's order, not the
 * declaration order. sortTime is not parceled, so an unparceled entry sorts by feedEntryTime.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

class RideFeedEntryModel() : BaseModel(), FeedItem {

    var content: List<ContentModel>? = arrayListOf()
    var feedEntryTime: Long? = null
    var likes: Int = 0
    var profileImageUrl: String? = null
    var profileKey: String? = null
    var profileName: String? = null
    var profileRideCountry: String? = null
        get() {
            // Country, location and title are returned through getLocalizedField under their own
            // keys, while profileRideRegion is returned as stored.
            return getLocalizedField("profileRideCountry", field)
        }
    var profileRideLocation: String? = null
        get() {
            return getLocalizedField("profileRideLocation", field)
        }
    var profileRideRegion: String? = null
    var rideKey: String? = null
    var type: String? = null
    var commentAmount: Int = 0
    var title: String? = null
        get() {
            return getLocalizedField("title", field)
        }
    /**
     * Only a value above 0 overrides feedEntryTime in getFeedTime; the default of 0 does not.
     */
    var sortTime = 0L

    constructor(parcel: Parcel) : this() {
        key = parcel.readString()
        feedEntryTime = parcel.readValue(Long::class.java.classLoader) as? Long
        likes = parcel.readInt()
        profileImageUrl = parcel.readString()
        profileKey = parcel.readString()
        profileName = parcel.readString()
        profileRideCountry = parcel.readString()
        profileRideLocation = parcel.readString()
        profileRideRegion = parcel.readString()
        rideKey = parcel.readString()
        title = parcel.readString()
        type = parcel.readString()
        commentAmount = parcel.readInt()
        content = parcel.createTypedArrayList(ContentModel)
    }

    /**
     * Picks sortTime when it is above 0, else feedEntryTime, else 0. For example, sortTime 0 with
     * feedEntryTime 1500 gives 1500, and sortTime 2000 gives 2000 whatever feedEntryTime is.
     */
    override fun getFeedTime(): Long {
        return when {
            sortTime > 0L -> sortTime
            feedEntryTime != null -> feedEntryTime!!
            else -> 0L
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeValue(feedEntryTime)
        parcel.writeInt(likes)
        parcel.writeString(profileImageUrl)
        parcel.writeString(profileKey)
        parcel.writeString(profileName)
        // Country, location and title are written through their getters, so the localized values
        // go into the parcel.
        parcel.writeString(profileRideCountry)
        parcel.writeString(profileRideLocation)
        parcel.writeString(profileRideRegion)
        parcel.writeString(rideKey)
        parcel.writeString(title)
        parcel.writeString(type)
        parcel.writeInt(commentAmount)
        parcel.writeTypedList(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RideFeedEntryModel> {
        override fun createFromParcel(parcel: Parcel): RideFeedEntryModel {
            return RideFeedEntryModel(parcel)
        }

        override fun newArray(size: Int): Array<RideFeedEntryModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A constant tag that identifies this class among feed items.
     */
    override fun getItemType(): String {
        return "profileRide"
    }
}
