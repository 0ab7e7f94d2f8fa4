/*
 * Feed item standing for a create-post entry tied to a user and a trail area. getItemType returns
 * the fixed tag "createPost", and getFeedTime supplies the item's feed time.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

class CreatePostFeedEntryModel() : BaseModel(), FeedItem {
    var userId: String? = null
    var trailAreaKey: String? = null
    var trailAreaName: String? = null
    var feedEntryTime: Long? = null
    var sortTime: Long = 0

    /**
     * Only the three string fields travel through a parcel, in the order writeToParcel writes
     * them, so both times reset to their defaults.
     */
    constructor(parcel: Parcel) : this() {
        userId = parcel.readString()
        trailAreaKey = parcel.readString()
        trailAreaName = parcel.readString()
    }

    /**
     * Prefers a positive sortTime, then falls back to feedEntryTime, else 0. For example, sortTime
     * 0 with feedEntryTime 1500 gives 1500.
     */
    override fun getFeedTime(): Long {
        return when {
            this.sortTime > 0 -> this.sortTime
            this.feedEntryTime != null -> this.feedEntryTime!!
            else -> 0
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(trailAreaKey)
        parcel.writeString(trailAreaName)
    }

    override fun getItemType(): String {
        return "createPost"
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CreatePostFeedEntryModel> {
        override fun createFromParcel(parcel: Parcel): CreatePostFeedEntryModel {
            return CreatePostFeedEntryModel(parcel)
        }

        override fun newArray(size: Int): Array<CreatePostFeedEntryModel?> {
            return arrayOfNulls(size)
        }
    }
}
