/*
 * Tab heading with a title and a description whose getters localize the stored text; it is carried
 * between components as a Parcel.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

class TreatsTabModel : BaseModel {

    var title: String? = null
        get() = getLocalizedField("title", field)

    var description: String? = null
        get() = getLocalizedField("description", field)

    constructor() {

    }

    /**
     * Reads in the same order that writeToParcel writes. Since writeToParcel uses the localizing
     * getters, a round trip stores the localized title and description as raw text.
     */
    constructor(parcel: Parcel) : this() {
        key = parcel.readString()
        title = parcel.readString()
        description = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(title)
        dest.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TreatsTabModel> {
        override fun createFromParcel(parcel: Parcel): TreatsTabModel {
            return TreatsTabModel(parcel)
        }

        override fun newArray(size: Int): Array<TreatsTabModel?> {
            return arrayOfNulls(size)
        }
    }
}
