/*
 * Holds a story's first and last index and a string-to-string map of trail entries, and copies
 * them through a Parcel after the BaseModel fields. writeToParcel lets BaseModel write first. The
 * parcel constructor then rebuilds a BaseModel from the same parcel to consume those fields before
 * reading its own, which keeps reads and writes in step.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

class StoryModel : BaseModel, Parcelable {
    var firstIndex: Int? = null
    var lastIndex: Int? = null
    var trailKeys: HashMap<String, String> = HashMap()

    constructor() : super()

    constructor(parcel: Parcel) : this() {
        // Building a BaseModel here moves the parcel past the base fields; only the key and
        // language are copied onto this story.
        val base = BaseModel(parcel)
        this.key = base.key
        this.setLang(base.getLang())

        firstIndex= parcel.readValue(Int::class.java.classLoader) as? Int
        lastIndex = parcel.readValue(Int::class.java.classLoader) as? Int

        // The map's entries are parcelled as key and value pairs, after their count. A null
        // string throws.
        for (i in 0 until parcel.readInt()) {
            val trailKey = parcel.readString()!!
            val trailValue = parcel.readString()!!
            trailKeys[trailKey] = trailValue
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)

        // writeValue lets a null index be written and read back as null by the constructor.
        dest.writeValue(firstIndex)
        dest.writeValue(lastIndex)
        if (trailKeys != null) {
            dest.writeInt(trailKeys.size)
            for ((trailKey, trailValue) in trailKeys) {
                dest.writeString(trailKey)
                dest.writeString(trailValue)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<StoryModel> {
        override fun createFromParcel(parcel: Parcel): StoryModel {
            return StoryModel(parcel)
        }

        override fun newArray(size: Int): Array<StoryModel?> {
            return arrayOfNulls(size)
        }
    }


}
