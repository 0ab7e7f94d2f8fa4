/*
 * Represents a profile-related feed entry with fan and idol participants and parcels it after the
 * base type's own fields. The Parcel constructor hands the parcel to the base constructor first,
 * so base data is consumed before content and the rest. This mirrors writeToParcel, which calls
 * super before writing its own fields in the same order. getFeedTime and getItemType fulfil the
 * same FeedItem contract that PostModel implements.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

class ProfileFeedEntryModel : BaseModel, FeedItem, Parcelable {

    override fun getFeedTime(): Long {
        // Prefers a positive sortTime, falls back to feedEntryTime, and returns 0 when that is
        // null. For example, sortTime 0 with feedEntryTime null yields 0.
        if(sortTime > 0) return sortTime
        if(feedEntryTime != null) return feedEntryTime!!
        return 0
    }


    var content = mutableListOf<ContentModel>()
    var profileImageUrl = null as String?
    var profileKey = null as String?
    var profileName = null as String?
    var feedEntryTime : Long? = null
    var sortTime : Long = 0
    var likes = 0;

    var fanImageUrl = null as String?
    var fanKey = null as String?
    var fanName = null as String?

    var idolImageUrl = null as String?
    var idolKey = null as String?
    var idolName = null as String?

    var type = null as String?
    var groupKey = null as String?

    var title:String? = null
        get() = getLocalizedField("title", field)
        set(value) {
            // The setter stores the raw value, while the getter passes it through
            // getLocalizedField with the name "title". Reads therefore return whatever that call
            // gives for the stored value.
            field = value
        }

    override fun getItemType(): String {
        return "profile"
    }

    constructor() : super() {}
    companion object CREATOR : Parcelable.Creator<ProfileFeedEntryModel> {
        override fun createFromParcel(parcel: Parcel): ProfileFeedEntryModel {
            return ProfileFeedEntryModel(parcel)
        }

        override fun newArray(size: Int): Array<ProfileFeedEntryModel?> {
            return arrayOfNulls(size)
        }
    }



    constructor(parcel: Parcel) : super(parcel) {
        // content is filled in place with readList, matching writeList in writeToParcel.
        parcel.readList(content, ContentModel::class.java.classLoader)
        profileImageUrl = parcel.readString()
        profileKey = parcel.readString()
        profileName = parcel.readString()
        // feedEntryTime is boxed through writeValue and readValue so a null survives the round
        // trip. The safe cast leaves it null if something other than a Long comes back.
        feedEntryTime = (parcel.readValue(Long::class.java.classLoader) as? Long)
        sortTime = parcel.readLong()
        likes = parcel.readInt()
        fanImageUrl = parcel.readString()
        fanKey = parcel.readString()
        fanName = parcel.readString()
        idolImageUrl = parcel.readString()
        idolKey = parcel.readString()
        idolName = parcel.readString()

        type = parcel.readString()
        groupKey = parcel.readString()
        title = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeList(content)
        parcel.writeString(profileImageUrl)
        parcel.writeString(profileKey)
        parcel.writeString(profileName)
        parcel.writeValue(feedEntryTime)
        parcel.writeLong(sortTime)
        parcel.writeInt(likes)
        parcel.writeString(fanImageUrl)
        parcel.writeString(fanKey)
        parcel.writeString(fanName)
        parcel.writeString(idolImageUrl)
        parcel.writeString(idolKey)
        parcel.writeString(idolName)
        parcel.writeString(type)
        parcel.writeString(groupKey)
        // Writing title goes through its getter, so the parcel carries the value getLocalizedField
        // returns. The reader stores that value into the backing field.
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }
}
