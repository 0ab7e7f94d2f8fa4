package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

class SuggestedGroupsAdapterModel : BaseModel(), FeedItem, Parcelable {

    var list: ArrayList<GroupModel> = ArrayList()

    // FEED-RELATED
    override fun getFeedTime(): Long {
        // Always 0, so this item has no time of its own for feed ordering.
        return 0
    }

    override fun getItemType(): String {
        return "suggestedGroupsModel"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // BaseModel fields go first, then the groups as a typed list.
        super.writeToParcel(dest, flags)
        dest.writeTypedList(list)
    }

    companion object CREATOR : Parcelable.Creator<FollowedRidersAdapterModel> {
        override fun createFromParcel(parcel: Parcel): FollowedRidersAdapterModel {
            return FollowedRidersAdapterModel()
        }

        override fun newArray(size: Int): Array<FollowedRidersAdapterModel?> {
            return arrayOfNulls(size)
        }
    }
}
