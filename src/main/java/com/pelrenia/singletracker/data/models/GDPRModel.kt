/*
 * Holds a key and two localized texts, and parcels them in the order key, gdprText, description.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

class GDPRModel() : BaseModel() {

    /**
     * The getter looks up the "title" localization, not one named after gdprText.
     */
    var gdprText : String? = null
        get() = getLocalizedField("title", field)
    var description : String? = null
        get() = getLocalizedField("description", field)

    constructor(parcel: Parcel) : this() {
        key = parcel.readString()
        gdprText = parcel.readString()
        description = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        // Both texts are written through their getters, so the parcel holds localized values,
        // which the Parcel constructor then stores as raw fields.
        parcel.writeString(gdprText)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GDPRModel> {
        override fun createFromParcel(parcel: Parcel): GDPRModel {
            return GDPRModel(parcel)
        }

        override fun newArray(size: Int): Array<GDPRModel?> {
            return arrayOfNulls(size)
        }
    }
}
