/*
 * Holds one review of a track by a user and moves it through a Parcel. It writes no BaseModel
 * fields, so key and lang are not carried across. The eight fields travel in one order, which the
 * constructor must mirror.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class ReviewModel() : BaseModel(), Serializable, Parcelable {

    var description: String? = null
    /**
     * rating and time are non-null floats defaulting to 0, and writeFloat writes them without any
     * null marker.
     */
    var rating = 0f
    var time = 0f
    var trackId: String? = null
    var userId: String? = null
    var userName: String? = null
    var userProfileModel: UserProfileModel? = null
    var userImgUrl: String? = null

    constructor(parcel: Parcel) : this() {
        description = parcel.readString()
        rating = parcel.readFloat()
        time = parcel.readFloat()
        trackId = parcel.readString()
        userId = parcel.readString()
        userName = parcel.readString()
        userImgUrl = parcel.readString()
        // The nested profile is read with its own class loader, and a null written by
        // writeParcelable reads back as null.
        userProfileModel = parcel.readParcelable(UserProfileModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeFloat(rating)
        parcel.writeFloat(time)
        parcel.writeString(trackId)
        parcel.writeString(userId)
        parcel.writeString(userName)
        parcel.writeString(userImgUrl)
        parcel.writeParcelable(userProfileModel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReviewModel> {
        override fun createFromParcel(parcel: Parcel): ReviewModel {
            return ReviewModel(parcel)
        }

        override fun newArray(size: Int): Array<ReviewModel?> {
            return arrayOfNulls(size)
        }
    }
}
