/*
 * Wraps a list of groups as a single feed item, with a feed time of 0 and a fixed item type. It is
 * parcelled as the BaseModel fields followed by the typed group list, and CREATOR reads them back
 * in that order.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

class SuggestedGroupsAdapterModel : BaseModel(), FeedItem, Parcelable {

    var list: ArrayList<GroupModel> = ArrayList()

    // FEED-RELATED
    override fun getFeedTime(): Long {
        return 0
    }

    override fun getItemType(): String {
        return "suggestedGroupsModel"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeTypedList(list)
    }

    companion object CREATOR : Parcelable.Creator<SuggestedGroupsAdapterModel> {
        override fun createFromParcel(parcel: Parcel): SuggestedGroupsAdapterModel {
            // Read in writeToParcel's order: the base fields, then the groups.
            return SuggestedGroupsAdapterModel().apply {
                // Reads the base fields from the parcel and copies only the key and language onto
                // the new item.
                BaseModel.CREATOR.createFromParcel(parcel).also { key = it.key; lang = it.getLang() }
                list = parcel.createTypedArrayList(GroupModel)!!
            }
        }

        override fun newArray(size: Int): Array<SuggestedGroupsAdapterModel?> {
            return arrayOfNulls(size)
        }
    }
}
