/*
 * Carries one calendar event and its organiser between screens as a Parcelable, and can also be
 * built from a string-keyed map. The parcel constructor reads the base fields through
 * BaseModel.CREATOR and then the event fields. It reads them in exactly the order writeToParcel
 * writes them after super.writeToParcel, so a new field must be added at the same position in both
 * places.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

class CalendarEventModel() : BaseModel() {
    var meetupKey: String? = null
    var title: String? = null
    var description: String? = null
    var timestamp: Long = 0
    var participantsCount: Int? = null
    var profileImageUrls: ArrayList<String> = ArrayList()
    var organiserType: String? = null
    var organiserName: String? = null
    var organiserImageUrl: String? = null
    var organiserKey: String? = null

    /**
     * Reading the base part first consumes exactly what super.writeToParcel wrote, which leaves
     * the parcel positioned at meetupKey.
     */
    constructor(parcel: Parcel) : this() {
        BaseModel.CREATOR.createFromParcel(parcel).also {
            key = it.key
            lang = it.getLang()
        }
        meetupKey = parcel.readString()
        title = parcel.readString()
        description = parcel.readString()
        timestamp = parcel.readLong()
        // Paired with writeValue, so a null count survives the round trip instead of turning into
        // 0.
        participantsCount = parcel.readValue(Int::class.java.classLoader) as Int?
        profileImageUrls = parcel.createStringArrayList() as ArrayList<String>
        organiserType = parcel.readString()
        organiserName = parcel.readString()
        organiserImageUrl = parcel.readString()
        organiserKey = parcel.readString()
    }

    @Suppress("UNCHECKED_CAST")
    constructor(map: HashMap<String, Any?>) : this() {
        this.meetupKey = map["meetupKey"] as String?
        this.title = map["title"] as String?
        this.description = map["description"] as String?
        this.timestamp = map["timestamp"] as Long
        this.participantsCount = map["participantsCount"] as Int?
        this.profileImageUrls = map["profileImageUrls"] as ArrayList<String>
        this.organiserType = map["organiserType"] as String?
        this.organiserName = map["organiserName"] as String?
        this.organiserImageUrl = map["organiserImageUrl"] as String?
        this.organiserKey = map["organizerKey"] as String?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(meetupKey)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeLong(timestamp)
        parcel.writeValue(participantsCount)
        parcel.writeStringList(profileImageUrls)
        parcel.writeString(organiserType)
        parcel.writeString(organiserName)
        parcel.writeString(organiserImageUrl)
        parcel.writeString(organiserKey)
    }

    /**
     * Parcelable creator the platform calls to rebuild single events and arrays of them through
     * the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<CalendarEventModel> {
        override fun createFromParcel(parcel: Parcel): CalendarEventModel {
            return CalendarEventModel(parcel)
        }

        override fun newArray(size: Int): Array<CalendarEventModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
