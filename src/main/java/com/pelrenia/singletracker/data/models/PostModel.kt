/*
 * Holds one feed post so it can be passed between Android components as a Parcelable. The Parcel
 * constructor first runs the no-argument constructor. It then reads every field back in exactly
 * the order writeToParcel wrote them, starting with the inherited key. Adding or moving a field
 * therefore needs the same change in both methods. getFeedTime supplies the time used to order
 * this item among other feed items.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

class PostModel: BaseModel, FeedItem, Parcelable {

    var content: MutableList<ContentModel>? = mutableListOf()
    var title:String? = null

    var profileName:String? = null
    var commentAmount = 0;
    var likes = 0;
    var profileImageUrl:String? = null
    var feedEntryTime : Long = 0
    var sortTime : Long = 0
    var description:String? = null
    var group:GroupModel? = null
    var groupKey: String? = null
    var groupName:String? = null
    var profileKey: String? = null
    var signatureContentKey: String? = null
    var contextKey: String? = null
    var contextType: Int = 0
    var linkUrl: String? = null

    constructor() : super() {}
    /**
     * Android looks up this CREATOR to rebuild PostModel instances. createFromParcel defers to the
     * Parcel constructor, and newArray returns an all-null array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<PostModel> {
        override fun createFromParcel(parcel: Parcel): PostModel {
            return PostModel(parcel)
        }

        override fun newArray(size: Int): Array<PostModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun getFeedTime(): Long {
        // A positive sortTime overrides the entry time. With sortTime 0 and feedEntryTime 1500 the
        // result is 1500, while sortTime 2000 gives 2000 whatever feedEntryTime holds.
        if(sortTime > 0) return sortTime
        return feedEntryTime
    }

    constructor(parcel: Parcel) : this(
    ) {
        // key belongs to the base type but is read here directly, matching the first writeString
        // in writeToParcel.
        key = parcel.readString()
        title = parcel.readString()
        profileName = parcel.readString()
        commentAmount = parcel.readInt()
        likes = parcel.readInt()
        profileImageUrl = parcel.readString()
        feedEntryTime = parcel.readLong()
        sortTime = parcel.readLong()
        description = parcel.readString()
        group = parcel.readParcelable(GroupModel::class.java.classLoader)
        groupKey = parcel.readString()
        groupName = parcel.readString()
        profileKey = parcel.readString()
        // content is rebuilt through ContentModel's creator, pairing with writeTypedList. Its slot
        // between profileKey and signatureContentKey must match the writer.
        content = parcel.createTypedArrayList(ContentModel)
        signatureContentKey = parcel.readString()
        contextKey = parcel.readString()
        contextType = parcel.readInt()
        linkUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(title)
        parcel.writeString(profileName)
        parcel.writeInt(commentAmount)
        parcel.writeInt(likes)
        parcel.writeString(profileImageUrl)
        parcel.writeLong(feedEntryTime)
        parcel.writeLong(sortTime)
        parcel.writeString(description)
        parcel.writeParcelable(group, flags)
        parcel.writeString(groupKey)
        parcel.writeString(groupName)
        parcel.writeString(profileKey)
        parcel.writeTypedList(content)
        parcel.writeString(signatureContentKey)
        parcel.writeString(contextKey)
        parcel.writeInt(contextType)
        parcel.writeString(linkUrl)
    }

    /**
     * Zero signals that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun getItemType(): String {
        return "post"
    }
}
