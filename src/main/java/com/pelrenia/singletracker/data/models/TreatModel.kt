/*
 * Feed and list entry for a treat, built from a loosely typed map that gets a fresh random key on
 * every build. Its text getters pass the stored values through getLocalizedField. Location is
 * fixed at (0, 0), and distance is whatever a caller last set.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import java.util.UUID

class TreatModel : BaseModel, ListItem, FeedItem {

    override fun getIconUrl(): String {
        return imageUrl
    }

    override fun getLocation(): LatLng {
        return LatLng(0.0, 0.0)
    }

    private var _distance: Float = 0f

    override fun getDistance(): Float {
        return _distance
    }

    fun setDistance(distance: Float) {
        _distance = distance
    }

    var time: Long? = null
        get() = field
    /**
     * A treat with no time reports 0 as its feed time.
     */
    override fun getFeedTime(): Long = time ?: 0

    var _name: String = ""

    override fun getName(): String {
        return getLocalizedField("name", _name)
    }

    fun setName(name: String) {
        _name = name
    }

    /**
     * The setter stores raw text, and the getter returns its localized form.
     */
    var description: String = ""
        get() = getLocalizedField("description", field)

    var notes: String = ""
        get() = getLocalizedField("notes", field)

    override fun getItemType(): String = "treat"

    var imageUrl: String = ""
    var url: String = ""

    constructor()

    /**
     * Every call makes a new UUID key, so the same source map yields a different key and item id
     * each time. A missing entry becomes the text "null", because toString on a null value returns
     * that string.
     */
    constructor(result: HashMap<Any, Any>) : this() {
        this.key = UUID.randomUUID().toString()
        this._name = result["title"].toString()
        this.description = result["subHeader"].toString()
        this.imageUrl = result["imageURL"].toString()
        this.url = result["treatDirect"].toString()
    }

    override fun getItemId(): Long {
        return key.hashCode().toLong()
    }

    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TreatModel> {
        override fun createFromParcel(parcel: Parcel): TreatModel {
            return TreatModel(parcel)
        }

        override fun newArray(size: Int): Array<TreatModel?> {
            return arrayOfNulls(size)
        }
    }

}
