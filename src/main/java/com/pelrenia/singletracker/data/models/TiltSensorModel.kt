/*
 * Describes an activated tilt sensor (its profile, name, activation time and whether it needs a
 * subscription) and makes it Parcelable. The parcel constructor reads back the fields that
 * writeToParcel writes, in the same order after the inherited key.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

class TiltSensorModel() : BaseModel(), Parcelable {

    var activatedTimeStamp: Long = 0
    var profileId: String = ""
    var sensorName: String = ""
    var noSubscriptionRequired: Boolean = false

    constructor(parcel: Parcel) : this() {
        key = parcel.readString()
        activatedTimeStamp = parcel.readLong()
        // readString() may return null; calling toString() on it keeps the property non-null,
        // giving the text "null" in that case.
        profileId = parcel.readString().toString()
        sensorName = parcel.readString().toString()
        noSubscriptionRequired = parcel.readInt() == 1
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeLong(activatedTimeStamp)
        dest.writeString(profileId)
        dest.writeString(sensorName)
        dest.writeByte(if (noSubscriptionRequired) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        const val EXTRA_NAME = "sensorModel"

        @JvmField
        val CREATOR = object : Parcelable.Creator<TiltSensorModel> {
            override fun createFromParcel(parcel: Parcel): TiltSensorModel {
                return TiltSensorModel(parcel)
            }

            override fun newArray(size: Int): Array<TiltSensorModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
