/*
 * Holds a group's profile and converts it between forms: built empty, from a Gson LinkedTreeMap,
 * from a plain HashMap of stored fields, or from a Parcel, and written back to a Parcel. Identity
 * rests on key alone, which drives equals, hashCode and the list item id. As a feed and list entry
 * it reports name, cover image and type tag, and builds a web link from the encoded name and key.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.gson.internal.LinkedTreeMap
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import timber.log.Timber

class GroupModel : BaseModel, Parcelable, FeedItem, ListItem {

    /**
     * Profile image URLs; the parcel and map constructors append into this existing list rather
     * than replacing it.
     */
    var profileImgUrls: ArrayList<String> = ArrayList()
    var _name: String? = null
    var description: String? = null
    var memberCount: Int = 0
    var coverImgUrl: String? = null
    var logoImgUrl: String? = null
    var applicationNeeded: Boolean = false
    var isPrivate: Boolean = false
    var ownerId: String? = null
    var locationText: String? = null
    var countryText: String? = null
    var createdAt: Long = 0
    var geohash: String? = null

    constructor()

    /**
     * Reads fields in the order writeToParcel writes them; changing one side without the other
     * shifts every later field.
     */
    constructor(parcel: Parcel) {
        key = parcel.readString()
        _name = parcel.readString()
        description = parcel.readString()
        memberCount = parcel.readInt()
        coverImgUrl = parcel.readString()
        logoImgUrl = parcel.readString()
        applicationNeeded = parcel.readByte() != 0.toByte()
        isPrivate = parcel.readByte() != 0.toByte()
        ownerId = parcel.readString()
        locationText = parcel.readString()
        countryText = parcel.readString()
        createdAt = parcel.readLong()
        geohash = parcel.readString()
        parcel.readStringList(profileImgUrls)
    }

    /**
     * Fills only key, cover image, name and description; other fields keep defaults such as
     * memberCount 0.
     */
    constructor(map: LinkedTreeMap<String, Any>, key: String) {
        this.key = key
        coverImgUrl = map["coverImgUrl"] as String?
        _name = map["name"] as String?
        description = map["description"] as String?
    }

    constructor(hashMap: HashMap<Any, Any?>) {
        // toString on a missing key yields the text "null" rather than a null key.
        key = hashMap["key"].toString()
        _name = hashMap["name"] as String?
        description = hashMap["description"] as String?
        memberCount = hashMap["memberCount"] as Int
        coverImgUrl = hashMap["coverImgUrl"] as String?
        logoImgUrl = hashMap["logoImgUrl"] as String?
        applicationNeeded = hashMap["applicationNeeded"] as Boolean? ?: false
        isPrivate = hashMap["private"] as Boolean? ?: false
        // profileImageUrls must be present as a list; its entries are appended one by one.
        for (profileImg in hashMap["profileImageUrls"] as ArrayList<String>) {
            profileImgUrls.add(profileImg)
        }
        ownerId = hashMap["ownerId"] as String?
        locationText = hashMap["locationText"] as String?
        countryText = hashMap["countryText"] as String?
        createdAt = hashMap["createdAt"] as Long
        geohash = hashMap["geohash"] as String?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        // Writes getName rather than _name, so a null name comes back from the parcel as an empty
        // string.
        parcel.writeString(getName())
        parcel.writeString(description)
        parcel.writeInt(memberCount)
        parcel.writeString(coverImgUrl)
        parcel.writeString(logoImgUrl)
        parcel.writeByte(if (applicationNeeded) 1 else 0)
        parcel.writeByte(if (isPrivate) 1 else 0)
        parcel.writeString(ownerId)
        parcel.writeString(locationText)
        parcel.writeString(countryText)
        parcel.writeLong(createdAt)
        parcel.writeString(geohash)
        parcel.writeStringList(profileImgUrls)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Builds the link from the URL-encoded name and the key, e.g. name "Red Hill" and key "g1"
     * give .../groups/Red+Hill/g1.
     */
    fun toUrl(): String {
        return try {
            "https://trailgroups.example/groups/${URLEncoder.encode(
                getName(),
                "UTF-8"
            )}/${key}"
        } catch (e: UnsupportedEncodingException) {
            Timber.e(e.message!!)
            Unit.toString()
        }
    }

    /**
     * Two objects with the same key share an item id; a null key gives 0.
     */
    override fun getItemId(): Long {
        return hashCode().toLong()
    }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is GroupModel -> other.key == key
            else -> false
        }
    }

    override fun hashCode(): Int {
        return key?.hashCode() ?: 0
    }

    override fun getIconUrl(): String {
        return coverImgUrl ?: ""
    }

    override fun getItemType(): String {
        return GROUP_MODEL_NAME
    }

    override fun getLocation(): LatLng {
        return LatLng(0.0, 0.0)
    }

    override fun getFeedTime(): Long {
        return 0
    }

    override fun getDistance(): Float {
        return 0F
    }

    override fun getName(): String {
        return _name ?: ""
    }

    fun setName(name: String?) {
        _name = name
    }

    fun getIsPrivate(): Boolean {
        return isPrivate
    }

    companion object CREATOR : Parcelable.Creator<GroupModel> {
        val GROUP_MODEL_NAME = "groupModel"
        val GROUP_MODEL_POST = "groupPost"
        override fun createFromParcel(parcel: Parcel): GroupModel {
            return GroupModel(parcel)
        }

        override fun newArray(size: Int): Array<GroupModel?> {
            return arrayOfNulls(size)
        }
    }

}
