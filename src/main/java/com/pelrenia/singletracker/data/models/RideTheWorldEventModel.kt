/*
 * Describes a timed event with a hero, image, color and feed-entry text, and moves it through a
 * Parcel. It does not declare Parcelable itself; its writeToParcel and describeContents override
 * members it inherits from BaseModel. It writes no BaseModel fields, so key and lang are not
 * carried. The constructor must read the eleven fields in the order writeToParcel writes them.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class RideTheWorldEventModel() : BaseModel(), Serializable {
    var collectionKey: String? = null
    var color: String? = null
    var endTime: Long? = null
    var feedEntryDescription: String? = null
        get() {
            // Both feed-entry texts are returned through getLocalizedField under their own keys,
            // while title is not.
            return getLocalizedField("feedEntryDescription", field)
        }
    var feedEntryTitle: String? = null
        get() {
            return getLocalizedField("feedEntryTitle", field)
        }
    var heroKey: String? = null
    var heroImageUrl: String? = null
    var heroName: String? = null
    var imageUrl: String? = null
    var startTime: Long? = null
    var title: String? = null

    constructor(parcel: Parcel) : this() {
        collectionKey = parcel.readString()
        color = parcel.readString()
        // Both times are boxed with writeValue, so an unset null start or end time comes back
        // null.
        endTime = parcel.readValue(Long::class.java.classLoader) as? Long
        feedEntryDescription = parcel.readString()
        feedEntryTitle = parcel.readString()
        heroKey = parcel.readString()
        heroImageUrl = parcel.readString()
        heroName = parcel.readString()
        imageUrl = parcel.readString()
        startTime = parcel.readValue(Long::class.java.classLoader) as? Long
        title = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(collectionKey)
        parcel.writeString(color)
        parcel.writeValue(endTime)
        // The getters run here, so localized texts are written, and reading them back stores those
        // as the raw values.
        parcel.writeString(feedEntryDescription)
        parcel.writeString(feedEntryTitle)
        parcel.writeString(heroKey)
        parcel.writeString(heroImageUrl)
        parcel.writeString(heroName)
        parcel.writeString(imageUrl)
        parcel.writeValue(startTime)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RideTheWorldEventModel> {
        override fun createFromParcel(parcel: Parcel): RideTheWorldEventModel {
            return RideTheWorldEventModel(parcel)
        }

        override fun newArray(size: Int): Array<RideTheWorldEventModel?> {
            return arrayOfNulls(size)
        }
    }
}
