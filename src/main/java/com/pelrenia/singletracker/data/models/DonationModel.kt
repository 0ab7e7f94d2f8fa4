/*
 * Records a single donation as a Parcelable: amount, currency, device type, payment number, donor
 * profile, message, time, and the keys of a trail area and a ride.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

class DonationModel() : BaseModel() {
    var amount: Long = 0
    var currency: String? = null
    var deviceType: String? = null
    var mobilePayNumber: String? = null
    var profileKey: String? = null
    var text: String? = null
    var timestamp: Long = 0
    var trailAreaKey: String? = null
    var rideKey: String? = null

    /**
     * Reads the nine fields in exactly the order writeToParcel writes them; amount and timestamp
     * are longs and the rest are nullable strings.
     */
    constructor(parcel: Parcel) : this() {
        amount = parcel.readLong()
        currency = parcel.readString()
        deviceType = parcel.readString()
        mobilePayNumber = parcel.readString()
        profileKey = parcel.readString()
        text = parcel.readString()
        timestamp = parcel.readLong()
        trailAreaKey = parcel.readString()
        rideKey = parcel.readString()
    }

    /**
     * Base fields are not written, so only the fields declared here survive a parcel round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(amount)
        parcel.writeString(currency)
        parcel.writeString(deviceType)
        parcel.writeString(mobilePayNumber)
        parcel.writeString(profileKey)
        parcel.writeString(text)
        parcel.writeLong(timestamp)
        parcel.writeString(trailAreaKey)
        parcel.writeString(rideKey)
    }

    /**
     * Creator the platform calls to rebuild single donations and arrays of them.
     */
    companion object CREATOR : Parcelable.Creator<DonationModel> {
        override fun createFromParcel(parcel: Parcel): DonationModel {
            return DonationModel(parcel)
        }

        override fun newArray(size: Int): Array<DonationModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
