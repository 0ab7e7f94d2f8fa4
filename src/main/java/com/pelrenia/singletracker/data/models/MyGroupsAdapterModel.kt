/*
 * Wraps a list of groups as one feed entry with the item type "myGroupsModel" and a feed time of
 * 0, and carries it through a Parcel.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

class MyGroupsAdapterModel : BaseModel(), FeedItem, Parcelable {
    /**
     * Parcelled after the base fields with writeTypedList and rebuilt with createTypedArrayList,
     * using the GroupModel companion as creator.
     */
    var list: ArrayList<GroupModel> = ArrayList()

    companion object CREATOR : Parcelable.Creator<MyGroupsAdapterModel> {
        override fun createFromParcel(parcel: Parcel): MyGroupsAdapterModel {
            // Read in writeToParcel's order: the base fields, then the group list.
            return MyGroupsAdapterModel().apply {
                BaseModel.CREATOR.createFromParcel(parcel).also { key = it.key; lang = it.getLang() }
                // The !! throws if the parcel holds a null list at this slot.
                list = parcel.createTypedArrayList(GroupModel)!!
            }
        }

        override fun newArray(size: Int): Array<MyGroupsAdapterModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun getFeedTime(): Long {
        return 0
    }

    override fun getItemType(): String {
        return "myGroupsModel"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }
}
