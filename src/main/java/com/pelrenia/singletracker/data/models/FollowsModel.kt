/*
 * Represents a followed rider or idol entry (key, image, name, fan and idol types and a timestamp)
 * that can serve as a feed row tagged riderModel with feed time 0. It is parceled in the order
 * key, imageURL, name, fanType, timeStamp, idolType, and both the constructor and writeToParcel
 * must keep that order.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

class FollowsModel() : BaseModel(), Parcelable, FeedItem {
    var imageURL : String? = null
    var name : String? = null
    var fanType : String? = null
    var timeStamp : Long = 0L
    var idolType : String? = null

    /**
     * Convenience constructor that sets key, image and name; fanType and idolType stay null and
     * timeStamp stays 0.
     */
    constructor(key: String, imageUrl : String, name : String) : this() {
        this.imageURL = imageUrl
        this.name = name
        this.key = key
    }

    constructor(parcel: Parcel) : this() {
        key = parcel.readString()
        imageURL = parcel.readString()
        name = parcel.readString()
        fanType = parcel.readString()
        timeStamp = parcel.readLong()
        idolType = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(imageURL)
        parcel.writeString(name)
        parcel.writeString(fanType)
        parcel.writeLong(timeStamp)
        parcel.writeString(idolType)
    }

    fun FollowsModel() {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getFeedTime(): Long {
        // Always 0, so these rows carry no time of their own for feed ordering.
        return 0L
    }

    override fun getItemType(): String {
        return "riderModel"
    }

    companion object CREATOR : Parcelable.Creator<FollowsModel> {
        override fun createFromParcel(parcel: Parcel): FollowsModel {
            return FollowsModel(parcel)
        }

        override fun newArray(size: Int): Array<FollowsModel?> {
            return arrayOfNulls(size)
        }
    }
}
