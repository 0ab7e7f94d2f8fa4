package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.database.Exclude

/**
 * A point in the world index of map points ("mapPointsWorld"), such as a trail area. refKey is the
 * key of the thing it points at, type says what that is ("trailArea"). Missing coordinates are NaN.
 */
class MapPointWorldModel : BaseModel, Parcelable {

    var refKey: String? = null
    var type: String? = null
    var title: String? = null
    var latitude: Double = Double.NaN
    var longitude: Double = Double.NaN

    val latLng: LatLng
        @Exclude get() = LatLng(latitude, longitude)

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        refKey = parcel.readString()
        type = parcel.readString()
        title = parcel.readString()
        latitude = parcel.readDouble()
        longitude = parcel.readDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(refKey)
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MapPointWorldModel> {
        override fun createFromParcel(parcel: Parcel): MapPointWorldModel {
            return MapPointWorldModel(parcel)
        }

        override fun newArray(size: Int): Array<MapPointWorldModel?> {
            return arrayOfNulls(size)
        }
    }
}
