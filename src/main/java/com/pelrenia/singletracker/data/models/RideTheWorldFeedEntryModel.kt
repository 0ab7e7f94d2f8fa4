/*
 * Describes one area-conquered entry in the ride-the-world feed: who posted it, where it happened,
 * what was conquered, like and comment counts, content items and the event it belongs to. As a
 * FeedItem it reports a fixed item type and a time used to order the feed. It is copied through a
 * Parcel field by field, with the parcel constructor reading in the same order writeToParcel
 * writes. sortTime is not written, so a copy read from a parcel has sortTime 0.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

class RideTheWorldFeedEntryModel : BaseModel, FeedItem {
    var feedEntryTime: Long? = null
    var likes: Int = 0
    var profileName: String? = null
    var profileImageUrl: String? = null
    var profileKey: String? = null
    /**
     * The four getters here and below pass the stored value and its field name to
     * getLocalizedField. writeToParcel reads through these getters, so the parcel carries each
     * getter's result rather than the raw field.
     */
    var countryName: String? = null
        get() = getLocalizedField("countryName", field)
    var regionName: String? = null
        get() = getLocalizedField("regionName", field)
    var areaKey: String? = null
    var collectionKey: String? = null
    var title: String? = null
        get() = getLocalizedField("title", field)
    var description: String? = null
        get() = getLocalizedField("description", field)
    var type: String? = null
    var commentAmount: Int
    var sortTime: Long = 0
    var content: List<ContentModel>? = ArrayList()

    var eventKey: String? = null
    var eventImageUrl: String? = null
    var eventEndTime: Long? = null

    constructor() : super() {
        commentAmount = 0
    }

    constructor(parcel: Parcel) : this() {
        key = parcel.readString()
        // readValue pairs with writeValue, which tags the type so a null time survives the round
        // trip; as? Long turns anything else into null.
        feedEntryTime = parcel.readValue(Long::class.java.classLoader) as? Long
        likes = parcel.readInt()
        profileImageUrl = parcel.readString()
        profileKey = parcel.readString()
        profileName = parcel.readString()
        countryName = parcel.readString()
        regionName = parcel.readString()
        areaKey = parcel.readString()
        collectionKey = parcel.readString()
        title= parcel.readString()
        description = parcel.readString()
        type= parcel.readString()
        commentAmount = parcel.readInt()
        // Reads the count-prefixed list written by writeTypedList, building each item with
        // ContentModel.CREATOR.
        content = parcel.createTypedArrayList(ContentModel.CREATOR)
        eventKey = parcel.readString()
        eventImageUrl = parcel.readString()
        eventEndTime = parcel.readValue(Long::class.java.classLoader) as? Long
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeValue(feedEntryTime)
        dest.writeInt(likes)
        dest.writeString(profileImageUrl)
        dest.writeString(profileKey)
        dest.writeString(profileName)
        dest.writeString(countryName)
        dest.writeString(regionName)
        dest.writeString(areaKey)
        dest.writeString(collectionKey)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(type)
        dest.writeInt(commentAmount)
        dest.writeTypedList(content)
        dest.writeString(eventKey)
        dest.writeString(eventImageUrl)
        dest.writeValue(eventEndTime)
    }

    /**
     * A positive sortTime wins. For example, sortTime 0 and feedEntryTime 1500 give 1500, and both
     * missing give 0.
     */
    override fun getFeedTime(): Long {
        return when {
            sortTime > 0 -> sortTime
            feedEntryTime != null -> feedEntryTime!! // falls back to the time the entry was posted
            else -> 0
        }
    }

    override fun getItemType(): String {
        return "areaConquered"
    }

    companion object CREATOR : Parcelable.Creator<RideTheWorldFeedEntryModel> {
        override fun createFromParcel(parcel: Parcel): RideTheWorldFeedEntryModel {
            return RideTheWorldFeedEntryModel(parcel)
        }

        override fun newArray(size: Int): Array<RideTheWorldFeedEntryModel?> {
            return arrayOfNulls(size)
        }
    }
}
