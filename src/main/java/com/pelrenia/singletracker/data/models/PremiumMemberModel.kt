/*
 * Carries a premium membership record (name, postal address, expiry and member id) and flattens it
 * into a Parcel and back. The field-by-field constructor fills the same seven fields that
 * writeToParcel emits. The Parcel constructor reads them in the writer's order (city, country,
 * expires, memberId, street, name, zip), which differs from the argument order of the field
 * constructor.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

class PremiumMemberModel : BaseModel, Parcelable {

    var city: String? = null
    var country: String? = null
    var expires: Long = 0
    var memberId: String? = null
    var street: String? = null
    var name: String? = null
    var zip: String? = null


    constructor() : super() {}
    companion object CREATOR : Parcelable.Creator<PremiumMemberModel> {
        override fun createFromParcel(parcel: Parcel): PremiumMemberModel {
            return PremiumMemberModel(parcel)
        }

        override fun newArray(size: Int): Array<PremiumMemberModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Chains to the no-argument constructor so base setup runs before these fields are assigned.
     */
    constructor(name: String?, street: String?, city: String?, country: String?, zip: String?, expires: Long, memberId : String?): this(
    ){
        this.name = name
        this.city = city
        this.country = country
        this.street = street
        this.zip = zip
        this.expires = expires
        this.memberId = memberId
    }

    constructor(parcel: Parcel) : this(
    ) {
        city = parcel.readString()
        country = parcel.readString()
        // expires travels as a primitive long, so an unset expiry arrives as 0 rather than null.
        expires = parcel.readLong()
        memberId = parcel.readString()
        street = parcel.readString()
        name = parcel.readString()
        zip = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(city)
        parcel.writeString(country)
        parcel.writeLong(expires)
        parcel.writeString(memberId)
        parcel.writeString(street)
        parcel.writeString(name)
        parcel.writeString(zip)
    }

    override fun describeContents(): Int {
        return 0
    }
}
