/*
 * Holds one follower of a trail area: the follower's key, type, image URL, name and timestamp.
 * Parcel writing and reading go through the companion CREATOR, and the parcel constructor reads
 * the five fields in the order writeToParcel writes them.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class TrailAreaFollowersModel() : BaseModel(), Serializable {

    var fanKey: String? = null
    var fanType: String? = null
    var imageURL: String? = null
    var name: String? = null
    var timeStamp: Long = 0

    constructor(parcel: Parcel) : this() {
        fanKey = parcel.readString()
        fanType = parcel.readString()
        imageURL = parcel.readString()
        name = parcel.readString()
        timeStamp = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fanKey)
        parcel.writeString(fanType)
        parcel.writeString(imageURL)
        parcel.writeString(name)
        parcel.writeLong(timeStamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TrailAreaFollowersModel> {
        override fun createFromParcel(parcel: Parcel): TrailAreaFollowersModel {
            return TrailAreaFollowersModel(parcel)
        }

        override fun newArray(size: Int): Array<TrailAreaFollowersModel?> {
            return arrayOfNulls(size)
        }
    }
}
