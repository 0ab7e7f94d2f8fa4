/*
 * Describes a feed story with poster details, localized text, counters, content items and an
 * interaction switch, and serializes it to a Parcel. Description, title and country are stored raw
 * but read through getLocalizedField, so every caller, writeToParcel included, sees that result.
 * getFeedTime picks the ordering key, and getItemType always tags the item as a story. The Parcel
 * constructor must read exactly what writeToParcel writes, in the same order.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

class FeedStoryModel() : BaseModel(), FeedItem {

    var type : String? = null
    var posterImageUrl : String? = null
    var posterName : String? = null
    var posterType : String? = null
    /**
     * The getter passes its field name and stored value to getLocalizedField; the setter keeps the
     * given value unchanged.
     */
    var description : String? = null
        get() = getLocalizedField("description", field)
        set(descriptionInLocalLanguage) { field = descriptionInLocalLanguage }

    var title : String? = null
        get() = getLocalizedField("title", field)
        set(titleInLocalLanguage) { field = titleInLocalLanguage }

    var region : String? = null
    var country : String? = null
        get() = getLocalizedField("country", field)
        set(countryInLocalLanguage) { field = countryInLocalLanguage }

    var likes = 0
    var commentAmount = 0
    var feedEntryTime : Long? = null
    var sortTime : Long = 0L
    var trailAreaKey : String? = null
    /**
     * Starts empty, but can become null after unparceling if a null list was written.
     */
    var content : MutableList<ContentModel>? = mutableListOf()
    var disableInteractions : Boolean = false


    constructor(parcel: Parcel) : this() {

        key = parcel.readString()
        country = parcel.readString()
        description = parcel.readString()
        title = parcel.readString()
        commentAmount = parcel.readInt()
        feedEntryTime = parcel.readValue(Long::class.java.classLoader) as? Long
        likes = parcel.readInt()
        posterImageUrl = parcel.readString()
        posterName = parcel.readString()
        posterType = parcel.readString()
        region = parcel.readString()
        trailAreaKey = parcel.readString()
        type = parcel.readString()
        content = parcel.createTypedArrayList(ContentModel.CREATOR)
        // The Boolean travels as one byte, 1 for true and 0 for false, matching writeByte below.
        disableInteractions = parcel.readByte() != 0.toByte()
        sortTime = parcel.readLong()

    }

    override fun getFeedTime(): Long {
        // A positive sortTime wins; otherwise the result is feedEntryTime, or 0 if that is null.
        // For sortTime 0 and feedEntryTime 900, the result is 900.
        return if (sortTime>0) {
            sortTime
        } else {
            feedEntryTime ?: 0
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        // These three go through the localized getters, so the parcel holds the getLocalizedField
        // result rather than the raw field.
        parcel.writeString(country)
        parcel.writeString(description)
        parcel.writeString(title)
        parcel.writeInt(commentAmount)
        parcel.writeValue(feedEntryTime)
        parcel.writeInt(likes)
        parcel.writeString(posterImageUrl)
        parcel.writeString(posterName)
        parcel.writeString(posterType)
        parcel.writeString(region)
        parcel.writeString(trailAreaKey)
        parcel.writeString(type)
        parcel.writeTypedList(content)
        parcel.writeByte(if (disableInteractions) 1 else 0)
        parcel.writeLong(sortTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getItemType(): String {
        return "story"
    }

    companion object CREATOR : Parcelable.Creator<FeedStoryModel> {
        override fun createFromParcel(parcel: Parcel): FeedStoryModel {
            return FeedStoryModel(parcel)
        }

        override fun newArray(size: Int): Array<FeedStoryModel?> {
            return arrayOfNulls(size)
        }
    }


}
