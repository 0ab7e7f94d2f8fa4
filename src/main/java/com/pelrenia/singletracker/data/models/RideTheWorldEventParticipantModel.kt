/*
 * Holds one participant's standing in a ride-the-world event: profile name and image, on-trail
 * distance, conquered-area count and area list. These five values are copied through a Parcel. The
 * parcel constructor reads them in exactly the order writeToParcel writes them, and CREATOR hands
 * each parcel to that constructor.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class RideTheWorldEventParticipantModel() : BaseModel(), Serializable {

    var profileName: String? = null
    var profileImageUrl: String? = null
    var onTrailDistance: Int = 0
    var conqueredAreas: Int = 0
    var areas: List<String>? = ArrayList()

    constructor(parcel: Parcel) : this() {
        profileName = parcel.readString()
        profileImageUrl = parcel.readString()
        onTrailDistance = parcel.readInt()
        conqueredAreas = parcel.readInt()
        // A null list written by writeStringList comes back as null here, not as an empty list.
        areas = parcel.createStringArrayList()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(profileName)
        dest.writeString(profileImageUrl)
        dest.writeInt(onTrailDistance)
        dest.writeInt(conqueredAreas)
        dest.writeStringList(areas)
    }

    companion object CREATOR : Parcelable.Creator<RideTheWorldEventParticipantModel> {
        override fun createFromParcel(parcel: Parcel): RideTheWorldEventParticipantModel {
            return RideTheWorldEventParticipantModel(parcel)
        }

        override fun newArray(size: Int): Array<RideTheWorldEventParticipantModel?> {
            return arrayOfNulls(size)
        }
    }

}
