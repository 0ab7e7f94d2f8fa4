/*
 * Represents a meetup posted to a feed, with author details, meetup time, participant keys and
 * counters. It is restored from and written to a Parcel in a fixed field order, and reports its
 * feed time for ordering, preferring an explicit sort time over the entry time.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

class MeetupFeedEntryModel : BaseModel, FeedItem {

    var title: String? = null
    var description: String? = null
    /**
     * Nullable so an unset entry time survives parceling; it travels via writeValue and readValue
     * rather than writeLong.
     */
    var feedEntryTime: Long? = null
    var commentAmount: Int = 0
    var likes: Int = 0
    var byImageUrl: String? = null
    var byKey: String? = null
    var byName: String? = null
    var byType: String? = null
    var kioskProductKey: String? = null
    var meetupType: String? = null
    var meetupImageUrl: String? = null
    var location: String? = null
    var meetupTime: Long = 0
    var participants: ArrayList<String> = ArrayList()
    var sortTime: Long = 0

    constructor()

    /**
     * Reads fields in the same order writeToParcel writes them, including sortTime and location
     * after the participant list; the two must change together.
     */
    constructor(parcel: Parcel) {
        this.key = parcel.readString()
        // The safe cast turns a stored null back into null instead of throwing.
        this.feedEntryTime = parcel.readValue(Long::class.java.classLoader) as? Long
        this.title = parcel.readString()
        this.description = parcel.readString()
        this.byName = parcel.readString()
        this.commentAmount = parcel.readInt()
        this.likes = parcel.readInt()
        this.byImageUrl = parcel.readString()
        this.byKey = parcel.readString()
        this.meetupType = parcel.readString()
        this.meetupImageUrl = parcel.readString()
        this.meetupTime = parcel.readLong()
        this.byType = parcel.readString()
        this.kioskProductKey = parcel.readString()
        parcel.readStringList(this.participants)
        this.sortTime = parcel.readLong()
        this.location = parcel.readString()
    }

    /**
     * Prefers sortTime when positive, else feedEntryTime, else 0; e.g. sortTime 0 and
     * feedEntryTime 5000 give 5000, while sortTime 7000 gives 7000 whatever feedEntryTime is.
     */
    override fun getFeedTime(): Long {
        if (sortTime > 0) {
            return sortTime
        }

        return feedEntryTime ?: 0
    }

    override fun getItemType(): String {
        return "meetup"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeValue(feedEntryTime)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(byName)
        parcel.writeInt(commentAmount)
        parcel.writeInt(likes)
        parcel.writeString(byImageUrl)
        parcel.writeString(byKey)
        parcel.writeString(meetupType)
        parcel.writeString(meetupImageUrl)
        parcel.writeLong(meetupTime)
        parcel.writeString(byType)
        parcel.writeString(kioskProductKey)
        parcel.writeStringList(participants)
        parcel.writeLong(sortTime)
        parcel.writeString(location)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MeetupFeedEntryModel> {
        override fun createFromParcel(parcel: Parcel): MeetupFeedEntryModel {
            return MeetupFeedEntryModel(parcel)
        }

        override fun newArray(size: Int): Array<MeetupFeedEntryModel?> {
            return arrayOfNulls(size)
        }
    }

}
