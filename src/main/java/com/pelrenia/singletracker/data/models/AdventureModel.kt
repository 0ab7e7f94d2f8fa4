/*
 * Represents an adventure for lists and maps and carries part of it across Android Parcels. Name,
 * header and description are read through getLocalizedField, and the distance and position feed
 * the ListItem getters. The infolets setter keeps only active entries. The parcel constructor and
 * writeToParcel must stay in lockstep, field by field.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import java.net.URLEncoder

class AdventureModel() : BaseModel(), ListItem {

    var active: Boolean = false

    var description: String = ""
        get() {
            return getLocalizedField("description", field)
        }
        set(value) {
            field = value
        }

    var header: String = ""
        get() {
            return getLocalizedField("header", field)
        }
        set(value) {
            field = value
        }
    var geohash: String = ""
    var imageUrl: String = ""

    val shopUrl: String = ""
    val length: String = ""
    val activationCodeTypeKey: String = ""

    var _name: String = ""

    var tintColor: String = "#000000"

    var _infolets: List<AdventureInfoletModel> = mutableListOf()

    var kioskProduct: KioskProductModel? = null

    var latitude: Double = 0.0
    var longitude: Double = 0.0

    override fun getName(): String = getLocalizedField("name", _name)

    fun setName(name: String) {
        _name = name
    }

    fun toURL(): String {
        // The localized name is URL-encoded as UTF-8 form data, so "Big Hill" becomes "Big+Hill"
        // before the key is appended.
        return "https://adventures-app.example/adventures/${URLEncoder.encode(name,"UTF-8")}/$key"
    }

    /**
     * Named CREATOR so the Android framework finds it when rebuilding instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<AdventureModel> {
        const val ADVENTURE_KEY = "adventureKey"

        override fun createFromParcel(parcel: Parcel): AdventureModel {
            return AdventureModel(parcel)
        }

        override fun newArray(size: Int): Array<AdventureModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Derived from the key's hash code, so two keys with equal hashes yield the same id.
     */
    override fun getItemId(): Long = this.key.hashCode().toLong()

    private var _distance: Float = 0.0f

    override fun getDistance(): Float = this._distance

    fun setDistance(value: Float) {
        this._distance = value
    }

    override fun getIconUrl(): String = ""

    override fun getLocation(): LatLng {
        return LatLng(latitude, longitude)
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and toString turns a null
     * string read into the text "null". Fields that are never written, such as infolets, distance
     * and the kiosk fields, come back at their defaults.
     */
    constructor(parcel: Parcel) : this() {
        this.key = parcel.readString()
        this.description = parcel.readString().toString()
        this.active = parcel.readInt() == 1
        this.geohash = parcel.readString().toString()
        this.header = parcel.readString().toString()
        this.imageUrl = parcel.readString().toString()
        this.latitude = parcel.readDouble()
        this.longitude = parcel.readDouble()
        this._name = parcel.readString().toString()
        this.tintColor = parcel.readString().toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val activeInt = if (active) 1 else 0

        parcel.writeString(this.key)
        // The getters run here, so the localized description and header are written, and the
        // reading constructor stores them as raw values.
        parcel.writeString(this.description)
        parcel.writeInt(activeInt)
        parcel.writeString(this.geohash)
        parcel.writeString(this.header)
        parcel.writeString(this.imageUrl)
        parcel.writeDouble(this.latitude)
        parcel.writeDouble(this.longitude)
        parcel.writeString(this._name)
        parcel.writeString(this.tintColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    var _kioskProductKey: String? = null

    var infolets: List<AdventureInfoletModel>
        get() = _infolets
        set(value) {
            // only active infolets are kept
            val infoletsArr = mutableListOf<AdventureInfoletModel>()
            // For example, three infolets with one inactive leave two. Assigning _infolets
            // directly skips this filter.
            for (i in value) {
                if (i.active) {
                    infoletsArr.add(i)
                }
            }
            this._infolets = infoletsArr
        }

    var kioskProductKey: String?
        get() = _kioskProductKey
        set(value) {
            this._kioskProductKey = value
        }
}
