/*
 * Holds one trail area of a profile, with its pin position, totals and a nested ProfileTrailModel
 * list, and moves it through a Parcel. The parcel constructor must read exactly what writeToParcel
 * writes, in the same order: the base part first, then the scalars, then the typed list last.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class ProfileTrailAreaModel() : BaseModel(), Serializable, Parcelable {

    var profileTrails: List<ProfileTrailModel>? = arrayListOf()
    var imageURL: String? = null
    var name: String? = null
        get() {
            return getLocalizedField("name", field)
        }
    var onTrailDistance: Int? = null
    var pinLatitude: Double? = null
    var pinLongitude: Double? = null
    var totalDistance: Long? = null
    var totalTime: Long? = null
    var visits: Int? = null

    constructor(parcel: Parcel) : this() {
        // A temporary BaseModel consumes the base part written by super.writeToParcel, and only
        // its key and lang are kept.
        BaseModel(parcel).also {
            key = it.key
            lang = it.getLang()
        }
        imageURL = parcel.readString()
        name = parcel.readString()
        // writeValue tags each boxed value, so a null round-trips and as? leaves the field null.
        onTrailDistance = parcel.readValue(Int::class.java.classLoader) as? Int
        pinLatitude = parcel.readValue(Double::class.java.classLoader) as? Double
        pinLongitude = parcel.readValue(Double::class.java.classLoader) as? Double
        totalDistance = parcel.readValue(Long::class.java.classLoader) as? Long
        totalTime = parcel.readValue(Long::class.java.classLoader) as? Long
        visits = parcel.readValue(Int::class.java.classLoader) as? Int
        profileTrails = parcel.createTypedArrayList(ProfileTrailModel)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(imageURL)
        // This goes through the getter, so the localized name is parceled rather than the raw
        // field.
        parcel.writeString(name)
        parcel.writeValue(onTrailDistance)
        parcel.writeValue(pinLatitude)
        parcel.writeValue(pinLongitude)
        parcel.writeValue(totalDistance)
        parcel.writeValue(totalTime)
        parcel.writeValue(visits)
        // A null list comes back as null from createTypedArrayList.
        parcel.writeTypedList(profileTrails)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProfileTrailAreaModel> {
        override fun createFromParcel(parcel: Parcel): ProfileTrailAreaModel {
            return ProfileTrailAreaModel(parcel)
        }

        override fun newArray(size: Int): Array<ProfileTrailAreaModel?> {
            return arrayOfNulls(size)
        }
    }
}
