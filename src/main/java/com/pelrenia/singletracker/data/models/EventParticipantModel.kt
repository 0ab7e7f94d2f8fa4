/*
 * Holds one participant's entry for an event (text, associate, names, image, profile key, role,
 * state and a timestamp) as mutable nullable fields, and moves it between components as a Parcel.
 * The Parcel constructor and writeToParcel are a pair that must keep the same field order and
 * types. CREATOR gives Android the Parcel constructor and an array factory.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

class EventParticipantModel() : BaseModel(), Parcelable {

    var applicationText: String? = null
    var associateType: String? = null
    var associateKey: String? = null
    var byName: String? = null
    var imageUrl: String? = null
    var name: String? = null
    var profileKey: String? = null
    var role: String? = null
    var state: String? = null
    /**
     * Defaults to 0 rather than null, so it is written with writeLong and is always present in the
     * parcel.
     */
    var timeStamp: Long = 0L

    constructor(parcel: Parcel) : this() {
        applicationText = parcel.readString()
        associateType = parcel.readString()
        associateKey = parcel.readString()
        byName = parcel.readString()
        imageUrl = parcel.readString()
        name = parcel.readString()
        profileKey = parcel.readString()
        role = parcel.readString()
        state = parcel.readString()
        // Read last because writeToParcel writes it last; adding a field means inserting it at the
        // same position in both methods.
        timeStamp = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(applicationText)
        parcel.writeString(associateType)
        parcel.writeString(associateKey)
        parcel.writeString(byName)
        parcel.writeString(imageUrl)
        parcel.writeString(name)
        parcel.writeString(profileKey)
        parcel.writeString(role)
        parcel.writeString(state)
        parcel.writeLong(timeStamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EventParticipantModel> {
        override fun createFromParcel(parcel: Parcel): EventParticipantModel {
            return EventParticipantModel(parcel)
        }

        override fun newArray(size: Int): Array<EventParticipantModel?> {
            return arrayOfNulls(size)
        }
    }
}
