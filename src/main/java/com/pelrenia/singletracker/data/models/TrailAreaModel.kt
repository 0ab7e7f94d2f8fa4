/*
 * Describes a trail area: its texts, country and region, an image, a warning and a rectangular map
 * extent given by four edge coordinates. Several text properties pass their stored value through
 * getLocalizedField on every read. The model is Parcelable, exposes its extent as a Maps
 * LatLngBounds and builds a web address from its name and key.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import timber.log.Timber

class TrailAreaModel() : BaseModel(), Parcelable {

    var articleBody: String? = null

    /**
     * Reads return getLocalizedField's result for the named field, while assignments still store
     * the raw value in the backing field.
     */
    var alternativeHeadline: String? = null
        get() = getLocalizedField("alternativeHeadline", field)

    /**
     * The edges of the area's box in degrees; north and east form one corner and south and west
     * form the opposite corner.
     */
    var boundsEast: Double = 0.0
    var boundsNorth: Double = 0.0
    var boundsSouth: Double = 0.0
    var boundsWest: Double = 0.0
    var centerGeoHash: String? = null
    var country: String? = null
    var countryName: String? = null
        get() = getLocalizedField("countryName", field)
    var imageUrl: String? = null
    var name: String? = null
        get() = getLocalizedField("name", field)
    var region: String? = null
        get() = getLocalizedField("region", field)
    var warningText: String? = null


    constructor(parcel: Parcel) : this() {
        key = parcel.readString()
        articleBody = parcel.readString()
        alternativeHeadline = parcel.readString()
        boundsEast = parcel.readDouble()
        boundsNorth = parcel.readDouble()
        boundsSouth = parcel.readDouble()
        boundsWest = parcel.readDouble()
        centerGeoHash = parcel.readString()
        country = parcel.readString()
        countryName = parcel.readString()
        imageUrl = parcel.readString()
        name = parcel.readString()
        region = parcel.readString()
        warningText = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(articleBody)
        // Localized properties are written through their getters, so the parcel holds
        // getLocalizedField's result, which the parcel constructor then stores as the raw field.
        parcel.writeString(alternativeHeadline)
        parcel.writeDouble(boundsEast)
        parcel.writeDouble(boundsNorth)
        parcel.writeDouble(boundsSouth)
        parcel.writeDouble(boundsWest)
        parcel.writeString(centerGeoHash)
        parcel.writeString(country)
        parcel.writeString(countryName)
        parcel.writeString(imageUrl)
        parcel.writeString(name)
        parcel.writeString(region)
        parcel.writeString(warningText)
    }

    /**
     * Includes the north-east and south-west corners and builds the smallest box that holds both.
     * For example, north 60.1, east 10.9, south 59.8 and west 10.6 give a box with exactly those
     * edges.
     */
    fun getLatLngBounds(): LatLngBounds {
        val builder = LatLngBounds.builder()
        val northEast = LatLng(boundsNorth, boundsEast)
        val southWest = LatLng(boundsSouth, boundsWest)
        builder.include(northEast)
        builder.include(southWest)
        return builder.build()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Form-encodes the name as UTF-8, so "Blue Ridge" becomes "Blue+Ridge", and appends the key as
     * the last path segment.
     */
    fun toURL(): String = let {
        try {
            "https://trails.example/trailareas/${URLEncoder.encode(
                name,
                "UTF-8"
            )
            }/$key"
        } catch (e: UnsupportedEncodingException) {
            // On an encoding failure the message is logged and the string form of Unit is returned
            // in place of an address.
            Timber.e(e.message!!)
            Unit.toString()
        }
    }

    /**
     * The companion object is the Creator and also holds the extra key under which a trail area is
     * passed between components.
     */
    companion object CREATOR : Parcelable.Creator<TrailAreaModel> {
        const val EXTRA_NAME = "trailAreaModel"

        override fun createFromParcel(parcel: Parcel): TrailAreaModel {
            return TrailAreaModel(parcel)
        }

        override fun newArray(size: Int): Array<TrailAreaModel?> {
            return arrayOfNulls(size)
        }
    }
}
