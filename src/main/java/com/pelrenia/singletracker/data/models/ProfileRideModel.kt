/*
 * Models one recorded ride on a profile, covering distances, times, speeds, route polyline, story
 * items, visited trails, trail areas and payment-related details. It is transferred through a
 * Parcel. The base type's fields come first, followed by this class's fields and two maps encoded
 * as a count plus key/value pairs. The Parcel constructor and writeToParcel must stay in
 * lock-step, so any field added to one has to go into the other at the same position.
 */
package com.pelrenia.singletracker.data.models

import android.os.Parcel
import android.os.Parcelable

class ProfileRideModel : BaseModel, Parcelable {

    constructor() : super() {}

    companion object CREATOR : Parcelable.Creator<ProfileRideModel> {
        override fun createFromParcel(parcel: Parcel): ProfileRideModel {
            return ProfileRideModel(parcel)
        }

        override fun newArray(size: Int): Array<ProfileRideModel?> {
            return arrayOfNulls(size)
        }

        /**
         * A shared string constant; nothing in this class reads it.
         */
        const val PROFILE_RIDE_KEY = "PROFILE_RIDE_KEY"
    }


    var name : String? = null
    var profileName : String? = null
    var profileKey : String? = null
    /**
     * Nullable Int and Long measurements are parceled with writeValue, so an absent value stays
     * null instead of becoming 0.
     */
    var onTrailDistance: Int? = null
    var onTrailTime: Long? = null
    var startTime: Long? = null
    var trails = HashMap<String, ProfileTrailModel>()
    var trailAreas = HashMap<String, ProfileTrailAreaModel>()
    var story: MutableList<StoryModel>? = mutableListOf()

    var totalDistance: Int? = null
    var totalTime: Long? = null
    var trailModel: TrailModel? = null
    var legacyTrailKey: String? = null
    var encodedPolyline: String? = null
    /**
     * Speeds are primitive doubles and default to 0.0. A value that was never set is written and
     * read back as 0.0.
     */
    var avgSpeed: Double = 0.0
    var onTrailAvgSpeed : Double = 0.0

    var mobilePayNumber: String? = null
    var amount : String? = null
    var currency : String? = null
    var organisationName : String? = null

    var trailAreaKey : String? = null

    constructor(parcel: Parcel) : this() {
        // This constructor delegates to this() rather than super(parcel). A throwaway BaseModel
        // therefore consumes the base portion written by super.writeToParcel, and only its key and
        // lang are copied over.
        val model = BaseModel(parcel)
        key = model.key
        lang = model.lang
        name = parcel.readString()
        profileName = parcel.readString()
        profileKey = parcel.readString()
        onTrailDistance = (parcel.readValue(Int::class.java.classLoader) as? Int)
        onTrailTime = (parcel.readValue(Long::class.java.classLoader) as? Long)
        startTime = (parcel.readValue(Long::class.java.classLoader) as? Long)
        totalDistance = (parcel.readValue(Int::class.java.classLoader) as? Int)
        totalTime = (parcel.readValue(Long::class.java.classLoader) as? Long)
        trailModel = parcel.readParcelable(TrailModel::class.java.classLoader)
        story = parcel.createTypedArrayList(StoryModel)
        legacyTrailKey = parcel.readString()
        encodedPolyline = parcel.readString()
        avgSpeed = parcel.readDouble()
        onTrailAvgSpeed = parcel.readDouble()
        // The trails map is stored as its size followed by that many key/model pairs. For example,
        // two trails are read as 2, key, model, key, model.
        val trailsSize = parcel.readInt()
        for(i in 0 until trailsSize) {
            val key = parcel.readString()
            val trailModel: ProfileTrailModel? = parcel.readParcelable(ProfileTrailModel::class.java.classLoader)
            // Each trail model gets its map key copied into its own key field. The cast on the
            // next line to a nullable-key map lets the String? from readString be used as the key.
            trailModel?.key = key
            (trails as MutableMap<String?, ProfileTrailModel>).put(key, trailModel!!)
        }
        // Trail areas use the same count-then-pairs layout, but their models are stored without
        // the key being copied in.
        val trailsAreasSize = parcel.readInt()
        for(i in 0 until trailsAreasSize) {
            val key = parcel.readString()
            val trailAreaModel: ProfileTrailAreaModel? = parcel.readParcelable(ProfileTrailAreaModel::class.java.classLoader)
            (trailAreas as MutableMap<String?, ProfileTrailAreaModel>).put(key, trailAreaModel!!)
        }
        mobilePayNumber = parcel.readString()
        amount = parcel.readString()
        currency = parcel.readString()
        organisationName = parcel.readString()
        trailAreaKey = parcel.readString()
    }



    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(name)
        parcel.writeString(profileName)
        parcel.writeString(profileKey)
        parcel.writeValue(onTrailDistance)
        parcel.writeValue(onTrailTime)
        parcel.writeValue(startTime)
        parcel.writeValue(totalDistance)
        parcel.writeValue(totalTime)
        parcel.writeParcelable(trailModel, flags)
        parcel.writeTypedList(story)
        parcel.writeString(legacyTrailKey)
        parcel.writeString(encodedPolyline)
        parcel.writeDouble(avgSpeed)
        parcel.writeDouble(onTrailAvgSpeed)

        // HashMap iteration order is unspecified. That does not matter here because the reader
        // reinserts each pair by key rather than relying on position.
        parcel.writeInt(trails.size)
        for((key, trailModel) in trails) {
            parcel.writeString(key)
            parcel.writeParcelable(trailModel, flags)
        }

        parcel.writeInt(trailAreas.size)
        for((key, areaModel) in trailAreas) {
            parcel.writeString(key)
            parcel.writeParcelable(areaModel, flags)
        }

        parcel.writeString(mobilePayNumber)
        parcel.writeString(amount)
        parcel.writeString(currency)
        parcel.writeString(organisationName)
        parcel.writeString(trailAreaKey)
    }

    override fun describeContents(): Int {
        return 0
    }


}
