/*
 * Parcelable description of one piece of content by type, URL and caption, written and read in
 * that same order.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

class ContentModel() : Parcelable {
    var type: String? = null
    var url: String? = null
    var caption: String ? = null

    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        url = parcel.readString()
        caption = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(url)
        parcel.writeString(caption)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Identity is the URL alone, so items with the same URL but a different type or caption are
     * equal, and two null URLs also compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is ContentModel && url == other.url
    }

    companion object CREATOR : Parcelable.Creator<ContentModel> {
        override fun createFromParcel(parcel: Parcel): ContentModel {
            return ContentModel(parcel)
        }

        override fun newArray(size: Int): Array<ContentModel?> {
            return arrayOfNulls(size)
        }
    }
}
