/*
 * Holds one trail's stats on a profile and moves it through a Parcel; ProfileTrailAreaModel reads
 * it as an element of its typed list. super.writeToParcel writes the base fields and
 * BaseModel.CREATOR reads them back. The trail fields follow in one fixed order on both sides.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class ProfileTrailModel() : BaseModel(), Serializable, Parcelable {

    var distance: Int? = null
    var imageURL: String? = null
    var name: String? = null
        get() {
            return getLocalizedField("name", field)
        }
    var percentageVisited: Double? = null
    var time: Long? = null
    var rating: Double? = null
    var status: Int? = null
    var visits: Int? = null
    var avgSpeed: Double? = null

    constructor(parcel: Parcel) : this() {
        BaseModel.CREATOR.createFromParcel(parcel).also {
            key = it.key
            lang = it.getLang()
        }
        // distance stays null unless the stored value is an Int, which has the same outcome as the
        // as? casts below.
        parcel.readValue(Int::class.java.classLoader).let { if (it is Int) distance = it }
        imageURL = parcel.readString()
        name = parcel.readString()
        percentageVisited = parcel.readValue(Double::class.java.classLoader) as? Double
        time = parcel.readValue(Long::class.java.classLoader) as? Long
        rating = parcel.readValue(Double::class.java.classLoader) as? Double
        status = parcel.readValue(Int::class.java.classLoader) as? Int
        visits = parcel.readValue(Int::class.java.classLoader) as? Int
        // avgSpeed is written last and read last, so any new field must go after it on both sides.
        parcel.readValue(Double::class.java.classLoader).let { if (it is Double) avgSpeed = it }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeValue(distance)
        parcel.writeString(imageURL)
        // This writes the getter's localized value rather than the raw field.
        parcel.writeString(name)
        parcel.writeValue(percentageVisited)
        parcel.writeValue(time)
        parcel.writeValue(rating)
        parcel.writeValue(status)
        parcel.writeValue(visits)
        parcel.writeValue(avgSpeed)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name passed in already comes from the getter, so getLocalizedField is applied to its
     * output a second time.
     */
    fun getLocalizedName(): String {
        return getLocalizedField("name", name)
    }

    companion object CREATOR : Parcelable.Creator<ProfileTrailModel> {
        override fun createFromParcel(parcel: Parcel): ProfileTrailModel {
            return ProfileTrailModel(parcel)
        }

        override fun newArray(size: Int): Array<ProfileTrailModel?> {
            return arrayOfNulls(size)
        }
    }
}
