/*
 * Wraps a list of suggested local models as one feed row of type followModel with a fixed feed
 * time of 0, and parcels it as the BaseModel fields followed by the typed list.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

class FollowedRidersAdapterModel() : BaseModel(), FeedItem {
    var list : ArrayList<SuggestedLocalModel> = ArrayList()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getFeedTime(): Long {
        return 0L
    }

    override fun getItemType(): String {
        return "followModel"
    }

    companion object CREATOR : Parcelable.Creator<FollowedRidersAdapterModel> {
        override fun createFromParcel(parcel: Parcel): FollowedRidersAdapterModel {
            // Read in writeToParcel's order: the base fields, then the list.
            return FollowedRidersAdapterModel().apply {
                // Only key and lang are copied from the temporary BaseModel into this instance.
                BaseModel.CREATOR.createFromParcel(parcel).also { key = it.key; lang = it.getLang() }
                list = parcel.createTypedArrayList(SuggestedLocalModel)!!
            }
        }

        override fun newArray(size: Int): Array<FollowedRidersAdapterModel?> {
            return arrayOfNulls(size)
        }
    }


}
