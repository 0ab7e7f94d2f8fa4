/*
 * Holds the image URL, name and key of a suggested local entry. It is built either from a
 * string-keyed map or from a Parcel that carries the BaseModel fields followed by imageUrl and
 * name.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

class SuggestedLocalModel : BaseModel {
    var imageUrl: String? = null
    var name: String? = null

    constructor() : super()

    /**
     * Each of the three values must be a non-null String; a missing entry or another type makes
     * the cast throw.
     */
    constructor(hashMap: HashMap<String, Any>) : this() {
        this.imageUrl = hashMap["imageUrl"] as String
        this.name = hashMap["name"] as String
        this.key = hashMap["key"] as String
    }

    constructor(parcel: Parcel) : super(parcel) {
        imageUrl = parcel.readString()
        name = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(imageUrl)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SuggestedLocalModel> {
        override fun createFromParcel(parcel: Parcel): SuggestedLocalModel {
            return SuggestedLocalModel(parcel)
        }

        override fun newArray(size: Int): Array<SuggestedLocalModel?> {
            return arrayOfNulls(size)
        }
    }
}
